/*
 * Client for the pay flow's server calls: creating orders, checking them, checking older purchases
 * and querying order status. Every call goes through post, which builds the request at once and
 * returns a task yielding the reply's data object; each public method then maps that object onto
 * its result bean. createOrder, checkOldOrder and queryOrderStatus use fixed paths, while
 * checkOrder uses a path supplied by its caller. The two convertError methods turn failures from
 * these tasks into PayEx values, chosen by exception type and the pay center's code.
 */
package com.dc.angry.inner.service.helper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.bean.pay.NativeProductInfo;
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra;
import com.dc.angry.api.bean.service.pay.data.OrderStatus;
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.interfaces.pay.IProductManager;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.IPayService.PayExFactory;
import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.utils.common.HttpTasks;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The pay center's client, at the "pay_center_url" setting of the "inner" section: each call
 * POSTs JSON to a path under it and reads {"code", "message", "data"}; a code other than 0 is a
 * PayCenterException.
 */
public class PayHelper implements IPayHelper, IServiceLifecycle<PayHelper.Config> {
    /**
     * Content type for every request body; the JSON string is encoded as UTF-8.
     */
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * Replaced as a whole by onServiceLoad. onServiceLoad must supply a non-empty pay_center_url
     * before any call: with the default "", the URL becomes something like "/order_status", which
     * has no scheme, and Request.Builder.url throws.
     */
    private Config mConfig = new Config();

    @Override
    public void onServiceLoad(Config config) {
        if (config != null) {
            mConfig = config;
        }
    }

    @Override
    public void onServiceStart() {
    }

    @Override
    public void onServiceUnload() {
    }

    @Override
    public ITask<OrderIdWithExtra> createOrder(String provider, NativeProductInfo product, IPayService.Role role, String payload,
                                               String payDimensionFlag, JSONObject channelData, IProductManager productManager,
                                               Map<String, Object> bigDataPayload, String traceId, String notifyUrl) {
        // product() seeds product_id, pay_id, amount and currency, and the order fields are added
        // on top. role must be non-null here, because its fields are read directly.
        JSONObject body = product(product).fluentPut("provider", provider).fluentPut("pay_dimension", payDimensionFlag)
                .fluentPut("role_id", role.roleId).fluentPut("role_name", role.roleName).fluentPut("server_id", role.serverId)
                .fluentPut("payload", payload).fluentPut("channel_data", channelData).fluentPut("notify_url", notifyUrl)
                .fluentPut("trace_id", traceId);
        // Maps the data object of the pay center's reply onto OrderIdWithExtra with fastjson.
        return Tasker.from(post("create_order", body)).map(data -> data.toJavaObject(OrderIdWithExtra.class)).toTask();
    }

    @Override
    public ITask<PayOrderInfo> checkOrder(String provider, String payDimensionFlag, String orderId, String channelPayId,
                                          JSONObject checkOrderData, String checkOrderHttpPath, IProductManager productManager,
                                          IPayService.Role role, Map<String, Object> bigDataPayload, String traceId) {
        // Unlike createOrder, a null role is allowed and puts null for role_id. orderId and
        // channelPayId go out as order_id and pay_id.
        JSONObject body = new JSONObject().fluentPut("provider", provider).fluentPut("pay_dimension", payDimensionFlag)
                .fluentPut("order_id", orderId).fluentPut("pay_id", channelPayId).fluentPut("data", checkOrderData)
                .fluentPut("role_id", role == null ? null : role.roleId).fluentPut("trace_id", traceId);
        // checkOrderHttpPath is appended after "/" exactly as given, so a path "x" targets
        // payCenterUrl + "/x". It should not start with a slash.
        return Tasker.from(post(checkOrderHttpPath, body)).map(data -> data.toJavaObject(PayOrderInfo.class)).toTask();
    }

    @Override
    public ITask<PayOrderInfo> checkOldOrder(String signature, String receipt, String orderId, NativeProductInfo product) {
        // Sends the purchase's signature and receipt along with the product fields to
        // check_old_order.
        JSONObject body = product(product).fluentPut("sign", signature).fluentPut("receipt", receipt).fluentPut("order_id", orderId);
        return Tasker.from(post("check_old_order", body)).map(data -> data.toJavaObject(PayOrderInfo.class)).toTask();
    }

    @Override
    public ITask<OrderStatus> queryOrderStatus(String orderId, String payDimensionFlag) {
        JSONObject body = new JSONObject().fluentPut("order_id", orderId).fluentPut("pay_dimension", payDimensionFlag);
        // Posts only the order id and pay dimension, and maps the reply's data onto OrderStatus.
        return Tasker.from(post("order_status", body)).map(data -> data.toJavaObject(OrderStatus.class)).toTask();
    }

    @Override
    public Throwable convertErrorForCreateOrder(Throwable e) {
        // A pay center rejection keeps its numeric code and message in the PayEx. An IOException
        // counts as a gateway failure, and anything else goes to payEx.
        if (e instanceof PayCenterException) {
            return PayExFactory.PAY_CREATE_PCENTER_ERROR.create(e, ((PayCenterException) e).code, e.getMessage());
        }
        return e instanceof IOException ? PayExFactory.PAY_CREATE_GATEWAY_ERROR.create(e) : payEx(e);
    }

    @Override
    public Throwable convertErrorForCheckOrder(Throwable e) {
        if (e instanceof PayCenterException) {
            int code = ((PayCenterException) e).code;
            // Only codes 2015 and 2025 get their own factories. For example, code 2025 becomes
            // PAY_CHECK_PURCHASE_PENDING, while any other code, such as 2001, becomes
            // PAY_CHECK_PCENTER_ERROR.
            PayExFactory factory = code == 2015 ? PayExFactory.PAY_CHECK_PRODUCT_ABNORMAL
                    : code == 2025 ? PayExFactory.PAY_CHECK_PURCHASE_PENDING : PayExFactory.PAY_CHECK_PCENTER_ERROR;
            return factory.create(e, code, e.getMessage());
        }
        return e instanceof IOException ? PayExFactory.PAY_CHECK_GATEWAY_ERROR.create(e) : payEx(e);
    }

    private static Throwable payEx(Throwable e) {
        // An error that is already a PayEx is returned unchanged, so errors converted earlier are
        // not wrapped twice. Anything else becomes PAY_UNKNOWN.
        return e instanceof IPayService.PayEx ? e : PayExFactory.PAY_UNKNOWN.create(e);
    }

    private static JSONObject product(NativeProductInfo product) {
        // product must be non-null. Its productId is sent together with its configured pay id,
        // amount and currency.
        return new JSONObject().fluentPut("product_id", product.productId).fluentPut("pay_id", product.configPayId)
                .fluentPut("amount", product.configAmount).fluentPut("currency", product.configCurrency);
    }

    /**
     * The "data" of the pay center's answer.
     */
    private ITask<JSONObject> post(String path, JSONObject body) {
        // The Request is built when the public method is called, not when the task runs. A URL
        // that OkHttp rejects therefore throws straight to the caller instead of failing the task.
        Request request = new Request.Builder().url(mConfig.payCenterUrl + "/" + path)
                .post(RequestBody.create(body.toJSONString(), JSON_TYPE)).build();
        // hookMap lets this single step either succeed or fail. Code 0 yields the data object; any
        // other code, for example {"code":2025,"message":"m"}, fails the task with
        // PayCenterException(2025, "m"). getIntValue reads a missing code as 0, so a reply without
        // one counts as success.
        return Tasker.from(HttpTasks.json(request)).<JSONObject>hookMap((json, await) -> {
            if (json.getIntValue("code") != 0) {
                await.onError(new PayCenterException(json.getIntValue("code"), json.getString("message")));
            } else {
                await.onSuccess(json.getJSONObject("data"));
            }
        }).toTask();
    }

    /**
     * Base URL of the pay center, without a trailing slash, because post adds one: a base B and
     * path "create_order" give B + "/create_order". With a trailing slash, the URL would contain
     * "//".
     */
    public static class Config {
        @JSONField(name = "pay_center_url")
        public String payCenterUrl = "";
    }
}

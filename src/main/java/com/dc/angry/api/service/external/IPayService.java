/*
 * Declares the payment service contract for one-time and subscription in-app purchases, together
 * with the plain data holders passed through it and its error codes. Most calls return ITask
 * results, and pay and payAfterCheckUnconsumedOrder carry @Aops annotations that name handler
 * classes by string. Failures are built through PayExFactory, where each constant pairs a numeric
 * code with a Chinese message and creates PayEx instances carrying both.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.api.aop.ano.Aop;
import com.dc.angry.api.aop.ano.Aops;
import com.dc.angry.api.bean.pay.ProductLocalizePrice;
import com.dc.angry.api.bean.service.pay.data.DiscountInfo;
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.base.arch.AngryVoid;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.ex.IExFactory;
import com.dc.angry.base.task.ITask;

import java.util.List;
import java.util.Map;

/**
 * 支持 消耗类型 内购 和 订阅类型 内购 包括获取定价信息的相关接口
 */
public interface IPayService {

    /**
     * 设置通知的url
     */
    void setNotifyUrl(String url);

    /**
     * 进行支付的入口
     *
     * @param customParams 自定义参数
     */
    @Aops
    (
            {
                    // The handlers are named by fully qualified class name strings, so the
                    // compiler does not catch a rename of those classes.
                    @Aop(
                            useString = "com.dc.angry.inner.aop.handler.SyncMethodHandler"
                    ),
                    @Aop(
                            useString = "com.dc.angry.inner.aop.handler.LogViewHandler"
                    )
            }
    )
    ITask<PayOrderInfo> pay(ClientProduct product, Role role, String ext, Map<String, Object> customParams);

    /**
     * 先进行未消耗订单的检测，如果有未消耗订单，则不进行支付
     */
    @Aops
    (
            {
                    @Aop(
                            useString = "com.dc.angry.inner.aop.handler.SyncMethodHandler"
                    ),
                    @Aop(
                            useString = "com.dc.angry.inner.aop.handler.LogViewHandler"
                    )
            }
    )
    ITask<PayOrderInfo> payAfterCheckUnconsumedOrder(ClientProduct product, Role role, String ext, Map<String, Object> customParams);


    /**
     * 获取商品本地化的定价信息
     */
    List<ProductLocalizePrice> getProductLocalizePrice(List<String> skuList);

    /**
     * 消耗订单
     */
    ITask<PayOrderInfo> consumeOrder(String productId);

    /**
     * 消耗折扣订单
     */
    ITask<PayOrderInfo> consumeDiscountOrder(DiscountInfo discountInfo, Role role, String orderId);

    /**
     * 查询未消耗订单
     */
    ITask<Boolean> checkUnconsumedOrder(String productId);

    /**
     * 注册自动消耗订单的监听器
     */
    void registerAutoConsumeListener(Action1<List<PayOrderInfo>> listener);

    /**
     * 注册折扣订单的监听器
     */
    void registerDiscountListener(Action1<List<DiscountInfo>> listener);

    /**
     * 获取商店区域
     */
    ITask<String> getStoreRegion();

    /**
     * 打开订阅型商品的管理页面
     */
    ITask<AngryVoid> gotoSubscribeManagerPage();

    /**
     * 查询订阅数据
     */
    ITask<PurchaseStatus> querySubscribePurchaseStatus(String productId);

    /**
     * All fields start as empty strings rather than null, so any field the caller leaves unset
     * reads as "".
     */
    public static class Role {
        public String roleId = "";
        public String roleName = "";
        public String roleLevel = "";
        public String roleVipLevel = "";
        public String showId = "";
        public String serverId = "";
        public String serverName = "";
        public String label = "";
    }

    /**
     * Identifies the product to buy; both fields start as empty strings.
     */
    public static class ClientProduct {
        public String productId = "";
        public String productName = "";
    }

    /**
     * Wraps a list of SubsPurchase entries together with a result code and message; data starts as
     * null.
     */
    public static class SubsPurchaseResult {
        public int code;
        public String message;
        public List<SubsPurchase> data;
    }

    public static class SubsPurchase {
        public String payId;
        public boolean isValid;
        public long expiryTime;
    }

    /**
     * 查询订阅型商品有效状态
     */
    public static class PurchaseStatus {
        /**
         * These constants are static, so they are class-level values and not part of any
         * instance's fields.
         */
        public static transient int STATUS_NONE = -1;   //没有订阅
        public static transient int STATUS_VALID = 0;   //订阅生效
        public static transient int STATUS_CANCELED = 1; //订阅取消
        public static transient int STATUS_EXPIRED = 2; //订阅过期

        public int status;
        public long purchaseTime;
        public long expirationDate;
        public boolean autoRenewing;
    }

    ////////////////////////////////////////////////////////////////
    //////////////     以下为接入方支付接口的错误定义    /////////////
    ////////////////////////////////////////////////////////////////

    enum PayExFactory implements IExFactory<PayEx> {

        // SDK通用定义的错误码如下
        PAY_NOT_LOGIN(906002, "调用支付相关接口时，用户还未登录"),
        /**
         * Every constant passes its code and message unchanged into each PayEx it creates, through
         * create below.
         */
        PAY_PARAM_ERROR(906001, "调用接口时，传参存在问题"),
        PAY_CONNECT_PLATFORM_FAILED(906003, "无法连接第三方平台"),
        PAY_QUERY_UNCONSUMED_ERROR(906004, "SDK调用第三平台的查询未消耗订单接口时，发生了异常"),
        PAY_PRODUCT_UNCONSUMED(906005, "检测到该商品存在未消耗订单"),
        PAY_CREATE_PCENTER_LIMITED(906006, "未成年人创建订单时，支付中心返回了金额超出限额的错误"),
        PAY_CREATE_PCENTER_ERROR(906007, "SDK向支付中心发起创建订单时，支付中心返回了失败的结果"),
        PAY_CREATE_TOKEN_ERROR(906008, "创建订单时，网关返回了Token异常的错误"),
        PAY_CREATE_GATEWAY_ERROR(906009, "创建订单时，网关请求出现了异常"),
        PAY_PURCHASE_ERROR(906010, "SDK调用第三方支付接口进行支付时，发生了异常"),
        PAY_PURCHASE_CANCELED(906011, "SDK调用第三方支付接口进行支付时，用户取消了支付操作"),
        PAY_CHECK_PCENTER_ERROR(906012, "SDK向支付中心发起验证订单时，支付中心返回了失败的结果"),
        PAY_CHECK_TOKEN_ERROR(906013, "验证订单时，网关返回了Token异常的错误"),
        PAY_PURCHASE_ID_ERROR(906021, "第三方支付成功，但是返回的purchaseId和创建订单时的不一致"),
        PAY_CHECK_GATEWAY_ERROR(906014, "验证订单时，SDK向网关发起请求，网络出现了异常"),
        PAY_CHECK_PRODUCT_ABNORMAL(906015, "验证订单时，支付中心返回2015错误，该错误说明该笔订单是异常单"),
        PAY_UNCONSUMED_CHECK_PCENTER_ERROR(906016, "未消耗订单，验证订单时，支付中心返回了失败的结果"),
        PAY_CHECK_PURCHASE_PENDING(906017, "验证订单时，支付中心返回2025错误，说明该订单是未付款的Pending状态"),
        PAY_OPEN_SUBS_MANAGER_PAGE_FAILED(906018, "打开订阅型商品管理页面失败"),
        PAY_VERIFY_SUBS_STATUS_FAILED(906019, "验证订阅商品是否处于有效期失败"),
        PAY_DISCOUNT_STATUS_ERROR(906020, "消耗积分订单时状态错误"),
        PAY_QUERY_SUBS_STATUS_FAILED(906019, "查询订阅商品状态信息失败"),

        PAY_GET_PAY_NO_FIND_PAY_PLATFORM(906024, "没找到第三方支付平台(示例渠道后台没有勾选任何第三方支付)"),
        PAY_OPERATE_NOT_SUPPORT(906998, "该操作尚不支持"),
        PAY_GET_STORE_REGION_FAILED(906022, "获取商店区域失败"),
        PAY_GET_STORE_DEVICE_UNSUPPORTED(906023, "设备的GooglePlay商店不支持获取"),
        // SDK未知错误码
        PAY_UNKNOWN(906999, "SDK发生了未知异常");

        private final int code;
        private final String message;

        PayExFactory(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * The only overload that builds a PayEx; the other three forward here with null for
         * whatever they leave out. For example, create(5) gives a PayEx with subCode 5 and a null
         * cause and subMsg.
         */
        @Override
        public PayEx create(Throwable cause, Integer subCode, String subMsg) {
            return new PayEx(message, code, cause, subCode, subMsg);
        }

        @Override
        public PayEx create(Throwable cause) {
            return create(cause, null, null);
        }

        @Override
        public PayEx create() {
            return create(null, null, null);
        }

        public PayEx create(Integer subCode) {
            return create(null, subCode, null);
        }

    }

    public static class PayEx extends DcEx {

        /**
         * Private, so outside IPayService a PayEx can only come from PayExFactory.create; every
         * argument passes straight to DcEx.
         */
        private PayEx(String message, int code, Throwable cause, Integer subCode, String subMsg) {
            super(message, code, cause, subCode, subMsg);
        }
    }
}

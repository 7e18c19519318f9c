package com.dc.angry.api.service.helper;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.bean.pay.NativeProductInfo;
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra;
import com.dc.angry.api.bean.service.pay.data.OrderStatus;
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.interfaces.pay.IProductManager;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.task.ITask;

import java.util.Map;

/**
 * The pay center's client: creates orders, checks the platform's purchases of them and answers
 * their status; a refusal of the pay center fails with {@link PayCenterException}.
 */
public interface IPayHelper {

    ITask<OrderIdWithExtra> createOrder(String provider, NativeProductInfo product, IPayService.Role role, String payload,
                                        String payDimensionFlag, JSONObject channelData, IProductManager productManager,
                                        Map<String, Object> bigDataPayload, String traceId, String notifyUrl);

    ITask<PayOrderInfo> checkOrder(String provider, String payDimensionFlag, String orderId, String channelPayId,
                                   JSONObject checkOrderData, String checkOrderHttpPath, IProductManager productManager,
                                   IPayService.Role role, Map<String, Object> bigDataPayload, String traceId);

    /**
     * Checks a purchase made before the SDK kept order ids in it.
     */
    ITask<PayOrderInfo> checkOldOrder(String signature, String receipt, String orderId, NativeProductInfo product);

    ITask<OrderStatus> queryOrderStatus(String orderId, String payDimensionFlag);

    /**
     * The PayEx that a createOrder failure ends in.
     */
    Throwable convertErrorForCreateOrder(Throwable e);

    /**
     * The PayEx that a checkOrder failure ends in.
     */
    Throwable convertErrorForCheckOrder(Throwable e);

    /**
     * The pay center answered with an error code, e.g. 2015 (not this order's purchase) or 2025
     * (the purchase is pending).
     */
    class PayCenterException extends Exception {
        public final int code;

        public PayCenterException(int code, String message) {
            super("pay center error " + code + ": " + message);
            this.code = code;
        }
    }
}

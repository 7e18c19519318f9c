/*
 * A plain holder; quantity starts at 1 and isUnconsumed at false. The flag is private and is read
 * and written only through getIsUnconsumed and setIsUnconsumed.
 */
package com.dc.angry.api.bean.service.pay.data;

/**
 * 支付结果：支付中心校验后的订单信息
 */
public class PayOrderInfo {
    public String orderId;
    public String productId;
    public String payload;
    public String payType;
    public int quantity = 1;
    public float payAmount;
    public String payCurrency;
    private boolean isUnconsumed;

    public boolean getIsUnconsumed() {
        return isUnconsumed;
    }

    public void setIsUnconsumed(boolean isUnconsumed) {
        this.isUnconsumed = isUnconsumed;
    }
}

/*
 * A plain holder; both fields start null until a caller sets them.
 */
package com.dc.angry.api.bean.service.pay.data;

/**
 * 未消耗订单的订单号与支付渠道
 */
public class OrderInfo {
    public String orderId;
    public String payType;
}

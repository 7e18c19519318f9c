/*
 * isOrderFinish defaults to false, so a status that was never filled reads as unfinished.
 */
package com.dc.angry.api.bean.service.pay.data;

/**
 * 支付中心的订单状态：订单是否已完成校验
 */
public class OrderStatus {
    public String order_id;
    public boolean isOrderFinish;
}

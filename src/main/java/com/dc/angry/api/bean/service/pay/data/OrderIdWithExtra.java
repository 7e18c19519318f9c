/*
 * Holds only order_id, which stays null until it is set.
 */
package com.dc.angry.api.bean.service.pay.data;

/**
 * 支付中心创建订单的结果
 */
public class OrderIdWithExtra {
    public String order_id;
}

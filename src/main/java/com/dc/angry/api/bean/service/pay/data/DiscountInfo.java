/*
 * A plain holder with public fields; product_amount is a boxed Float and may stay null, unlike
 * purchase_time.
 */
package com.dc.angry.api.bean.service.pay.data;

/**
 * 折扣订单：没有SDK订单号的平台购买
 */
public class DiscountInfo {
    public String provider;
    public String pay_id;
    public String order_id;
    public long purchase_time;
    public String purchase_token;
    public String product_name;
    public Float product_amount;
}

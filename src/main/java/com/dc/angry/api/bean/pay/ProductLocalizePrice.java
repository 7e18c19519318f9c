/*
 * A plain holder; every field starts null, except priceAmountMicros, which starts at zero.
 */
package com.dc.angry.api.bean.pay;

/**
 * 商品在商店中的本地化定价
 */
public class ProductLocalizePrice {
    public String productId;
    public String price;
    public long priceAmountMicros;
    public String currency;
}

/*
 * Until filled in, it describes a consumable with empty ids and currency and a zero amount.
 */
package com.dc.angry.api.bean.pay;

/**
 * 客户端商品在支付平台上的配置：平台商品id(payId)、类型、定价
 */
public class NativeProductInfo {
    public String productId = "";
    public String configPayId = "";
    public SdkProductType productType = SdkProductType.CONSUME;
    public float configAmount;
    public String configCurrency = "";
}

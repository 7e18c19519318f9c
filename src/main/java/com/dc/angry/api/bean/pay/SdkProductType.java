/*
 * Three constants; NativeProductInfo.productType starts as CONSUME unless set.
 */
package com.dc.angry.api.bean.pay;

/**
 * 商品类型：消耗型、非消耗型、订阅型
 */
public enum SdkProductType {
    CONSUME,
    NON_CONSUME,
    SUBS
}

package com.dc.angry.api.interfaces.pay;

import com.dc.angry.api.bean.pay.NativeProductInfo;

/**
 * 消耗型商品的商品管理
 */
public interface IConsumeProductManager extends IProductManager {

    /**
     * 按客户端商品id或平台商品id查找，没有时返回 null
     */
    NativeProductInfo convertAsNativeProduct(String productIdOrPayId);

    /**
     * 客户端商品id对应的平台商品id，没有时返回 null
     */
    String getProductPayId(String productId);
}

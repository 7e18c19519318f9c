/*
 * Maps client products to NativeProductInfo and prices many product ids in one call;
 * IConsumeProductManager adds lookups by id.
 */
package com.dc.angry.api.interfaces.pay;

import com.dc.angry.api.bean.pay.NativeProductInfo;
import com.dc.angry.api.bean.pay.ProductLocalizePrice;
import com.dc.angry.api.service.external.IPayService;

import java.util.List;

/**
 * 商品管理：客户端商品与平台商品的对应、本地化定价
 */
public interface IProductManager {

    void onPrepare();

    /**
     * 没有配置的商品抛出 PAY_PARAM_ERROR
     */
    NativeProductInfo convertAsNativeProduct(IPayService.ClientProduct clientProduct);

    List<ProductLocalizePrice> getProductLocalizePrice(List<String> productIds);
}

/*
 * Holds the configured products and the Play store details fetched for them, and answers lookups
 * by client product id or store payId. connectPlatform connects through the shared GoogleClient.
 * It then queries details only for products not yet cached, one query per subscription or in-app
 * group. Localized prices come only from cached details, so they stay empty until a connection has
 * fetched them.
 */
package com.dc.angry.plugin_p_google_7

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.pay.ProductLocalizePrice
import com.dc.angry.api.bean.pay.SdkProductType
import com.dc.angry.api.interfaces.pay.IConsumeProductManager
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.utils.common.ExHandleUtils
import com.dc.angry.utils.log.Agl
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Google 商品管理：商品来自配置 plugin_p_google_7，商店中的商品详情在连接时查询并缓存
 */
class ProductManager(private val google: GoogleClient) : IConsumeProductManager {
    private var products: List<RemoteProduct> = emptyList()

    /**
     * 商店商品详情，键为 payId
     */
    private val skuDetailsMap = ConcurrentHashMap<String, SkuDetails>()

    /**
     * Replaces the whole list; details already cached for removed products stay in the map.
     */
    fun setConfig(config: Config?) {
        products = config?.products.orEmpty()
    }

    /**
     * Returns at once; the connection and query run on an IO coroutine with no retry, and a
     * failure is only logged.
     */
    override fun onPrepare() {
        // 预先连接并缓存商品详情，本地化定价才有数据
        CoroutineScope(Dispatchers.IO).launch {
            try {
                connectPlatform(0)
            } catch (ex: Throwable) {
                Agl.d(ExHandleUtils.exMsg(ex))
            }
        }
    }

    /**
     * 连接 Google Play，失败时再重试 retryTimes 次；连接后补查尚未缓存的商品详情
     */
    suspend fun connectPlatform(retryTimes: Int) {
        val result = suspendCoroutine { cont -> google.connect { cont.resume(it) } }
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            // Each failure retries until retryTimes reaches zero: connectPlatform(2) makes at most
            // three attempts, then throws with the last response code.
            if (retryTimes > 0) {
                return connectPlatform(retryTimes - 1)
            }
            throw IPayService.PayExFactory.PAY_CONNECT_PLATFORM_FAILED.create(null, result.responseCode, result.debugMessage)
        }
        // For example, uncached A and C (CONSUME) and B (SUBS) give one INAPP query for A and C
        // and one SUBS query for B. A failed query yields no details, so those products are asked
        // for again on the next connect.
        products.filter { !skuDetailsMap.containsKey(it.payId) }.groupBy { skuTypeOf(it.type) }.forEach { (skuType, missing) ->
            val details = suspendCoroutine { cont -> google.querySkuDetails(skuType, missing.map { it.payId }) { _, list -> cont.resume(list.orEmpty()) } }
            details.forEach { skuDetailsMap[it.sku] = it }
        }
    }

    fun getSkuDetails(payId: String): SkuDetails? = skuDetailsMap[payId]

    fun getRemoteProductByPayId(payId: String): RemoteProduct? = products.find { it.payId == payId }

    override fun getProductPayId(productId: String?): String? = products.find { it.productId == productId }?.payId

    override fun convertAsNativeProduct(productIdOrPayId: String?): NativeProductInfo? {
        // Matches either id and returns the first match; null when nothing matches.
        return products.find { it.productId == productIdOrPayId || it.payId == productIdOrPayId }?.toNative()
    }

    override fun convertAsNativeProduct(clientProduct: IPayService.ClientProduct): NativeProductInfo {
        // Unlike the String overload, a missing product throws PAY_PARAM_ERROR with 809002 and the
        // given id.
        return products.find { it.productId == clientProduct.productId }?.toNative()
            ?: throw IPayService.PayExFactory.PAY_PARAM_ERROR.create(null, 809002, "传入的商品id：${clientProduct.productId}")
    }

    override fun getProductLocalizePrice(productIds: List<String>): List<ProductLocalizePrice> {
        // Ids without a product or cached details are dropped, so the result can be shorter than
        // productIds. priceAmountMicros is in millionths, e.g. 1.99 becomes 1990000.
        return productIds.mapNotNull { productId ->
            getProductPayId(productId)?.let { skuDetailsMap[it] }?.let {
                ProductLocalizePrice().apply {
                    this.productId = productId
                    price = it.price
                    priceAmountMicros = it.priceAmountMicros
                    currency = it.priceCurrencyCode
                }
            }
        }
    }

    private fun skuTypeOf(type: SdkProductType): String {
        // Every type other than SUBS, CONSUME included, is queried as INAPP.
        return if (type == SdkProductType.SUBS) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP
    }

    private fun RemoteProduct.toNative() = NativeProductInfo().also {
        it.productId = productId
        it.configPayId = payId
        it.productType = type
        it.configAmount = price
        it.configCurrency = currency
    }

    /**
     * 配置 plugin_p_google_7
     */
    class Config {
        var products: List<RemoteProduct> = emptyList()
    }

    /**
     * 一个商品：客户端商品id、Google Play 商品id(payId)、名称、定价、类型
     */
    class RemoteProduct {
        var productId = ""
        var payId = ""
        var name = ""
        var price = 0f
        var currency = ""
        var type = SdkProductType.CONSUME
    }
}

/*
 * Exposes Google Play payments as a pay service and forwards every pay call to the
 * GooglePayDelegate. One GoogleClient is shared by the ProductManager and the delegate, so product
 * queries and purchases go through the same billing connection. onServiceLoad hands the configured
 * products to the ProductManager, and onServiceStart calls the delegate's onPrepare.
 */
package com.dc.angry.plugin_p_google_7

import com.android.billingclient.api.Purchase
import com.dc.angry.abstraction.abs.pay.AbsPayService
import com.dc.angry.api.bean.service.pay.data.DiscountInfo
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.pay.IConsumePayDelegate
import com.dc.angry.api.interfaces.pay.IPayDelegate
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.api.service.external.IPayService.ClientProduct
import com.dc.angry.api.service.external.IPayService.Role
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.arch.AngryVoid
import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.task.ITask

/**
 * Google Play 支付：IPayService "google"，支付流程由 [GooglePayDelegate] 完成
 */
@ServiceProvider(IPayService::class, extra = "google")
class GoogleV7PayService : AbsPayService(), IServiceLifecycle<ProductManager.Config> {
    /**
     * Built with the service, before any config arrives; its billing connection opens only when an
     * operation first needs it.
     */
    private val google = GoogleClient()
    private val productManager = ProductManager(google)
    private val delegate: IConsumePayDelegate<Purchase> = GooglePayDelegate(google, productManager)

    override val payDelegate: IPayDelegate
        get() = delegate

    override fun onServiceLoad(config: ProductManager.Config?) {
        // A null config leaves the product list empty.
        productManager.setConfig(config)
    }

    override fun onServiceStart() {
        delegate.onPrepare()
    }

    override fun onServiceUnload() {}

    override fun payAfterCheckUnconsumedOrder(
        product: ClientProduct?,
        role: Role?,
        payload: String?,
        bigDataPayload: Map<String?, Any?>?
    ): ITask<PayOrderInfo?>? {
        // Passes androidService's current activity, which the billing flow needs in order to show
        // its purchase screen.
        return delegate.doPayAfterCheck(androidService.activity, product, role, payload, bigDataPayload)
    }

    /**
     * 查询并消耗该商品的未消耗订单
     */
    override fun consumeOrder(productId: String?): ITask<PayOrderInfo>? {
        return delegate.consumeOrder(productId, true, null)
    }

    override fun consumeDiscountOrder(discountItem: DiscountInfo?, role: Role?, payload: String?): ITask<PayOrderInfo?>? {
        return delegate.consumeDiscountOrder(discountItem, role, payload)
    }

    override fun checkUnconsumedOrder(productId: String?): ITask<Boolean>? {
        return delegate.checkUnconsumedOrder(productId)
    }

    override fun registerAutoConsumeListener(action: Action1<List<PayOrderInfo>?>?) {
        delegate.registerAutoConsumeListener(action)
    }

    override fun registerDiscountListener(action: Action1<List<DiscountInfo>?>) {
        delegate.registerDiscountListener(action)
    }

    override fun gotoSubscribeManagerPage(): ITask<AngryVoid?>? {
        return delegate.gotoSubscribeManagerPage()
    }

    override fun querySubscribePurchaseStatus(productId: String?): ITask<IPayService.PurchaseStatus?>? {
        // A null product id is passed on as an empty string.
        return delegate.querySubscribePurchaseStatus(productId ?: "")
    }
}

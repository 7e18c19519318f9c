/*
 * Implements the shared parts of IPayService on top of a payDelegate that each subclass supplies.
 * Product price lookup, starting a payment, setting the notify URL and reading the store region
 * are all forwarded to that delegate. The Android service is looked up on first use and then
 * cached. Both pay entry points that take no activity read the current activity from that service.
 * They then hand off to the overridable activity-based pay, which gives each attempt a fresh
 * random trace id.
 */
package com.dc.angry.abstraction.abs.pay

import android.app.Activity
import android.text.TextUtils

import com.dc.angry.api.bean.pay.ProductLocalizePrice
import com.dc.angry.api.bean.service.pay.data.DiscountInfo
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.pay.IPayDelegate
import com.dc.angry.api.service.ServiceFinderProxy
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.api.service.external.IPayService.ClientProduct
import com.dc.angry.api.service.external.IPayService.Role
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.task.ITask
import com.dc.angry.utils.common.DeviceUtil

import java.util.ArrayList
import java.util.Collections

abstract class AbsPayService : IPayService {
    /**
     * Every forwarding method below reads this on each call, so subclasses must have it ready
     * before any of them runs.
     */
    abstract val payDelegate: IPayDelegate
    /**
     * Filled on the first read of androidService; once it is non-null the lookup is not repeated.
     */
    private var mAndroidService: IAndroidService? = null

    val androidService: IAndroidService
        get() {
            if (null == mAndroidService) {
                mAndroidService =
                    ServiceFinderProxy.findService(IAndroidService::class.java)
            }
            // If findService returned null, the !! throws here, and the next read tries the lookup
            // again.
            return mAndroidService!!
        }
    override fun getProductLocalizePrice(productIds: List<String>?): List<ProductLocalizePrice> {
        // Null or empty input returns an empty list without touching the delegate.
        return if (productIds == null || productIds.isEmpty()) {
            Collections.emptyList()
        } else {
            val localProductIds: MutableList<String> = ArrayList()
            for (productId in productIds) {
                // Empty ids are dropped, so ["a", "", "b"] reaches the product manager as ["a",
                // "b"].
                if (!TextUtils.isEmpty(productId)) {
                    localProductIds.add(productId)
                }
            }
            // If every id was empty, the product manager is skipped and an empty list is returned.
            if (localProductIds.isEmpty()) {
                Collections.emptyList()
            } else payDelegate.productManager
                .getProductLocalizePrice(localProductIds)
        }
    }

    override fun pay(
        product: ClientProduct?,
        role: Role?,
        payload: String?,
        bigDataPayload: Map<String?, Any?>?
    ): ITask<PayOrderInfo?>? {
        val activity: Activity = androidService.activity
        return pay(activity, product, role, payload, bigDataPayload)
    }

    override fun payAfterCheckUnconsumedOrder(
        product: ClientProduct?,
        role: Role?,
        payload: String?,
        bigDataPayload: Map<String?, Any?>?
    ): ITask<PayOrderInfo?>? {
        val activity: Activity = androidService.activity
        // This is the same call as pay above, so an override of the activity-based pay applies to
        // both entry points.
        return pay(activity, product, role, payload, bigDataPayload)
    }

    /**
     * Open so subclasses can change how an activity-bound payment starts; both activity-less entry
     * points above end here.
     */
    open fun pay(
        activity: Activity,
        product: ClientProduct?,
        role: Role?,
        payload: String?,
        bigDataPayload: Map<String?, Any?>?
    ): ITask<PayOrderInfo?>? {
        // A new random id is made on every call and passed to doPay as the trace id, so no two
        // attempts share one.
        val traceId = DeviceUtil.getRandomId()
        return payDelegate.doPay(
            activity,
            product,
            role,
            payload,
            bigDataPayload,
            false,
            traceId
        )
    }

    override fun setNotifyUrl(notifyUrl: String?) {
        // A null or empty URL is ignored and the delegate keeps its earlier value; the !! below
        // cannot fail after this check.
        if (!TextUtils.isEmpty(notifyUrl)) {
            payDelegate.setNotifyUrl(notifyUrl!!)
        }
    }

    override fun getStoreRegion(): ITask<String?>? {
        return payDelegate.storeRegion
    }

    override fun consumeDiscountOrder(
        discountItem: DiscountInfo?,
        role: Role?,
        payload: String?
    ): ITask<PayOrderInfo?>? {
        TODO("Not yet implemented")
    }

    override fun registerDiscountListener(action: Action1<List<DiscountInfo>?>) {}
    override fun registerAutoConsumeListener(action: Action1<List<PayOrderInfo>?>?) {}
}

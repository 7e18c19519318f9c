package com.dc.angry.plugin_p_google_7

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.dc.angry.abstraction.abs.pay.AbsConsumePayDelegate
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.abstraction.impl.log.operator.PayEventDelegate
import com.dc.angry.abstraction.impl.pay.IabCommonResult
import com.dc.angry.abstraction.impl.pay.PurchaseResult
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.pay.SdkProductType
import com.dc.angry.api.bean.service.pay.data.DiscountInfo
import com.dc.angry.api.bean.service.pay.data.OrderStatus
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.base.arch.AngryVoid
import com.dc.angry.base.arch.action.Action2
import com.dc.angry.base.arch.func.Func1
import com.dc.angry.base.task.IAwait
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.common.DeviceUtil
import com.dc.angry.utils.common.EncryptUtils
import com.dc.angry.utils.common.ExHandleUtils
import com.dc.angry.utils.common.MapUtils
import com.dc.angry.utils.log.Agl
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Purchase is the platform order type that the base class hands back to convertPurchaseResult,
 * getQuantity, retrievePayload and consumePlatformOrder.
 */
class GooglePayDelegate(private val google: GoogleClient, private val productMgr: ProductManager) : AbsConsumePayDelegate<Purchase>(productMgr) {
    /**
     * stage is only logged; productMgr is asked to connect with 0 for every stage.
     */
    override suspend fun connectPlatform(stage: PayStage) {
        AKLogger.info("googleV6debug connectThirdPartPayCenter stage = $stage")
        productMgr.connectPlatform(0)
    }

    override fun onPrepare() {
        super.onPrepare()
        // super.onPrepare runs before the listener is set, and onPurchaseAcknowledged records a
        // purchase only when its result code is OK.
        google.setPurchaseListener { result, purchase ->
            onPurchaseAcknowledged(result, purchase)
        }
    }

    override fun getCheckOrderHttpPath(): String = "sync/SyncGoogle"

    override fun getServiceProvider(): String = "google"

    override fun getPayDimensionFlag(): String = "110"

    override fun getStoreRegion(): ITask<String> {
            // Starts from an empty task. hookMap hands an IAwait to queryCountryCode, which
            // completes it from the billing-config callback, and toStoreRegionTask maps any error.
            return Tasker.empty<String>()
                    .hookMap { future, await -> queryCountryCode(future, await) }
                    .doOnError { error -> toStoreRegionTask(error) }
                    .toTask()
        }

    override fun gotoSubscribeManagerPage(): ITask<AngryVoid?> {
        try {
            // A VIEW intent opens the Play subscriptions page. If startActivity throws, for
            // example because no activity can handle the intent, the exception becomes a
            // PAY_OPEN_SUBS_MANAGER_PAGE_FAILED error task.
            mAndroidService.activity.startActivity(Intent().apply {
                action = "android.intent.action.VIEW"
                data = Uri.parse("https://play.google.com/store/account/subscriptions")
            })
        } catch (ex: Exception) {
            return Tasker.error(IPayService.PayExFactory.PAY_OPEN_SUBS_MANAGER_PAGE_FAILED.create(ex))
        }
        return Tasker.success(AngryVoid.instance)
    }

    override suspend fun platformPay(activity: Activity, role: IPayService.Role?, nativeProduct: NativeProductInfo,
                                     payCenterResponse: OrderIdWithExtra, payload: String?): Purchase {
        // Cached SkuDetails from productMgr are used when present. Otherwise a query for this
        // single id is made, and only its first result is kept.
        var skuDetails = productMgr.getSkuDetails(nativeProduct.configPayId)
        if (skuDetails == null) {
            val queryResults: List<SkuDetails> = MapUtils.suspendWithTryCatch { cont ->
                querySkuDetails(nativeProduct, cont)
            }
            skuDetails = if (queryResults.isNotEmpty()) queryResults[0] else null
        }

        // Suspends until the billing-flow callback resumes with the Purchase or with a
        // PAY_PURCHASE_ERROR or PAY_PURCHASE_CANCELED exception. skuDetails is passed on even if
        // it is still null.
        return MapUtils.suspendWithTryCatch { cont ->
            launchBillingFlow(activity, skuDetails, payCenterResponse, payload, cont)
        }
    }

    override fun queryPlatformUnconsumedOrders(callback: Action2<IabCommonResult, Func1<Purchase, String>>) {
        // Only "inapp" purchases are queried. The response is handled in a Default-dispatcher
        // coroutine because queryPurchasesCoroutine suspends on server status lookups and on
        // consumption.
        google.queryPurchases(PurchasesResponseListener { result, purchases ->
            CoroutineScope(Dispatchers.Default).launch {
                queryPurchasesCoroutine(result, purchases, callback)
            }
        }, "inapp")
    }

    override fun querySubscribePurchaseStatus(productId: String): ITask<IPayService.PurchaseStatus?> {
        // A product id with no pay id fails at once, without querying Billing. Otherwise a fresh
        // PurchaseStatus is filled in by PurchaseStatusListener.
        val payId = productMgr.getProductPayId(productId) ?: return Tasker.error(IPayService.PayExFactory.PAY_QUERY_SUBS_STATUS_FAILED.create(809002))
        return Tasker.just<IPayService.PurchaseStatus>(IPayService.PurchaseStatus())
                .hookMap { st, await -> queryPurchaseStatus(payId, st, await) }
                .doOnError { error -> toSubscribeStatusTask(error) }
                .toTask()
    }

    override fun convertPurchaseResult(purchase: Purchase): PurchaseResult {
        val ret = PurchaseResult()
        ret.developerPayload = if (!TextUtils.isEmpty(purchase.developerPayload)) purchase.developerPayload else purchase.accountIdentifiers?.obfuscatedAccountId

        // Only the first product id is reported, and an empty products list would throw here.
        ret.payId = purchase.products[0]

        ret.receipt = purchase.originalJson
        ret.signature = purchase.signature
        return ret
    }

    override fun getQuantity(purchase: Purchase): Int {
        return purchase.quantity
    }

    override fun retrievePayload(purchase: Purchase): String {
        // A missing or blank profile id gives an empty payload. Otherwise the whole string is
        // decoded with DEFAULT flags, and malformed Base64 makes Base64.decode throw
        // IllegalArgumentException.
        val profileId = purchase.accountIdentifiers?.obfuscatedProfileId ?: ""
        if (profileId.isNotBlank()) {
            // obfuscatedProfileId 中存放的是 Base64 编码的 payload
            return String(Base64.decode(profileId.toByteArray(Charsets.UTF_8), Base64.DEFAULT), Charsets.UTF_8)
        }
        return ""
    }

    override suspend fun consumePlatformOrder(purchase: Purchase, orderId: String) {
        // The consume call starts on the Main dispatcher. A thrown exception and a non-OK consume
        // result are both logged, and the coroutine then resumes normally, so callers get no
        // consume error.
        return suspendCoroutine { cont ->
            val bInvoked = AtomicBoolean(false)
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    PayEventDelegate.logStartConsumeOrder(serviceProvider, orderId)
                    google.consume(purchase, ConsumeResultListener(bInvoked, this@GooglePayDelegate, orderId, cont))
                } catch (ex: Throwable) {
                    PayEventDelegate.logConsumeOrderFailed(serviceProvider, orderId, ExHandleUtils.exMsg(ex))
                    cont.resume(Unit)
                }
            }
        }
    }

    private suspend fun recordPurchase(purchase: Purchase) {
        //// 连接 BillingClient
        try {
            // If the billing connection fails, the purchase is only logged and dropped here.
            connectPlatform(PayStage.pending)
        } catch (ex: Throwable) {
            Agl.d(ExHandleUtils.exMsg(ex))
            return
        }

        try {
            //// 生成支付成功流水
            val paySuccessId = DeviceUtil.getRandomId()
            PayEventDelegate.logOutAppPaySuccess(serviceProvider, paySuccessId)

            // 非普通订单，有 obfuscatedAccountId 为本地订单
            if (!purchase.accountIdentifiers?.obfuscatedAccountId.isNullOrBlank()) {
                val orderId = purchase.accountIdentifiers?.obfuscatedAccountId ?: ""
                checkOrderWithConsume(orderId, purchase, null, null, paySuccessId)
            } else {
                // If no remote product is found, pay_id, name and amount stay null, while the
                // order id, time and token still come from the purchase.
                val remoteProduct = productMgr.getRemoteProductByPayId(purchase.products[0])
                //// 无目标订单，为折扣单
                val discountInfo = DiscountInfo().apply {
                    provider = serviceProvider
                    pay_id = remoteProduct?.payId
                    order_id = purchase.orderId
                    purchase_time = purchase.purchaseTime
                    purchase_token = purchase.purchaseToken
                    product_name = remoteProduct?.name
                    product_amount = remoteProduct?.price
                }

                // Keyed by the first product id, so a newer discount purchase of the same product
                // replaces the stored one.
                mDiscountPurchaseMap[purchase.products[0]] = purchase
                notifyDiscountListener(arrayListOf(discountInfo))
            }
        } catch (ex: Throwable) {
            Agl.d(ExHandleUtils.exMsg(ex))
        }
    }

    private suspend fun queryPurchasesCoroutine(result: BillingResult, purchases: MutableList<Purchase>
                                                , callback: Action2<IabCommonResult, Func1<Purchase, String>>) {
        // The success flag is true only for an OK response code, and the debug message is passed
        // through.
        val commonResult = IabCommonResult(result.responseCode, result.debugMessage, result.responseCode == BillingClient.BillingResponseCode.OK)
        val discountPurchases = arrayListOf<Purchase>()
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in purchases) {
                //// 目标订单/折扣单做区分
                if (TextUtils.isEmpty(purchase.accountIdentifiers?.obfuscatedAccountId)) {
                    // When orderId is empty, the MD5 string of the purchase token is used as the
                    // lookup key, so repeated queries of the same purchase use the same key.
                    val orderId = if (TextUtils.isEmpty(purchase.orderId)) EncryptUtils.encryptMD5ToString(purchase.purchaseToken) else purchase.orderId
                    // 已经上报完成，消耗掉
                    val orderStatus = try {
                        // A failed status lookup is swallowed and replaced by a default
                        // OrderStatus, whose isOrderFinish then decides whether to consume or
                        // treat the purchase as a discount.
                        MapUtils.forTask<OrderStatus>(mPayHelper.queryOrderStatus(orderId, payDimensionFlag))
                    } catch (ex: Exception) {
                        OrderStatus()
                    }

                    if (orderStatus.isOrderFinish) {
                        // Consumption uses the order_id returned by the server and finishes before
                        // the next purchase is examined.
                        consumePlatformOrder(purchase, orderStatus.order_id)
                    } else {
                        //// 无目标订单，为折扣单
                        discountPurchases.add(purchase)
                    }
                }
            }

            // All discount infos are sent in one batch. Here pay_id is the product id itself,
            // while recordPurchase uses the remote product's payId.
            if (discountPurchases.isNotEmpty()) {
                val discountInfoList = ArrayList<DiscountInfo>()
                for (purchase in discountPurchases) {
                    val payId = purchase.products[0]
                    val discountInfo = DiscountInfo().apply {
                        provider = serviceProvider
                        pay_id = payId
                        order_id = purchase.orderId
                        purchase_time = purchase.purchaseTime
                        purchase_token = purchase.purchaseToken
                        val remoteProduct = productMgr.getRemoteProductByPayId(payId)
                        product_name = remoteProduct?.name
                        product_amount = remoteProduct?.price
                    }
                    discountInfoList.add(discountInfo)
                    mDiscountPurchaseMap[payId] = purchase
                }

                notifyDiscountListener(discountInfoList)
            }
        }
        // Matching runs even for non-OK responses, where the matcher returns null for every id and
        // the list ends up empty. Example: two account-tagged purchases of p1 both map to the
        // first match, and distinct leaves one.
        val matcher = PurchaseMatcher(result, purchases)
        commonResult.purchases = purchases.mapNotNull { matcher.call(it.products[0]) }.distinct()
        // The key function the callback receives maps a purchase to its first product id.
        callback.call(commonResult, Func1<Purchase, String> { it.products[0] })
    }

    private fun onPurchaseAcknowledged(result: BillingResult, purchase: Purchase) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            CoroutineScope(Dispatchers.Default).launch {
                recordPurchase(purchase)
            }
        }
    }

    private fun queryPurchaseStatus(payId: String, status: IPayService.PurchaseStatus, await: IAwait<IPayService.PurchaseStatus>) {
        // Subscription purchases are queried, and the listener completes await.
        google.queryPurchases(PurchaseStatusListener(status, await, payId), "subs")
    }

    private fun queryCountryCode(unused: String?, await: IAwait<String>) {
        google.queryBillingConfig(BillingConfigResponseListener { billingResult, billingConfig ->
            resolveCountryCode(await, billingResult, billingConfig)
        })
    }

    private fun resolveCountryCode(await: IAwait<String>, billingResult: BillingResult, billingConfig: BillingConfig?) {
        // An OK result with a null config gives an empty country code. FEATURE_NOT_SUPPORTED maps
        // to PAY_GET_STORE_DEVICE_UNSUPPORTED, and every other code maps to
        // PAY_GET_STORE_REGION_FAILED with that code.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            await.onSuccess(billingConfig?.countryCode ?: "")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            await.onError(IPayService.PayExFactory.PAY_GET_STORE_DEVICE_UNSUPPORTED.create(billingResult.responseCode))
        } else {
            await.onError(IPayService.PayExFactory.PAY_GET_STORE_REGION_FAILED.create(billingResult.responseCode))
        }
    }

    /**
     * Fills the holder and always completes successfully. A failed query is reported as
     * STATUS_NONE rather than as an error.
     */
    private class PurchaseStatusListener internal constructor (private var statusHolder: IPayService.PurchaseStatus, private var awaitCallback: IAwait<IPayService.PurchaseStatus>, private var payId: String) : PurchasesResponseListener {
        override fun onQueryPurchasesResponse(result: BillingResult, purchaseList: MutableList<Purchase>) {
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                statusHolder.status = IPayService.PurchaseStatus.STATUS_NONE
                awaitCallback.onSuccess(statusHolder)
                return
            }

            var purchase: Purchase? = null
            for (it in purchaseList) {
                // A purchase counts only if its first product id matches and its state is
                // PURCHASED; pending purchases are ignored.
                if (it.products[0] == payId && it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    //// 多条匹配时取最后一条
                    purchase = it
                }
            }

            if (null == purchase) {
                statusHolder.status = IPayService.PurchaseStatus.STATUS_NONE
                awaitCallback.onSuccess(statusHolder)
                return
            }

            // A purchased subscription whose auto-renew is off reports STATUS_CANCELED even though
            // it is still owned.
            if (purchase.isAutoRenewing) {
                statusHolder.status = IPayService.PurchaseStatus.STATUS_VALID
            } else {
                statusHolder.status = IPayService.PurchaseStatus.STATUS_CANCELED
            }
            statusHolder.autoRenewing = purchase.isAutoRenewing
            statusHolder.purchaseTime = purchase.purchaseTime

            awaitCallback.onSuccess(statusHolder)
        }
    }

    private fun querySkuDetails(productInfo: NativeProductInfo, cont: Continuation<List<SkuDetails>>) {
        val bInvoked = AtomicBoolean(false)

        // CONSUME and NON_CONSUME map to INAPP. Any other product type maps to SUBS.
        val skuType = if (productInfo.productType == SdkProductType.CONSUME || productInfo.productType == SdkProductType.NON_CONSUME) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS
        val skuList = ArrayList<String>()
        skuList.add(productInfo.configPayId)
        google.querySkuDetails(skuType, skuList) { billingResult, skuDetailsList ->
            if (bInvoked.get()) return@querySkuDetails

            // The flag is set before resuming so a repeated callback returns early instead of
            // resuming twice.
            bInvoked.set(true)
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // An OK response with a null or empty list is turned into a PAY_PURCHASE_ERROR
                // with the message "skuDetails is empty."
                if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                    cont.resume(skuDetailsList)
                } else {
                    val ex = IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, billingResult.responseCode, "skuDetails is empty.")
                    cont.resumeWithException(ex)
                }
            } else {
                val ex = IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, billingResult.responseCode, billingResult.debugMessage)
                cont.resumeWithException(ex)
            }
        }
    }

    private fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails?, payCenterResponse: OrderIdWithExtra, payload: String?, cont: Continuation<Purchase>) {
        val bInvoked = AtomicBoolean(false)

        // The server order_id and the payload go to the client with the request. The callback
        // resumes with its purchases value directly.
        google.launchBillingFlow(activity, skuDetails, { result, purchases ->
            if (bInvoked.get()) return@launchBillingFlow

            bInvoked.set(true)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                cont.resume(purchases)
            } else {
                // USER_CANCELED maps to PAY_PURCHASE_CANCELED. Every other non-OK code maps to
                // PAY_PURCHASE_ERROR with the code and debug message.
                val ex = if (result.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                    IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, result.responseCode, result.debugMessage)
                } else {
                    IPayService.PayExFactory.PAY_PURCHASE_CANCELED.create(null, result.responseCode, result.debugMessage)
                }
                cont.resumeWithException(ex)
            }
        }, payCenterResponse.order_id, payload)
    }

    private fun toStoreRegionTask(error: Throwable?): ITask<String> {
        // An existing PayEx, such as the unsupported-device error from resolveCountryCode, passes
        // through unchanged. Other errors are wrapped as PAY_GET_STORE_REGION_FAILED.
        if (error is IPayService.PayEx) {
            return Tasker.error(error)
        }
        return Tasker.error(IPayService.PayExFactory.PAY_GET_STORE_REGION_FAILED.create(error))
    }

    private fun toSubscribeStatusTask(error: Throwable): ITask<IPayService.PurchaseStatus> {
        // Every error is wrapped, including one that is already a PayEx.
        return Tasker.error(IPayService.PayExFactory.PAY_QUERY_SUBS_STATUS_FAILED.create(error))
    }

    /**
     * Returns the first account-tagged, PURCHASED purchase whose first product id equals payId.
     * Discount purchases are never returned, and a non-OK result gives null.
     */
    class PurchaseMatcher(private val result: BillingResult, private val purchases: MutableList<Purchase>) : Func1<String?, Purchase?> {
        override fun call(payId: String?): Purchase? {
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                return null
            }

            for (purchase in purchases) {
                //// 目标订单/折扣单做区分
                if (TextUtils.isEmpty(purchase.accountIdentifiers?.obfuscatedAccountId)) {
                    continue
                }

                if (purchase.products[0] == payId && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    return purchase
                }
            }
            return null
        }
    }

    class ConsumeResultListener internal constructor(private val invoked: AtomicBoolean
                                                     , private val outerDelegate: GooglePayDelegate
                                                     , private val orderId: String
                                                     , private val cont: Continuation<Unit>) : ConsumeResponseListener {

        /**
         * The flag shared with consumePlatformOrder keeps this callback to a single resume. The
         * extra message is appended to the failure log, and both outcomes resume with Unit.
         */
        override fun onConsumeResponse(ret: BillingResult, message: String) {
            if (invoked.get()) {
                return
            }

            invoked.set(true)
            //// 上报订单消耗日志
            if (ret.responseCode == BillingClient.BillingResponseCode.OK) {
                PayEventDelegate.logConsumeOrderSuccess(outerDelegate.serviceProvider, orderId)
            } else {
                PayEventDelegate.logConsumeOrderFailed(outerDelegate.serviceProvider, orderId
                        , "code: ${ret.responseCode}, message: ${ret.debugMessage}, $message")
            }
            cont.resume(Unit)
        }
    }
}

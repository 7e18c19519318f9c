/*
 * Implements the shared purchase flow for platform stores whose purchases must be consumed, on top
 * of the generic pay delegate. A subclass supplies four platform hooks: connecting, converting a
 * purchase, consuming it and querying unconsumed purchases. queryUnconsumedOrders turns the
 * platform's callback query into a suspend call that every flow here builds on. Before an order is
 * created, any unconsumed purchase for the product blocks it. After the platform pays, the pay
 * center checks the order and the purchase is consumed. Unconsumed purchases are also consumed
 * automatically when the gateway connects or the game returns from background, and the results are
 * kept in PurchaseDatabase until an auto-consume listener takes them; discount orders are buffered
 * the same way until a discount listener is registered.
 */
package com.dc.angry.abstraction.abs.pay

import android.app.Activity
import android.content.ComponentCallbacks2
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dc.angry.abstraction.abs.db.PurchaseDatabase
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.abstraction.impl.log.operator.PayEventDelegate
import com.dc.angry.abstraction.impl.log.operator.TempOldEventDelegate
import com.dc.angry.abstraction.impl.pay.IabCommonResult
import com.dc.angry.abstraction.impl.pay.PurchaseResult
import com.dc.angry.abstraction.impl.pay.exception.PayQueryException
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.pay.SdkProductType
import com.dc.angry.api.bean.service.pay.data.DiscountInfo
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra
import com.dc.angry.api.bean.service.pay.data.OrderInfo
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.gateway.IGatewayNetworkChangeListener
import com.dc.angry.api.interfaces.pay.IConsumePayDelegate
import com.dc.angry.api.interfaces.pay.IConsumeProductManager
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.api.service.external.IPayService.PayExFactory
import com.dc.angry.api.service.helper.IPayHelper
import com.dc.angry.base.arch.AngryVoid
import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.arch.action.Action2
import com.dc.angry.base.arch.func.Func1
import com.dc.angry.base.arch.tuple.Tuple2
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.common.DeviceUtil
import com.dc.angry.utils.common.ExHandleUtils
import com.dc.angry.utils.common.MapUtils.forTask
import com.dc.angry.utils.common.StringUtils
import com.dc.angry.utils.common.UIHandler
import com.dc.angry.utils.common.Utils
import com.dc.angry.utils.log.Agl
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 消耗型商品支付的通用流程：
 * 下单前的未消耗检查、订单校验与消耗、网关连接及回到前台时的自动补单、折扣订单回调
 */
abstract class AbsConsumePayDelegate<T>(
    mProductMgr: IConsumeProductManager
) : AbsPayDelegate<T>(mProductMgr), IConsumePayDelegate<T> {
    /**
     * The constructor argument is kept as a property so the checks below and the pay center calls
     * can use it; the same manager is also passed to AbsPayDelegate.
     */
    internal val mProductMgr = mProductMgr

    /**
     * 自动补单结果的监听器，同时只有一个
     */
    private var autoConsumeListener: Action1<List<PayOrderInfo>>? = null

    /**
     * 折扣订单的监听器，同时只有一个
     */
    private var discountListener: Action1<List<DiscountInfo>>? = null

    /**
     * 订阅查询结果回调
     * [registerSubsPurchasesLifecycleMonitor]
     */
    private var availableSubsPurchasesCallback: Action1<IPayService.SubsPurchaseResult>? = null

    /**
     * 定时查询订阅的任务
     * [registerSubsPurchasesLifecycleMonitor]
     */
    private var currentSubsPurchaseMonitorRunner: Runnable? = null

    /**
     * 游戏是否进入了后台
     */
    private var isInBackground = false

    /**
     * Platform purchases for discount orders, keyed by pay id; consumeDiscountOrder looks a
     * purchase up here by the discount's pay_id and fails with PAY_DISCOUNT_STATUS_ERROR when none
     * is stored.
     */
    val mDiscountPurchaseMap = HashMap<String, T>()

    /**
     * 尚未回调给监听器的折扣订单，键为订单号，没有订单号时为购买凭证
     */
    private val mDiscountInfoMap = HashMap<String, DiscountInfo>()

    /**
     * Sets up three triggers that all funnel into autoConsumeOrders or its flag: a one-shot
     * gateway connection, app resume, and memory trimming that marks the game as backgrounded.
     */
    override fun onPrepare() {
        super.onPrepare()
        // 初始化数据库
        PurchaseDatabase.initApplication(Utils.getApp())

        //监听网关通道，监听到网关连上后，进行一次订单自动消耗
        mGatewayInnerService.registerGatewayMonitor(object :
                IGatewayNetworkChangeListener.DefaultGatewayTcpMonitor() {

                // Runs a full auto-consume with type 0 and then unregisters this monitor, so only
                // the first gateway connection after prepare triggers it.
                override fun onConnected() {
                    autoConsumeOrders(0)
                    mGatewayInnerService.unregisterGatewayMonitor(this)
                }
            })

        //回到游戏时延迟1秒再进行一次自动消耗
        mAndroidService.lifeCycle.onResume.subscribe {
            Agl.d("autoConsumeOrder onResume isInBackground %s", isInBackground)
            // isInBackground is set only by a TRIM_MEMORY_UI_HIDDEN trim, so a resume that follows
            // no such trim does not re-run auto-consume.
            if (isInBackground) {
                UIHandler.postDelay({
                    Agl.d("autoConsumeOrder 延时1秒执行autoConsumeOrders")
                    // The delayed resume pass runs only when the provider string is "google";
                    // other providers get only the gateway-triggered pass.
                    if ("google" == getServiceProvider()) {
                        autoConsumeOrders(1)
                    }
                }, 1000L)
                // The flag is cleared at once, before the delayed task runs, so a second resume
                // inside the one-second window does not queue another pass.
                isInBackground = false
            }
        }
        mAndroidService.lifeCycle.onTrimMemory.subscribe {
            if (it != null) {
                // Only UI_HIDDEN counts as going to background; other trim levels leave the flag
                // unchanged.
                if (it == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    // 游戏进入后台
                    Agl.d("autoConsumeOrder onTrimMemory  TRIM_MEMORY_UI_HIDDEN 游戏进入后台")
                    isInBackground = true
                }
            }
        }
    }

    /*************************************************消耗支付相关*************************************************/
    suspend fun checkOrder(
        orderId: String,
        purchase: T,
        role: IPayService.Role?,
        bigDataPayload: Map<String, Any?>?,
        traceId: String
    ): PayOrderInfo {
        // Builds the check request from the converted purchase: the channel pay id (overridable)
        // and the body from getCheckOrderData, which by default holds sign, receipt and
        // dc_order_id.
        val purchaseResult = convertPurchaseResult(purchase)
        val channelPayId = getChannelPayId(purchaseResult, purchase)
        val checkOrderData = getCheckOrderData(purchase, orderId, role, purchaseResult)

        //校验
        val task = mPayHelper.checkOrder(
            getServiceProvider(),
            getPayDimensionFlag(),
            orderId,
            channelPayId,
            checkOrderData,
            getCheckOrderHttpPath(),
            mProductMgr,
            role,
            bigDataPayload,
            traceId
        )
        // Waits for the pay center's check result; a PayCenterException thrown here reaches the
        // caller, where checkOrderWithConsume examines its code.
        val orderInfo = task.forTask()
        // An empty order id becomes "-1"; afterPlatformPay later replaces "-1" with the pay center
        // order id it already holds.
        if (TextUtils.isEmpty(orderInfo.orderId)) {
            orderInfo.orderId = "-1"
        }
        // Payload and quantity come from the platform purchase, not from the pay center response;
        // quantity is 1 unless getQuantity is overridden.
        orderInfo.payload = retrievePayload(purchase)
        orderInfo.quantity = getQuantity(purchase)
        //补充付款方渠道
        orderInfo.payType = getServiceProvider()
        return orderInfo
    }

    /**
     * Defaults to the pay id from the converted purchase; subclasses can derive it from the raw
     * purchase instead.
     */
    open fun getChannelPayId(purchaseResult: PurchaseResult, purchase: T): String {
        return purchaseResult.payId
    }

    /**
     * 校验订单后消耗平台订单；支付中心返回 2015 时同样先消耗平台订单，再抛出异常
     */
    open suspend fun checkOrderWithConsume(
        orderId: String,
        purchase: T,
        role: IPayService.Role?,
        bigDataPayload: Map<String, Any?>?,
        traceId: String
    ): PayOrderInfo {
        // The purchase is consumed only after the check succeeds; any failure other than code 2015
        // leaves it unconsumed, so later queries and auto-consume can find it again.
        try {
            val orderInfo = checkOrder(orderId, purchase, role, bigDataPayload, traceId)
            consumePlatformOrder(purchase, orderId)
            return orderInfo
        } catch (e: IPayHelper.PayCenterException) {
            if (e.code == 2015) {
                consumePlatformOrder(purchase, orderId)
            }
            throw e
        }
    }


    /**
     * Used for purchases whose developerPayload is JSON; the check is sent with the purchase's
     * signature and receipt, the given oid and the native product, and no role or trace id.
     */
    private suspend fun checkOldOrderWithConsume(
        purchase: T,
        oid: String,
        productInfo: NativeProductInfo
    ): PayOrderInfo {
        try {
            val purchaseResult = convertPurchaseResult(purchase)
            //直接调接口向支付中心校验旧订单
            val checkOrderTask = mPayHelper.checkOldOrder(
                purchaseResult.signature,
                purchaseResult.receipt,
                oid,
                productInfo
            )
            // As in checkOrder, an empty order id from the pay center becomes "-1".
            val orderInfo = checkOrderTask.forTask()
            if (TextUtils.isEmpty(orderInfo.orderId)) {
                orderInfo.orderId = "-1"
            }

            // The purchase is consumed under oid, which consumeOrderChecker passes as "-1".
            consumePlatformOrder(purchase, oid)
            return orderInfo
        } catch (e: IPayHelper.PayCenterException) {
            if (e.code == 2015) {
                consumePlatformOrder(purchase, oid)
            }
            throw e
        }
    }

    /**
     * 若存在该商品的未消耗订单，则静默消耗并返回订单信息，否则返回 null
     */
    private fun consumeOrderQuiet(
        productId: String,
        role: IPayService.Role?
    ): ITask<PayOrderInfo?> {
        // Resolves to null when the product has no unconsumed purchase; otherwise the consumeOrder
        // result is flagged as unconsumed and stamped with the provider. Errors from either step
        // fail the returned task.
        return Tasker.from(checkUnconsumedOrder(productId))
            .taskMap {
                if (it) {
                    Tasker.from(consumeOrder(productId, true, role)).map { product ->
                        product.apply {
                            setIsUnconsumed(true)
                            payType = getServiceProvider()
                        }
                    }.toTask()
                } else {
                    Tasker.success(null)
                }
            }
            .toTask()
    }

    /**
     * developerPayload 为 JSON 时按旧订单校验，否则 developerPayload 即为订单号
     */
    suspend fun consumeOrderChecker(
        purchaseUnconsumed: T,
        productInfo: NativeProductInfo,
        role: IPayService.Role?
    ): PayOrderInfo {
        // The purchase's developerPayload must be non-null here, because the !! fails otherwise.
        val purchaseResult = convertPurchaseResult(purchaseUnconsumed)
        val payload = purchaseResult.developerPayload!!
        // For example, a payload of {"orderId":"A1"} is valid JSON and goes through the old-order
        // check with oid "-1", while a plain payload such as A1 is itself used as the order id for
        // checkOrderWithConsume with no big-data payload and an empty trace id.
        return if (payload.isNotEmpty() && StringUtils.isValidJson(payload)) {
            checkOldOrderWithConsume(purchaseUnconsumed, "-1", productInfo)
        } else {
            checkOrderWithConsume(payload, purchaseUnconsumed, role, null, "")
        }
    }

    /**
     * For a plain payload such as A1 this returns A1; for {"orderId":"A1"} it returns A1; for JSON
     * without an orderId key it returns an empty string.
     */
    private fun extractOrderIdFromPayload(purchaseUnconsumed: T): String {
        var payload = convertPurchaseResult(purchaseUnconsumed).developerPayload!!
        if (payload.isNotEmpty() && StringUtils.isValidJson(payload)) {
            payload = JSON.parseObject(payload).getString("orderId") ?: ""
        }
        return payload
    }

    /**
     * 查询并消耗指定商品的未消耗订单
     */
    override fun consumeOrder(
        clientProductId: String?,
        isUnconsumed: Boolean,
        role: IPayService.Role?
    ): ITask<PayOrderInfo> {
        // Login and argument checks fail synchronously with a logged event, before any coroutine
        // is started.
        if (!mUserService.isGameUserLogin()) {
            PayEventDelegate.logNotLogin(getServiceProvider(), "consumeOrder", clientProductId)
            return Tasker.error(PayExFactory.PAY_NOT_LOGIN.create())
        }
        if (TextUtils.isEmpty(clientProductId)) {
            PayEventDelegate.logParamError(getServiceProvider(), "consumeOrder", clientProductId)
            return Tasker.error(PayExFactory.PAY_PARAM_ERROR.create(809003))
        }

        // The task's body runs on a new Default-dispatcher coroutine, and every outcome is
        // reported through await, including exceptions thrown before the loop.
        return ITask { await ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    // An unknown client product id becomes PAY_PARAM_ERROR 809003, which the outer
                    // catch reports through await.onError.
                    val nativeProduct = mProductMgr.convertAsNativeProduct(clientProductId!!)
                        ?: throw PayExFactory.PAY_PARAM_ERROR.create(809003)
                    connectPlatform(PayStage.consumeOrder)
                    PayEventDelegate.logStartQueryUnconsumedOrder(getServiceProvider(), "")
                    // Only purchases whose pay id equals the product's configPayId are returned.
                    val purchaseUnconsumedList = queryUnconsumedOrders(listOf(nativeProduct.configPayId))
                    var payOrderInfo: PayOrderInfo? = null
                    // The first purchase that verifies and consumes wins. Failures are swallowed,
                    // and if none succeeds the caller gets PAY_UNCONSUMED_CHECK_PCENTER_ERROR
                    // instead of the last cause.
                    for (purchase in purchaseUnconsumedList) {
                        try {
                            //消耗订单
                            payOrderInfo = consumeOrderChecker(purchase, nativeProduct, role)
                            break
                        } catch (ignore: Throwable) {
                        }
                    }
                    if (payOrderInfo != null) {
                        payOrderInfo.payType = getServiceProvider()
                        // The unconsumed flag is whatever the caller passed, not derived from the
                        // purchase.
                        payOrderInfo.setIsUnconsumed(isUnconsumed)
                        await.onCompleted(
                            payOrderInfo
                        )
                    } else {
                        await.onError(PayExFactory.PAY_UNCONSUMED_CHECK_PCENTER_ERROR.create())
                    }
                } catch (ex: Throwable) {
                    await.onError(ex)
                }
            }
        }
    }

    /**
     * Turns the callback-based platform query into a suspend call. The query is started on an IO
     * coroutine, and the caller's continuation is resumed from inside the callback.
     */
    internal suspend fun queryUnconsumedOrders(payIds: List<String>?): List<T> =
        suspendCoroutine { cont ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // A continuation may be resumed only once, and a second resume throws
                    // IllegalStateException, so later callbacks are dropped.
                    val hasResumed = AtomicBoolean(false)
                    queryPlatformUnconsumedOrders { result, payIdOf ->
                        // 平台可能多次回调，只恢复一次
                        if (!hasResumed.compareAndSet(false, true)) {
                            return@queryPlatformUnconsumedOrders
                        }
                        // A failed query becomes PayQueryException with the platform response and
                        // message; callers read its code and userMessage when they wrap it.
                        if (result.isFailure) {
                            cont.resumeWithException(PayQueryException(result.response, result.message))
                            return@queryPlatformUnconsumedOrders
                        }
                        @Suppress("UNCHECKED_CAST")
                        val purchases = (result.purchases as? List<T>).orEmpty()
                        cont.resume(
                            if (payIds == null) {
                                purchases
                            } else {
                                purchases.filter { payIds.contains(payIdOf.call(it)) }
                            }
                        )
                    }
                } catch (ex: Throwable) {
                    // Catches exceptions thrown while the platform query is being started.
                    cont.resumeWithException(ex)
                }
            }
        }

    /**
     * Consumable stores add no channel data when an order is created.
     */
    override fun generateChannelData(
        nativeProduct: NativeProductInfo,
        role: IPayService.Role?
    ): JSONObject? {
        return null
    }

    /**
     * 连接支付平台，并确认该商品没有未消耗订单
     */
    override suspend fun beforeCreateOrder(
        activity: Activity,
        role: IPayService.Role?,
        productInfo: NativeProductInfo,
        traceId: String
    ) {
        // A connection failure is logged and rethrown unchanged, so the caller sees the platform's
        // own exception.
        try {
            PayEventDelegate.logStartConnectThird(getServiceProvider(), traceId)
            connectPlatform(PayStage.pay)
        } catch (connectThirdException: Exception) {
            PayEventDelegate.logConnectThirdFailed(getServiceProvider(), connectThirdException.message, traceId)
            throw connectThirdException
        }
        // Any query failure becomes PAY_QUERY_UNCONSUMED_ERROR; code and userMessage are copied
        // only when the cause is a PayQueryException and are null otherwise.
        val purchaseUnconsumedList = try {
            PayEventDelegate.logStartQueryUnconsumedOrder(getServiceProvider(), traceId)
            queryUnconsumedOrders(arrayListOf(productInfo.configPayId))
        } catch (queryThrowable: Throwable) {
            PayEventDelegate.logQueryUnconsumedOrderFailed(getServiceProvider(), traceId, queryThrowable.message)
            val queryException = queryThrowable as? PayQueryException
            throw PayExFactory.PAY_QUERY_UNCONSUMED_ERROR.create(
                queryThrowable,
                queryException?.code,
                queryException?.userMessage
            )
        }
        // Any unconsumed purchase for this pay id blocks the new order with
        // PAY_PRODUCT_UNCONSUMED; only the first purchase's order id is logged and reported.
        if (purchaseUnconsumedList.isNotEmpty()) {
            val unconsumedOrderId = extractOrderIdFromPayload(purchaseUnconsumedList[0])
            PayEventDelegate.logExistUnconsumedOrder(getServiceProvider(), traceId, unconsumedOrderId)
            TempOldEventDelegate.getInstance().orderUnconsumed(
                getServiceProvider(),
                getPayDimensionFlag(),
                role,
                unconsumedOrderId
            )
            throw PayExFactory.PAY_PRODUCT_UNCONSUMED.create()
        }
    }

    /**
     * 消耗型商品校验并消耗订单[checkOrderWithConsume]，其余类型只校验订单[checkOrder]
     */
    override suspend fun afterPlatformPay(
        nativeProduct: NativeProductInfo,
        role: IPayService.Role?,
        payCenterCreateOrderResponse: OrderIdWithExtra,
        platformRespond: T,
        bigDataPayload: Map<String, Any?>?,
        traceId: String
    ): PayOrderInfo {
        try {
            // The pay center order id must be non-null, because both branches below apply !! to
            // it.
            val channelOrderId = payCenterCreateOrderResponse.order_id
            val orderInfo = if (nativeProduct.productType == SdkProductType.CONSUME) {
                checkOrderWithConsume(channelOrderId!!, platformRespond, role, bigDataPayload, traceId)
            } else {
                checkOrder(channelOrderId!!, platformRespond, role, bigDataPayload, traceId)
            }
            // If the check returned no amount or no currency, both are taken from the product
            // config. For example, payAmount 0f with currency "USD" still gets the configured
            // amount and currency.
            if (orderInfo.payAmount == 0f || orderInfo.payCurrency.isNullOrEmpty()) {
                orderInfo.payAmount = nativeProduct.configAmount
                orderInfo.payCurrency = nativeProduct.configCurrency
            }
            // Covers both an empty id and the "-1" that checkOrder sets, so the result always
            // carries the pay center order id in those cases.
            if (TextUtils.isEmpty(orderInfo.orderId) || orderInfo.orderId == "-1") {
                orderInfo.orderId = channelOrderId
            }
            //补充付款方渠道
            orderInfo.payType = getServiceProvider()
            return orderInfo
        } catch (e: Throwable) {
            // Every failure, including the 2015 rethrow, is passed through
            // mPayHelper.convertErrorForCheckOrder before it reaches the caller.
            throw mPayHelper.convertErrorForCheckOrder(e)
        }
    }

    /**
     * Must connect to the store or throw; every flow here calls it before querying, with a stage
     * that says which flow is connecting.
     */
    abstract suspend fun connectPlatform(stage: PayStage)

    /**
     * Maps a store purchase to the common fields read here: payId, signature, receipt and
     * developerPayload.
     */
    abstract fun convertPurchaseResult(purchase: T): PurchaseResult

    /**
     * Consumes the purchase on the store; it is called only after a successful pay center check or
     * a 2015 response.
     */
    abstract suspend fun consumePlatformOrder(purchase: T, orderId: String)

    /**
     * Must call back with the query result and a function that maps a purchase to its pay id,
     * which queryUnconsumedOrders uses for filtering.
     */
    abstract fun queryPlatformUnconsumedOrders(callback: Action2<IabCommonResult, Func1<T, String>>)

    /**
     * 检查指定商品是否存在未消耗订单
     */
    override fun checkUnconsumedOrder(productId: String?): ITask<Boolean> {
        // The login and blank checks run once when the task is built and again inside it when it
        // executes.
        if (!mUserService.isGameUserLogin()) {
            return Tasker.error(PayExFactory.PAY_NOT_LOGIN.create())
        }
        if (productId.isNullOrBlank()) {
            return Tasker.error(PayExFactory.PAY_PARAM_ERROR.create(809003))
        }
        return Tasker.just {
            if (!mUserService.isGameUserLogin()) {
                throw PayExFactory.PAY_NOT_LOGIN.create()
            }
            if (productId.isBlank()) {
                throw PayExFactory.PAY_PARAM_ERROR.create(809003)
            }
            // A product id unknown to the manager fails with PAY_PARAM_ERROR 809002, which carries
            // the id in its message.
            val productPayId = mProductMgr.getProductPayId(productId)
            if (productPayId == null) {
                throw PayExFactory.PAY_PARAM_ERROR.create(null, 809002, "传入的商品id：$productId")
            }
            productPayId
        }.hookMap { productPayId, await ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    // Connect and query failures alike are wrapped as PAY_QUERY_UNCONSUMED_ERROR,
                    // with code and userMessage only from a PayQueryException.
                    connectPlatform(PayStage.checkUnconsumed)
                    val purchaseUnconsumedList =
                        queryUnconsumedOrders(listOf(productPayId))
                    await.onCompleted(
                        purchaseUnconsumedList.isNotEmpty()
                    )
                } catch (ex: Throwable) {
                    val queryException = ex as? PayQueryException
                    await.onError(
                        PayExFactory.PAY_QUERY_UNCONSUMED_ERROR.create(
                            ex,
                            queryException?.code,
                            queryException?.userMessage
                        )
                    )
                }
            }
        }.map {
            // Success and failure are each logged once here, after the inner chain completes.
            PayEventDelegate.logCheckUnconsumedOrderSuccess(getServiceProvider(), productId)
            it
        }.doOnError {
            PayEventDelegate.logCheckUnconsumedOrderFail(getServiceProvider(), productId)
            // Returning the error task keeps the failure propagating after it has been logged.
            Tasker.error(it)
        }.toTask()
    }

    override fun virtualPay(
        activity: Activity,
        role: IPayService.Role?,
        payload: String?,
        bigDataPayload: Map<String, Any?>?,
        product: NativeProductInfo,
        traceId: String
    ): ITask<PayOrderInfo?> {
        // No payment takes place: the task yields the silently consumed unconsumed order for the
        // product, or null when there is none.
        return consumeOrderQuiet(product.productId, role)
    }

    /**
     * Passed to connectPlatform to identify which flow is connecting.
     */
    enum class PayStage {
        autoConsume,
        pay,
        checkUnconsumed,
        consumeOrder,
        queryOrders,
        pending
    }

    /**
     * Subscription management is not supported by this delegate and always fails with
     * PAY_OPERATE_NOT_SUPPORT.
     */
    override fun gotoSubscribeManagerPage(): ITask<AngryVoid?> {
        return Tasker.error(PayExFactory.PAY_OPERATE_NOT_SUPPORT.create())
    }

    /**
     * 订阅查询
     */
    override fun querySubscribePurchaseStatus(productId: String): ITask<IPayService.PurchaseStatus?> {
        // Always fails with PAY_OPERATE_NOT_SUPPORT.
        return Tasker.error(PayExFactory.PAY_OPERATE_NOT_SUPPORT.create())
    }

    @Deprecated(message = "ignore this api", replaceWith = ReplaceWith(""))
    override fun verifyProductSubscription(productId: String): ITask<Boolean> {
        // Always fails with PAY_OPERATE_NOT_SUPPORT.
        return Tasker.error(PayExFactory.PAY_OPERATE_NOT_SUPPORT.create())
    }

    /**
     * 由 [registerSubsPurchasesLifecycleMonitor] 定时调用，默认不查询
     */
    open fun triggerQuerySubsPurchases(callback: Action1<IPayService.SubsPurchaseResult>) {}

    /**
     * 每小时查询一次订阅，首次查询的结果无论成败都回调
     */
    @Deprecated(message = "ignore this api", replaceWith = ReplaceWith(""))
    final override fun registerSubsPurchasesLifecycleMonitor(callback: Action1<IPayService.SubsPurchaseResult>) {
        // A new registration replaces the callback and cancels the previous runner's pending post,
        // so only one polling loop stays scheduled.
        availableSubsPurchasesCallback = callback
        currentSubsPurchaseMonitorRunner?.let {
            UIHandler.cancelPost(it)
        }
        val runner = object : Runnable {
            // 3600000 ms is one hour between queries.
            val querySubsGap = 3600000L
            var isFirstTimeLaunch = true

            override fun run() {
                triggerQuerySubsPurchases { result ->
                    if (result.code != 0 && !isFirstTimeLaunch) {
                        AKLogger.info("${getServiceProvider()} query subs purchases failed, code: ${result.code}, message: ${result.message}")
                    } else {
                        // Any delivered result clears the first-run flag, so later results are
                        // delivered only when code is 0.
                        isFirstTimeLaunch = false
                        availableSubsPurchasesCallback?.call(result)
                    }
                    Agl.d { Tuple2("subs purchases data: " + JSON.toJSONString(result), arrayOf<Any>()) }
                }
                // The runner reposts itself after each trigger, whatever the result, so polling
                // continues until a new registration cancels it.
                UIHandler.postDelay(this, querySubsGap)
            }
        }
        currentSubsPurchaseMonitorRunner = runner
        // The first query runs at once, on the caller's thread.
        runner.run()
    }

    /**
     * 查询并消耗所有未消耗订单，结果存入数据库后通知 [autoConsumeListener]
     * @param type 触发来源：0 网关连接，1 回到前台
     */
    private fun autoConsumeOrders(type: Int) {
        // Runs on a new Default-dispatcher coroutine; the caller only starts it and gets no
        // result.
        Agl.d("autoConsumeOrder: start insertOrderInfo thread = ${Thread.currentThread().name}")
        CoroutineScope(Dispatchers.Default).launch {
            try {
                connectPlatform(PayStage.autoConsume)
                PayEventDelegate.logProcessAutoConsumeStart(getServiceProvider(), type, this@AbsConsumePayDelegate)
                // A null filter returns every unconsumed purchase of every product.
                queryUnconsumedOrders(null).let {
                    if (it.isEmpty()) {
                        PayEventDelegate.logProcessAutoConsumeEmpty(getServiceProvider(), type, this@AbsConsumePayDelegate)
                    }
                    // Each purchase is caught separately, so one failed check or consume is logged
                    // and the remaining purchases are still processed.
                    it.forEach { order ->
                        try {
                            //在线消单
                            val payId = convertPurchaseResult(order).payId
                            // Purchases whose pay id has no native product are skipped without a
                            // check.
                            mProductMgr.convertAsNativeProduct(payId)?.let { nativeProduct ->
                                consumeOrderChecker(order, nativeProduct, null)
                                    .apply {
                                        //补充付款方渠道
                                        payType = getServiceProvider()
                                        Agl.d("autoConsumeOrder: insertOrderInfo thread = ${Thread.currentThread().name}")
                                        // Each result is written to the database before any
                                        // listener sees it, so orders consumed while no listener
                                        // is registered are kept for registerAutoConsumeListener.
                                        PurchaseDatabase.getInstance().getOrderInfoDao().insertOrderInfo(this)
                                    }
                            }
                        } catch (ignore: Throwable) {
                            Agl.w("autoConsumeOrder: error ${ExHandleUtils.exMsg(ignore)}")
                        }
                    }
                    // 消耗完后通知回调
                    notifyConsumeChange()

                    PayEventDelegate.logProcessAutoConsumeEnd(getServiceProvider(), type, this@AbsConsumePayDelegate)
                }
            } catch (ignore: Throwable) {
                // Connection and query failures end the pass with only a debug log.
                Agl.d(ExHandleUtils.exMsg(ignore))
            }
        }
    }

    /**
     * 把数据库中自动补单的订单回调给 [autoConsumeListener]，回调后删除
     */
    @Synchronized
    override fun notifyConsumeChange() {
        // Without a listener, the orders stay in the database until one is registered.
        if (null == autoConsumeListener) {
            return
        }
        val payOrderInfos = PurchaseDatabase.getInstance().getOrderInfoDao().getOrderInfos()
        if (payOrderInfos.isEmpty()) {
            return
        }

        autoConsumeListener?.call(payOrderInfos)
        PayEventDelegate.logProcessAutoConsumeCallback(getServiceProvider(), JSON.toJSONString(payOrderInfos), this@AbsConsumePayDelegate)
        Agl.d("autoConsumeOrder: notifyConsumeChange payOrderInfos = ${JSON.toJSONString(payOrderInfos)}, thread = ${Thread.currentThread().name}")

        // Rows are deleted only after the callback returns, so if the callback throws, the orders
        // remain stored.
        payOrderInfos.forEach {
            PurchaseDatabase.getInstance().getOrderInfoDao().delete(it)
        }
    }

    /**
     * 折扣订单
     * [registerDiscountListener]
     */
    @Synchronized
    fun notifyDiscountListener(discountInfos: List<DiscountInfo>?) {
        // Buffers each discount under its order_id, or under its purchase_token when order_id is
        // empty; a repeated key replaces the earlier entry, and a null key is dropped.
        discountInfos?.forEach {
            val key = if (TextUtils.isEmpty(it.order_id)) it.purchase_token else it.order_id
            key?.let { k ->
                mDiscountInfoMap[k] = it
            }
        }
        // With no listener, entries stay buffered; a null argument only flushes what is already
        // stored.
        if (null == discountListener || mDiscountInfoMap.isEmpty()) {
            return
        }
        val list = arrayListOf<DiscountInfo>()
        mDiscountInfoMap.forEach { (_, u) ->
            list.add(u)
        }
        discountListener?.call(list)
        PayEventDelegate.logProcessDiscountCallback(getServiceProvider(), JSON.toJSONString(list), this@AbsConsumePayDelegate)
        // The buffer is cleared after delivery, so each discount is reported at most once.
        mDiscountInfoMap.clear()
    }

    override fun queryOrderInfoList(): ITask<List<OrderInfo>?> {
        return Tasker.empty<Unit>().hookMap { _, await ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    connectPlatform(PayStage.queryOrders)
                    // Lists every unconsumed purchase as an OrderInfo with the order id taken from
                    // its payload and the current provider; failures are wrapped as
                    // PAY_QUERY_UNCONSUMED_ERROR.
                    val orderInfoMap = HashMap<T, OrderInfo>()
                    queryUnconsumedOrders(null).forEach {
                        orderInfoMap[it] = OrderInfo().apply {
                            orderId = extractOrderIdFromPayload(it)
                            payType = getServiceProvider()
                        }
                    }
                    await.onCompleted(orderInfoMap.values.toList())
                } catch (ex: Throwable) {
                    val queryException = ex as? PayQueryException
                    await.onError(
                        PayExFactory.PAY_QUERY_UNCONSUMED_ERROR.create(
                            ex,
                            queryException?.code,
                            queryException?.userMessage
                        )
                    )
                }
            }
        }.toTask()
    }

    @Synchronized
    override fun registerAutoConsumeListener(autoConsumeListener: Action1<List<PayOrderInfo>>?) {
        // Replaces any earlier listener, then flushes orders already stored by past auto-consume
        // passes.
        this.autoConsumeListener = autoConsumeListener
        PayEventDelegate.logProcessAutoConsumeRegister(getServiceProvider(), this@AbsConsumePayDelegate)
        Agl.d("autoConsumeOrder: registerAutoConsumeListener thread = ${Thread.currentThread().name}")
        notifyConsumeChange()
    }

    @Synchronized
    override fun registerDiscountListener(listener: Action1<List<DiscountInfo>>) {
        discountListener = listener
        PayEventDelegate.logProcessDiscountRegister(getServiceProvider(), this@AbsConsumePayDelegate)
        // Passing null flushes only discounts buffered before registration.
        notifyDiscountListener(null)
    }

    /**
     * 折扣购买：按调用方给出的支付中心订单号 [payload] 校验并消耗 [mDiscountPurchaseMap] 中对应的购买
     */
    override fun consumeDiscountOrder(
        discountInfo: DiscountInfo?,
        role: IPayService.Role?,
        payload: String?
    ): ITask<PayOrderInfo?> {
        if (!mUserService.isGameUserLogin()) {
            PayEventDelegate.logNotLogin(getServiceProvider(), "consumeDiscountOrder", discountInfo?.pay_id)
            return Tasker.error(PayExFactory.PAY_NOT_LOGIN.create())
        }

        val traceId = DeviceUtil.getRandomId()
        // The purchase is looked up by the discount's pay_id; a null discountInfo or an unknown
        // pay id fails at once with PAY_DISCOUNT_STATUS_ERROR.
        val purchase = mDiscountPurchaseMap[discountInfo?.pay_id]
        if (purchase == null) {
            PayEventDelegate.logProcessDiscountStatusError(getServiceProvider(), discountInfo)
            return Tasker.error(PayExFactory.PAY_DISCOUNT_STATUS_ERROR.create())
        }

        return Tasker.empty<Unit>()
            .map {
                mProductMgr.convertAsNativeProduct(discountInfo?.pay_id ?: "")
            }.hookMap { nativeProductNullable, await ->
                CoroutineScope(Dispatchers.Default).launch {
                    var payOrderInfo: PayOrderInfo? = null
                    try {
                        connectPlatform(PayStage.consumeOrder)
                        // A pay id with no native product, or any check failure, ends in
                        // PAY_UNCONSUMED_CHECK_PCENTER_ERROR; the cause is discarded.
                        payOrderInfo = nativeProductNullable?.let {
                            // payload is the pay center order id used for the check and consume; a
                            // null payload becomes an empty string.
                            checkOrderWithConsume(payload ?: "", purchase, role, null, traceId)
                        }
                    } catch (ignore: Throwable) {
                    }
                    if (payOrderInfo != null) {
                        payOrderInfo.payType = getServiceProvider()
                        // Discount results are always marked unconsumed, whatever the caller
                        // passed.
                        payOrderInfo.setIsUnconsumed(true)
                        await.onCompleted(
                            payOrderInfo
                        )
                    } else {
                        await.onError(PayExFactory.PAY_UNCONSUMED_CHECK_PCENTER_ERROR.create())
                    }
                }
            }
            .toTask()
    }
    /*************************************************消耗支付相关*************************************************/


    override fun doPay(
        activity: Activity,
        clientProduct: IPayService.ClientProduct?,
        role: IPayService.Role?,
        payload: String?,
        bigDataPayload: Map<String, Any?>?,
        withVirtualPayCheck: Boolean,
        traceId: String
    ): ITask<PayOrderInfo> {
        // Wraps the base payment flow so that certain failures can still succeed through an
        // already paid but unconsumed purchase.
        return Tasker.from(super.doPay(activity, clientProduct, role, payload, bigDataPayload, withVirtualPayCheck, traceId))
            .doOnError { throwable ->
                // 除 906010 外的支付错误直接返回，其余情况检查是否存在可补发的未消耗订单
                if (throwable is IPayService.PayEx && throwable.code != 906010) {
                    return@doOnError Tasker.error(throwable)
                }
                // clientProduct must be non-null on this path.
                val productId = clientProduct!!.productId
                consumeOrderQuiet(productId, role).let { task ->
                    Tasker.from(task).taskMap {
                        if (it != null) {
                            // A recovered purchase is reported as a normal payment result, not as
                            // an unconsumed one.
                            it.setIsUnconsumed(false)
                            PayEventDelegate.logThirdPayTwiceCheck(getServiceProvider(), clientProduct, it.orderId, traceId)
                            Tasker.success(it)
                        } else {
                            // When no unconsumed order exists, or the check itself fails, the
                            // caller gets the original payment error rather than the check error.
                            Tasker.error(throwable)
                        }
                    }.doOnError {
                        Tasker.error(throwable)
                    }.toTask()
                }
            }
            .toTask()
    }

    override fun doPayAfterCheck(
        activity: Activity,
        clientProduct: IPayService.ClientProduct?,
        role: IPayService.Role?,
        payload: String?,
        bigDataPayload: Map<String, Any?>?
    ): ITask<PayOrderInfo> {
        // Always runs with the virtual-pay check enabled and a freshly generated trace id.
        return doPay(
            activity,
            clientProduct,
            role,
            payload,
            bigDataPayload,
            true,
            traceId = DeviceUtil.getRandomId()
        )
    }

    open fun getCheckOrderData(
        purchase: T,
        orderId: String,
        role: IPayService.Role?,
        purchaseResult: PurchaseResult
    ): JSONObject {
        // Default check body holding the store signature, receipt and pay center order id;
        // subclasses can override it to add or change fields.
        val data = JSONObject()
        data["sign"] = purchaseResult.signature
        data["receipt"] = purchaseResult.receipt
        data["dc_order_id"] = orderId
        return data
    }

    /**
     * Each purchase counts as quantity 1 unless a subclass overrides this.
     */
    open fun getQuantity(purchase: T): Int {
        return 1
    }

}

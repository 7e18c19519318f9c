/*
 * Runs one purchase through a fixed pipeline that subclasses fill in for a particular payment
 * channel. doPay logs the start, then checks login, product and role with checkBeforePay, and
 * converts the client product into a NativeProductInfo. It then either accepts a result from
 * virtualPay or calls realPay. realPay creates a server order through mPayHelper, runs the
 * subclass's platformPay to get a platform result of type T, logs how it ended, and hands that
 * result to afterPlatformPay to build the PayOrderInfo. The injected services are lateinit and are
 * only assigned in onPrepare, so onPrepare must run before any payment.
 */
package com.dc.angry.abstraction.abs.pay

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dc.angry.abstraction.InjectSer
import com.dc.angry.abstraction.InjectUtil
import com.dc.angry.abstraction.impl.log.operator.BigDataPayEventDelegate
import com.dc.angry.abstraction.impl.log.operator.PayEventDelegate
import com.dc.angry.abstraction.impl.log.operator.TempOldEventDelegate
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.pay.IPayDelegate
import com.dc.angry.api.interfaces.pay.IProductManager
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.api.service.helper.IPayHelper
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.api.service.internal.IGatewayInnerService
import com.dc.angry.api.service.internal.IPackageInnerService
import com.dc.angry.api.service.internal.IUserService
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.common.ExHandleUtils
import com.dc.angry.utils.common.MapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class AbsPayDelegate<T>(private val mProductMgr: IProductManager) : IPayDelegate {
    /**
     * Filled in by InjectUtil.inject in onPrepare; reading it earlier throws
     * UninitializedPropertyAccessException, and checkBeforePay reads it first.
     */
    @InjectSer(IUserService::class)
    lateinit var mUserService: IUserService

    @InjectSer(IGatewayInnerService::class)
    lateinit var mGatewayInnerService: IGatewayInnerService

    /**
     * Injected under the "helper/pay" key; it creates the server order and maps failures from
     * order creation.
     */
    @InjectSer(IPayHelper::class, "helper/pay")
    lateinit var mPayHelper: IPayHelper

    @InjectSer(IAndroidService::class)
    lateinit var mAndroidService: IAndroidService

    @InjectSer(IPackageInnerService::class)
    lateinit var mPackageInnerService: IPackageInnerService

    /**
     * Starts empty and is replaced by setNotifyUrl; realPay reads it as the last createOrder
     * argument when its coroutine runs, so a change before that point applies to the pending
     * order.
     */
    var mNotifyUrl = ""

    /**
     * Called on the Default dispatcher before the order is created; any exception it throws ends
     * the payment through await.onError without creating an order.
     */
    abstract suspend fun beforeCreateOrder(
        activity: Activity,
        role: IPayService.Role?,
        productInfo: NativeProductInfo,
        traceId: String
    )

    /**
     * 验证产品信息
     */
    private fun checkProductInvalid(info: IPayService.ClientProduct?): Boolean {
        // TextUtils.isEmpty is true for both null and "", so a product with no id counts as
        // invalid.
        return info == null || TextUtils.isEmpty(info.productId)
    }

    /**
     * 验证角色信息
     */
    private fun checkRoleInfoInvalid(info: IPayService.Role?): Boolean {
        // The role fails if any one of roleId, roleName or serverId is null or empty.
        return info == null
                || TextUtils.isEmpty(info.roleId)
                || TextUtils.isEmpty(info.roleName)
                || TextUtils.isEmpty(info.serverId)
    }

    /**
     * Default payload is an empty string; subclasses may override it to pull a payload out of
     * their purchase type T.
     */
    open fun retrievePayload(purchase: T): String {
        return ""
    }

    /**
     * 支付时的检查工作
     */
    fun checkBeforePay(clientProduct: IPayService.ClientProduct?, role: IPayService.Role?): ITask<Unit> {
        // Login is checked before the parameters, so a logged-out call with a null product reports
        // PAY_NOT_LOGIN rather than PAY_PARAM_ERROR.
        if (!mUserService.isGameUserLogin) {
            PayEventDelegate.logNotLogin(serviceProvider, "pay", clientProduct, role)
            return Tasker.error(IPayService.PayExFactory.PAY_NOT_LOGIN.create())
        }
        if (checkProductInvalid(clientProduct) || checkRoleInfoInvalid(role)) {
            // The error message joins both objects as JSON, e.g. "product info: {...} || role
            // info: {...}", and carries code 809004.
            val productMsg = "product info: ${JSON.toJSONString(clientProduct)}"
            val roleMsg = "role info: ${JSON.toJSONString(role)}"
            PayEventDelegate.logParamError(serviceProvider, "pay", clientProduct, role)
            return Tasker.error(IPayService.PayExFactory.PAY_PARAM_ERROR.create(null, 809004, "$productMsg || $roleMsg"))
        }
        return Tasker.success(Unit)
    }

    override fun setNotifyUrl(notifyUrl: String) {
        mNotifyUrl = notifyUrl
    }

    fun realPay(
        activity: Activity,
        role: IPayService.Role?,
        payload: String?,
        bigDataPayload: Map<String, Any?>?,
        product: NativeProductInfo,
        traceId: String
    ): ITask<PayOrderInfo> {
        // hookMap hands the chain an await callback, which bridges the coroutine back to the task;
        // the task completes only when onSuccess or onError is called at the end of the launched
        // block.
        return Tasker.empty<PayOrderInfo>()
            .hookMap<PayOrderInfo> { _, await ->
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        // role!! throws if role is null; the outer catch passes that to
                        // await.onError.
                        beforeCreateOrder(activity, role!!, product, traceId)
                        val orderWithExtra = try {
                            val orderTask = mPayHelper.createOrder(
                                serviceProvider,
                                product,
                                role,
                                payload,
                                payDimensionFlag,
                                generateChannelData(product, role),
                                mProductMgr,
                                bigDataPayload,
                                traceId,
                                mNotifyUrl
                            )
                            // Any failure while creating or awaiting the order goes through
                            // convertCreateOrderError, so subclasses can remap it before it
                            // reaches the caller.
                            MapUtils.forTask(orderTask)
                        } catch (e: Throwable) {
                            throw convertCreateOrderError(e)
                        }
                        val orderId = orderWithExtra.order_id
                        // 第三方支付
                        val thirdPartResp = try {
                            PayEventDelegate.logStartThirdPay(serviceProvider, product, orderId, traceId)
                            val resp = platformPay(activity, role, product, orderWithExtra, payload)
                            // 支付成功
                            // 打点逻辑，如果出错，归类于支付错误
                            PayEventDelegate.logThirdPaySuccess(serviceProvider, product, orderId, traceId)
                            // 老数据上报
                            TempOldEventDelegate.getInstance().purchaseSuccess(serviceProvider, payDimensionFlag, role, orderId)
                            BigDataPayEventDelegate.purchaseSuccess(orderId, bigDataPayload, payDimensionFlag)
                            resp
                        } catch (e: Exception) {
                            // 只有pay_third_canceled失败时走 canceled 的逻辑，其他错误走 failed 的逻辑
                            if (e is IPayService.PayEx && e.code == 906011) {
                                PayEventDelegate.logThirdPayCanceled(serviceProvider, product, orderId, traceId)
                                // 老数据上报
                                TempOldEventDelegate.getInstance().purchaseCanceled(serviceProvider, payDimensionFlag, role, orderId)
                                BigDataPayEventDelegate.purchaseCanceled(orderId, bigDataPayload, payDimensionFlag)
                            } else {
                                PayEventDelegate.logThirdPayFailed(
                                    serviceProvider,
                                    product,
                                    orderId,
                                    traceId,
                                    e.message
                                )
                                // 老数据上报
                                TempOldEventDelegate.getInstance().purchaseFailed(serviceProvider, payDimensionFlag, role, orderId, e)
                                BigDataPayEventDelegate.purchaseFailed(orderId, e, bigDataPayload, payDimensionFlag)
                            }
                            // A PayEx is rethrown unchanged, so codes such as 906011 reach the
                            // caller; any other exception is wrapped as PAY_PURCHASE_ERROR.
                            throw (e as? IPayService.PayEx) ?: IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(e)
                        }
                        // 支付成功，核对支付结果
                        val orderInfo = afterPlatformPay(product, role, orderWithExtra, thirdPartResp, bigDataPayload, traceId)
                        // productId and payType are always overwritten, whatever afterPlatformPay
                        // set, so the result matches the requested product and this delegate's
                        // serviceProvider.
                        orderInfo.productId = product.productId
                        // 结果中没有payload时使用传入的payload
                        if (orderInfo.payload.isNullOrBlank()) {
                            orderInfo.payload = payload
                        }
                        orderInfo.payType = serviceProvider
                        await.onSuccess(orderInfo)
                    } catch (e: Throwable) {
                        // Catches Throwable, not only Exception, so errors such as the null
                        // assertion on role still complete the task instead of leaving it pending.
                        await.onError(e)
                    }
                }
            }
            .toTask()
    }

    abstract suspend fun platformPay(
        activity: Activity,
        role: IPayService.Role?,
        nativeProduct: NativeProductInfo,
        payCenterResponse: OrderIdWithExtra,
        payload: String? = ""
    ): T

    abstract suspend fun afterPlatformPay(
        nativeProduct: NativeProductInfo,
        role: IPayService.Role?,
        payCenterCreateOrderResponse: OrderIdWithExtra,
        platformRespond: T,
        bigDataPayload: Map<String, Any?>?,
        traceId: String
    ): PayOrderInfo

    override fun getProductManager(): IProductManager {
        return mProductMgr
    }

    /**
     * Open hook; by default the pay helper maps the create-order failure.
     */
    open fun convertCreateOrderError(e: Throwable): Throwable {
        return mPayHelper.convertErrorForCreateOrder(e)
    }

    /**
     * inject must come first, because the following lines read mAndroidService. After that, each
     * onCreate event calls onActivityPrepared with mAndroidService.activity, and then the product
     * manager is prepared.
     */
    override fun onPrepare() {
        InjectUtil.inject(this)
        mAndroidService.lifeCycle
            .onCreate
            .subscribe {
                onActivityPrepared(mAndroidService.activity)
            }
        mProductMgr.onPrepare()
    }

    /**
     * 获取支付的区域
     */
    override fun getStoreRegion(): ITask<String> {
        // Default region is an empty string; subclasses override this to report a real store
        // region.
        return Tasker.success("")
    }

    override fun doPay(
        activity: Activity,
        clientProduct: IPayService.ClientProduct?,
        role: IPayService.Role?,
        payload: String?,
        bigDataPayload: Map<String, Any?>?,
        withVirtualPayCheck: Boolean,
        traceId: String
    ): ITask<PayOrderInfo> {
        // Start events are logged before validation, so a request that fails the checks still has
        // a start event followed by a failed event.
        return Tasker.just {
            PayEventDelegate.logProcessStart(serviceProvider, clientProduct, role, traceId)
            TempOldEventDelegate.getInstance().payStart(serviceProvider, payDimensionFlag, role)
            BigDataPayEventDelegate.payStart(bigDataPayload)
            BigDataPayEventDelegate.setEventPayload(mPackageInnerService.getEventPayload(), bigDataPayload)
        }.taskMap {
            // An error task returned here stops the chain, so the following steps run only for a
            // logged-in user with a valid product and role.
            checkBeforePay(clientProduct, role)
        }.map {
            // clientProduct was checked non-null by checkBeforePay in the previous step, so the
            // assertion holds on this path.
            mProductMgr.convertAsNativeProduct(clientProduct!!)
        }.taskMap { product ->
            if (withVirtualPayCheck) {
                Tasker.from(
                    virtualPay(
                        activity,
                        role,
                        payload,
                        bigDataPayload,
                        product,
                        traceId
                    )
                ).taskMap { info ->
                    if (info == null) {
                        realPay(
                            activity,
                            role,
                            payload,
                            bigDataPayload,
                            product,
                            traceId
                        )
                    } else {
                        Tasker.success(info)
                    }
                }.toTask()
            } else {
                realPay(
                    activity,
                    role,
                    payload,
                    bigDataPayload,
                    product,
                    traceId
                )
            }
        }.map(fun(v): PayOrderInfo {
            // The event payload set at the start is cleared on both the success path and the error
            // path, so the next payment does not reuse it.
            BigDataPayEventDelegate.clearEventPayload()
            PayEventDelegate.logProcessSuccess(serviceProvider, v.orderId, traceId)
            return v
        }).doOnError {
            BigDataPayEventDelegate.clearEventPayload()
            PayEventDelegate.logProcessFailed(serviceProvider, traceId, ExHandleUtils.exMsg(it))
            it.printStackTrace()
            // Normalizes the error: a PayEx keeps its code, and anything else is wrapped as
            // PAY_UNKNOWN.
            Tasker.error(it as? IPayService.PayEx ?: IPayService.PayExFactory.PAY_UNKNOWN.create(it))
        }.toTask()
    }

    /**
     * Empty hook; subclasses override it to act on the activity given on each lifecycle onCreate.
     */
    override fun onActivityPrepared(activity: Activity) {

    }

    /**
     * The returned object, which may be null, is passed to createOrder as the channel data for the
     * order.
     */
    abstract fun generateChannelData(nativeProduct: NativeProductInfo, role: IPayService.Role?): JSONObject?

    abstract fun virtualPay(
        activity: Activity,
        role: IPayService.Role?,
        payload: String?,
        bigDataPayload: Map<String, Any?>?,
        product: NativeProductInfo,
        traceId: String
    ): ITask<PayOrderInfo?>
}

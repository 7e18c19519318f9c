/*
 * Gives the quick-pay hooks of IQuickPayDelegate do-nothing defaults on top of AbsPayDelegate. A
 * subclass overrides only the hooks its channel needs and inherits the rest.
 */
package com.dc.angry.abstraction.abs.pay

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.pay.IProductManager
import com.dc.angry.api.interfaces.pay.IQuickPayDelegate
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker

/**
 * 快速支付delegate
 * 在 [AbsPayDelegate] 之上, 为 [IQuickPayDelegate] 提供默认的空实现
 */
abstract class AbsQuickPayDelegate<T>(productManager: IProductManager) : AbsPayDelegate<T>(productManager),
    IQuickPayDelegate {
    override fun virtualPay(
        activity: Activity,
        role: IPayService.Role?,
        payload: String?,
        bigDataPayload: Map<String, Any?>?,
        product: NativeProductInfo,
        traceId: String
    ): ITask<PayOrderInfo?> {
        // Completes at once with a null order and starts no purchase.
        return Tasker.success(null)
    }

    override fun generateChannelData(nativeProduct: NativeProductInfo, role: IPayService.Role?): JSONObject? {
        // Returns no channel data by default; an override builds the JSON from the given product
        // and role.
        return null
    }

    /**
     * Empty suspend body, so by default this returns at once and nothing runs before the order is
     * created.
     */
    override suspend fun beforeCreateOrder(
        activity: Activity,
        role: IPayService.Role?,
        productInfo: NativeProductInfo,
        traceId: String
    ) {
    }
}

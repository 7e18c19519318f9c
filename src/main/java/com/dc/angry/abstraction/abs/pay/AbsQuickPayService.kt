/*
 * Pay services built on it implement only the variant that takes an activity. The inherited
 * variant forwards to it with the activity that androidService reports.
 */
package com.dc.angry.abstraction.abs.pay

import android.app.Activity
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.service.external.IPayService.ClientProduct
import com.dc.angry.api.service.external.IPayService.Role
import com.dc.angry.base.task.ITask

/**
 * 快速支付服务：先检查未消耗订单的支付在当前 Activity 上进行，由子类实现
 */
abstract class AbsQuickPayService : AbsPayService() {

    override fun payAfterCheckUnconsumedOrder(
        product: ClientProduct?,
        role: Role?,
        payload: String?,
        bigDataPayload: Map<String?, Any?>?
    ): ITask<PayOrderInfo?>? {
        // androidService comes from AbsPayService; its activity is passed on unchanged.
        return payAfterCheckUnconsumedOrder(androidService.activity, product, role, payload, bigDataPayload)
    }

    abstract fun payAfterCheckUnconsumedOrder(
        activity: Activity,
        product: ClientProduct?,
        role: Role?,
        payload: String?,
        bigDataPayload: Map<String?, Any?>?
    ): ITask<PayOrderInfo?>?
}

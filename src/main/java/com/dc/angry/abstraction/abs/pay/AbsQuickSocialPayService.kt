/*
 * Extends AbsQuickPayService with defaults for ISocialPayService. No unconsumed orders are
 * reported and consume-change notices are ignored. The activity-taking
 * payAfterCheckUnconsumedOrder goes straight to the delegate's doPay with a fresh random trace id.
 * That is the same call the activity-based pay in AbsPayService makes.
 */
package com.dc.angry.abstraction.abs.pay

import android.app.Activity

import com.dc.angry.api.bean.service.pay.data.OrderInfo
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.service.external.IPayService.ClientProduct
import com.dc.angry.api.service.external.IPayService.Role
import com.dc.angry.api.service.internal.ISocialPayService
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.common.DeviceUtil

import java.util.Collections

abstract class AbsQuickSocialPayService : AbsQuickPayService(), ISocialPayService {
    override fun getUnconsumedOrdersInfo(): ITask<List<OrderInfo?>?>? {
        // Completes with an empty list rather than null, so callers can iterate it without a null
        // check.
        return Tasker.success(Collections.emptyList())
    }

    override fun notifyConsumeChange() {}
    override fun payAfterCheckUnconsumedOrder(
        activity: Activity,
        product: ClientProduct?,
        role: Role?,
        payload: String?,
        bigDataPayload: Map<String?, Any?>?
    ): ITask<PayOrderInfo?>? {
        // A new id on each call, as in AbsPayService.pay.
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
}

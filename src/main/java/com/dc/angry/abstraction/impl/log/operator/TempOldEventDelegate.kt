/*
 * Logs the older set of pay events under the "pay_old" category through one shared instance from
 * getInstance. Each event carries its arguments in one "args" entry.
 */
package com.dc.angry.abstraction.impl.log.operator

import com.dc.angry.abstraction.impl.log.AKLogger

/**
 * 旧版支付打点：渠道、支付维度、角色与订单号
 */
class TempOldEventDelegate private constructor() {
    private fun log(name: String, vararg args: Any?) {
        AKLogger.event("pay_old", name, mapOf("args" to args.contentToString()))
    }

    fun payStart(vararg args: Any?) = log("pay_start", *args)
    fun orderUnconsumed(vararg args: Any?) = log("order_unconsumed", *args)
    fun purchaseSuccess(vararg args: Any?) = log("purchase_success", *args)
    fun purchaseCanceled(vararg args: Any?) = log("purchase_canceled", *args)
    fun purchaseFailed(vararg args: Any?) = log("purchase_failed", *args)

    companion object {
        // Created together with the companion, so getInstance never returns null.
        private val instance = TempOldEventDelegate()

        @JvmStatic
        fun getInstance() = instance
    }
}

/*
 * Logs pay events under the "pay_bigdata" category. Each event merges the shared payload for the
 * current payment, the big-data map of that call and an "args" entry with the call's extra values.
 * The shared payload stays until it is replaced or cleared, so a later payment's events carry it
 * unless setEventPayload or clearEventPayload runs in between.
 */
package com.dc.angry.abstraction.impl.log.operator

import com.dc.angry.abstraction.impl.log.AKLogger

/**
 * 大数据支付打点：事件带上游戏传入的 bigDataPayload 与本次支付的公共参数
 */
object BigDataPayEventDelegate {
    @Volatile
    private var eventPayload: Map<String, Any?> = emptyMap()

    private fun log(name: String, bigDataPayload: Map<String, Any?>?, vararg args: Any?) {
        // Later maps win when keys clash: a key in the call's bigDataPayload overrides the shared
        // one, and "args" overrides both.
        AKLogger.event("pay_bigdata", name, eventPayload + (bigDataPayload ?: emptyMap()) + mapOf("args" to args.contentToString()))
    }

    fun setEventPayload(payload: Map<String, Any?>?, bigDataPayload: Map<String, Any?>?) {
        eventPayload = (payload ?: emptyMap()) + (bigDataPayload ?: emptyMap())
    }

    fun clearEventPayload() {
        eventPayload = emptyMap()
    }

    fun payStart(bigDataPayload: Map<String, Any?>?) = log("pay_start", bigDataPayload)
    fun purchaseSuccess(orderId: String?, bigDataPayload: Map<String, Any?>?, flag: String) = log("purchase_success", bigDataPayload, orderId, flag)
    fun purchaseCanceled(orderId: String?, bigDataPayload: Map<String, Any?>?, flag: String) = log("purchase_canceled", bigDataPayload, orderId, flag)
    fun purchaseFailed(orderId: String?, e: Throwable, bigDataPayload: Map<String, Any?>?, flag: String) = log("purchase_failed", bigDataPayload, orderId, e.toString(), flag)
}

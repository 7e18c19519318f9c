/*
 * Logs each step of the pay flow as an event in the "pay" category. The event name is fixed per
 * method, and the data is one "args" entry holding the arguments rendered by contentToString.
 */
package com.dc.angry.abstraction.impl.log.operator

import com.dc.angry.abstraction.impl.log.AKLogger

/**
 * 支付流程的打点：每个节点记一条 "pay" 事件，参数依次为渠道、订单号、traceId 等
 */
object PayEventDelegate {
    /**
     * contentToString renders the arguments shallowly. For example, ("google", null, 7) gives
     * "[google, null, 7]", a nested array shows as its identity string, and no arguments give
     * "[]".
     */
    private fun log(name: String, vararg args: Any?) {
        AKLogger.event("pay", name, mapOf("args" to args.contentToString()))
    }

    /**
     * The spread operator passes the caller's values one by one; passing args without it would log
     * one nested array instead.
     */
    fun logNotLogin(vararg args: Any?) = log("not_login", *args)
    fun logParamError(vararg args: Any?) = log("param_error", *args)
    fun logProcessStart(vararg args: Any?) = log("process_start", *args)
    fun logProcessSuccess(vararg args: Any?) = log("process_success", *args)
    fun logProcessFailed(vararg args: Any?) = log("process_failed", *args)
    fun logStartConnectThird(vararg args: Any?) = log("start_connect_third", *args)
    fun logConnectThirdFailed(vararg args: Any?) = log("connect_third_failed", *args)
    /**
     * Event names are shortened from the method names, e.g. logStartQueryUnconsumedOrder logs
     * "start_query_unconsumed", so log searches must use the string.
     */
    fun logStartQueryUnconsumedOrder(vararg args: Any?) = log("start_query_unconsumed", *args)
    fun logQueryUnconsumedOrderFailed(vararg args: Any?) = log("query_unconsumed_failed", *args)
    fun logExistUnconsumedOrder(vararg args: Any?) = log("exist_unconsumed", *args)
    fun logStartThirdPay(vararg args: Any?) = log("start_third_pay", *args)
    fun logThirdPaySuccess(vararg args: Any?) = log("third_pay_success", *args)
    fun logThirdPayCanceled(vararg args: Any?) = log("third_pay_canceled", *args)
    fun logThirdPayFailed(vararg args: Any?) = log("third_pay_failed", *args)
    fun logThirdPayTwiceCheck(vararg args: Any?) = log("third_pay_twice_check", *args)
    fun logStartConsumeOrder(vararg args: Any?) = log("start_consume", *args)
    fun logConsumeOrderSuccess(vararg args: Any?) = log("consume_success", *args)
    fun logConsumeOrderFailed(vararg args: Any?) = log("consume_failed", *args)
    fun logCheckUnconsumedOrderSuccess(vararg args: Any?) = log("check_unconsumed_success", *args)
    /**
     * logs "check_unconsumed_failed", which matches the other failure names even though the method
     * name ends in Fail.
     */
    fun logCheckUnconsumedOrderFail(vararg args: Any?) = log("check_unconsumed_failed", *args)
    fun logOutAppPaySuccess(vararg args: Any?) = log("out_app_pay_success", *args)
    /**
     * These auto-consume and discount methods log names without the "process" part of their method
     * names, e.g. "auto_consume_start".
     */
    fun logProcessAutoConsumeStart(vararg args: Any?) = log("auto_consume_start", *args)
    fun logProcessAutoConsumeEmpty(vararg args: Any?) = log("auto_consume_empty", *args)
    fun logProcessAutoConsumeEnd(vararg args: Any?) = log("auto_consume_end", *args)
    fun logProcessAutoConsumeRegister(vararg args: Any?) = log("auto_consume_register", *args)
    fun logProcessAutoConsumeCallback(vararg args: Any?) = log("auto_consume_callback", *args)
    fun logProcessDiscountRegister(vararg args: Any?) = log("discount_register", *args)
    fun logProcessDiscountCallback(vararg args: Any?) = log("discount_callback", *args)
    fun logProcessDiscountStatusError(vararg args: Any?) = log("discount_status_error", *args)
}

package com.dc.angry.abstraction.impl.pay.exception

/**
 * 平台查询未消耗订单失败：平台返回码与信息
 */
class PayQueryException(val code: Int, val userMessage: String?) : Exception("query purchases failed, code: $code, message: $userMessage")

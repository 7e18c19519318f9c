/*
 * isFailure is derived and is always the opposite of isSuccess; purchases starts null and is set
 * afterwards.
 */
package com.dc.angry.abstraction.impl.pay

/**
 * 平台查询购买的结果：平台返回码、信息，成功时带上查到的购买
 */
class IabCommonResult(val response: Int, val message: String?, val isSuccess: Boolean) {
    var purchases: List<Any?>? = null

    val isFailure: Boolean
        get() = !isSuccess
}

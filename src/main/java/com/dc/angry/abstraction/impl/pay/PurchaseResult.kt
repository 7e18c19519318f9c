/*
 * Every field starts as an empty string except developerPayload, which starts null.
 */
package com.dc.angry.abstraction.impl.pay

/**
 * 平台购买凭证中支付中心校验所需的内容
 */
class PurchaseResult {
    var developerPayload: String? = null
    var payId: String = ""
    var receipt: String = ""
    var signature: String = ""
}

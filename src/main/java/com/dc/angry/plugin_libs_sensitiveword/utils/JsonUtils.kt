/*
 * Builds the JSON result strings, keeping the keys in the order code, message, regex.
 */
package com.dc.angry.plugin_libs_sensitiveword.utils

import com.alibaba.fastjson.JSONObject

object JsonUtils {

    /**
     * 结果：{code, message, regex}
     */
    fun getResultJsonString(code: Int, message: String, regex: Any): String {
        // The true argument makes the object ordered, so keys serialize in insertion order.
        val json = JSONObject(true)
        json["code"] = code
        json["message"] = message
        json["regex"] = regex
        return json.toJSONString()
    }

    /**
     * 异常结果：code 100，message 为异常信息
     */
    fun getExceptionJsonString(e: Exception): String {
        // For example, message "java.io.IOException: timeout", with code 100 and regex "-1".
        return getResultJsonString(100, e.toString(), "-1")
    }
}

/*
 * Tells whether a string is an http or https address.
 */
package com.dc.angry.plugin_libs_sensitiveword.utils

import java.net.URL

object HttpUtils {

    /**
     * 验证是否为 http/https 地址
     */
    fun verifyURL(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        return try {
            // Text with no scheme, such as "abc", makes URL throw, and the catch turns that into
            // false.
            val protocol = URL(url).protocol
            protocol == "http" || protocol == "https"
        } catch (e: Exception) {
            false
        }
    }
}

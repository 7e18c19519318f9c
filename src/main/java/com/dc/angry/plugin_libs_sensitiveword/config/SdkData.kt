/*
 * Holds mutable process-wide settings for the sensitive-word plugin in one singleton, with every
 * text-processing flag on by default.
 */
package com.dc.angry.plugin_libs_sensitiveword.config

import android.content.Context

object SdkData {
    /**
     * Stays null until assigned, so readers must handle null.
     */
    var context: Context? = null;//上下文

    var rC4Key: String = ""

    var gameId: String = ""

    var regexUrl: String = ""

    /**
     * 是否执行繁体转简体
     */
    var simplify: Boolean = true

    /**
     * 是否执行全角转半角
     */
    var toDBC: Boolean = true

    /**
     * 是否执行字符规范化
     */
    var normalize: Boolean = true

    /**
     * 关键字替换成的文本，默认：***
     */
    var replaceData: String = "***"

}

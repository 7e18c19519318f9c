/*
 * Keeps, per game id, the regex file's place under the app's files directory and the URL it was
 * last saved from, in a private SharedPreferences file. For gameId "7" the file ends in
 * "7_regular.txt" and the URL sits under key "regex_url_7".
 */
package com.dc.angry.plugin_libs_sensitiveword.config

import android.content.Context
import java.io.File

/**
 * 本地保存的词库信息：词库文件位置与其下载地址
 */
object SdkConfig {
    private const val PREFERENCE_NAME = "com.dc.sensitive_word"
    private const val KEY_REGEX_URL = "regex_url_"

    /**
     * 词库文件：<filesDir>/com/dc/sensitive_word/file/<gameId>_regular.txt
     */
    fun getRegexFile(context: Context, gameId: String): File {
        return File(context.filesDir, "com/dc/sensitive_word/file/${gameId}_regular.txt")
    }

    /**
     * 当前词库文件的下载地址，没有时返回 defaultValue
     */
    fun getRegexFileUrl(context: Context, gameId: String, defaultValue: String?): String? {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getString(KEY_REGEX_URL + gameId, defaultValue)
    }

    fun setRegexFileUrl(context: Context, gameId: String, url: String) {
        // apply() writes to disk in the background, but a read through getRegexFileUrl right after
        // already sees the new value.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_REGEX_URL + gameId, url).apply()
    }
}

/*
 * A singleton entry point to the sensitive-word checker. init records the game id, key and
 * word-list address in SdkData and runs InitialTask. Both review calls make a same-length copy of
 * the text for matching and pass it to ReplaceAction together with the original. Reviews pass
 * SdkData.context, which only init sets here.
 */
package com.dc.angry.plugin_libs_sensitiveword

import android.content.Context
import android.icu.text.Transliterator

import com.dc.angry.plugin_libs_sensitiveword.action.ReplaceAction
import com.dc.angry.plugin_libs_sensitiveword.config.SdkData
import com.dc.angry.plugin_libs_sensitiveword.task.InitialTask
import com.dc.angry.plugin_libs_sensitiveword.utils.JsonUtils
import com.dc.angry.plugin_libs_sensitiveword.utils.LogUtils

/**
 * 敏感词SDK入口：初始化（下载词库）与审核文案
 */
object SensitiveWordManager {
    private const val TAG = "SensitiveWordManager"

    /**
     * 初始化：记录参数，并在后台检查/下载词库文件
     *
     * @param secret 词库文件的RC4密钥
     * @param url 词库文件地址
     */
    fun init(context: Context, gameId: String, secret: String?, url: String) {
        // Storing the application context keeps an Activity from being held; the elvis covers a
        // context whose applicationContext is null.
        SdkData.context = context.applicationContext ?: context
        SdkData.gameId = gameId
        // A null secret is stored as an empty key.
        SdkData.rC4Key = secret ?: ""
        SdkData.regexUrl = url
        InitialTask(SdkData.context!!).execute()
    }

    /**
     * 审核昵称，返回 {code, message, regex}
     */
    fun reviewNicknameV2(nickname: String): String {
        return review(nickname)
    }

    /**
     * 审核文案，返回 {code, message, regex}
     */
    fun reviewWordsV2(level: String, channel: String, content: String): String {
        LogUtils.info(TAG, "review words, level:$level channel:$channel")
        return review(content)
    }

    private fun review(content: String): String {
        // format keeps the length, so an index in the formatted copy points at the same character
        // in content. A null result becomes code 100, "param illegal".
        return ReplaceAction.replaceWordsFast(SdkData.context, content, format(content))
            ?: JsonUtils.getResultJsonString(100, "param illegal", "-1")
    }

    private val traditionalToSimplified by lazy { Transliterator.getInstance("Traditional-Simplified") }

    /**
     * 匹配用文本：全角转半角、繁体转简体（逐字，改变长度的字不转），长度不变
     */
    private fun format(content: String): String {
        val chars = content.toCharArray()
        for (i in chars.indices) {
            if (SdkData.toDBC && chars[i] == '\u3000') {
                chars[i] = ' '
            } else if (SdkData.toDBC && chars[i] in '\uFF01'..'\uFF5E') {
                // Full-width ASCII maps to ASCII by subtracting 0xFEE0: for example U+FF21,
                // full-width A, becomes U+0041 'A'.
                chars[i] = chars[i] - 0xFEE0
            } else if (SdkData.simplify) {
                val simplified = traditionalToSimplified.transliterate(chars[i].toString())
                // A character whose simplified form is longer or empty stays as it is, so the
                // length never changes; the lazy transliterator is built only the first time this
                // branch runs.
                if (simplified.length == 1) {
                    chars[i] = simplified[0]
                }
            }
        }
        return String(chars)
    }
}

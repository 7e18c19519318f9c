/*
 * Turns the current game's regex file into compiled patterns keyed by their source text, in file
 * order. The file is decrypted with RC4Utils and SdkData.rC4Key and split into lines, and each
 * non-blank trimmed line is compiled. The map is cached and reused until the file's path,
 * modification time, length or the key changes.
 */
package com.dc.angry.plugin_libs_sensitiveword.model

import android.content.Context

import com.dc.angry.plugin_libs_sensitiveword.config.SdkConfig
import com.dc.angry.plugin_libs_sensitiveword.config.SdkData
import com.dc.angry.plugin_libs_sensitiveword.utils.LogUtils
import com.dc.angry.plugin_libs_sensitiveword.utils.RC4Utils

import java.util.regex.Pattern

/**
 * 读取词库文件（Base64 编码的 RC4 密文，明文每行一个正则表达式）
 */
object RegexGetter {
    private const val TAG = "RegexGetter"

    private var cacheKey: String = ""
    private var cacheMap: Map<String, Pattern> = emptyMap()

    /**
     * Synchronized so the cache key and map are replaced together; every caller gets the same
     * cached map.
     */
    @Synchronized
    fun getReplacePatternMap(context: Context?): Map<String, Pattern> {
        val ctx = context ?: SdkData.context ?: return emptyMap()
        val file = SdkConfig.getRegexFile(ctx, SdkData.gameId)
        if (!file.isFile) {
            LogUtils.info(TAG, "no regex file: $file")
            return emptyMap()
        }
        // 文件或密钥变化时重新读取
        val key = "$file|${file.lastModified()}|${file.length()}|${SdkData.rC4Key}"
        if (key != cacheKey) {
            val map = LinkedHashMap<String, Pattern>()
            // A failed decryption counts as empty text, so an empty map is cached for this key.
            val text = RC4Utils.decryptData(file.readText().trim(), SdkData.rC4Key) ?: ""
            for (line in text.lines()) {
                val regex = line.trim()
                if (regex.isEmpty()) {
                    continue
                }
                try {
                    // A line that appears twice keeps one entry; a line that fails to compile is
                    // logged and left out.
                    map[regex] = Pattern.compile(regex)
                } catch (e: Exception) {
                    LogUtils.error(TAG, "bad regex $regex: $e")
                }
            }
            cacheMap = map
            cacheKey = key
        }
        return cacheMap
    }
}

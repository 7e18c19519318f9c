/*
 * Normalizes text to NFKC, folding compatibility forms into their standard equivalents. An empty
 * input, or one that makes normalization throw, is returned unchanged.
 */
package com.dc.angry.plugin_libs_sensitiveword.utils

import java.text.Normalizer

object UnicodeUtils {

    private val TAG = this::class.java.simpleName

    /**
     * 归一化文本
     *
     * @param original 原始文本
     * @return 归一化后的文本
     */
    fun normalize(original: String): String {
        var content = original
        if (content.isNotEmpty()) {
            try {
                // For example, full-width 'Ａ' becomes 'A', and the ligature 'ﬁ' becomes 'fi'.
                content = Normalizer.normalize(content, Normalizer.Form.NFKC)
            } catch (e: Exception) {
                LogUtils.info(TAG, "fail to normalize : " + e.message)
            }
        }
        return content
    }
}

/*
 * Masks sensitive words in a string and returns a JSON result string. The source is optionally
 * Unicode-normalized, every pattern from RegexGetter is run over the formatted copy, matched index
 * ranges are marked in markArr, and each marked run in the normalized text becomes
 * SdkData.replaceData. A length mismatch or an interrupt gives status 100, a changed text gives
 * 206 with the matching regex keys, and anything else gives 200. Exceptions are logged and turned
 * into an exception JSON string.
 */
package com.dc.angry.plugin_libs_sensitiveword.action

import android.content.Context

import com.dc.angry.plugin_libs_sensitiveword.config.SdkData
import com.dc.angry.plugin_libs_sensitiveword.model.RegexGetter
import com.dc.angry.plugin_libs_sensitiveword.utils.JsonUtils
import com.dc.angry.plugin_libs_sensitiveword.utils.LogUtils
import com.dc.angry.plugin_libs_sensitiveword.utils.UnicodeUtils

import java.util.ArrayList

object ReplaceAction {
    private const val TAG = "ReplaceAction"
    //快速替换文案
    fun replaceWordsFast(context: Context?,source:String,formatted:String):String?{
        var text = source
        if (SdkData.normalize) {
            text = UnicodeUtils.normalize(source)
        }
        //替换前后应该保证长度一致
        if (text!!.length != formatted.length) {
            LogUtils.info(TAG, "source length:" + text.length + " format length:" + formatted.length)
            return JsonUtils.getResultJsonString(100, "param illegal", "-1")
        }
        return try {
            LogUtils.info(TAG, "replace words fast mode")
             // Thread.interrupted() clears the flag when it reads it, so the interrupt is consumed
             // here and reported as a time out.
             if(Thread.interrupted()) {
                JsonUtils.getResultJsonString(100, "time out", "-1")
            }else{
                    //在工作区找到敏感词并替换
                    val rpMap = RegexGetter.getReplacePatternMap(context)
                    val size = formatted.length
                    val markArr = IntArray(size)
                    val regexList:MutableList<String> = ArrayList()
                    // doFind is reset after each pattern, so each regex key that matched at least
                    // once is added to regexList exactly once.
                    var doFind = false
                    for ((regex, pattern) in rpMap) {
                        val matcher = pattern.matcher(formatted)
                        while (matcher.find()) {
                            doFind = true
                            val start = matcher.start()
                            val end = matcher.end()
                            val word = matcher.group()
                            LogUtils.info(TAG, "the regex $regex matches $word at $start to $end")
                            // A zero-length match has start equal to end and marks nothing, and
                            // the size check keeps writes inside markArr.
                            if (start in 0..end - 1 && size >= end) {
                                var i = start
                                while (i < end) {
                                    markArr[i] = 1
                                    i++
                                }
                            }
                            // The flag is polled after every match, so a long scan can stop
                            // between matches.
                            if (Thread.interrupted()) {
                                return JsonUtils.getResultJsonString(100, "time out", "-1")
                            }
                        }
                        if (doFind) {
                            regexList.add(regex)
                            doFind = false
                        }
                    }
                    //创建结果字符串
                    val resultSb = StringBuilder()
                    var preReplace = 0
                    // Matches are found in formatted but characters are taken from text by the
                    // same index, which the length check keeps valid. A run of marked indices
                    // becomes one replaceData: marks 0,1,1,0 over "abcd" give "a", replaceData,
                    // "d".
                    for (i in 0 until size) {
                        if (markArr[i] == 0) {
                            resultSb.append(text[i])
                        } else if (markArr[i] == 1 && preReplace == 0) {
                            resultSb.append(SdkData.replaceData)
                        }
                        // Marks from different patterns that overlap or touch form one run and get
                        // a single replacement.
                        preReplace = markArr[i]
                    }
                  val result=  resultSb.toString()
                    //选择输出
                    if (text != result) {
                        JsonUtils.getResultJsonString(206, result, regexList)
                    } else {
                        JsonUtils.getResultJsonString(200, "pass", "-1")

                    }
            }

        } catch (e: Exception) {
      LogUtils.error(TAG, "exception when run in replace words fast mode")
            LogUtils.info(TAG, e.toString())
            JsonUtils.getExceptionJsonString(e)
        }
    }
}

/*
 * Sends Android logcat output only when a switch is on, and the switch starts off. Call
 * enableLog(true) before info or error will print, and each tag gets the SDK prefix.
 */
package com.dc.angry.plugin_libs_sensitiveword.utils

import android.util.Log

object LogUtils {

    const val TAG = "SensitiveWordSDK_"

    private var sIfLogConsole = false

    /**
     * 在logCat里面输出log信息
     */
    fun info(tag: String?, message: String?) {
        // A null tag or message is dropped silently.
        if (sIfLogConsole && tag != null && message != null) {
            Log.i("$TAG$tag", message)
        }
    }

    fun error(tag: String?, message: String?) {
        if (sIfLogConsole && tag != null && message != null) {
            Log.e("$TAG$tag", message)
        }
    }

    /**
     * 开启LOG
     *
     * @param enable 是否开启
     */
    fun enableLog(enable: Boolean) {
        sIfLogConsole = enable
    }
}

/*
 * Reports whether the device runs API level 28 (Android P) or higher.
 */
package com.dc.angry.plugin_libs_sensitiveword.utils

import android.os.Build

object DeviceUtils {

    /**
     * 版本号大于等于android p （28）
     */
    val isOverAndroidP: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}

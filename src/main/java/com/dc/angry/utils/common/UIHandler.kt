package com.dc.angry.utils.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs work on the main thread, now or later, or on a background thread.
 */
object UIHandler {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val subThreads = Executors.newCachedThreadPool()

    @JvmStatic
    fun postDelay(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun cancelPost(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    @JvmStatic
    fun runOnSubThread(runnable: Runnable) {
        subThreads.execute(runnable)
    }
}

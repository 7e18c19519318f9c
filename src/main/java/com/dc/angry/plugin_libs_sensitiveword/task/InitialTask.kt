/*
 * Checks on a background IO coroutine whether the remote regex URL differs from the one stored
 * locally for the game, and starts a download if it does. execute launches doInBackground, which
 * validates SdkData.regexUrl, compares it with SdkConfig.getRegexFileUrl, then logs the outcome
 * and elapsed time.
 */
package com.dc.angry.plugin_libs_sensitiveword.task

import android.content.Context

import com.dc.angry.plugin_libs_sensitiveword.config.SdkConfig
import com.dc.angry.plugin_libs_sensitiveword.config.SdkData
import com.dc.angry.plugin_libs_sensitiveword.http.DownloadUtils
import com.dc.angry.plugin_libs_sensitiveword.utils.HttpUtils
import com.dc.angry.plugin_libs_sensitiveword.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InitialTask(private val context: Context) {
    private val TAG = "InitialTask"

    fun execute() {
        // Each call creates a new scope that nothing keeps, so execute returns at once and the
        // work is never joined or cancelled.
        CoroutineScope(Dispatchers.IO).launch {
            doInBackground()
        }
    }

    private fun doInBackground() {
        var start = System.currentTimeMillis();
        try {
            val regexUrl: String = SdkData.regexUrl
            LogUtils.info(TAG, "the regex url is $regexUrl")

            if (HttpUtils.verifyURL(regexUrl)) {
                val regexFileURL = SdkConfig.getRegexFileUrl(context, SdkData.gameId, null);
                LogUtils.info(TAG, "the native regex url is $regexFileURL");
                // Staleness is a plain string comparison, so any difference triggers a download.
                if (regexUrl != regexFileURL) {
                    DownloadUtils.downloadRegularFile(context, regexUrl);
                    LogUtils.info(TAG, "the regex file is out of date");
                } else {
                    LogUtils.info(TAG, "the regex file is latest");
                }
            }

        } catch (e: Exception) {
            // Any exception is only logged, and the timing log below still runs.
            LogUtils.info(TAG, "fail to parse init result: ${e.message}")
        }

        start = System.currentTimeMillis() - start;
        LogUtils.info(TAG, "get regex url cost time: $start ms");
    }
}

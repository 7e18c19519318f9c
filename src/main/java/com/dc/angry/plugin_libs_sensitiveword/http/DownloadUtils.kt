/*
 * Downloads the regex file text and stores it as the current game's regex file. It writes a ".tmp"
 * sibling and renames it onto the target, so a failed download or rename leaves the previous file
 * in place. The URL is recorded in SdkConfig only after the rename succeeds, so the stored URL
 * matches the file on disk.
 */
package com.dc.angry.plugin_libs_sensitiveword.http

import android.content.Context

import com.dc.angry.plugin_libs_sensitiveword.config.SdkConfig
import com.dc.angry.plugin_libs_sensitiveword.config.SdkData
import com.dc.angry.plugin_libs_sensitiveword.listener.OnDownloadListener
import com.dc.angry.plugin_libs_sensitiveword.utils.LogUtils

import java.io.File

object DownloadUtils {
    private const val TAG = "DownloadUtils"

    /**
     * 下载词库文件；失败时保留旧文件
     */
    fun downloadRegularFile(context: Context, url: String, listener: OnDownloadListener? = null) {
        listener?.onStart()
        // Runs on the caller's thread; a null result means the download failed, and the listener
        // then gets no progress call.
        val content = HttpMethod.get(url)
        if (content == null) {
            LogUtils.error(TAG, "fail to download regex file: $url")
            listener?.onFinish(false)
            return
        }
        listener?.onProgress(100)
        val file = SdkConfig.getRegexFile(context, SdkData.gameId)
        file.parentFile?.mkdirs()
        val temp = File(file.path + ".tmp")
        temp.writeText(content)
        val success = temp.renameTo(file)
        if (success) {
            SdkConfig.setRegexFileUrl(context, SdkData.gameId, url)
        } else {
            temp.delete()
        }
        LogUtils.info(TAG, "regex file saved: $success")
        listener?.onFinish(success)
    }
}

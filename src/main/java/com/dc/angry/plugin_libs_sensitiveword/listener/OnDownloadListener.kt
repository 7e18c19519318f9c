package com.dc.angry.plugin_libs_sensitiveword.listener

/**
 * 下载回调
 */
interface OnDownloadListener {
    /**
     * 开始
     */
    fun onStart()

    /**
     * 下载进度
     *
     * @param progress
     */
    fun onProgress(progress: Int)

    /**
     * 完成
     *
     * @param success
     */
    fun onFinish(success: Boolean)
}

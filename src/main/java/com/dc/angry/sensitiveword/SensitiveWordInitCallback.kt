/*
 * Waits for the remote regex URL requested in SensitiveWord.init. On success it initialises
 * SensitiveWordManager with the held key and the word service's application and game id. Errors
 * are only logged.
 */
package com.dc.angry.sensitiveword

import com.dc.angry.base.task.Tasker
import com.dc.angry.plugin_libs_sensitiveword.SensitiveWordManager
import com.dc.angry.utils.log.Agl

internal class SensitiveWordInitCallback(
    private val word: SensitiveWord,
    private val key: String?
) : Tasker.StubAwait<String>() {
    override fun onError(e: Throwable) {
        Agl.e("SensitiveWord", "init error", e)
    }

    override fun onSuccess(regexUrl: String) {
        SensitiveWordManager.init(word.androidService.application, word.packageService.gameId, key, regexUrl)
    }
}

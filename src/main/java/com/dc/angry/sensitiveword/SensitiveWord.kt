/*
 * Wraps SensitiveWordManager as the sensitive-word service. Nickname and text checks call its V2
 * review methods and read the "code" field from the JSON string they return. init runs on a worker
 * thread and needs the Config saved by onServiceLoad. It uses the given URL, or else waits for the
 * remote regex URL through SensitiveWordInitCallback. When a text check fails, an event is logged
 * with the MD5 of the game's local regular file, cached in md5 once it is non-empty.
 */
package com.dc.angry.sensitiveword

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.IPackageService
import com.dc.angry.api.service.external.ISensitiveWordService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.api.service.internal.IDCRemoteService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.plugin_libs_sensitiveword.SensitiveWordManager
import com.dc.angry.utils.common.UIHandler
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

@ServiceProvider(ISensitiveWordService::class)
internal class SensitiveWord : ISensitiveWordService, IServiceLifecycle<SensitiveWord.Config> {
    lateinit var androidService: IAndroidService
    lateinit var packageService: IPackageService
    lateinit var remoteService: IDCRemoteService

    private lateinit var config: Config

    // 敏感词库md5
    private var md5: String = ""

    override fun onServiceLoad(config: Config) {
        this.config = config
    }

    override fun onServiceStart() = Unit

    override fun onServiceUnload() = Unit

    /**
     * Accepts only codes 200 and 100. Any other code, or a missing one, gives false because a null
     * Integer equals neither.
     */
    override fun checkNickname(nickname: String): Boolean {
        val reviewResult = SensitiveWordManager.reviewNicknameV2(nickname)
        val json = JSONObject.parseObject(reviewResult)
        val code = json.getInteger("code")
        return code == 200 || code == 100
    }

    override fun checkWords(level: String, channel: String, content: String): ISensitiveWordService.SensitiveWordResult {
        val reviewResult = SensitiveWordManager.reviewWordsV2(level, channel, content)
        val json = JSONObject.parseObject(reviewResult)
        val code = json.getInteger("code")
        // A missing code counts as a failure, so the error event is sent for it as well.
        if (code == null || code != 200) {
            val map = JSONObject()
            // Only an empty md5 leads to hashing. If the file is absent or hashing returns "", md5
            // stays empty and the next failure tries again.
            if (TextUtils.isEmpty(this.md5)) {
                val dir = androidService.context.filesDir
                val gameId = packageService.gameId
                val fileName = "${gameId}_regular.txt"
                // With gameId 115 this resolves to
                // <filesDir>/com/dc/sensitive_word/file/115_regular.txt.
                val path = "$dir/com/dc/sensitive_word/file/$fileName"
                val file = File(path)
                if (file.exists() && !file.isDirectory) {
                    this.md5 = calculateFileMD5(file)
                    map["md5"] = this.md5
                }
            } else {
                map["md5"] = this.md5
            }
            map["content"] = content
            map["code"] = json.getInteger("code")
            map["message"] = json.getString("message")
            AKLogger.event("android_sensitive_word", "check_words_error", map)
        }
        // Code and message are passed through as the manager returned them, on success and failure
        // alike.
        return ISensitiveWordService.SensitiveWordResult(json.getInteger("code"), json.getString("message"))
    }

    /**
     * Work is moved off the calling thread. config is lateinit, so this throws if onServiceLoad
     * has not run when secretKey is null or empty.
     */
    override fun init(secretKey: String?, url: String?) {
        UIHandler.runOnSubThread {
            val secret = if (secretKey.isNullOrEmpty()) config.secretKey else secretKey
            if (!url.isNullOrEmpty()) {
                SensitiveWordManager.init(androidService.application,
                    packageService.gameId,
                    secret,
                    url)
            } else {
                // Without a URL, initialisation is deferred until the remote regex URL resolves.
                // The callback then calls the manager with the same secret.
                remoteService.regexUrl.await(SensitiveWordInitCallback(this, secret))
            }
        }
    }

    /**
     * Streams the file in 8192-byte chunks into MD5 and returns the 16-byte digest as 32 lowercase
     * hex characters. Any exception returns "", which checkWords treats as not yet computed.
     */
    private fun calculateFileMD5(file: File): String {
        try {
            FileInputStream(file).use {
                val md = MessageDigest.getInstance("MD5")
                val buffer = ByteArray(8192)
                var bytesRead: Int
                while (it.read(buffer).also { read -> bytesRead = read } != -1) {
                    md.update(buffer, 0, bytesRead)
                }
                val hashBytes = md.digest()
                val sb = StringBuilder()
                for (b in hashBytes) {
                    // Masking with 0xff turns a negative byte into its unsigned value, so -1
                    // prints as ff and not as a sign-extended value.
                    sb.append(String.format("%02x", b.toInt() and 0xff))
                }
                return sb.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * fastjson builds this from a "secretKey" field. init falls back to it when no key is passed.
     */
    data class Config @JSONCreator constructor(
        @JSONField(name = "secretKey")
        val secretKey: String
    )
}

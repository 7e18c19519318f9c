/*
 * Encrypts and decrypts with the JCA RC4 cipher, using the UTF-8 bytes of a string key. The string
 * variants chain the steps: encryption turns UTF-8 text into cipher bytes and then Base64 through
 * Base64Utils, and decryption runs the same steps in reverse. The caught cryptographic failures
 * are logged through LogUtils and returned as null. RC4 is symmetric, so both directions must use
 * the same key string.
 */
package com.dc.angry.plugin_libs_sensitiveword.utils

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object RC4Utils {

    private val TAG = this::class.java.simpleName

    const val ALGORITHM = "RC4"

    /**
     * 使用RC4加密
     */
    fun encryptData(message: String, key: String): String? {
        return Base64Utils.encode(encryptData(message.toByteArray(Charsets.UTF_8), key))
    }

    /**
     * 使用RC4解密
     */
    fun decryptData(message: String, key: String): String? {
        // Bad Base64 or a failed decryption leaves null here. The !! below then throws, and the
        // catch turns that into a null return.
        val decrypted = decryptData(Base64Utils.decode(message), key)
        return try {
            String(decrypted!!, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 使用RC4加密
     *
     * @param data   bytes to be encrypted
     * @param rc4Key The RC4 key to encrypt with.
     * @return The cipher text data.
     */
    fun encryptData(data: ByteArray?, rc4Key: String): ByteArray? {
        var encrypted: ByteArray? = null
        // Null data skips the cipher entirely and returns null.
        if (data != null) {
            try {
                val cipher = Cipher.getInstance(ALGORITHM)
                // The key is the raw UTF-8 bytes of the string, with no hashing. A key length the
                // provider refuses shows up as InvalidKeyException and is logged below.
                val key = SecretKeySpec(rc4Key.toByteArray(Charset.forName("UTF-8")), ALGORITHM)
                cipher.init(Cipher.ENCRYPT_MODE, key)
                // RC4 is a stream cipher with no padding, so the output is as long as the input.
                // For example, 5 plain bytes give 5 cipher bytes, which Base64 turns into 8
                // characters.
                encrypted = cipher.doFinal(data)
            } catch (e: NoSuchAlgorithmException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: NoSuchPaddingException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: UnsupportedEncodingException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: InvalidKeyException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: IllegalBlockSizeException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: BadPaddingException) {
                LogUtils.error(TAG, e.toString())
            }
        }
        return encrypted
    }

    /**
     * 使用RC4解密
     *
     * @param encryptedData The cipher text data to decrypt.
     * @param rc4Key        The RC4 key to decrypt with.
     * @return The clear text data.
     */
    private fun decryptData(encryptedData: ByteArray?, rc4Key: String): ByteArray? {
        var decrypted: ByteArray? = null
        if (encryptedData != null) {
            try {
                val cipher = Cipher.getInstance(ALGORITHM)
                val key = SecretKeySpec(rc4Key.toByteArray(Charset.forName("UTF-8")), ALGORITHM)
                // A new cipher is built on every call, so the keystream starts from its beginning
                // each time. That is what lets output from a separate encryptData call decrypt
                // correctly.
                cipher.init(Cipher.DECRYPT_MODE, key)
                decrypted = cipher.doFinal(encryptedData)
            } catch (e: NoSuchAlgorithmException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: NoSuchPaddingException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: UnsupportedEncodingException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: InvalidKeyException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: IllegalBlockSizeException) {
                LogUtils.error(TAG, e.toString())
            } catch (e: BadPaddingException) {
                LogUtils.error(TAG, e.toString())
            }
        }
        return decrypted
    }
}

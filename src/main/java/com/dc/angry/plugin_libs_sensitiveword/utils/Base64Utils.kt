/*
 * Converts between byte arrays and Base64 text using the Android codec in NO_WRAP mode, so encoded
 * output has no line breaks. encodeFile reads a whole file into memory with fileToByte and then
 * hands the bytes to encode. Failures are logged through LogUtils instead of being thrown.
 */
package com.dc.angry.plugin_libs_sensitiveword.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object Base64Utils {

    private val TAG = this::class.java.simpleName

    private const val CACHE_SIZE = 1024

    /**
     * Any exception from the decoder, for example on malformed input, is logged, and the method
     * then returns null.
     */
    fun decode(base64: String?): ByteArray? {
        var output: ByteArray? = null
        try {
            output = Base64.decode(base64?.toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            LogUtils.error(TAG, e.toString())
        }
        return output
    }

    fun encode(bytes: ByteArray?): String? {
        var base64: String? = null
        try {
            // This inner val hides the parameter. String() uses the default charset, which is
            // enough here because Base64 output is plain ASCII.
            val bytes = Base64.encode(bytes, Base64.NO_WRAP)
            base64 = String(bytes)
        } catch (e: Exception) {
            LogUtils.error(TAG, e.toString())
        }
        return base64
    }

    fun encodeFile(filePath: String): String? {
        return encode(fileToByte(filePath))
    }

    /**
     * A missing file or a read error gives an empty array, not null. In that case encodeFile
     * encodes zero bytes rather than returning null.
     */
    private fun fileToByte(filePath: String): ByteArray {
        var buffer: ByteArray = ByteArray(0)
        val file = File(filePath)
        if (file.exists()) {
            try {
                val fis = FileInputStream(file)
                val bos = ByteArrayOutputStream(2018)
                val cache = ByteArray(CACHE_SIZE)
                var nRead: Int= -1
                // Each pass reads up to CACHE_SIZE bytes. For example, a 2500-byte file is read in
                // passes of 1024, 1024 and 452 bytes, then read returns -1 and the loop ends.
                while (fis.read(cache).also { nRead = it } != -1) {
                    bos.write(cache, 0, nRead)
                    bos.flush()
                }
                bos.close()
                fis.close()
                buffer = bos.toByteArray()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return buffer
    }
}

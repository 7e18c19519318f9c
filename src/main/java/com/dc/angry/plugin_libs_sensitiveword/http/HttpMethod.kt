/*
 * Sends blocking HTTP POST and GET requests through HttpURLConnection and returns the response
 * body as a String, or null on any failure. Each overload without timeouts forwards to the full
 * one with the 15 s connect and 30 s read defaults. Both full methods check the URL with
 * HttpUtils.verifyURL, open a fresh connection per call, read the body line by line, log
 * exceptions through LogUtils instead of throwing, and disconnect in finally.
 */
package com.dc.angry.plugin_libs_sensitiveword.http

import com.dc.angry.plugin_libs_sensitiveword.utils.HttpUtils
import com.dc.angry.plugin_libs_sensitiveword.utils.LogUtils
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

/**
 * HTTP 请求封装类
 */
internal object HttpMethod {
    private const val TAG: String = "HttpMethod"

    /**
     * 连接超时时间，默认 15 秒
     */
    private const val CONNECT_TIME_OUT_DEFAULT: Int = 15000

    /**
     * 读取数据超时时间，默认 30 秒
     */
    private const val READ_TIME_OUT_DEFAULT: Int = 30000


    /**
     * 使用默认超时时间发起POST请求
     */
    fun post(urlString: String?, postData: String?): String? {
        return post(urlString, postData, CONNECT_TIME_OUT_DEFAULT, READ_TIME_OUT_DEFAULT)
    }

    /**
     * 发起POST请求
     * @param urlString 远程资源路径
     * @param postData 需要POST请求的数据，如果为空，则不设置POST数据
     * @param connectTimeout 连接超时时间(ms)
     * @param readTimeOut 读取数据超时时间(ms)
     * @return POST请求返回的数据,null表示出错
     */
    fun post(
        urlString: String?, postData: String?, connectTimeout: Int,
        readTimeOut: Int
    ): String? {
        // 1.验证URL的合法性
        if (!HttpUtils.verifyURL(urlString)) {
            // An invalid URL returns null before any connection is opened, so callers cannot tell
            // it apart from a network error.
            return null
        }
        // Declared outside the try so that finally can disconnect even when setup or reading
        // throws.
        var connection: HttpURLConnection? = null
        try {
            //2.创建连接
            connection = URL(urlString).openConnection() as HttpURLConnection //创建连接
            //3. 配置connection属性
            connection.connectTimeout = connectTimeout //连接超时
            connection.readTimeout = readTimeOut //读取数据超时
            connection.doOutput = true //设置是否建立输出流，true表示建立
            connection.doInput = true //设置是否建立输入流，true表示建立
            connection.requestMethod = "POST"
            connection.useCaches = false
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // Asks the server to close the socket after this response rather than keep it alive.
            connection.setRequestProperty("Connection", "close")

            //4. 设置PostData
            if (postData != null && !postData.isEmpty()) {
                // toByteArray encodes as UTF-8, and the byte count, not the character count,
                // becomes the length; for example "a=中" is 3 characters but 5 bytes.
                val stringBytes = postData.toByteArray()
                // Must be set before outputStream is obtained; it fixes Content-Length and streams
                // the body without buffering it all in the connection.
                connection.setFixedLengthStreamingMode(stringBytes.size)
                val out =  BufferedOutputStream(connection.outputStream)
                //post数据写入连接中
                out.write(stringBytes)
                out.flush()
                out.close()
            }
            //5. 发送POST请求并收集返回数据
            connection.connect()
            //读取输入流中的数据
            val reader = BufferedReader(InputStreamReader(connection.inputStream))
            // A status of 400 or above has already made inputStream throw IOException, which lands
            // in the catch and yields null; the status code is not checked otherwise.
            val stringBuilder = java.lang.StringBuilder()
            while (true) {
                val line = reader.readLine()
                if (line != null) {
                    // Lines are joined with no separator, so a body "a\nb" comes back as "ab";
                    // bytes are decoded with the platform default charset.
                    stringBuilder.append(line)
                } else {
                    break
                }
            }
            //6.关闭资源
            reader.close()
            // The reader is closed only on this path; after an exception, disconnect in finally
            // releases the connection.
            return stringBuilder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error(TAG, e.toString())
        } finally {
            //断开与服务器的连接
            connection?.disconnect()
        }
        // Reached only after an exception was caught and logged.
        return null
    }


    /**
     * 使用默认超时时间发起GET请求
     */
    fun get(urlString: String): String? {
        return get(urlString, CONNECT_TIME_OUT_DEFAULT, READ_TIME_OUT_DEFAULT)
    }

    /**
     * 发起GET请求
     * @return 请求返回的数据,null表示出错或返回码不是200
     */
    fun get(
        urlString: String, connectTimeout: Int, readTimeOut: Int
    ): String? {
        //1.验证URL的合法性
        if (!HttpUtils.verifyURL(urlString)) {
            return null
        }
        LogUtils.info(TAG, "http get:$urlString")
        var connection: HttpURLConnection? = null
        var reader: BufferedReader? = null
        try {
            //使用HttpURLConnection打开连接
            connection = URL(urlString).openConnection() as HttpURLConnection

            //设置连接超时时间（自己根据实际业务指定时间，记得try–catch）
            connection.connectTimeout = connectTimeout
            //设置读取数据超时时间（自己根据实际业务指定时间，记得try–catch）
            connection.readTimeout = readTimeOut
            //以请求为 gzip 压缩为例；
            connection.setRequestProperty("Accept-Encoding", "gzip")

            //获取服务器返回码
            val responseCode = connection.responseCode
            //获取服务器为我们开启的流处理这里为 gzip
            val contentEncoding = connection.contentEncoding
            // Any status other than 200, including other 2xx codes, skips the body and falls
            // through to return null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //成功处理
                val stringBuilder = StringBuilder()
                // Because Accept-Encoding was set by hand, the connection hands back raw gzip
                // bytes, so they are decompressed here; any header value containing "gzip" counts.
                if (contentEncoding != null && contentEncoding.contains("gzip")) {
                    //如果服务器返回的是 gzip 压缩过的数据，这需要进行解压并拼接成 String；
                    reader = BufferedReader(InputStreamReader(GZIPInputStream(connection.inputStream)))
                } else {
                    //如果是其他可以处理的 String 读取就行
                    reader = BufferedReader(InputStreamReader(connection.inputStream))
                }
                while (true) {
                    val line = reader.readLine()
                    if (line != null) {
                        stringBuilder.append(line).append('\n')
                    } else {
                        break
                    }
                }
                //删除最后一个换行符
                if (stringBuilder.isNotEmpty()) {
                    // Every line got a newline appended, so only the last is removed: lines "a"
                    // and "b" build "a\nb\n" and return "a\nb". A trailing newline in the body is
                    // lost, and an empty body returns "".
                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                }
                return stringBuilder.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error(TAG, e.toString())
        } finally {
            //自己创建的连接需要自己处理释放
            try {
                // A failure while closing is only logged, so disconnect below still runs.
                reader?.close()
            } catch (e: IOException) {
                LogUtils.error(TAG, e.toString())
            }
            connection?.disconnect()
        }
        // Returned both for non-200 responses and after exceptions.
        return null
    }

}

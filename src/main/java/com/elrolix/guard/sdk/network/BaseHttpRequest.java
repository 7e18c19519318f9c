/*
 * Runs one HTTP request per call on a shared pool, with subclasses supplying the URL, headers,
 * body, method and result parsing through the abstract hooks. request stores the listener and
 * resets the cancel flag, and load moves the work off the calling thread. requestWithUrl connects
 * and writes any POST body, then follows a 302 by calling itself, or reads and parses a 200 body.
 * Each outcome is reported to the listener, when one is set, as loadSuccess, loadError or
 * loadCanceled.
 */
package com.elrolix.guard.sdk.network;

import android.util.Log;

import com.elrolix.guard.sdk.common.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class BaseHttpRequest {
    private static final String TAG = "BaseHttpLoader";
    public static final int POST = 1;
    public static final int GET = 2;

    public static final int CONNECT_TIMEOUT = 20000;
    public static final int READ_TIMEOUT = 60000;

    /**
     * Codes from 11000 up come from this class, while other codes passed to loadError are HTTP
     * status codes from the server.
     */
    private static final int ERROR_GENERATE_URL = 11000;
    private static final int ERROR_CRASH = 11001;
    private static final int ERROR_TIMEOUT = 11002;
    private static final int ERROR_PARSE_RESULT = 11003;

    /**
     * Volatile because canceled() may be called on a different thread from the pool thread that
     * reads the flag.
     */
    protected volatile boolean mCanceled;
    /**
     * Calling request again on one instance while an earlier request still runs replaces the
     * listener and clears the cancel flag for both requests.
     */
    protected OnHttpLoaderListener mListener;

    public void request(OnHttpLoaderListener listener) {
        mCanceled = false;
        mListener = listener;
        load();
    }

    public void canceled(){
        mCanceled = true;
    }

    private void load() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception thrown by generateURL is reported as ERROR_GENERATE_URL with
                    // the exception's message.
                    String url = generateURL();
                    requestWithUrl(url);
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (mListener != null) {
                        mListener.loadError(ERROR_GENERATE_URL, message);
                    }
                }
            }
        };
        TaskManager.getInstance().runHttpPool(runnable);
    }

    private void requestWithUrl(String url) {
        HttpURLConnection urlConnection = null;
        try {
            Log.i(TAG,"request url: " + url);
            URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            int requestType = requestType();
            // POST enables a request body and disables caching. Any other value is treated as GET
            // and turns off automatic redirects, so a 302 is handled below.
            if (requestType == POST) {
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setUseCaches(false);
            } else {
                urlConnection.setInstanceFollowRedirects(false);
            }
            Map<String, String> addedHeaders = addHeaders();
            if (addedHeaders != null && addedHeaders.size() > 0) {
                for (String key : addedHeaders.keySet()) {
                    urlConnection.addRequestProperty(key, addedHeaders.get(key));
                }
            }

            // This is the only cancel check before network traffic. Once connect runs, the flag is
            // checked again only after the response code arrives.
            if(mCanceled){
                onCancelCallback();
                return;
            }
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
            urlConnection.setReadTimeout(READ_TIMEOUT);

            urlConnection.connect();

            // The body is written after connect(). A null from postContent sends a POST with no
            // body.
            if (requestType == POST) {
                // 向服务器写入数据
                byte[] content = postContent();
                if (content != null) {
                    OutputStream out = urlConnection.getOutputStream();
                    out.write(content);
                    out.flush();
                    out.close();
                }
            }

            int responseCode = urlConnection.getResponseCode();
            // Only 302 is followed here. Other 3xx codes that reach this point fall into the
            // failure branch, with the status as the error code.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                if(mCanceled){
                    onCancelCallback();
                    return;
                }
                String location = urlConnection.getHeaderField("Location");
                if (location == null) {
                    onErrorCallback(responseCode, "302 but Location is null");
                } else {
                    if (!location.startsWith("http")) {
                        // relative redirect target, resolve against the current url
                        location = new URL(requestUrl, location).toString();
                    }
                    // The recursive call opens a fresh connection and calls addHeaders,
                    // requestType and postContent again, but not generateURL. The old connection
                    // is disconnected by this call's finally block once the recursive call
                    // returns.
                    requestWithUrl(location);
                }
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                if(mCanceled){
                    onCancelCallback();
                    return;
                }
                InputStream inputStream = getGzipInputStream(urlConnection);
                InputStreamReader input = new InputStreamReader(inputStream);
                BufferedReader buffer = new BufferedReader(input);
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops the line breaks, so parseResult receives the whole body joined
                // into one line.
                while ((line = buffer.readLine()) != null) {
                    sb.append(line);
                }
                buffer.close();
                input.close();
                if (inputStream != null) {
                    inputStream.close();
                }

                // A null result counts as a parse failure, and the raw body goes into the error
                // message.
                Object result = parseResult(sb.toString());
                if (result == null) {
                    onErrorCallback(ERROR_PARSE_RESULT, "result parse error! resultStr=" + sb.toString());
                } else {
                    if (mListener != null) {
                        mListener.loadSuccess(result);
                    }
                }
            } else {
                onErrorCallback(responseCode, "http failed!");
            }
        } catch (ConnectTimeoutException e) {
            onErrorCallback(ERROR_TIMEOUT, e.getMessage());
        } catch (SocketTimeoutException e) {
            onErrorCallback(ERROR_TIMEOUT, e.getMessage());
        } catch (Throwable t) {
            onErrorCallback(ERROR_CRASH, t.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


    private void onErrorCallback(int errorCode,String errorMessage){
        if (mListener != null) {
            mListener.loadError(errorCode, errorMessage);
        }
    }

    private void onCancelCallback(){
        if (mListener != null) {
            mListener.loadCanceled();
        }
    }

    /**
     * Returns the response stream, wrapped in a GZIPInputStream only when Content-Encoding says
     * gzip and the first two bytes match the gzip magic. mark and reset let those two bytes be
     * peeked without being consumed. If getInputStream throws, the stream stays null.
     */
    public InputStream getGzipInputStream(HttpURLConnection connection) {
        if (connection == null) return null;
        InputStream in = null;
        try {
            in = connection.getInputStream();
        } catch (Exception ignore) {
        }
        String gzip = connection.getHeaderField("Content-Encoding");
        boolean isGzip = "gzip".equalsIgnoreCase(gzip);

        if (isGzip) {
            try {
                byte[] buf = new byte[2];
                BufferedInputStream bufferedIn = new BufferedInputStream(in);
                bufferedIn.mark(2);
                int ret = bufferedIn.read(buf);
                bufferedIn.reset();
                // The magic 0x8b1f is compared little-endian, so byte 0 (0x1f) is the low half and
                // byte 1 (0x8b) is the high half. A one-byte read leaves buf[1] at zero, so no
                // match.
                int headoptions = (buf[1] & 0xFF) << 8 | (buf[0] & 0xFF);

                if (ret != -1 && headoptions == GZIPInputStream.GZIP_MAGIC) {
                    in = new GZIPInputStream(bufferedIn);
                } else {
                    in = bufferedIn;
                }
            } catch (Exception e) {
            }
        }

        return in;
    }

    /**
     * Gzips the UTF-8 bytes of a string. Null or empty input gives null, and a failure while
     * writing returns whatever bytes had reached the buffer.
     */
    protected byte[] compress(final String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("utf-8"));
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }


    protected abstract String generateURL();

    /**
     * addHeaders, postContent and requestType run on the pool thread again for every redirect hop.
     */
    protected abstract Map<String,String> addHeaders();

    protected abstract byte[] postContent();

    protected abstract int requestType();

    /**
     * Returning null makes the request report ERROR_PARSE_RESULT instead of success.
     */
    protected abstract Object parseResult(String resultStr);

    /**
     * Callbacks arrive on the pool thread, not on the thread that called request.
     */
    public interface OnHttpLoaderListener {
        void loadSuccess(Object data);

        void loadError(int errorCode, String errorMessage);

        void loadCanceled();
    }


}

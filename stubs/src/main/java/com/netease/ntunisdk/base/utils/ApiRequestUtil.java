// Stand-in for the UniSDK base (not served anywhere): adds the signature header of a protected request, an
// HMAC-SHA256 of the upper-case method, the path with query and (when signBody) the body, in X-Client-Sign.
package com.netease.ntunisdk.base.utils;

import java.net.URL;
import java.util.Map;

public final class ApiRequestUtil {
    private ApiRequestUtil() {
    }

    public static void addSecureHeader(Map<String, String> headers, String key, String method, String url,
                                       String body, boolean signBody) throws Exception {
        URL u = new URL(url);
        String pathQs = u.getPath() + (u.getQuery() == null ? "" : "?" + u.getQuery());
        String src = method.toUpperCase() + pathQs + (signBody && body != null ? body : "");
        headers.put("X-Client-Sign", Crypto.hmacSHA256Signature(key, src));
    }
}

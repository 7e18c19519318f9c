/*
 * Turns text into an MD5 hex string, one two-digit pair per digest byte.
 */
package com.dc.angry.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * The MD5 of the UTF-8 bytes as 32 upper-case hex digits; "" for null.
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0 to 255, e.g. byte -1 prints "FF"; %02X pads 10 to "0A", so 16
                // bytes make 32 digits.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

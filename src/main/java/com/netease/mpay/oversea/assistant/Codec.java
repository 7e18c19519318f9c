package com.netease.mpay.oversea.assistant;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * Digests and text forms of the stored bytes: MD5 (16 bytes), lower-case hex, and URL-safe Base64
 * without padding or line breaks, so that encoded text can serve as a file name. Null in, null out.
 */
class Codec {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    static byte[] hash(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, FLAGS);
    }

    /**
     * Returns null for null or malformed text.
     */
    static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, FLAGS);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

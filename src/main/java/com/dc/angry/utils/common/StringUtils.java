package com.dc.angry.utils.common;

import com.alibaba.fastjson.JSON;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and blank text.
     */
    public static boolean isDCEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * True when s is a JSON object or array.
     */
    public static boolean isValidJson(String s) {
        if (isDCEmpty(s)) {
            return false;
        }
        try {
            Object parsed = JSON.parse(s);
            return parsed instanceof java.util.Map || parsed instanceof java.util.List;
        } catch (Exception e) {
            return false;
        }
    }
}

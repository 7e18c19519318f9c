package com.dc.angry.abstraction.impl.log;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * The SDK's log, tag "AKLogger"; event() logs a named event with its data as JSON.
 */
public final class AKLogger {
    private static final String TAG = "AKLogger";

    private AKLogger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void event(String category, String name, Map<String, Object> data) {
        Log.i(TAG, "event " + category + "/" + name + " " + JSON.toJSONString(data));
    }
}

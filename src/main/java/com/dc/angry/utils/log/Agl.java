/*
 * Logs at debug, info, warn or error under tag "Agl", formatting the message with its arguments
 * only when there are any.
 */
package com.dc.angry.utils.log;

import android.util.Log;

import com.dc.angry.base.arch.func.Func0;
import com.dc.angry.base.arch.tuple.Tuple2;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * The framework's log, tag "Agl"; a message with arguments is a String.format pattern.
 */
public final class Agl {
    private static final String TAG = "Agl";

    private Agl() {
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    /**
     * lazy gives the message and its arguments.
     */
    public static void d(Func0<Tuple2<String, Object[]>> lazy) {
        // The supplier is called on every call; item1 is the pattern and item2 holds its
        // arguments.
        Tuple2<String, Object[]> message = lazy.call();
        d(message.item1, message.item2);
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message is not formatted, so "100%" logs as it is, and a null
        // message logs "null".
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            // A pattern that does not fit its arguments logs both instead, e.g. ("%d", "x") gives
            // "%d [x]".
            return msg + " " + Arrays.toString(args);
        }
    }
}

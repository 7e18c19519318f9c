package com.dc.angry.utils.common;

public final class ExHandleUtils {

    private ExHandleUtils() {
    }

    /**
     * The throwable's class and message, e.g. "java.io.IOException: timeout".
     */
    public static String exMsg(Throwable e) {
        return String.valueOf(e);
    }
}

package com.dc.angry.utils.common;

import android.app.Application;

/**
 * Holds the running Application, set by the app at start.
 */
public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}

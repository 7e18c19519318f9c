package com.dc.kailashandroidhelper.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared access to the running application and to the main thread for the helpers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The application of this process, taken from the framework's ActivityThread, so no start call
     * is needed first.
     */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application in this process", e);
        }
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

package com.dc.angry.utils.common;

import android.app.Application;

/**
 * The running Application, as the helpers' Utils finds it.
 */
public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        return com.dc.kailashandroidhelper.utils.Utils.getApp();
    }
}

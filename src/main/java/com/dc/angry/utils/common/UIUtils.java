package com.dc.angry.utils.common;

import android.util.DisplayMetrics;

/**
 * Turns design sizes, in dp, into pixels of this screen.
 */
public final class UIUtils {
    private static final UIUtils INSTANCE = new UIUtils();

    private UIUtils() {
    }

    public static UIUtils getUIUtils() {
        return INSTANCE;
    }

    public int restoreWidth(int width) {
        DisplayMetrics metrics = Utils.getApp().getResources().getDisplayMetrics();
        return Math.round(width * metrics.density);
    }
}

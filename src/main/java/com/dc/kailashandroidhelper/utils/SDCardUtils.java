package com.dc.kailashandroidhelper.utils;

import java.io.File;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * True when the app's storage (external files when present, else internal) has at least the
     * given number of bytes free.
     */
    public static boolean isSDCardEnough(long bytes) {
        File dir = Utils.getApp().getExternalFilesDir(null);
        if (dir == null) {
            dir = Utils.getApp().getFilesDir();
        }
        return dir.getUsableSpace() >= bytes;
    }
}

package com.dc.angry.utils.common;

import java.io.File;

public final class CachePathUtils {

    private CachePathUtils() {
    }

    /**
     * The app cache's sub-directory name, made first when create is true.
     */
    public static String getCacheDirPath(String name, boolean create) {
        File dir = new File(Utils.getApp().getCacheDir(), name);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

/*
 * Deletes a directory tree depth-first, removing contents before the directory that holds them.
 */
package com.dc.angry.utils.common;

import java.io.File;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * Deletes dir with all it holds; true when it is gone.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        // Only this delete sets the result: a child that could not be removed leaves dir
        // non-empty, so this then fails and returns false. A plain file has no listing and is
        // deleted here directly.
        return dir.delete();
    }
}

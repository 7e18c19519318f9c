/*
 * Checks runtime permissions and whether external storage can be used, returning false whenever a
 * check throws.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        try {
            // Apps targeting API 23 or higher are checked with ContextCompat, and older targets
            // with PermissionChecker.
            int check = getTargetSdkVersion(context) >= 23
                    ? ContextCompat.checkSelfPermission(context, permission)
                    : PermissionChecker.checkSelfPermission(context, permission);
            granted = check == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
        }
        return granted;
    }
    private static int getTargetSdkVersion(Context context) {
        try {
           return context.getPackageManager().getPackageInfo(context.getPackageName(),0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the package info cannot be read the result is 0, which sends hasPermission to
        // PermissionChecker.
        return 0;
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, "android.permission.READ_PHONE_STATE");
    }

    /**
     * True only when the write permission is granted and the storage state is mounted.
     */
    public static boolean canUseExternalStorage(Context context) {
        try {
            if (hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            }
        } catch (Throwable e) {
        }
        return false;
    }


}

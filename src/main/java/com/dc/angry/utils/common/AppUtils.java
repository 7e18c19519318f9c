/*
 * Reads the installed app's version code and ends the app, both through the Application that
 * Utils.getApp() returns.
 */
package com.dc.angry.utils.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IAndroidService;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The installed version code, or -1 when it cannot be read.
     */
    public static int getAppVersionCode() {
        try {
            // Reads the int versionCode field; any failure, such as a missing package, returns -1.
            PackageInfo info = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Finishes the current activity and ends the process.
     */
    public static void exitApp() {
        IAndroidService androidService = ServiceFinderProxy.findService(IAndroidService.class);
        Activity activity = androidService == null ? null : androidService.getActivity();
        if (activity != null) {
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity; with no activity found, the process is still killed.
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}

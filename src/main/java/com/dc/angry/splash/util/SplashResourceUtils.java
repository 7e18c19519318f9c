package com.dc.angry.splash.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dc.angry.splash.entities.SplashElement;
import com.dc.angry.utils.common.CachePathUtils;
import com.dc.angry.utils.common.EncryptUtils;

import java.io.File;
import java.util.Locale;

public class SplashResourceUtils {

    public static Uri getLocalUri(SplashElement splashElement) {
        if(!isRemoteResource(splashElement)){
            return null;
        }

        // Uses the same directory and file naming as SplashConfigManager uses when downloading, so
        // only a renamed, completed download is found here.
        String cacheDirPath = CachePathUtils.getCacheDirPath("DCSplashResource", true);
        String resourceName = EncryptUtils.encryptMD5ToString(splashElement.getResource_name());
        File resourceFile = new File(cacheDirPath, resourceName);
        if(!resourceFile.exists()){
            return null;
        }

        return Uri.fromFile(resourceFile);
    }

    public static boolean isRemoteResource(SplashElement splashElement){
        String resourceName = splashElement.getResource_name();

        // The prefix test is case-sensitive, and a null or empty name is not remote.
        return !TextUtils.isEmpty(resourceName)
                && (resourceName.startsWith("http://")
                || resourceName.startsWith("https://"));
    }

    /**
     * Returns resource availability status.
     * Return true if remote resourceName has become local file.
     * Return true if local resourceName found.
     * @param splashElement {@link SplashElement}
     * @return Availability status.
     */
    public static boolean isResourceAvailable(SplashElement splashElement, Activity activity) {

        if (TextUtils.isEmpty(splashElement.getResource_name())) {
            return false;
        }

        if(isRemoteResource(splashElement)){
            return getLocalUri(splashElement) != null;
        } else {
            // If id is 0, it means no such resource found.
            return getRawResourceId(splashElement, activity) != 0;
        }
    }

    public static Uri getDisplayUri(SplashElement splashElement, Activity activity){
        if(isRemoteResource(splashElement)){
            return getLocalUri(splashElement);
        }

        return Uri.parse(String.format(Locale.US, "android.resource://%s/%d",
                activity.getPackageName(),
                getRawResourceId(splashElement, activity)
        ));
    }

    public static int getRawResourceId(SplashElement splashElement, Activity activity) {
        if (TextUtils.isEmpty(splashElement.getResource_name())) {
            return 0;
        }

        if(isRemoteResource(splashElement)){
            return 0;
        }

        String resourceName = splashElement.getResource_name();
        // Example: "logo.png" becomes "logo", and "a.b.mp4" becomes "a.b", since only the last
        // extension is removed.
        int finalDotPos = resourceName.lastIndexOf(".");
        // A name without an extension is used as it is.
        String finalNameWithoutExtension = finalDotPos < 0 ? resourceName : resourceName.substring(0, finalDotPos);

        // getIdentifier returns 0 when no raw resource of that name exists.
        return activity.getResources()
                .getIdentifier(finalNameWithoutExtension, "raw", activity.getPackageName());
    }
}

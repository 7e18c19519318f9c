package com.elrolix.guard.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * The device and app description that the conf and material requests send. Created once by
 * GuardManager.initGuard through getInstance(Context); getInstance() returns that instance.
 */
public class DataManager {
    private static final String SDK_VERSION = "1.3.6";
    private static final String PREFS = "elrolix_guard";
    private static final String KEY_UUID = "uuid";

    private static DataManager instance;
    private final Context context;

    private DataManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    public static synchronized DataManager getInstance() {
        return instance;
    }

    /**
     * A random UUID made on first use and kept in the app's preferences, so it stays the same
     * across starts.
     */
    public synchronized String getUuid() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * True for a debuggable app build, which talks to the test endpoints.
     */
    public boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getSdkv() {
        return SDK_VERSION;
    }

    public String getMaterial_sdkv() {
        return SDK_VERSION;
    }

    /**
     * "1" is Android, the value the material request sends as well.
     */
    public String getOs() {
        return "1";
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    /**
     * The SIM's country, else the network's, else the locale's, upper case.
     */
    public String getIsoCountryCode() {
        String iso = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.US);
    }

    /**
     * The advertising id comes from Google Play services, which this build does not hold, so
     * it is empty.
     */
    public String getGaid() {
        return "";
    }

    public String getDevice_make() {
        return Build.MANUFACTURER;
    }

    public String getDevice_model() {
        return Build.MODEL;
    }

    public String getDevice_osv() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Connection type: 0 unknown or none, 1 ethernet, 2 wifi, 3 cellular.
     */
    public int getDeviceConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Device type: 5 tablet (smallest width at least 600dp), 4 phone.
     */
    public int getDevice_type() {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600 ? 5 : 4;
    }
}

/*
 * Answers questions about the device's network: whether the active connection is up, what kind it
 * is and which operator it is registered with, and opens a URL in another app. isConnected and
 * getNetworkType both read the active connection through getActiveNetworkInfo, which gives null
 * when the connectivity service or an active network is missing. getNetworkCode reads the
 * telephony service directly, and GotoURL needs the caller's activity and reports through a
 * callback.
 */
package com.dc.kailashandroidhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dc.kailashandroidhelper.Action.GoToURLCallback;

public final class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The kind of the active connection; a mobile one by its radio generation.
     */
    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // isConnected is not checked here, so a network that is available but still connecting
        // gets a type instead of NETWORK_NO.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Only mobile falls through to the subtype switch; any other transport ends as
                // unknown.
                break;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, a mobile connection carried over Wi-Fi, is counted with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            // Subtypes not listed, such as NETWORK_TYPE_UNKNOWN, give unknown; an HSPAP
            // connection, for example, returns 3G.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * The operator's MCC+MNC of the registered mobile network, e.g. "46000"; empty without one.
     */
    public static String getNetworkCode() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getNetworkOperator();
        // A missing service or a null operator becomes an empty string, so callers never get null.
        return code == null ? "" : code;
    }

    /**
     * Opens the URL in the app that views it; the callback tells whether one was started.
     */
    public static void GotoURL(String url, GoToURLCallback callback, Activity activity) {
        try {
            // The callback gets true only when startActivity returned without throwing; a failure
            // such as no app for the URL, or a null activity, is logged and reported as false.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            callback.OnComplete(true);
        } catch (Exception e) {
            Log.e(TAG, "GotoURL " + url + " failed: " + e);
            callback.OnComplete(false);
        }
    }
}

/*
 * Derives and caches two identifiers. getDeviceId hashes and encodes the id kept by
 * DeviceIdStorage and caches it for the process, so the SDK version passed on the first call
 * decides the result. getLoginId uses the Android ID, or a hardware serial when that ID is empty,
 * shorter than 15 characters or equal to one fixed value, and prefixes the result with its source.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceIdUtil {

    private static String cachedDeviceId;
    static String cachedLoginId;

    /**
     * A serial is rejected when it is null, shorter than 10 characters or made only of zeros, so
     * "0000000000" gives null.
     */
    private static String getSerialNumber(Context context) {
        String serialNumber;
        // From API 28 the serial is read with Build.getSerial, which needs the phone state
        // permission; below that level Build.SERIAL is read directly.
        if (Build.VERSION.SDK_INT >= 28){
            serialNumber =  readBuildSerial(context);
        }else {
            serialNumber = Build.SERIAL;
        }
        if (serialNumber == null) {
            return null;
        } else if (serialNumber.length() < 10) {
            return null;
        }
        if (serialNumber.replace("0", "").equals("")) {
            return null;
        }
        return serialNumber;
    }

    /**
     * Synchronized so that concurrent first calls compute the cached value only once.
     */
    public synchronized static String getDeviceId(Context context, String sdk_version) {

        if (cachedDeviceId != null)
            return cachedDeviceId;

        DeviceIdStorage storage = new DeviceIdStorage(context, sdk_version);

        String id = storage.getDeviceId();

        cachedDeviceId = Codec.encode(Codec.hash(id.getBytes()));

        return cachedDeviceId;

    }
    private static String readBuildSerial(Context context) {
    try{
        if(PermissionUtil.hasPhoneStatePermission(context)){
            return Build.getSerial();
        }
    }catch (Exception e){
    }
    return null;
}

    /**
     * Every path ends in a non-empty string, so once this has run, later calls return the cached
     * value.
     */
    static String getLoginId(Context context) {

        if (!TextUtils.isEmpty(cachedLoginId)) {
            return cachedLoginId;
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (androidId == null ||
                androidId.equals("") ||
                androidId.equals("9774d56d682e549c") ||
                androidId.length() < 15) {
            androidId = getSerialNumber(context);
            if (androidId != null)
                androidId = "BUILD_SERIAL_4_LOGIN:" + androidId;
        } else {
            androidId = "ANDROID_ID_4_LOGIN:" + androidId;
        }

        // When neither source gives a value, a fixed placeholder is used so that the result is
        // never null.
        if (androidId == null) {
            androidId = "NULL_ID_4_LOGIN: (null)";
        }

        cachedLoginId = androidId;

        return cachedLoginId;

    }

}

/*
 * Key names for device-related SharedPreferences entries, nested in an interface so each constant
 * is implicitly public, static and final.
 */
package com.dc.kailashandroidhelper.sp;

/*
SharedPreferences 的 key类
 */
public class PreferKey {

    public interface Device {
        String DEVICE_ID_FROM_CACHE = "DCKailashDeviceIdFromCache";
        String DEVICE_ID_TYPE = "DCKailashDeviceIdType";
        String DEVICE_ID = "DCKailashDeviceId";
        String DEVICE_IS_EMULATOR = "DCKailashIsEmulator";
    }

}

package com.dc.kailashandroidhelper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.dc.kailashandroidhelper.Action.EmulatorCheckCallback;
import com.dc.kailashandroidhelper.Action.EmulatorResultCallback;
import com.dc.kailashandroidhelper.Defines.EmulatorCheckResult;
import com.dc.kailashandroidhelper.Defines.NotchScreenInfo;
import com.dc.kailashandroidhelper.sp.PreferKey;
import com.dc.kailashandroidhelper.sp.PreferManager;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public final class DeviceUtils {

    private static final String TAG = "DeviceUtils";
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/"};
    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm"};

    private DeviceUtils() {
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The ANDROID_ID, or a random id when the device has none; kept in the device preferences so
     * it stays the same.
     */
    public static String getDeviceId() {
        String id = PreferManager.<String>useDevice().get(PreferKey.Device.DEVICE_ID, "");
        if (!id.isEmpty()) {
            return id;
        }
        String type = "android_id";
        id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            type = "uuid";
            id = UUID.randomUUID().toString().replace("-", "");
        }
        PreferManager.<String>useDevice().set(PreferKey.Device.DEVICE_ID, id);
        PreferManager.<String>useDevice().set(PreferKey.Device.DEVICE_ID_TYPE, type);
        return id;
    }

    /**
     * Opens this app's page in the system settings; throws when no settings app takes it.
     */
    public static void gotoSettingView() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", Utils.getApp().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    /**
     * The SIM's country, else the country of the device's locale, upper case (e.g. "US").
     */
    public static String getDeviceCountryCode() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code.toUpperCase(Locale.US);
    }

    /**
     * The display cutout's safe insets in pixels (Android 10 and later); the default info when
     * there is no cutout.
     */
    public static NotchScreenInfo getNotchScreenInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayCutout cutout = display.getCutout();
            if (cutout != null) {
                return new NotchScreenInfo(true, cutout.getSafeInsetLeft(), cutout.getSafeInsetRight(),
                        cutout.getSafeInsetTop(), cutout.getSafeInsetBottom());
            }
        }
        return NotchScreenInfo.getDefault();
    }

    public static boolean isDeviceRooted() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /**
     * The stored verdict of an earlier check (an EmulatorCheckResult value), else checks now.
     */
    public static int isEmulator() {
        int result = PreferManager.<Integer>useDevice().get(PreferKey.Device.DEVICE_IS_EMULATOR, -1);
        return result == -1 ? checkAndStore() : result;
    }

    /**
     * Checks on a worker thread, stores the verdict and hands it to the callback on the main
     * thread.
     */
    public static void checkEmulatorAsync(EmulatorResultCallback callback) {
        new Thread(() -> {
            int result = checkAndStore();
            Utils.runOnUiThread(() -> callback.OnCompleted(result));
        }).start();
    }

    private static int checkAndStore() {
        int result = checkEmulator(sign -> Log.i(TAG, "emulator sign: " + sign));
        PreferManager.<Integer>useDevice().set(PreferKey.Device.DEVICE_IS_EMULATOR, result);
        return result;
    }

    /**
     * Emulator kernel or hardware properties make a sure verdict; an emulator build or an x86 CPU
     * (phones are nearly all ARM) only a likely one; no sign at all leaves it unknown.
     */
    private static int checkEmulator(EmulatorCheckCallback callback) {
        EmulatorCommandUtil command = EmulatorCommandUtil.getSingleInstance();
        if ("1".equals(command.getProperty("ro.kernel.qemu"))) {
            callback.findEmulator("ro.kernel.qemu=1");
            return EmulatorCheckResult.RESULT_EMULATOR;
        }
        String hardware = command.getProperty("ro.hardware");
        for (String name : EMULATOR_HARDWARE) {
            if (hardware != null && hardware.toLowerCase(Locale.US).contains(name)) {
                callback.findEmulator("ro.hardware=" + hardware);
                return EmulatorCheckResult.RESULT_EMULATOR;
            }
        }
        if (Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")) {
            callback.findEmulator(Build.MODEL);
            return EmulatorCheckResult.RESULT_MAYBE_EMULATOR;
        }
        String cpu = command.exec("cat /proc/cpuinfo");
        if (cpu != null && (cpu.contains("GenuineIntel") || cpu.contains("AuthenticAMD"))) {
            callback.findEmulator("x86 cpu");
            return EmulatorCheckResult.RESULT_MAYBE_EMULATOR;
        }
        return EmulatorCheckResult.RESULT_UNKNOWN;
    }
}

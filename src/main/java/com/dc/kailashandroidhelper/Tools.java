/*
 * A flat static API over the helper utilities for storage, network, device, permission, ping, file
 * copy and install, and the loading dialog. Most methods delegate in a single call. Where a
 * context or UI is needed, they supply UnityPlayer.currentActivity, so those methods depend on a
 * Unity activity being current. Results come back either as return values or through the
 * one-method callbacks in the Action package. Permission and GotoSettingView turn their outcomes
 * into a boolean CompleteListener result.
 */
package com.dc.kailashandroidhelper;

import android.util.Log;

import com.dc.kailashandroidhelper.Action.CompleteListener;
import com.dc.kailashandroidhelper.Action.CopyFileCallback;
import com.dc.kailashandroidhelper.Action.EmulatorResultCallback;
import com.dc.kailashandroidhelper.Action.GoToURLCallback;
import com.dc.kailashandroidhelper.Action.InstallApkCallback;
import com.dc.kailashandroidhelper.Action.PingCallback;
import com.dc.kailashandroidhelper.Defines.NotchScreenInfo;
import com.dc.kailashandroidhelper.Defines.PingResult;
import com.dc.kailashandroidhelper.utils.DeviceUtils;
import com.dc.kailashandroidhelper.utils.DialogUtil;
import com.dc.kailashandroidhelper.utils.FileUtils;
import com.dc.kailashandroidhelper.utils.NetworkUtils;
import com.dc.kailashandroidhelper.utils.PermissionUtils;
import com.dc.kailashandroidhelper.utils.PingUtils;
import com.dc.kailashandroidhelper.utils.SDCardUtils;
import com.unity3d.player.UnityPlayer;

public class Tools {
    //检查磁盘空间是否足够
    public static boolean IsStorageEnough(long size) {
        // size is in megabytes and 1048576 is 1024 × 1024, so an input of 5 checks for 5,242,880
        // bytes.
        return SDCardUtils.isSDCardEnough(size * 1048576L);
    }
    //获取网络类型
    public static String GetNetworkType() {
        // Returns the enum constant's name, so callers compare against those exact spellings.
        return NetworkUtils.getNetworkType().name();
    }
    //获取路径
    public static String GetPackageResourcePath() {
        // getPackageResourcePath gives the path of the installed APK; currentActivity must be
        // non-null here.
        return UnityPlayer.currentActivity.getApplication().getPackageResourcePath();
    }

    public static void Install(String path,InstallApkCallback callback)
    {
        // The current Unity activity is passed as the context for the install flow.
        FileUtils.InstallApk(path,callback,UnityPlayer.currentActivity);
    }

    public static void CopyFile(String oldPath,String newPath, CopyFileCallback callback) {
        FileUtils.CopyFile(oldPath,newPath,callback,UnityPlayer.currentActivity);
    }

    public static void CopyDir(String oldPath,String newPath,CopyFileCallback callback){
        FileUtils.CopyDir(oldPath,newPath,callback,UnityPlayer.currentActivity);
    }

    public static void GotoURL(String url, GoToURLCallback callback){
        NetworkUtils.GotoURL(url,callback,UnityPlayer.currentActivity);
    }

    public static String GetDeviceType(){
        return DeviceUtils.getDeviceType();
    }
    public static String GetDeviceId(){
        return DeviceUtils.getDeviceId();
    }
    public static boolean HasPermission(String permission){return  PermissionUtils.isGranted(permission);}

    public static void Permission(String permission, CompleteListener listener){
        // Adapts PermissionUtils' two callbacks into one boolean: onGranted reports true and
        // onDenied reports false.
        PermissionUtils.SimpleCallback simpleCallback = new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
               listener.OnComplete(true);
            }

            @Override
            public void onDenied() {
              listener.OnComplete(false);
            }
        };
        // The callback is attached before request(), so the result of this request reaches the
        // listener.
        PermissionUtils.permission(permission).callback(simpleCallback).request();
    }

    public static boolean  IsConnected(){
        return NetworkUtils.isConnected();
    }

    //跳转到设置界面
    public static void GotoSettingView(CompleteListener listener) {
        try {
            DeviceUtils.gotoSettingView();
            // true means only that gotoSettingView returned without throwing; it does not report
            // what the user did in settings.
            listener.OnComplete(true);
        } catch (Exception e) {
            Log.d("ToolsTalk", "msg:" + e.getMessage() + " -- trace:" + e.getStackTrace());
            // Any exception from opening the settings is reported as false rather than thrown.
            listener.OnComplete(false);
        }
    }

    //获取设备国家代码
    public static String GetDeviceCountryCode() {
        return DeviceUtils.getDeviceCountryCode();
    }

    //获取是否是刘海屏
    public static NotchScreenInfo GetNotchScreenInfo() {
        try {
            // If detection throws, the exception is logged and NotchScreenInfo.getDefault() is
            // returned instead.
            return DeviceUtils.getNotchScreenInfo();
        } catch (Exception e) {
            Log.e("ToolsTalk", "GetNotchScreenInfo msg:" + e.getMessage() + " -- trace:" + e.getStackTrace());
        }
        return NotchScreenInfo.getDefault();
    }

    // PingUtils sends one echo request, so count is not passed on; the TTL is the usual 64.
    public static PingResult Ping(String ip, int count, int timeout) {
        return PingUtils.ping(ip, timeout, 64);
    }

    public static void PingAsync(String ip, int count, int timeout,PingCallback callback) {
        // Same arguments as Ping, but the result is delivered to the callback instead of being
        // returned.
        PingUtils.pingAsync(ip, timeout, 64,callback);
    }

    public static boolean IsRoot() {
        return DeviceUtils.isDeviceRooted();
    }

    public static void CheckEmulator(EmulatorResultCallback callback) {
        DeviceUtils.checkEmulatorAsync(callback);
    }

    public static int IsEmulator() {
        return DeviceUtils.isEmulator();
    }

    public static String GetOsVersion(){
        return DeviceUtils.getOsVersion();
    }

    public static String GetNetworkCode(){
        return NetworkUtils.getNetworkCode();
    }

    public static void ShowLoading(int delay){
        // Posted with runOnUiThread because dialog views must be handled on the Android UI thread
        // and this method may be called from another thread.
        UnityPlayer.currentActivity.runOnUiThread(()->{
            DialogUtil.show(UnityPlayer.currentActivity,delay);
        });
    }

    public static void HideLoading(){
        // Closing is also posted to the UI thread, so it runs after any show call queued earlier
        // from here.
        UnityPlayer.currentActivity.runOnUiThread(()->{
            DialogUtil.close();
        });
    }
}

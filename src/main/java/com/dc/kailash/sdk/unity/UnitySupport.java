/*
 * Forwards SDK events to the Unity engine. Each method passes its string argument unchanged to
 * UnityPlayer.UnitySendMessage. The target is a method on the GameObject named by SDK_ROOT, and
 * that method's name is the Java method's name with its first letter capitalized. onInitSuccess
 * and the four login and logout methods log the payload at info level before sending.
 */
package com.dc.kailash.sdk.unity;

import com.dc.kailash.sdk.log.impl.Log;
import com.unity3d.player.UnityPlayer;

/**Unity3D 关联函数*/
public  class UnitySupport {
    /**
     * Must equal the name of the receiving GameObject in the running Unity scene, because
     * UnitySendMessage finds its receiver by this name.
     */
    final static String SDK_ROOT = "DcGameSdk";

    public static void onInitSuccess(String result)
    {
        Log.info("UnityCallback onInitSuccess:"+result);
        // Unity matches the method-name strings by exact spelling against its script methods, so
        // renaming either side breaks that event.
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnInitSuccess",result);
    }

    public static void onInitFailed(String cod)
    {
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnInitFailed",cod);
    }

    public static void onLoginSuccess(String result)
    {
        Log.info("UnityCallback onLoginSuccess:"+result);
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnLoginSuccess",result);
    }

    public static void onLoginFailed(String info)
    {
        Log.info("UnityCallback onLoginFailed:"+info);
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnLoginFailed",info);
    }

    public static void onLoginCancel(String info)
    {
        Log.info("UnityCallback onLoginCancel:"+info);
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnLoginCancel",info);
    }

    public static void onLogout(String info)
    {
        Log.info("UnityCallback onLogout:"+info);
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnLogout",info);
    }

    public static void onExit(String info){
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnExit",info);
    }

    public static void onException(String info){
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnException",info);
    }

    public static void onApplicationCreate(String info){
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnApplicationCreate",info);
    }

    public static void onActivityCreate(String info){
        UnityPlayer.UnitySendMessage(SDK_ROOT,"OnActivityCreate",info);
    }
}

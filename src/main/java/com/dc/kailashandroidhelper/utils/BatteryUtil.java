/*
 * Tracks battery charge as a fraction from 0 to 1 by listening for battery-changed broadcasts on
 * the application context. The first GetElectricQuantity call registers the receiver and returns
 * -1 until its onReceive has run.
 */
package com.dc.kailashandroidhelper.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryUtil {


    /**
     * -1 means no broadcast has been received yet.
     */
    private static float s_powerScale = -1f;
    private static boolean s_IsInit = false;

    public static float GetElectricQuantity(Application context){
        if (!s_IsInit) {
            s_IsInit = true;
            Init(context);
        }
        return s_powerScale;
    }

    /**
     * Each direct call registers another receiver, and none is ever unregistered.
     */
    public static void Init(Application context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // level current power
                int level = intent.getIntExtra("level", 0);
                // power scale
                int scale = intent.getIntExtra( "scale", 100);

                // transform percent, 转成百分比
                if (scale == 0){
                    s_powerScale = 0f;
                } else {
                    // E.g. level 45 with scale 100 gives 0.45; a zero scale is mapped to 0 so it
                    // cannot yield NaN or infinity.
                    s_powerScale = (float)level / (float)scale;
                }
                // mark as initialized
                s_IsInit = true;
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}

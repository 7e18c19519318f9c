/*
 * Locates the campaign record behind a splash ad held by a TradPlus adapter and reports it as
 * JSON. parse records the ad info and SDK version, then passes the adapter's network ad object to
 * parseSplashMTGClass with the path "splashProvider" then "i". That method reads the first private
 * field from the ad object and the second from the result. It then scans the fields declared on
 * that value for a non-null CampaignEx, which Gson serialises whole for pushSourceData.
 */
package com.elrolix.guard.sdk.ad.mtg.splash;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Splash_MTG_MAL_16_3_51 extends BaseParse {
    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) obj;
        Object networkObject = getNetworkObject(tpBaseAdapter);
        parseSplashMTGClass("splashProvider", "i", networkObject);
    }


    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        Object networkObject = tpBaseAdapter.getNetworkObjectAd();
        return networkObject;
    }

    private void parseSplashMTGClass(String firstFilePath, String secondFilePath, Object networkObject) {
        try {
            // 得到类对象
            Class aClass1 = networkObject.getClass();
            Field field = aClass1.getDeclaredField(firstFilePath);
            field.setAccessible(true);
            Object splashProvider = field.get(networkObject);
            Field field2 = splashProvider.getClass().getDeclaredField(secondFilePath);
            if (field2 != null) {
                field2.setAccessible(true);
                Object obj = field2.get(splashProvider);

                Field[] fields = obj.getClass().getDeclaredFields();
                // The first field whose declared type name contains "CampaignEx" and holds a
                // non-null value is pushed and ends the scan; getDeclaredFields returns fields in
                // no fixed order, so with two such fields either may win.
                for (Field cf : fields) {
                    cf.setAccessible(true);
                    // A failure on one field is logged and printed, and the loop goes on to the
                    // next field.
                    try {
                        if (cf.getType().getName().contains("CampaignEx")) {
                            CampaignEx campaignEx = (CampaignEx) cf.get(obj);
                            if (campaignEx != null) {
                                pushSourceData(new Gson().toJson(campaignEx));
                                return;
                            }
                        }
                    } catch (Throwable e) {
                        Log.i("PushSourceRequest", "campaignExes3 = " + networkObject);
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


}

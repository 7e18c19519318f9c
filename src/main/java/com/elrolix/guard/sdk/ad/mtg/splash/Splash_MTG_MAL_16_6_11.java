/*
 * Reports the campaign record behind a splash ad held by a TradPlus adapter as a JSON map of its
 * fields. parse stores the ad info and SDK version, then parseSplashMTGClass follows the private
 * field "splashProvider" on the adapter's network ad object and "h" on its value. In that value it
 * looks for a field whose declared type name contains "java.util.List" and takes element 0 of the
 * first non-empty one. It copies that campaign's own declared fields into a map, except names
 * containing "jump", and pushes the map as Gson JSON.
 */
package com.elrolix.guard.sdk.ad.mtg.splash;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Splash_MTG_MAL_16_6_11 extends BaseParse {
    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) obj;
        Object networkObject = getNetworkObject(tpBaseAdapter);
        parseSplashMTGClass("splashProvider", "h", networkObject);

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
            Map<String, Object> map = new HashMap<>();
            Object splashProvider = field.get(networkObject);
            Field field2 = splashProvider.getClass().getDeclaredField(secondFilePath);
            if (field2 != null) {
                field2.setAccessible(true);
                Object obj = field2.get(splashProvider);

                Field[] fields = obj.getClass().getDeclaredFields();
                for (Field cf : fields) {
                    cf.setAccessible(true);
                    try {
                        // Matching is by substring of the declared type name, so a field declared
                        // as java.util.ArrayList does not match, while one declared as
                        // java.util.List does.
                        if (cf.getType().getName().contains("java.util.List")) {
                            List<CampaignEx> campaignExes2 = (List<CampaignEx>) cf.get(obj);
                            if (campaignExes2 != null && campaignExes2.size() > 0) {
                                // The list's element type is not checked: if element 0 is not a
                                // CampaignEx, this assignment throws ClassCastException, which the
                                // catch below logs before the scan moves on to the next field.
                                CampaignEx campaignEx = campaignExes2.get(0);
                                Field[] fields1 = campaignEx.getClass().getDeclaredFields();
                                for (Field field1 : fields1) {
                                    field1.setAccessible(true);
                                    try {
                                        String name = field1.getName();
                                        if (!name.contains("jump")) {
                                            Object obj1 = field1.get(campaignEx);
                                            map.put(name, obj1);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (map.size() > 0) {
                                    String s = new Gson().toJson(map);
                                    pushSourceData(s);
                                }
                                // Returns after the first non-empty list even if no field was
                                // copied, so later lists are never tried.
                                return;
                            }
                        }
                    } catch (Throwable throwable) {
                        Log.i("PushSourceRequest", "campaignExes3 = " + networkObject);
                        throwable.printStackTrace();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


}

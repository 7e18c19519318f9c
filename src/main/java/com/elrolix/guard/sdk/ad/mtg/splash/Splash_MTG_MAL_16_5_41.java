/*
 * Reports the campaign record behind a splash ad held by a TradPlus adapter as a JSON map of its
 * fields. After parse stores the ad info and SDK version, parseSplashMTGClass follows the private
 * field "splashProvider" on the adapter's network ad object and then "i" on its value. It scans
 * the fields declared on that value for the first non-null field whose type name contains
 * "CampaignEx". It copies that campaign's declared fields into a map, leaving out names containing
 * "jump", and pushes the Gson JSON of the map through pushSourceData.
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
import java.util.Map;

public class Splash_MTG_MAL_16_5_41 extends BaseParse {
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

    /**
     * Any failure before the per-field scan, such as a missing field or a null ad object or
     * provider, is caught by the outer handler and only printed, so nothing is pushed.
     */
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
                        if (cf.getType().getName().contains("CampaignEx")) {
                            CampaignEx campaignEx = (CampaignEx) cf.get(obj);
                            if (campaignEx != null) {
                                // getDeclaredFields covers only fields declared on the campaign's
                                // own runtime class, static ones included, so inherited fields are
                                // not copied.
                                Field[] fields1 = campaignEx.getClass().getDeclaredFields();
                                for (Field field1 : fields1) {
                                    field1.setAccessible(true);
                                    try {
                                        String name = field1.getName();
                                        // The check is case-sensitive: a field named "jumpType" is
                                        // skipped, but "JumpType" would be copied.
                                        if (!name.contains("jump")) {
                                            Object obj1 = field1.get(campaignEx);
                                            map.put(name, obj1);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                // An empty map pushes nothing, yet the return below still stops
                                // the scan at this campaign.
                                if (map.size() > 0) {
                                    String s = new Gson().toJson(map);
                                    pushSourceData(s);
                                }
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

/*
 * Reports the campaign record behind a splash ad held by a TradPlus adapter as a JSON map of its
 * fields. parse stores the ad info and SDK version, then parseSplashMTGClass follows the private
 * field "splashProvider" on the adapter's network ad object and "j" on its value. It reads every
 * field declared on that value. For each one holding a CampaignEx, it copies the fields listed by
 * ReflectUtils.getSuperclassFieldList into one map, except names containing "jump", and pushes its
 * Gson JSON once the map is non-empty.
 */
package com.elrolix.guard.sdk.ad.mtg.splash;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Splash_MTG_MAL_16_8_81 extends BaseParse {
    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) obj;
        Object networkObject = getNetworkObject(tpBaseAdapter);
        parseSplashMTGClass("splashProvider", "j", networkObject);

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
                    // This read has no per-field catch, so a failure on any field ends the whole
                    // scan in the outer handler.
                    Object obj1 = cf.get(obj);
                    // Values are tested with instanceof rather than by type name, so null fields
                    // are skipped.
                    if (obj1 instanceof CampaignEx) {
                        CampaignEx campaignEx = (CampaignEx) obj1;
                        for (Field field1 : ReflectUtils.getSuperclassFieldList(campaignEx.getClass())) {
                            field1.setAccessible(true);
                            try {
                                String name = field1.getName();
                                if (!name.contains("jump")) {
                                    Object obj2 = field1.get(campaignEx);
                                    map.put(name, obj2);

                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // If a campaign yields no copied fields, nothing is pushed and the loop
                        // continues to the next field that holds a CampaignEx.
                        if (map.size() > 0) {
                            pushSourceData(new Gson().toJson(map));
                            return;
                        }
                    }

                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}

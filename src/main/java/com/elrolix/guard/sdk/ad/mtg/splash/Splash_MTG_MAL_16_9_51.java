/*
 * Reports the campaign record behind a splash ad held by a TradPlus adapter as JSON. parse stores
 * the ad info and SDK version, then parseSplashMTGClass reads the private field "splashProvider"
 * from the adapter's network ad object and the field "A" from its value, expecting a CampaignEx
 * there. A non-null campaign is turned into a name-to-value map by MTGUtils.getResources over the
 * field list from ReflectUtils.getSuperclassFieldList, and it is pushed as Gson JSON when the map
 * is non-empty.
 */
package com.elrolix.guard.sdk.ad.mtg.splash;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.mtg.MTGUtils;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.Map;

public class Splash_MTG_MAL_16_9_51 extends BaseParse {
    protected final String TAG = "MTG_MAL_16_9_51";


    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) obj;

        Object networkObject = getNetworkObject(tpBaseAdapter);

        parseSplashMTGClass("splashProvider", networkObject);
    }


    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        Object networkObject = tpBaseAdapter.getNetworkObjectAd();
        return networkObject;
    }

    private void parseSplashMTGClass(String firstFilePath, Object networkObject) {
        try {
            // 得到类对象
            Class aClass1 = networkObject.getClass();

            Field declaredField1 = aClass1.getDeclaredField(firstFilePath);
            declaredField1.setAccessible(true);
            Object splashProvider = declaredField1.get(networkObject);

            Field campaignField = splashProvider.getClass().getDeclaredField("A");
            campaignField.setAccessible(true);
            // If "A" holds some other type, the cast throws ClassCastException, which the catch
            // below only prints, so nothing is pushed.
            CampaignEx campaignEx = (CampaignEx) campaignField.get(splashProvider);
            if (campaignEx != null) {
                Map<String, Object> resources = MTGUtils.getResources(ReflectUtils.getSuperclassFieldList(campaignEx.getClass()), campaignEx);
                if (resources.size() > 0) {
                    pushSourceData(new Gson().toJson(resources));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}

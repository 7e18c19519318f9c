/*
 * Pulls interstitial ad data out of a TradPlus adapter by reflection and passes it to
 * pushSourceData as JSON. parse stores the ad info and version, then gets the network ad object
 * through getNetworkObject. It reads that object's field "a", then that value's field "m", and
 * serializes the first element of the first non-empty List-typed field it finds inside. Reflective
 * failures are caught and printed, so they never reach the caller.
 */
package com.elrolix.guard.sdk.ad.mtg.interstitial;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.List;

public class Interstitial_MTG_MAL_16_5_21 extends BaseParse {
    @Override
    public void parse(Object mTradPlusInterstitialAdapter, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        // The cast is outside any try, so an argument that is not a TPBaseAdapter throws
        // ClassCastException to the caller.
        parseNewInterstitialMTGClass("a", "m", getNetworkObject((TPBaseAdapter) mTradPlusInterstitialAdapter));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter mTradPlusInterstitialAdapter) {
        return mTradPlusInterstitialAdapter.getNetworkObjectAd();
    }


    // Walks two obfuscated fields of the network ad and pushes the first entry of a List field as JSON.
    private void parseNewInterstitialMTGClass(String filedName, String filedName2, Object obj) {
        try {
            Field field = obj.getClass().getDeclaredField(filedName);
            field.setAccessible(true);
            Object campaignExes = field.get(obj);

            Field field2 = campaignExes.getClass().getDeclaredField(filedName2);
            if (field2 != null) {
                field2.setAccessible(true);
                Object campaignExes2 = field2.get(campaignExes);
                for (Field field3 : campaignExes2.getClass().getDeclaredFields()) {
                    field3.setAccessible(true);
                    try {
                        // Fields are matched by type name, so one declared as java.util.List is
                        // read and one declared as java.util.ArrayList is skipped.
                        if (field3.getType().getName().contains("java.util.List")) {
                            List campaignExes3 = (List) field3.get(campaignExes2);
                            if (campaignExes3 != null && campaignExes3.size() > 0) {
                                pushSourceData(new Gson().toJson(campaignExes3.get(0)));
                                return;
                            }
                        }
                    } catch (Throwable throwable) {
                        // A failure here skips only this field, and the loop goes on to the next
                        // one.
                        Log.i("PushSourceRequest", "campaignExes3 = " + obj);
                        throwable.printStackTrace();
                    }

                }

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}

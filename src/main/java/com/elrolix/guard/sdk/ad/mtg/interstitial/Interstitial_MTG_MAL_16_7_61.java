/*
 * Pulls interstitial campaign data out of a TradPlus adapter by reflection and passes it to
 * pushSourceData as JSON. parse stores the ad info and version, gets the network ad object, reads
 * its field "h", then that value's field "c". Inside that, the first element of the first
 * non-empty List-typed field is taken as a CampaignEx. Its fields, minus those whose name contains
 * "jump", are copied into a map and serialized. Failures are logged under TAG and printed, never
 * thrown.
 */
package com.elrolix.guard.sdk.ad.mtg.interstitial;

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

public class Interstitial_MTG_MAL_16_7_61 extends BaseParse {
    /**
     * This is the log tag, set once in the constructor and used by every log call in the walk.
     */
    protected final String TAG;

    public Interstitial_MTG_MAL_16_7_61() {
        TAG="MTG_MAL_16_7_61";
    }

    @Override
    public void parse(Object mTradPlusInterstitialAdapter, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        // The cast is outside any try, so an argument that is not a TPBaseAdapter throws
        // ClassCastException to the caller.
        parseNewInterstitialMTGClass("h", "c", getNetworkObject((TPBaseAdapter) mTradPlusInterstitialAdapter));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter mTradPlusInterstitialAdapter) {
        return mTradPlusInterstitialAdapter.getNetworkObjectAd();
    }


    // Walks two obfuscated fields of the network ad and pushes the first campaign's fields (except "jump" ones) as JSON.
    private void parseNewInterstitialMTGClass(String filedName, String filedName2, Object obj) {
        try {
            Field field = obj.getClass().getDeclaredField(filedName);
            field.setAccessible(true);
            Map<String, Object> _params = new HashMap<>();
            Object campaignExes = field.get(obj);

            // A null value in field "h" ends the walk quietly here rather than failing on
            // getClass.
            if (campaignExes != null) {
                Class<?>  tempC=campaignExes.getClass();
                if (tempC==null){
                    return;
                }
                Field field2 = tempC.getDeclaredField(filedName2);
                if (field2 != null) {
                    field2.setAccessible(true);
                    Object campaignExes2 = field2.get(campaignExes);
                    for (Field field3 : campaignExes2.getClass().getDeclaredFields()) {
                        field3.setAccessible(true);
                        try {
                            // Fields are matched by type name, so one declared as java.util.List
                            // is read and one declared as java.util.ArrayList is skipped.
                            if (field3.getType().getName().contains("java.util.List")) {
                                List<CampaignEx> campaignExes3 = (List<CampaignEx>) field3.get(campaignExes2);
                                if (campaignExes3 != null && campaignExes3.size() > 0) {
                                    // If the list holds something other than a CampaignEx, this
                                    // assignment throws ClassCastException, the catch below logs
                                    // it, and the next field is tried.
                                    CampaignEx campaignEx = campaignExes3.get(0);
                                    for (Field field41 : campaignEx.getClass().getDeclaredFields()) {
                                        field41.setAccessible(true);
                                        try {
                                            String key = field41.getName();
                                            // The match is case-sensitive, so a field named
                                            // jumpType is left out and one named JumpUrl is kept.
                                            if (!key.contains("jump")) {
                                                _params.put(key, field41.get(campaignEx));
                                            }
                                        } catch (Throwable e) {
                                            Log.i(TAG, "parseNewInterstitialMTGClass: " + e.getLocalizedMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                    // The method returns even when every field was left out or
                                    // failed, so an empty map pushes nothing and no later list is
                                    // tried.
                                    if (_params.size() > 0) {
                                        pushSourceData(new Gson().toJson(_params));
                                    }
                                    return;
                                }
                            }
                            // This is logged after every field that is not List-typed, or whose
                            // list is null or empty, so it can appear once per field.
                            Log.i(TAG, "no java.util.List: ");
                        } catch (Throwable throwable) {
                            Log.i(TAG, "campaignExes3 = " + throwable.getLocalizedMessage());
                            throwable.printStackTrace();
                        }

                    }
                }
            }
        } catch (Throwable throwable) {
            // A missing field "h" or "c" lands here, with only the exception message logged.
            Log.i(TAG, "campaignExes3 == " + throwable.getLocalizedMessage());
            throwable.printStackTrace();
        }
    }

}

/*
 * Reads the first campaign of a loaded MBridge reward ad held by a TradPlus adapter and passes it
 * to pushSourceData as JSON. It takes the network object from getNetworkObjectAd and follows its
 * controller field and then its j field to an inner object. It then pushes data from the first
 * inner field that is either a non-empty List or a non-null CampaignUnit. Any reflective failure
 * is caught, and nothing is pushed in that case.
 */
package com.elrolix.guard.sdk.ad.mtg.reward;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.List;

public class Reward_MTG_MAL_16_2_41 extends BaseParse {
    @Override
    public void parse(Object networkAdapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) networkAdapter;
        Object rewardObj = getNetworkObject(tpBaseAdapter);
        parseNewRewardMTGClass("controller", "j", rewardObj);
    }
    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    /**
     * A null network object or a missing field throws inside the outer try, so the call simply
     * pushes nothing.
     */
    private void parseNewRewardMTGClass(String controllerName, String childFieldName, Object object) {
        try {
            Field field = object.getClass().getDeclaredField(controllerName);
            field.setAccessible(true);
            Object object1 = field.get(object);
            Field field2 = object1.getClass().getDeclaredField(childFieldName);

            if (field2 != null) {
                field2.setAccessible(true);

                Object object2 = field2.get(object1);

                Field[] fields = object2.getClass().getDeclaredFields();
                for (Field field3 : fields) {
                    field3.setAccessible(true);

                    try {
                        String typeName = field3.getType().getName();
                        // The match is a substring of the declared type, so a field declared as
                        // java.util.List matches. A field declared as java.util.ArrayList does
                        // not, because that name does not contain the text java.util.List.
                        if (typeName.contains("java.util.List")) {
                            List campaignExes3 = (List) field3.get(object2);

                            if (campaignExes3 != null && campaignExes3.size() > 0) {
                                Object campaignExes = campaignExes3.get(0);
                                // Only the first element is serialized, and the method returns, so
                                // later fields are never looked at. Which field wins depends on
                                // the order getDeclaredFields yields, and that order is not
                                // specified.
                                pushSourceData(new Gson().toJson(campaignExes));
                                return;
                            }
                        }
                        if (typeName.contains("CampaignUnit")) {
                            CampaignUnit campaignExes = (CampaignUnit) field3.get(object2);
                            if (campaignExes != null) {
                                List list = campaignExes.ads;
                                // A unit with ads pushes its first ad. A unit with a null or empty
                                // ads list is pushed whole instead.
                                if (list != null && list.size() > 0) {
                                    pushSourceData(new Gson().toJson(list.get(0)));
                                } else {
                                    pushSourceData(new Gson().toJson(campaignExes));
                                }
                                return;
                            }
                        }
                    } catch (Throwable ignored) {
                        // A failing field is logged with the outer network object, and the loop
                        // moves on to the next field.
                        Log.i("PushSourceRequest", "campaignExes3 = " + object);
                        ignored.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

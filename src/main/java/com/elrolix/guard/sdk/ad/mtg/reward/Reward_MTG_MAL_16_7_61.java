/*
 * Reports the first ad campaign found inside a TradPlus rewarded adapter's network object as JSON
 * through the inherited pushSourceData. parse puts tpAdInfo and sdkVersion on the base class, then
 * follows the network object's controller field and that object's m field by reflection. It then
 * searches the result's declared fields for a List or CampaignUnit of CampaignEx. The first
 * non-empty match is mapped by field name and pushed once; failures inside the walk are printed
 * and swallowed.
 */
package com.elrolix.guard.sdk.ad.mtg.reward;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reward_MTG_MAL_16_7_61 extends BaseParse {

    /**
     * A non-TPBaseAdapter argument fails the cast before reflection starts; tpAdInfo and
     * sdkVersion are assigned before any push.
     */
    @Override
    public void parse(Object adapter, TPAdInfo tpAdInfo,
                      String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        Object networkObject = getNetworkObject((TPBaseAdapter) adapter);
        parseNewRewardMTGClass("controller", "m",
                networkObject);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        return adapter.getNetworkObjectAd();
    }


    /**
     * Pushes at most once per call, since a push always precedes a return, and a non-null
     * CampaignUnit also returns.
     */
    private void parseNewRewardMTGClass(String strClass, String strCampaign, Object networkObject) {
        try {
            // Superclass fields are not searched; a missing controller or m field, or a null
            // object on the path, is caught by the outer catch and nothing is pushed.
            Field controller = networkObject.getClass().getDeclaredField(strClass);
            controller.setAccessible(true);
            Map map = new HashMap();
            Object objectController = controller.get(networkObject);
            Field campaign = objectController.getClass().getDeclaredField(strCampaign);
            if (campaign == null) {
                return;
            }
            campaign.setAccessible(true);
            Object objectCampaign = campaign.get(objectController);
            // getDeclaredFields has no specified order, so with multiple qualifying fields, which
            // one is reported can vary.
            Field[] campaignFields = objectCampaign.getClass().getDeclaredFields();
            for (Field f2 : campaignFields) {
                f2.setAccessible(true);
                try {
                    // the value may be a list; read the first CampaignEx from it
                    String f2Type = f2.getType().getName();
                    // Only fields whose declared type is the List interface match; the type name
                    // of a java.util.ArrayList field does not contain java.util.List.
                    if (f2Type.contains("java.util.List")) {
                        List<CampaignEx> campaignEx = (List<CampaignEx>) f2.get(objectCampaign);
                        // An empty or null list falls to the CampaignUnit check. A first element
                        // of another type throws ClassCastException on the cast, and the per-field
                        // catch absorbs it.
                        if (campaignEx != null && campaignEx.size() > 0) {
                            CampaignEx ex = campaignEx.get(0);
                            // Reads only fields declared on the element's runtime class; any name
                            // containing jump is skipped.
                            Field[] fields = ex.getClass().getDeclaredFields();
                            for (Field field : fields) {
                                field.setAccessible(true);
                                try {
                                    String fieldName = field.getName();
                                    if (fieldName.contains("jump")) {
                                        continue;
                                    }
                                    Object value = field.get(ex);
                                    map.put(fieldName, value);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            if (map.size() > 0) {
                                pushSourceData(new Gson().toJson(map));
                            }
                            return;
                        }
                    }
                    if (f2Type.contains("CampaignUnit")) {
                        CampaignUnit unit = (CampaignUnit) f2.get(objectCampaign);
                        if (unit != null) {
                            List<CampaignEx> ads = unit.ads;
                            if (ads != null && ads.size() > 0) {
                                CampaignEx campaignEx = ads.get(0);
                                Field[] fields = campaignEx.getClass().getDeclaredFields();
                                for (Field field : fields) {
                                    field.setAccessible(true);
                                    try {
                                        String fieldName = field.getName();
                                        if (fieldName.contains("jump")) {
                                            continue;
                                        }
                                        Object value = field.get(campaignEx);
                                        map.put(fieldName, value);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (map.size() > 0) {
                                    pushSourceData(new Gson().toJson(map));
                                }
                            } else {
                                // Without ads, Gson serializes the whole unit rather than a field
                                // map.
                                pushSourceData(new Gson().toJson(unit));
                            }
                            return;
                        }
                    }

                } catch (Throwable e) {
                    // A failure on one holder field logs the network object and moves to the next
                    // field.
                    Log.i("PushSourceRequest", "campaignExes3 = " + networkObject);
                    e.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}

/*
 * Reaches the controller's CampaignUnit the same way and sends the first campaign as a JSON map of
 * field names to values. The campaign's fields come from ReflectUtils.getSuperclassFieldList
 * rather than a getDeclaredFields scan, so the map holds whatever fields that list returns. parse
 * sets tpAdInfo and sdkVersion before parseBanner pushes anything. A failure before the controller
 * is read leaves nothing pushed.
 */
package com.elrolix.guard.sdk.ad.mtg.banner;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Banner_MTG_MAL_16_8_81 extends BaseParse {

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        // Null result when getBannerAd returns null; otherwise getNetworkObj, falling back to the
        // render view only when that is null.
        Object networkObj = null;
        TPBannerAdImpl bannerAd = getBannerAd(adapter);
        if (bannerAd != null) {
            networkObj = bannerAd.getNetworkObj();
            if (networkObj == null) {
                networkObj = bannerAd.getRenderView();
            }
        }
        return networkObj;
    }

    @Override
    public void parse(Object adapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        parseBanner(getNetworkObject((TPBaseAdapter) adapter));
    }

    public void parseBanner(Object networkObj) {
        try {

            Field field = networkObj.getClass().getDeclaredField("controller");
            field.setAccessible(true);
            Map<String, Object> resources = new HashMap<>();
            Object oController = field.get(networkObj);
            Field[] fields = oController.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                try {
                    // Substring match on the type's full name; a matched field that cannot be cast
                    // throws, is printed, and the scan continues.
                    if (f.getType().getName().contains("CampaignUnit")) {
                        CampaignUnit campaignUnit = (CampaignUnit) f.get(oController);
                        if (campaignUnit != null) {
                            List<CampaignEx> mAds = campaignUnit.ads;
                            if (mAds != null && mAds.size() > 0) {
                                CampaignEx campaignEx = mAds.get(0);
                                // If this list contains two fields with the same name, the HashMap
                                // keeps the value read last.
                                Field[] superclassFieldList = ReflectUtils.getSuperclassFieldList(campaignEx.getClass());
                                for (Field fieldCampaignEx : superclassFieldList) {
                                    fieldCampaignEx.setAccessible(true);
                                    try {
                                        String name = fieldCampaignEx.getName();
                                        // Skips every field whose name contains jump; with five
                                        // fields of which two contain it, three entries reach the
                                        // map.
                                        if (name.contains("jump")) {
                                            continue;
                                        }
                                        resources.put(name, fieldCampaignEx.get(campaignEx));
                                    } catch (Throwable throwable) { throwable.printStackTrace(); }
                                }
                                if (resources.size() > 0) {
                                    pushSourceData(new Gson().toJson(resources));
                                }
                                // Returns after the first campaign with ads even if the map stayed
                                // empty, so later CampaignUnit fields are never tried.
                                return;
                            }
                        }
                    }
                } catch (Throwable throwable) { throwable.printStackTrace(); }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

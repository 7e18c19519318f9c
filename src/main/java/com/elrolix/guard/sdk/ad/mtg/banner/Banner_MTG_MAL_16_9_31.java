/*
 * Serializes the first campaign held by a banner controller's CampaignUnit into a JSON map keyed
 * by field name and hands it to pushSourceData. parse records tpAdInfo and sdkVersion,
 * getNetworkObject finds the ad object, and parseBanner walks from the controller to the
 * CampaignUnit, then the ads list, then the field list from ReflectUtils.getSuperclassFieldList.
 * Each reflective step sits in a try, so errors are printed rather than thrown to the caller.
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

public class Banner_MTG_MAL_16_9_31 extends BaseParse {

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        // Stays null without a banner ad; the render view is used only when the banner has no
        // network object.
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

            // Only a field declared on the runtime class itself is found; if the class lacks one,
            // the outer catch prints the error and nothing is pushed.
            Field field = networkObj.getClass().getDeclaredField("controller");
            field.setAccessible(true);
            Map<String, Object> resources = new HashMap<>();
            Object oController = field.get(networkObj);
            Field[] fields = oController.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                try {
                    if (f.getType().getName().contains("CampaignUnit")) {
                        CampaignUnit campaignUnit = (CampaignUnit) f.get(oController);
                        if (campaignUnit != null) {
                            List<CampaignEx> mAds = campaignUnit.ads;
                            // An empty or null ads list skips this field, and the scan continues
                            // with the controller's next field.
                            if (mAds != null && mAds.size() > 0) {
                                CampaignEx campaignEx = mAds.get(0);
                                Field[] superclassFieldList = ReflectUtils.getSuperclassFieldList(campaignEx.getClass());
                                for (Field fieldCampaignEx : superclassFieldList) {
                                    fieldCampaignEx.setAccessible(true);
                                    try {
                                        String name = fieldCampaignEx.getName();
                                        if (name.contains("jump")) {
                                            continue;
                                        }
                                        // Each value is stored as read; Gson then decides how it
                                        // appears in the JSON.
                                        resources.put(name, fieldCampaignEx.get(campaignEx));
                                    } catch (Throwable throwable) { throwable.printStackTrace(); }
                                }
                                if (resources.size() > 0) {
                                    pushSourceData(new Gson().toJson(resources));
                                }
                                // Stops after one campaign: with three ads, only the first is
                                // serialized.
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

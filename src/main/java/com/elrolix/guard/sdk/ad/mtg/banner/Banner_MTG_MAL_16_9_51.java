/*
 * Reads the CampaignUnit straight from one named controller field instead of scanning fields by
 * type, and pushes one JSON map per campaign in its ads list. MTGUtils.getResources builds each
 * map from the ReflectUtils.getSuperclassFieldList fields. parse sets tpAdInfo and sdkVersion,
 * then resolves the network object and calls parseBanner.
 */
package com.elrolix.guard.sdk.ad.mtg.banner;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.mtg.MTGUtils;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Banner_MTG_MAL_16_9_51 extends BaseParse{

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        // Null without a banner ad; the render view is the fallback only when getNetworkObj is
        // null.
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

            Field controllerField = networkObj.getClass().getDeclaredField("controller");
            controllerField.setAccessible(true);
            Map<String, Object> resources = new HashMap<>();
            Object controllerObj = controllerField.get(networkObj);
            // the controller keeps its CampaignUnit in the obfuscated field "m"
            Field campaignUnitField = controllerObj.getClass().getDeclaredField("m");
            campaignUnitField.setAccessible(true);
            // A missing field or a value of another type throws, so the outer catch prints it and
            // nothing is pushed.
            CampaignUnit campaignUnit = (CampaignUnit) campaignUnitField.get(controllerObj);
            if (campaignUnit != null) {
                List<CampaignEx> mAds = campaignUnit.ads;
                // Every campaign is pushed here, not just the first: three ads with non-empty maps
                // mean three pushSourceData calls, and an empty list means none.
                for (CampaignEx ex : mAds) {
                    Map<String, Object> mapFields = MTGUtils.getResources(ReflectUtils.getSuperclassFieldList(ex.getClass()), ex);
                    if (mapFields.size() > 0) {
                        pushSourceData(new Gson().toJson(mapFields));
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

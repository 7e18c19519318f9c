/*
 * Resolves a banner's network object from a TradPlus adapter, reads its private controller field
 * by reflection, and sends the first campaign of the first matching CampaignUnit as Gson JSON
 * through pushSourceData. parse stores tpAdInfo and sdkVersion, then runs getNetworkObject and
 * parseBanner in that order.
 */
package com.elrolix.guard.sdk.ad.mtg.banner;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.List;

public class Banner_MTG_MAL_16_2_41 extends BaseParse{

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        // Stays null when getBannerAd finds no banner; the render view is the fallback only when
        // getNetworkObj returns null.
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
            Object oController = field.get(networkObj);
            Field[] fields = oController.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                try {
                    // Any field whose type name contains CampaignUnit qualifies; a failed cast is
                    // swallowed here and the scan goes on to the next field.
                    if (f.getType().getName().contains("CampaignUnit")) {
                        CampaignUnit campaignUnit = (CampaignUnit) f.get(oController);
                        if (campaignUnit != null) {
                            List mAds = campaignUnit.ads;
                            if (mAds != null && mAds.size() > 0) {
                                // Only ads.get(0) is serialized, and the return means at most one
                                // push per call.
                                pushSourceData(new Gson().toJson(mAds.get(0)));
                                return;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

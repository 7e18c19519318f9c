/*
 * Follows the same route to the controller's CampaignUnit, but copies the first CampaignEx's
 * declared fields into a name-to-value map and sends that map as JSON. parse sets tpAdInfo and
 * sdkVersion, resolves the network object, then calls parseBanner. A null network object, or a
 * class without a declared controller field, lands in the outer catch and nothing is pushed.
 */
package com.elrolix.guard.sdk.ad.mtg.banner;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Banner_MTG_MAL_16_5_41 extends BaseParse{

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        // Returns null if no banner ad is found; the render view stands in only when getNetworkObj
        // gives null.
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
            // Shared across the outer loop, but only the first qualifying campaign ever writes to
            // it because of the return below.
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
                            if (mAds != null && mAds.size() > 0) {
                                CampaignEx campaignEx = mAds.get(0);
                                // getDeclaredFields covers only fields declared on the runtime
                                // class itself, static ones included, not inherited ones.
                                Field[] fieldsCampaignEx = campaignEx.getClass().getDeclaredFields();
                                for (Field fieldCampaignEx : fieldsCampaignEx) {
                                    fieldCampaignEx.setAccessible(true);
                                    try {
                                        String name = fieldCampaignEx.getName();
                                        // Any field whose name contains jump, such as a field
                                        // called jumpUrl, is left out of the payload.
                                        if (name.contains("jump")) {
                                            continue;
                                        }
                                        resources.put(name, fieldCampaignEx.get(campaignEx));
                                    } catch (Throwable throwable) { throwable.printStackTrace(); }
                                }
                                // If every field was skipped or failed to read, nothing is pushed,
                                // yet the method still returns without trying later fields.
                                if (resources.size() > 0) {
                                    pushSourceData(new Gson().toJson(resources));
                                }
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

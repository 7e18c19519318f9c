/*
 * Pulls the ad data out of a Vungle 6.12.0 banner and hands it to pushSourceData as JSON. parse
 * stores the ad info and version, getNetworkObject finds the banner's network object or rendered
 * view, and parseBanner walks private fields by reflection to reach the advertisement.
 */
package com.elrolix.guard.sdk.ad.vungle.banner;

import android.view.View;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Banner_Vungle_6_12_0 extends BaseParse {

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        TPBannerAdImpl adImpl = getBannerAd(tpBaseAdapter);
        if (adImpl != null) {
            // The network object is preferred, and the rendered view is tried only when it is
            // null.
            Object object = adImpl.getNetworkObj();
            if (object != null) {
                return object;
            }
            View view = adImpl.getRenderView();
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        parseBanner(getNetworkObject((TPBaseAdapter) obj));
    }

    public void parseBanner(Object object) {
        try {
            // The chain runs bannerAd, then listener, then advertisement. getDeclaredField sees
            // only fields declared on the exact runtime class, so a missing or inherited field
            // throws, and a null object makes getClass throw. The catch swallows both, and nothing
            // is pushed.
            Field bannerAdField = object.getClass().getDeclaredField("bannerAd");
            bannerAdField.setAccessible(true);
            Object bannerAd = bannerAdField.get(object);

            Field listenerField = bannerAd.getClass().getDeclaredField("listener");
            listenerField.setAccessible(true);
            Object listener = listenerField.get(bannerAd);

            Field advertisementField = listener.getClass().getDeclaredField("advertisement");
            advertisementField.setAccessible(true);
            Object advertisement = advertisementField.get(listener);
            pushSourceData(new Gson().toJson(advertisement));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

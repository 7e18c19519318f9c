/*
 * Pulls the ad data out of a Vungle 7.x banner and passes it to pushSourceData as JSON. parse
 * records the ad info and version, getNetworkObject supplies the banner's network object or
 * rendered view, and parseBanner reaches the advertisement through reflection.
 */
package com.elrolix.guard.sdk.ad.vungle.banner;

import android.view.View;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Banner_Vungle_7_0_0 extends BaseParse {

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        TPBannerAdImpl adImpl = getBannerAd(tpBaseAdapter);
        if (adImpl != null) {
            // Falls back to the render view only when no network object is set.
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
            // There are two hops here, presenter then advertisement, against the three fields the
            // 6.12.0 banner needs. Any missing field or null hop ends in the catch with nothing
            // pushed.
            Field presenterField = object.getClass().getDeclaredField("presenter");
            presenterField.setAccessible(true);
            Object presenter = presenterField.get(object);
            Field advertisementField = presenter.getClass().getDeclaredField("advertisement");
            advertisementField.setAccessible(true);
            Object advertisement = advertisementField.get(presenter);
            pushSourceData(new Gson().toJson(advertisement));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

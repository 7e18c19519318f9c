/*
 * Extracts the advertisement behind a native ad by walking private fields with reflection, and
 * pushes it as Gson JSON. parse stores the ad info and version before the walk, so the base class
 * has them when pushSourceData runs. Any failure is printed and swallowed, and then nothing is
 * pushed.
 */
package com.elrolix.guard.sdk.ad.vungle.nativead;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class NativeAd_Vungle_6_12_0 extends BaseParse {

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return getNativeAd(tpBaseAdapter);
    }

    @Override
    public void parse(Object o, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        Object object = getNetworkObject((TPBaseAdapter) o);
        parseBanner(object);
    }

    public void parseBanner(Object o) {
        try {
            // The path is bannerAd, then its listener, then that listener's advertisement.
            // getDeclaredField sees only fields declared on each runtime class itself, not
            // inherited ones.
            Field bannerAd = o.getClass().getDeclaredField("bannerAd");
            bannerAd.setAccessible(true);
            Object banner = bannerAd.get(o);
            Field listener = banner.getClass().getDeclaredField("listener");
            listener.setAccessible(true);
            Object listen = listener.get(banner);
            Field advertisement = listen.getClass().getDeclaredField("advertisement");
            advertisement.setAccessible(true);
            Object advert = advertisement.get(listen);
            pushSourceData(new Gson().toJson(advert));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

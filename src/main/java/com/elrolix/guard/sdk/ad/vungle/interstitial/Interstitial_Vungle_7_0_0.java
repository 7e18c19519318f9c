/*
 * Reads the advertisement behind a Vungle 7.0.0 full-screen ad and passes it to pushSourceData as
 * JSON. parse takes the ad object from the adapter, and parseClass reaches the advertisement
 * through two reflective calls, getAdInternal and then getAdvertisement.
 */
package com.elrolix.guard.sdk.ad.vungle.interstitial;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Method;

public class Interstitial_Vungle_7_0_0 extends BaseParse {

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        parseClass(getNetworkObject((TPBaseAdapter) obj));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parseClass(Object compat) {
        try {
            // getDeclaredMethod searches only the exact class it is given, so the lookup first
            // climbs two levels up the hierarchy, where the method is expected to be declared.
            Class superclass = compat.getClass().getSuperclass().getSuperclass();
            Method method = superclass.getDeclaredMethod("getAdInternal");
            method.setAccessible(true);
            Object adInternal = method.invoke(compat);
            Class superclassChild = adInternal.getClass().getSuperclass().getSuperclass();
            Method methodChild = superclassChild.getDeclaredMethod("getAdvertisement");
            methodChild.setAccessible(true);
            Object advertisement = methodChild.invoke(adInternal);
            // A null advertisement, or any failed hop, pushes nothing.
            if (advertisement != null) {
                pushSourceData(new Gson().toJson(advertisement));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

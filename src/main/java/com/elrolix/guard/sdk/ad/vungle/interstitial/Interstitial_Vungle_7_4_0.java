/*
 * Reads the advertisement behind a Vungle 7.4.0 or later full-screen ad and passes it to
 * pushSourceData as JSON. It follows the same two-step reflective path as the 7.0.0 parser, but
 * finds the first step by scanning the declared methods for a suffixed name.
 */
package com.elrolix.guard.sdk.ad.vungle.interstitial;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Method;

public class Interstitial_Vungle_7_4_0 extends BaseParse {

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

    private void parseClass(Object object) {

        try {
            // The grandparent of the ad's runtime class is the class searched for the adInternal
            // accessor.
            Class superclass = object.getClass().getSuperclass().getSuperclass();
            Method[] methods = superclass.getDeclaredMethods();
            // The accessor carries a Kotlin internal name suffix, so it is matched by name
            for (Method method : methods) {
                // Every declared method is made accessible before its name is checked, not only
                // the one that gets invoked.
                method.setAccessible(true);
                if (method.getName().equals("getAdInternal$vungle_ads_release")) {
                    Object adInternal = method.invoke(object);
                    Class superclassChild = adInternal.getClass().getSuperclass().getSuperclass();
                    Method methodChild = superclassChild.getDeclaredMethod("getAdvertisement");
                    methodChild.setAccessible(true);
                    Object advertisement = methodChild.invoke(adInternal);
                    // A null advertisement lets the loop go on, while a non-null one is pushed and
                    // ends the scan.
                    if (advertisement != null) {
                        pushSourceData(new Gson().toJson(advertisement));
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reads a rewarded ad's advertisement by calling two private getters through reflection, and
 * pushes it as Gson JSON. Each getter is looked up exactly two superclasses above its receiver's
 * runtime class. A different class depth makes getDeclaredMethod throw into the catch.
 */
package com.elrolix.guard.sdk.ad.vungle.reward;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Method;

public class Reward_Vungle_7_0_0 extends BaseParse {

    @Override
    public void parse(Object o, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        parseClass(getNetworkObject((TPBaseAdapter) o));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parseClass(Object o) {
        try {
            Method m = o.getClass().getSuperclass().getSuperclass().getDeclaredMethod("getAdInternal");
            m.setAccessible(true);
            Object valu = m.invoke(o);
            m = valu.getClass().getSuperclass().getSuperclass().getDeclaredMethod("getAdvertisement");
            m.setAccessible(true);
            Object advertisement = m.invoke(valu);
            // A null advertisement means nothing is pushed, rather than the JSON string null.
            if(null == advertisement) {
                return;
            }
            pushSourceData(new Gson().toJson(advertisement));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Pushes a rewarded ad's advertisement as Gson JSON, reached through two private getters called by
 * reflection. The first getter is found by scanning the grandparent class's declared methods for
 * one exact name. The second is looked up two superclasses above the returned object's class.
 */
package com.elrolix.guard.sdk.ad.vungle.reward;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Method;

public class Reward_Vungle_7_4_0 extends BaseParse {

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
            Method[] methods = o.getClass().getSuperclass().getSuperclass().getDeclaredMethods();
            for(Method method : methods) {
                // Access is opened on every declared method, not only the one that matches.
                method.setAccessible(true);
                if(!method.getName().equals("getAdInternal$vungle_ads_release")) {
                    continue;
                }
                Object valu = method.invoke(o);
                Method m = valu.getClass().getSuperclass().getSuperclass().getDeclaredMethod("getAdvertisement");
                m.setAccessible(true);
                Object advertisement = m.invoke(valu);
                // A null advertisement moves on to the next method. After the first push the
                // method returns, so at most one record is sent.
                if (null == advertisement) {
                    continue;
                }
                pushSourceData(new Gson().toJson(advertisement));
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

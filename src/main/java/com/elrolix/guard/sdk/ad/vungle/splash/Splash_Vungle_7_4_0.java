/*
 * Pushes a splash ad's advertisement as Gson JSON, reached through two private getters called by
 * reflection. The first getter is matched by exact name among the grandparent class's declared
 * methods. The second is looked up two superclasses above the returned object's class. Failures
 * are printed and swallowed.
 */
package com.elrolix.guard.sdk.ad.vungle.splash;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Method;

public class Splash_Vungle_7_4_0 extends BaseParse {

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
                method.setAccessible(true);
                if(!method.getName().equals("getAdInternal$vungle_ads_release")) {
                    continue;
                }
                method.setAccessible(true);
                Object valu = method.invoke(o);
                Method m = valu.getClass().getSuperclass().getSuperclass().getDeclaredMethod("getAdvertisement");
                m.setAccessible(true);
                Object advertisement = m.invoke(valu);
                // Unlike the rewarded parser, the loop does not return after a push. Each matching
                // method that yields a non-null advertisement is pushed, and a null one is
                // skipped.
                if(null == advertisement) {
                    continue;
                }
                String result = new Gson().toJson(advertisement);
                pushSourceData(result);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

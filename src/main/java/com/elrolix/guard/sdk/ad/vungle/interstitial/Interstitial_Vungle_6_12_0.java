/*
 * Finds a cached Vungle 6.12.0 advertisement for a full-screen ad and hands it to pushSourceData
 * as JSON. Rather than reading the ad object from the adapter, parseClass reaches the SDK's
 * ServiceLocator singleton by reflection. It takes the Repository from the locator's private cache
 * map and scans every stored Advertisement. At most one record is pushed per parse call.
 */
package com.elrolix.guard.sdk.ad.vungle.interstitial;

import android.content.Context;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.persistence.Repository;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Interstitial_Vungle_6_12_0 extends BaseParse {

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
            // Class.forName throws when the SDK is absent, and the catch below absorbs that.
            Class cls = Class.forName("com.vungle.warren.ServiceLocator");
            if (cls != null) {
                Method method = cls.getDeclaredMethod("getInstance", Context.class);
                if (method != null) {
                    method.setAccessible(true);
                    // getInstance is static, so invoke gets null as its receiver and the context
                    // held by GlobalTradPlus as its argument.
                    Object serviceLocatorObj = method.invoke(null, GlobalTradPlus.getInstance().getContext());
                    Field cacheField = serviceLocatorObj.getClass().getDeclaredField("cache");
                    cacheField.setAccessible(true);
                    Map map = (Map) cacheField.get(serviceLocatorObj);
                    // The cache map is keyed by class, so Repository.class fetches the stored
                    // Repository instance.
                    Repository repository = (Repository) map.get(Repository.class);
                    // An empty list, or no matching record, leaves the loop without pushing
                    // anything.
                    List list = (List) repository.loadAll(Advertisement.class).get();
                    Iterator it = list.iterator();
                    // Pushes the first cached advertisement in state 2 without a placement id
                    while (it.hasNext()) {
                        Advertisement advertisement = (Advertisement) it.next();
                        if (advertisement.getState() == 2) {
                            if (advertisement.getPlacementId() == null) {
                                pushSourceData(new Gson().toJson(advertisement));
                                return;
                            }
                        }
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

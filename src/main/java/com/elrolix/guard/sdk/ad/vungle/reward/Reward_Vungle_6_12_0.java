/*
 * Finds a cached rewarded-ad record through the Vungle SDK's service locator and pushes it as Gson
 * JSON. parseClass ignores the adapter object it is given. Instead it reads the Repository from
 * the locator singleton's cache, loads every stored Advertisement and takes the first match. Any
 * reflection, lookup or load failure is printed and swallowed.
 */
package com.elrolix.guard.sdk.ad.vungle.reward;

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

public class Reward_Vungle_6_12_0 extends BaseParse {

    @Override
    public void parse(Object o, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        Object object = getNetworkObject((TPBaseAdapter) o);
        parseClass(object);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parseClass(Object o) {
        try {
            Class<?> clazz = Class.forName("com.vungle.warren.ServiceLocator");
            if (clazz == null) {
                return;
            }
            // getInstance is static and takes a Context, hence the null receiver and the TradPlus
            // global context passed below.
            Method m = clazz.getDeclaredMethod("getInstance", new Class[]{Context.class});
            if (m == null) {
                return;
            }
            m.setAccessible(true);
            Object viewModel = m.invoke(null, new Object[]{GlobalTradPlus.getInstance().getContext()});
            Field field = viewModel.getClass().getDeclaredField("cache");
            field.setAccessible(true);
            Object viewModel2 = ((Map) field.get(viewModel)).get(Repository.class);
            // The load result's get() must yield a List. A null repository or null result throws
            // into the catch.
            Iterator iterator = ((List) ((Repository) viewModel2).loadAll(Advertisement.class).get()).iterator();
            Object advertisement;
            // first cached advertisement in state 2 without a placement id
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                advertisement = iterator.next();
            } while (!(((Advertisement) advertisement).getState() == 2 && ((Advertisement) advertisement).getPlacementId() == null));
            pushSourceData(new Gson().toJson(advertisement));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

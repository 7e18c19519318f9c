/*
 * Extracts rewarded ad data for this SDK layout, where the data sits one level deeper, as the
 * first element of a list. parse records the ad info and version and gets the network object from
 * the adapter. parseAdmobClass then reads five private fields in a row, with only the third taken
 * from a parent class. The first list entry is serialized with Gson for pushSourceData, and every
 * failure is caught and printed.
 */
package com.elrolix.guard.sdk.ad.admob.reward;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Reward_Admob_24_1_0 extends BaseParse {
    private static final String TAG = "Reward_Admob_23_6_0";

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String netWorkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = netWorkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) object;
        Object networkObject = getNetworkObject(tpBaseAdapter);
        parseAdmobClass(networkObject);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parseAdmobClass(Object networkObject) {
        // Walks the SDK's obfuscated fields by name down to a list whose first entry holds the ad data
        try {
            Field field = networkObject.getClass().getDeclaredField("zzb");
            field.setAccessible(true);
            Object genObject = field.get(networkObject);
            // Unlike the older layouts, this hop reads a field declared directly on the runtime
            // class, not on its parent.
            Field field2 = genObject.getClass().getDeclaredField("zzi");
            field2.setAccessible(true);
            Object holderObj = field2.get(genObject);
            Field field3 = holderObj.getClass().getSuperclass().getDeclaredField("zza");
            field3.setAccessible(true);
            Object superObj = field3.get(holderObj);
            Field field4 = superObj.getClass().getDeclaredField("zzb");
            field4.setAccessible(true);
            Object runnerObj = field4.get(superObj);
            Field field5 = runnerObj.getClass().getDeclaredField("zza");
            field5.setAccessible(true);
            Object listObj = field5.get(runnerObj);
            // The cast checks only that the object is an ArrayList; a different type throws
            // ClassCastException, which the catch absorbs.
            ArrayList<Object> dataList = (ArrayList<Object>) listObj;
            // Only index 0 is sent; an empty list throws IndexOutOfBoundsException and nothing is
            // pushed.
            pushSourceData(new Gson().toJson(dataList.get(0)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Pulls rewarded ad data from the ad network's object for this SDK layout and forwards it as JSON
 * to pushSourceData. parse first records the ad info and version, then gets the network object
 * from the adapter and follows four private fields. Two of those fields are read from the parent
 * class. Any throwable raised during the walk is printed and swallowed, so callers never see a
 * reflective failure.
 */
package com.elrolix.guard.sdk.ad.admob.reward;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Reward_Admob_23_6_0 extends BaseParse {
     private static final String TAG = "Reward_Admob_23_6_0";

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String netWorkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = netWorkVersion;
        // Only this cast can fail to the caller; every later step is inside parseAdmobClass's
        // catch.
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) object;
        Object networkObject = getNetworkObject(tpBaseAdapter);
        parseAdmobClass(networkObject);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parseAdmobClass(Object networkObject) {
        // Walks the SDK's obfuscated fields by name to reach the ad data object
        try {
            Field field = networkObject.getClass().getDeclaredField("zzb");
            field.setAccessible(true);
            Object genObject = field.get(networkObject);
            // getSuperclass is needed because the field lives on the parent class and
            // getDeclaredField ignores inherited members.
            Field superField = genObject.getClass().getSuperclass().getDeclaredField("zza");
            superField.setAccessible(true);
            Object superObj = superField.get(genObject);
            Field field2 = superObj.getClass().getDeclaredField("b");
            field2.setAccessible(true);
            Object innerObj = field2.get(superObj);
            Field field3 = innerObj.getClass().getSuperclass().getDeclaredField("k");
            field3.setAccessible(true);
            Object kObj = field3.get(innerObj);
            // Serialization happens only after every hop succeeded, so pushSourceData is called
            // once per parse at most.
            pushSourceData(new Gson().toJson(kObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Extracts splash ad data through the same four-hop chain as the 21.4.0 splash parser, except that
 * the final field is "k". The object found at the end is serialized by Gson and passed to
 * pushSourceData. parse stores the ad info and version first. Any throwable inside the walk,
 * including a null link or a renamed field, is printed and stops the push.
 */
package com.elrolix.guard.sdk.ad.admob.splash;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Splash_Admob_23_0_0 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String netWorkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = netWorkVersion;
        // A non-adapter argument fails here with ClassCastException, outside the catch in
        // parsePangleClass.
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) object;
        Object networkObject = getNetworkObject(tpBaseAdapter);
        parsePangleClass(networkObject);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parsePangleClass(Object networkObject) {
        // Walks the SDK's obfuscated fields by name to reach the ad data object
        try {
            Field field = networkObject.getClass().getDeclaredField("zzb");
            field.setAccessible(true);
            Object genObject = field.get(networkObject);
            Field superField = genObject.getClass().getSuperclass().getDeclaredField("zza");
            superField.setAccessible(true);
            Object superObj = superField.get(genObject);
            // The splash path reads "a" at this hop, where the rewarded parsers read "b"; the rest
            // of the chain is the same.
            Field field2 = superObj.getClass().getDeclaredField("a");
            field2.setAccessible(true);
            Object innerObj = field2.get(superObj);
            Field field3 = innerObj.getClass().getSuperclass().getDeclaredField("k");
            field3.setAccessible(true);
            Object kObj = field3.get(innerObj);
            Field[] dataDeclaredFields = kObj.getClass().getDeclaredFields();
            // Reached only after all four hops resolve, so the JSON always comes from the "k"
            // object of the parent class.
            pushSourceData(new Gson().toJson(kObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Extracts rewarded ad data through the same chain of private fields as the 21.4.0 parser, except
 * that the last hop reads "k" instead of "j". The reached object is serialized with Gson and
 * passed to pushSourceData. A bad cast of the adapter reaches the caller, while any reflective
 * failure in the walk is caught and printed, leaving nothing pushed.
 */
package com.elrolix.guard.sdk.ad.admob.reward;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Reward_Admob_23_0_0 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String netWorkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = netWorkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) object;
        // A null network object is not checked here; it fails at the first getClass call inside
        // the try and is only printed.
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
            // This field is looked up on the parent of the object's runtime class, because
            // getDeclaredField does not search inherited fields.
            Field superField = genObject.getClass().getSuperclass().getDeclaredField("zza");
            superField.setAccessible(true);
            Object superObj = superField.get(genObject);
            Field field2 = superObj.getClass().getDeclaredField("b");
            field2.setAccessible(true);
            Object innerObj = field2.get(superObj);
            // If the SDK classes lack any of these names, NoSuchFieldException stops the walk
            // before pushSourceData, so a mismatched layout produces no data rather than partial
            // data.
            Field field3 = innerObj.getClass().getSuperclass().getDeclaredField("k");
            field3.setAccessible(true);
            Object kObj = field3.get(innerObj);
            pushSourceData(new Gson().toJson(kObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

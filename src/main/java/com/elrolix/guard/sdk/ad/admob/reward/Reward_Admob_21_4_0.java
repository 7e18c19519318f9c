/*
 * Reads a rewarded ad's data out of the network SDK's ad object by following a fixed chain of
 * private fields, then hands it to pushSourceData as JSON. parse stores the ad info and network
 * version on the instance, gets the network object from the adapter, and walks the chain. If any
 * step fails, the error is printed and nothing is pushed.
 */
package com.elrolix.guard.sdk.ad.admob.reward;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Reward_Admob_21_4_0 extends BaseParse {
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String netWorkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = netWorkVersion;
        // The cast sits outside the try, so an object that is not a TPBaseAdapter throws
        // ClassCastException to the caller.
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
            // A null network object makes this getClass call throw NullPointerException, which the
            // catch below absorbs like a missing field.
            Field field = networkObject.getClass().getDeclaredField("zzb");
            field.setAccessible(true);
            Object genObject = field.get(networkObject);
            // getDeclaredField sees only the fields declared on that exact class, so the hops that
            // go through getSuperclass read a field the runtime class inherits.
            Field superField = genObject.getClass().getSuperclass().getDeclaredField("zza");
            superField.setAccessible(true);
            Object superObj = superField.get(genObject);
            Field field2 = superObj.getClass().getDeclaredField("b");
            field2.setAccessible(true);
            Object innerObj = field2.get(superObj);
            Field field3 = innerObj.getClass().getSuperclass().getDeclaredField("j");
            field3.setAccessible(true);
            Object jObj = field3.get(innerObj);
            // Gson serializes the fields of the object reached at the end; a null value still
            // produces the JSON text null.
            pushSourceData(new Gson().toJson(jObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

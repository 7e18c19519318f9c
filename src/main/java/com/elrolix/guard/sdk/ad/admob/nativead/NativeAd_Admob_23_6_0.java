/*
 * Reads ad data from a native ad by following private fields with reflection and pushing the last
 * object as Gson JSON. parse records the ad info and version and fetches the native ad via
 * getNativeAd. parseNative runs the walk only when that ad is non-null. The chain is zza, the
 * parent-declared zza, b and the parent-declared k, and any failure is caught and printed.
 */
package com.elrolix.guard.sdk.ad.admob.nativead;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class NativeAd_Admob_23_6_0 extends BaseParse {

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) obj;
        parseNative(tpBaseAdapter, getNetworkObject(tpBaseAdapter));
    }

    /**
     * A null network object skips the walk, so nothing is pushed. The adapter argument is unused.
     */
    public void parseNative(TPBaseAdapter tpBaseAdapter, Object obj) {
        if (obj != null) {
            parseAdmobNativeClass(obj);
        }
    }

    // Walks the obfuscated AdMob native fields down to the ad data
    private void parseAdmobNativeClass(Object obj) {
        try {
            Field zzaField = obj.getClass().getDeclaredField("zza");
            zzaField.setAccessible(true);
            Object zzaObj = zzaField.get(obj);

            // The two parent-class lookups are needed because getDeclaredField only returns fields
            // declared on the exact class it is called on.
            Field zzaField2 = zzaObj.getClass().getSuperclass().getDeclaredField("zza");
            zzaField2.setAccessible(true);
            Object zzaObj2 = zzaField2.get(zzaObj);

            Field bField = zzaObj2.getClass().getDeclaredField("b");
            bField.setAccessible(true);
            Object bObj = bField.get(zzaObj2);

            Field kField = bObj.getClass().getSuperclass().getDeclaredField("k");
            kField.setAccessible(true);
            Object kObj = kField.get(bObj);

            // If k holds null, Gson yields the text "null" and that text is pushed.
            pushSourceData(new Gson().toJson(kObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return getNativeAd(tpBaseAdapter);
    }
}

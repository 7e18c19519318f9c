/*
 * Reads ad data from a native ad by following three private fields with reflection and pushing the
 * last object as Gson JSON. parse records the ad info and version and fetches the native ad via
 * getNativeAd. parseNative runs the walk only when that ad is non-null. The chain is zza, zzb and
 * the zzb declared on that object's parent class, and any failure is caught and printed.
 */
package com.elrolix.guard.sdk.ad.admob.nativead;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class NativeAd_Admob_24_1_0 extends BaseParse {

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
            Field zzaField1 = obj.getClass().getDeclaredField("zza");
            zzaField1.setAccessible(true);
            Object zzaObj1 = zzaField1.get(obj);

            Field zzbField = zzaObj1.getClass().getDeclaredField("zzb");
            zzbField.setAccessible(true);
            Object zzbObj = zzbField.get(zzaObj1);

            // The second zzb comes from the superclass because getDeclaredField does not search
            // inherited fields.
            Field zzbField1 = zzbObj.getClass().getSuperclass().getDeclaredField("zzb");
            zzbField1.setAccessible(true);
            Object zzbObj1 = zzbField1.get(zzbObj);

            // A null final value still produces the text "null" from Gson, and that text is
            // pushed.
            pushSourceData(new Gson().toJson(zzbObj1));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return getNativeAd(tpBaseAdapter);
    }
}

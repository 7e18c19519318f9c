/*
 * Reads ad data from a native ad by following private fields with reflection down to a JSONObject,
 * then pushes its string form. parse records the ad info and version and fetches the native ad via
 * getNativeAd. parseNative runs the walk only when that ad is non-null. The chain is zza, the
 * parent-declared zza, b, c and f, and any failure is caught and printed.
 */
package com.elrolix.guard.sdk.ad.admob.nativead;

import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class NativeAd_Admob_21_4_0 extends BaseParse {

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) obj;
        parseNative(tpBaseAdapter, getNetworkObject(tpBaseAdapter));
    }

    /**
     * A null network object skips the walk entirely, so nothing is pushed and no exception is
     * raised. The adapter argument is not used here.
     */
    public void parseNative(TPBaseAdapter tpBaseAdapter, Object obj) {
        if (obj != null) {
            parseAdmobNativeClass(obj);
        }
    }

    // Walks the obfuscated AdMob native fields down to the ad's JSON data
    private void parseAdmobNativeClass(Object obj) {
        try {
            Field zzaField = obj.getClass().getDeclaredField("zza");
            zzaField.setAccessible(true);
            Object zzaObj = zzaField.get(obj);

            // getDeclaredField does not see inherited fields, so the second zza is read from the
            // superclass that declares it.
            Field zzaField2 = zzaObj.getClass().getSuperclass().getDeclaredField("zza");
            zzaField2.setAccessible(true);
            Object zzaObj2 = zzaField2.get(zzaObj);

            Field bField = zzaObj2.getClass().getDeclaredField("b");
            bField.setAccessible(true);
            Object bObj = bField.get(zzaObj2);

            Field cField = bObj.getClass().getDeclaredField("c");
            cField.setAccessible(true);
            Object cObj = cField.get(bObj);

            Field fField = cObj.getClass().getDeclaredField("f");
            fField.setAccessible(true);
            // The cast throws if f holds another type, and a null f makes toString throw. Both
            // cases land in the catch, so nothing is pushed.
            JSONObject object = (JSONObject) fField.get(cObj);

            pushSourceData(object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return getNativeAd(tpBaseAdapter);
    }
}

/*
 * Extracts ad data from an interstitial by reading a fixed chain of private fields with reflection
 * and pushing the last object as Gson JSON. parse records the ad info and version, then takes the
 * adapter's network object from getNetworkObject. The walk goes through zzc, the parent-declared
 * zza, a, a and the parent-declared j. A missing field, a null link or an access error is caught
 * and printed, and the ad is then skipped.
 */
package com.elrolix.guard.sdk.ad.admob.interstitial;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Interstitial_Admob_21_4_0 extends BaseParse {

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        parsePangleClass(getNetworkObject((TPBaseAdapter) obj));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    // Walks the obfuscated AdMob interstitial fields down to the ad data
    private void parsePangleClass(Object obj) {
        try {
            // A null network object throws here and ends in the catch below.
            Field zzcField = obj.getClass().getDeclaredField("zzc");
            zzcField.setAccessible(true);
            Object zzcObj = zzcField.get(obj);

            // getDeclaredField ignores inherited fields, so zza, and later j, are read from the
            // superclass that declares them.
            Field zzaField = zzcObj.getClass().getSuperclass().getDeclaredField("zza");
            zzaField.setAccessible(true);
            Object zzaObj = zzaField.get(zzcObj);

            Field aField = zzaObj.getClass().getDeclaredField("a");
            aField.setAccessible(true);
            Object aObj = aField.get(zzaObj);

            Field aField1 = aObj.getClass().getDeclaredField("a");
            aField1.setAccessible(true);
            Object aObj1 = aField1.get(aObj);

            Field jField = aObj1.getClass().getSuperclass().getDeclaredField("j");
            jField.setAccessible(true);
            Object jObj = jField.get(aObj1);

            // If j holds null, Gson still returns the text "null" and that text is pushed.
            pushSourceData(new Gson().toJson(jObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

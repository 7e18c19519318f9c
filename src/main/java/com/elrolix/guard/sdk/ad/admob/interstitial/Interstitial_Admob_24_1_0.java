/*
 * Extracts ad data from an interstitial by reading three private fields with reflection and
 * pushing the last object as Gson JSON. parse records the ad info and version, then takes the
 * adapter's network object. The walk goes through zzc, zzj and the zzb declared on zzj's parent
 * class. Any failure is caught and printed, so the ad is skipped.
 */
package com.elrolix.guard.sdk.ad.admob.interstitial;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Interstitial_Admob_24_1_0 extends BaseParse {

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

            Field zzjField = zzcObj.getClass().getDeclaredField("zzj");
            zzjField.setAccessible(true);
            Object zzjObj = zzjField.get(zzcObj);

            // zzb is declared on the superclass, and getDeclaredField does not search inherited
            // fields.
            Field zzbField = zzjObj.getClass().getSuperclass().getDeclaredField("zzb");
            zzbField.setAccessible(true);
            Object zzbObj = zzbField.get(zzjObj);

            // A null zzb still produces the text "null" from Gson, and that text is pushed.
            pushSourceData(new Gson().toJson(zzbObj));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

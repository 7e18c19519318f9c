/*
 * Pulls ad data out of a banner by reading a fixed chain of private fields with reflection and
 * handing the result to pushSourceData as Gson JSON. parse stores the ad info and version on the
 * base class, resolves the network-side object through getNetworkObject, then walks zza, zzj and
 * zzi. Every zzi field whose type name matches the target class name is serialized and pushed. Any
 * failure along the chain is caught and printed, so nothing more is pushed for that ad.
 */
package com.elrolix.guard.sdk.ad.admob.banner;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

public class Banner_Admob_24_4_0 extends BaseParse {
    private static final String TAG = "Banner_Admob_24_4_0";

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        parseAdmobBannerClass(getNetworkObject((TPBaseAdapter) obj));
    }

    /**
     * Prefers the banner's network object and falls back to its render view. Returns null when the
     * banner impl is missing or both values are null; the walk then throws a NullPointerException
     * on its first lookup and exits through the catch.
     */
    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        TPBannerAdImpl iAnyThinkBannerAd = getBannerAd(tpBaseAdapter);
        if (iAnyThinkBannerAd != null) {
            Object obj = iAnyThinkBannerAd.getNetworkObj();
            if (obj != null) return obj;

            View renderView = iAnyThinkBannerAd.getRenderView();
            if (renderView != null) return renderView;
        }
        return null;
    }

    // Walks the obfuscated AdMob banner fields down to the zzfbt-typed ad data
    private void parseAdmobBannerClass(Object obj) {
        try {
            // getDeclaredField only sees fields declared on that exact class, so zza is looked up
            // on the parent of the network object's class.
            Field zzaField = obj.getClass().getSuperclass().getDeclaredField("zza");
            zzaField.setAccessible(true);
            Object zzaObj = zzaField.get(obj);
            Class<?> zzaClass = zzaObj.getClass();
            Log.i(TAG, "parseAdmobBannerClass zzaClass: " + zzaClass);

            Field zzjField = zzaClass.getDeclaredField("zzj");
            zzjField.setAccessible(true);
            Object zzjObj = zzjField.get(zzaObj);

            Field zziField = zzjObj.getClass().getDeclaredField("zzi");
            zziField.setAccessible(true);
            Object zziObj = zziField.get(zzjObj);

            for (Field zziSubField : ReflectUtils.getSuperclassFieldList(zziObj.getClass())) {
                zziSubField.setAccessible(true);
                String fieldClassName = zziSubField.getType().getName();
                Log.i(TAG, "获取到zzi name: " + fieldClassName);
                // contains is a substring test, so array types or longer class names that begin
                // with the same text also match. Each match is pushed separately, so two matching
                // fields give two pushSourceData calls.
                if (fieldClassName.contains("com.google.android.gms.internal.ads.zzfbt")) {
                    Object fieldObj = zziSubField.get(zziObj);
                    pushSourceData(new Gson().toJson(fieldObj));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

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

/**
 * Parse
 * Admob展示解析规则 获取"com.google.android.gms.internal.ads.zzfau"
 * <p>
 * Require Admob-Sdk-Version 24.2.0;
 */
public class Banner_Admob_24_2_0 extends BaseParse {

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        parseAdmobBannerClass(getNetworkObject((TPBaseAdapter) obj));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        TPBannerAdImpl bannerAd = getBannerAd(adapter);
        if (bannerAd != null) {
            Object networkObj = bannerAd.getNetworkObj();
            if (networkObj != null) return networkObj;

            View renderView = bannerAd.getRenderView();
            if (renderView != null) return renderView;
        }
        return null;
    }

    /**
     * 获取zzi中类型为com.google.android.gms.internal.ads.zzfau的对象
     *
     * @param adapterNetworkObj
     */
    private void parseAdmobBannerClass(Object adapterNetworkObj) {
        try {

            Class<?> bannerAdImplClass = adapterNetworkObj.getClass();
            Field zzaField = bannerAdImplClass.getSuperclass().getDeclaredField("zza");
            zzaField.setAccessible(true);

            Object zzaObject = zzaField.get(adapterNetworkObj);
            Class<?> zzaClass = zzaObject.getClass();
            Log.i(TAG, "parseAdmobBannerClass zzaClass: " + zzaClass);
            Field zzjField = zzaClass.getDeclaredField("zzj");
            zzjField.setAccessible(true);

            Object zzbObject = zzjField.get(zzaObject);
            Class<?> zzjClass = zzbObject.getClass();
            Field zziField = zzjClass.getDeclaredField("zzi");
            zziField.setAccessible(true);

            Object ziObj = zziField.get(zzbObject);
            for (Field field : ReflectUtils.getSuperclassFieldList(ziObj.getClass())) {
                field.setAccessible(true);
                Class<?> ziType = field.getType();
                String name = ziType.getName();
                Log.i(TAG, "获取到zzi name: " + name);
                if (name.contains("com.google.android.gms.internal.ads.zzfau")) {
                    Object zzfau = field.get(ziObj);
                    pushSourceData(new Gson().toJson(zzfau));
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

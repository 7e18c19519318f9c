package com.elrolix.guard.sdk.ad.admob.banner;

import android.view.View;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;

/**
 * Parse
 * Admob展示解析规则
 * <p>
 * Require Admob-Sdk-Version 23.0.0;
 */
public class Banner_Admob_23_0_0 extends BaseParse {

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        Object object = getNetworkObject((TPBaseAdapter) obj);
        parseAdmobBannerClass(object);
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
     * 获取k对象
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
            Field zzjField = zzaClass.getDeclaredField("zzj");
            zzjField.setAccessible(true);

            Object zzbObject = zzjField.get(zzaObject);
            Class<?> zzbClass = zzbObject.getClass();
            Field zzAField = zzbClass.getSuperclass().getDeclaredField("zza");
            zzAField.setAccessible(true);

            Object AObject = zzAField.get(zzbObject);
            Class<?> aClass = AObject.getClass();
            Field aField = aClass.getDeclaredField("a");
            aField.setAccessible(true);

            Object aObject = aField.get(AObject);
            Class<?> bClass = aObject.getClass();
            Field field = bClass.getDeclaredField("a");
            field.setAccessible(true);

            Object object = field.get(aObject);
            Class<?> objClass = object.getClass();
            Field objField = objClass.getSuperclass().getSuperclass().getDeclaredField("k");
            objField.setAccessible(true);

            Object kObject = objField.get(object);
            pushSourceData(new Gson().toJson(kObject));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

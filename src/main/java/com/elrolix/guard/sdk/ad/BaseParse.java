package com.elrolix.guard.sdk.ad;

import android.util.Log;

import com.elrolix.guard.sdk.network.BaseHttpRequest;
import com.elrolix.guard.sdk.network.PushSourceRequest;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPTaskManager;

import java.lang.reflect.Field;

/**
 * 反射解析类基类
 */
public abstract class BaseParse {
    protected final String TAG = "BaseParse";
    protected TPBaseAdapter adapter;
    protected TPAdInfo tpAdInfo;
    protected String sdkVersion;

    public abstract void parse(Object obj, TPAdInfo tpAdInfo, String version);

    public abstract Object getNetworkObject(TPBaseAdapter adapter);

    protected TPBannerAdImpl getBannerAd(TPBaseAdapter adapter) {
        if (adapter != null) {
            Class clz = adapter.getClass();
            for (Field field : clz.getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    if (field.getType().getName().contains("TPBannerAdImpl")) {
                        return (TPBannerAdImpl) field.get(adapter);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected Object getNativeAd(TPBaseAdapter adapter) {
        if (adapter != null) {
            Class clz = adapter.getClass();
            for (Field field : clz.getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    if (field.getType().getName().endsWith("NativeAd")) {
                        TPBaseAd baseAd = (TPBaseAd) field.get(adapter);
                        return baseAd.getNetworkObj();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected void pushSourceData(String data) {
        TPTaskManager.getInstance().runNormalTask(new Runnable() {
            @Override
            public void run() {
                PushSourceRequest request = new PushSourceRequest(data, tpAdInfo, sdkVersion);
                request.request(new BaseHttpRequest.OnHttpLoaderListener() {
                    @Override
                    public void loadSuccess(Object data) {
                        Log.i(TAG, "SUCCESS");
                    }

                    @Override
                    public void loadError(int code, String msg) {
                        Log.i(TAG, "msg = " + msg + " FAILED");
                    }

                    @Override
                    public void loadCanceled() {

                    }
                });
            }
        });
    }
}

/*
 * Collects data from a native ad held by an ad adapter and hands it, as Gson JSON, to
 * pushSourceData inherited from BaseParse. parseNative reads the adapter's mIsTemplateRending
 * value: 2, or no readable field of that name, dumps every declared field of the native ad object,
 * while any other value finds the adapter's MBNativeAdvancedHandler field and walks
 * "nativeAdvancedProvider" then "f" to an object whose first non-null CampaignEx-typed field is
 * serialized whole. Reflection failures are caught and printed rather than passed to the caller.
 */
package com.elrolix.guard.sdk.ad.mtg.nativead;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NativeAd_MTG_MAL_16_3_51 extends BaseParse {


    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        // This cast sits outside any try, so a non-adapter argument throws ClassCastException to
        // the caller.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object networkObject = getNetworkObject(adapter);
        parseNative(adapter, networkObject);

    }

    public void parseNative(TPBaseAdapter tpBaseAds, Object object) {
        // The advanced path never uses object, but a null native ad still stops both paths here.
        if (object == null) return;
        try {
            int templete = getTempleteValue(tpBaseAds);
            // 2 is also the fallback from getTempleteValue, so an adapter lacking the field takes
            // this path.
            if (templete == 2) {
                parseMTGNativeClass(object);
            } else {
                // May be null when no handler field is set; the following call then throws on
                // getClass and catches it itself.
                Object nativeAdvancedProvider = getThirdNetworkLoadObject(tpBaseAds);
                parseNativeAdvancedMTGClass("nativeAdvancedProvider", "f", nativeAdvancedProvider);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        // Uses getNativeAd from BaseParse to obtain the native ad object passed to parseNative.
        return getNativeAd(tpBaseAdapter);
    }


    /**
     * Maps every field declared on the ad's own runtime class to its value by name; inherited
     * fields are not included, and a field that cannot be read is silently left out.
     */
    private void parseMTGNativeClass(Object object) {
        try {
            Class<?> aClass = object.getClass();
            Field[] fields = aClass.getDeclaredFields();
            // A class with no declared fields yields nothing to push.
            if (fields.length == 0) return;
            Log.i("PushSourceRequest", "" + fields.length);
            Map<String, Object> pushSourceFeatureMap = new HashMap<>();
            for (Field declaredField : fields) {
                declaredField.setAccessible(true);
                try {
                    Object object_ori = declaredField.get(object);
                    declaredField.setAccessible(true);
                    pushSourceFeatureMap.put(declaredField.getName(), object_ori);
                } catch (Throwable throwable) {
                }
            }
            if (pushSourceFeatureMap.size() > 0) {
                Gson gson = new Gson();
                pushSourceData(gson.toJson(pushSourceFeatureMap));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Walks field then field1 by name, then scans the declared fields of the resulting object for
     * one whose type name contains "CampaignEx", and pushes the first non-null one.
     */
    private void parseNativeAdvancedMTGClass(String field, String field1, Object nativeAdvancedProvider) {
        try {
            Field nativeAdvancedProviderField = nativeAdvancedProvider.getClass().getDeclaredField(field);
            nativeAdvancedProviderField.setAccessible(true);
            Object object_nativeAdvancedProvider = nativeAdvancedProviderField.get(nativeAdvancedProvider);
            Field f_field = object_nativeAdvancedProvider.getClass().getDeclaredField(field1);
            if (f_field == null) return;
            f_field.setAccessible(true);
            Object object_f = f_field.get(object_nativeAdvancedProvider);
            Class<?> clazz_f = object_f.getClass();
            Field[] fields2 = clazz_f.getDeclaredFields();
            for (Field field2 : fields2) {
                field2.setAccessible(true);
                try {
                    // The match is a substring of the type name, so any declared type whose name
                    // contains CampaignEx passes here and is then cast.
                    if (field2.getType().getName().contains("CampaignEx")) {
                        CampaignEx campaignEx = (CampaignEx) field2.get(object_f);
                        if (campaignEx != null) {
                            Gson gson = new Gson();
                            // The campaign is serialized by Gson as a whole, with no field
                            // filtered out.
                            pushSourceData(gson.toJson(campaignEx));
                            // Returns after the first non-null campaign, so at most one push per
                            // call; a null one lets the scan continue.
                            return;
                        }
                    }
                } catch (Throwable e) {
                    Log.i("PushSourceRequest", "campaignExes3 = " + nativeAdvancedProvider);
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the value of the first field on the adapter's own class whose type name ends with
     * MBNativeAdvancedHandler and holds non-null, or null when none does.
     */
    private Object getThirdNetworkLoadObject(TPBaseAdapter tpBaseAds) {
        Object object = null;
        if (tpBaseAds == null) return null;
        Class<?> aClass = tpBaseAds.getClass();
        Field[] fields = aClass.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                if (field.getType().getName().endsWith("MBNativeAdvancedHandler")) {
                    object = field.get(tpBaseAds);
                    if (null != object) {
                        return object;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return object;
    }


    /**
     * Returns the int in the first field whose name contains mIsTemplateRending; if that field is
     * not an Integer or is null, the cast or unboxing throws, the error is printed, and the loop
     * goes on, ending at the default 2. A field holding 1 returns 1 and selects the advanced path.
     */
    private int getTempleteValue(TPBaseAdapter tpBaseAds) {
        int templete = 2;
        if (tpBaseAds == null) return templete;
        Class<?> aClass = tpBaseAds.getClass();
        Field[] fields = aClass.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                if (field.getName().contains("mIsTemplateRending")) {
                    int is_templete = (Integer) field.get(tpBaseAds);
                    return is_templete;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return templete;
    }

}

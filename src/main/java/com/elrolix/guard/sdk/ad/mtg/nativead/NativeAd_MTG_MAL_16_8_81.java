/*
 * Collects data from a native ad held by an ad adapter and hands it, as Gson JSON, to
 * pushSourceData inherited from BaseParse. parseNative reads the adapter's mIsTemplateRending
 * value: 2, or no readable field of that name, dumps every declared field of the native ad object,
 * while any other value finds the adapter's MBNativeAdvancedHandler field and walks
 * "nativeAdvancedProvider" then "e". The CampaignEx is looked for among the fields declared on the
 * superclass of that value's class, and its own fields, minus names containing "jump", are pushed.
 * Reflection failures are caught and printed rather than passed to the caller.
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

public class NativeAd_MTG_MAL_16_8_81 extends BaseParse {

    /**
     * Log tag kept for this class; the messages in this file log under "PushSourceRequest".
     */
    protected final String TAG = "MTG_MAL_16_8_81";

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        // This cast sits outside any try, so a non-adapter argument throws ClassCastException to
        // the caller.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        parseNative(adapter, getNetworkObject(adapter));
    }

    public void parseNative(TPBaseAdapter tpBaseAds, Object object) {
        // Both paths stop here on a null native ad, although the advanced path does not use this
        // object.
        if (object == null) return;
        try {
            int templete = getTempleteValue(tpBaseAds);
            // 2 is also the fallback from getTempleteValue, so an adapter lacking the field takes
            // this path.
            if (templete == 2) {
                parseMTGNativeClass(object);
            } else {
                // May be null; the next call then throws on getClass and catches it internally.
                Object nativeAdvancedProvider = getThirdNetworkLoadObject(tpBaseAds);
                // Here the second hop is the field named "e".
                parseNativeAdvancedMTGClass("nativeAdvancedProvider", "e", nativeAdvancedProvider);
            }
        } catch (Throwable throwable) {throwable.printStackTrace();}
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        // getNativeAd comes from BaseParse and supplies the object given to parseNative.
        return getNativeAd(tpBaseAdapter);
    }


    /**
     * Maps each field declared on the ad's own runtime class to its value by name; inherited
     * fields are not included and unreadable ones are silently left out.
     */
    private void parseMTGNativeClass(Object object) {
        try {
            Class<?> aClass = object.getClass();
            Field[] fields = aClass.getDeclaredFields();
            // A class with no declared fields gives nothing to push.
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
        } catch (Throwable throwable) {throwable.printStackTrace();}
    }


    /**
     * Walks field then field1 by name, then looks for a CampaignEx-typed field declared on the
     * superclass of the resulting object's class, and pushes the filtered fields of the first
     * non-null one.
     */
    private void parseNativeAdvancedMTGClass(String field, String field1, Object nativeAdvancedProvider) {
        try {
            Field nativeAdvancedProviderField = nativeAdvancedProvider.getClass().getDeclaredField(field);
            nativeAdvancedProviderField.setAccessible(true);
            Map<String, Object> pushSourceFeatureMap = new HashMap<>();
            Object object_nativeAdvancedProvider = nativeAdvancedProviderField.get(nativeAdvancedProvider);
            // getDeclaredField throws rather than returning null when the name is absent, and the
            // outer catch then ends the method.
            Field f_field = object_nativeAdvancedProvider.getClass().getDeclaredField(field1);
            if (f_field == null) return;
            f_field.setAccessible(true);
            Object object_f = f_field.get(object_nativeAdvancedProvider);

            // The campaign field is searched one level up: fields declared on object_f's own class
            // are not examined here.
            Class<?> superclass = object_f.getClass().getSuperclass();
            // A class with no superclass, such as Object itself, ends the method with nothing
            // pushed.
            if (superclass == null) return;

            Field[] fields = superclass.getDeclaredFields();
            for (Field field2 : fields) {
                field2.setAccessible(true);
                try {
                    // Type-name substring match, so any declared type whose name contains
                    // CampaignEx passes and is then cast.
                    if (field2.getType().getName().contains("CampaignEx")) {
                        CampaignEx campaignEx = (CampaignEx) field2.get(object_f);
                        if (campaignEx != null) {

                            Class<?> clazz4CampaignEx = campaignEx.getClass();
                            // Only fields declared on the campaign's own runtime class are read;
                            // inherited ones are not.
                            Field[] fieldsInCampaignEx = clazz4CampaignEx.getDeclaredFields();
                            for (Field fieldInCampaignEx : fieldsInCampaignEx) {
                                fieldInCampaignEx.setAccessible(true);
                                try {
                                    String name = fieldInCampaignEx.getName();
                                    // A field named jumpType, for example, is left out, while one
                                    // named title is kept.
                                    if (name.contains("jump")) {
                                        continue;
                                    }
                                    // A field that cannot be read is printed and skipped while the
                                    // others are still collected.
                                    pushSourceFeatureMap.put(name, fieldInCampaignEx.get(campaignEx));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            if (pushSourceFeatureMap.size() > 0) {
                                Gson gson = new Gson();
                                pushSourceData(gson.toJson(pushSourceFeatureMap));
                                return;
                            }
                            // Returns whether or not anything was pushed, so no later CampaignEx
                            // field is tried after the first non-null campaign.
                            return;
                        }
                    }
                } catch (Throwable e) {
                    Log.i("PushSourceRequest", "campaignExes3 = " + nativeAdvancedProvider);
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {e.printStackTrace();}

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
            } catch (Throwable throwable) {throwable.printStackTrace();}
        }
        return object;
    }


    /**
     * Returns the int in the first field whose name contains mIsTemplateRending; a non-Integer or
     * null value throws on cast or unboxing, is printed, and the loop continues, ending at the
     * default 2. A field holding 1 returns 1 and selects the advanced path.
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
            } catch (Throwable throwable) {throwable.printStackTrace();}
        }
        return templete;
    }

}

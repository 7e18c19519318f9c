/*
 * Finds the first CampaignEx held inside a TradPlus adapter's network ad object by walking a fixed
 * chain of private fields with reflection. It copies each declared CampaignEx field whose name
 * does not contain "jump" into a map and reports that map as Gson JSON through the inherited
 * pushSourceData. parse stores the ad info and SDK version on the base class, then starts
 * parseNewInterstitialMTGClass at fields "h" and "c". parseController holds a second walk over the
 * same two names that takes the first element of a List field. Failures are logged and swallowed,
 * and at most one report is sent per parse call.
 */
package com.elrolix.guard.sdk.ad.mtg.interstitial;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过反射读取 MTG interstitial 广告的 CampaignEx 字段并上报
 */
public class Interstitial_MTG_MAL_16_8_61 extends BaseParse {

    /**
     * Log tag used by every message this parser writes.
     */
    protected final String TAG = "MTG_MAL_16_8_61";

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        // Set before the walk starts, so both values are already on the base class when
        // pushSourceData is reached.
        super.tpAdInfo = tpAdInfo;
        super.sdkVersion = sdkVersion;
        // The cast sits outside any try, so an obj that is not a TPBaseAdapter throws
        // ClassCastException out of parse instead of being logged.
        parseNewInterstitialMTGClass("h", "c", getNetworkObject((TPBaseAdapter) obj));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        // The walk starts from whatever the adapter reports as its network ad; a null here makes
        // obj.getClass() fail inside the walk's try, where it is only logged.
        return adapter.getNetworkObjectAd();

    }

    private void parseNewInterstitialMTGClass(String zf, String zb, Object obj) {
        try {
            Map<String, Object> map = new HashMap<>();
            Class<?> aClass = obj.getClass();
            // getDeclaredField searches only the runtime class itself, so a field of this name
            // inherited from a parent is not found, and the NoSuchFieldException lands in the
            // outer catch.
            Field h = aClass.getDeclaredField(zf);
            h.setAccessible(true);
            Object object = h.get(obj);
            if (object == null) return;
            Class<?> aClass2 = object.getClass();
            if (aClass2 == null) {
                parseController("h", "c", aClass, obj);
                return;
            }

            // Field c is looked up on the superclass of the held object's class, because
            // getDeclaredField on the subclass would not see it.
            Class<?> superClass = aClass2.getSuperclass();
            if (superClass == null) return;
            Field c = superClass.getDeclaredField(zb);
            c.setAccessible(true);
            Object objectC = c.get(object);
            if (objectC == null) return;
            Class<?> aClass3 = objectC.getClass();
            // Field "d" must be declared directly on c's runtime class; its value is the object
            // whose fields are scanned for a CampaignEx.
            Field d = aClass3.getDeclaredField("d");
            d.setAccessible(true);
            Object objectD = d.get(objectC);
            if (objectD == null) return;
            Class<?> aClass4 = objectD.getClass();
            Field[] declaredFields = aClass4.getDeclaredFields();
            // Fields are tested by their current value, not their declared type, so the first
            // field in getDeclaredFields order that holds a CampaignEx is the one copied; a read
            // failure here leaves the loop through the outer catch.
            for (Field field : declaredFields) {
                field.setAccessible(true);
                Object objectV = field.get(objectD);
                if (objectV instanceof CampaignEx) {
                    CampaignEx campaignEx = (CampaignEx) objectV;
                    Class<?> aClass5 = campaignEx.getClass();
                    Field[] declaredFields2 = aClass5.getDeclaredFields();
                    for (Field field2 : declaredFields2) {
                        field2.setAccessible(true);
                        // Each field read has its own try, so one unreadable field is logged and
                        // skipped while the rest still go into the map.
                        try {
                            String name = field2.getName();
                            if (!name.contains("jump")) {
                                Object obj2 = field2.get(campaignEx);
                                map.put(name, obj2);
                            }
                        } catch (Throwable e) {
                            Log.i(TAG, "parseNewInterstitialMTGClass: " + e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                    // An empty map sends nothing, for example when every declared field name of
                    // the CampaignEx contains "jump".
                    if (map.size() > 0) {
                        String result = new Gson().toJson(map);
                        pushSourceData(result);
                    }
                    // Returns after the first CampaignEx whether or not anything was pushed, so
                    // later fields are never examined.
                    return;
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "campaignExes3 == " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlike the first walk, field c is read from the held object's own class, and then every
     * List-typed field of c's value is tried in turn.
     */
    private void parseController(String zf, String zb, Class<?> aClass, Object obj) {
        try {
            Field h = aClass.getDeclaredField(zf);
            h.setAccessible(true);
            Map<String, Object> map = new HashMap<>();
            Object object = h.get(obj);
            if (object == null) return;
            Class<?> controllerClass2 = object.getClass();
            if (controllerClass2 == null) return;
            Field c = controllerClass2.getDeclaredField(zb);
            if (null == c) return;
            c.setAccessible(true);
            Object objectC = c.get(object);
            // objectC is not checked for null, so a null value raises NullPointerException here
            // and ends in the outer catch without a report.
            Class<?> aClass2 = objectC.getClass();
            Field[] declaredFields = aClass2.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                try {
                    // 判断是CampaignEx所在的list
                    if (field.getType().getName().contains("java.util.List")) {

                        List<CampaignEx> campaignExes2 = (List<CampaignEx>) field.get(objectC);
                        if (null != campaignExes2 && campaignExes2.size() > 0) {
                            // If the first element is not a CampaignEx, the implicit cast fails,
                            // the inner catch logs it, and the loop moves to the next field.
                            CampaignEx campaignEx = campaignExes2.get(0);
                            Class<?> cls = campaignEx.getClass();
                            Field[] declaredFields2 = cls.getDeclaredFields();
                            for (Field field2 : declaredFields2) {
                                field2.setAccessible(true);
                                try {
                                    String name = field2.getName();
                                    if (!name.contains("jump")) {
                                        Object obj2 = field2.get(campaignEx);
                                        map.put(name, obj2);
                                    }
                                } catch (Throwable e) {
                                    Log.i(TAG, "parseNewInterstitialMTGClass: " + e.getLocalizedMessage());
                                    e.printStackTrace();
                                }
                            }

                            if (map.size() > 0) {
                                String result = new Gson().toJson(map);
                                pushSourceData(result);
                            }
                            // Stops at the first non-empty List; a null or empty List falls
                            // through to the log line and the search goes on.
                            return;
                        }
                    }
                    Log.i(TAG, "no java.util.List: ");
                } catch (Throwable e) {
                    Log.i(TAG, "campaignExes3 = " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

        } catch (Throwable e) {
            Log.i(TAG, "campaignExes3 == " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}

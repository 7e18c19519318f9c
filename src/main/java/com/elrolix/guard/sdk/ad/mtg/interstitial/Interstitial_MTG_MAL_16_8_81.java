/*
 * Finds the first CampaignEx of an interstitial ad by reflecting through private fields of the
 * TradPlus adapter's network ad object. It copies each declared CampaignEx field whose name does
 * not contain "jump" into a map and reports the map as Gson JSON through pushSourceData. parse
 * stores the ad info and SDK version on the base class, then starts at field "f" and then "b",
 * scanning b's value for a non-empty List field. When f holds null, parseController follows a
 * longer chain from "h" through the superclass field "c", then "d", "I" and "a", and scans a's
 * List fields the same way. Failures are logged and swallowed, and at most one report is sent per
 * call.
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
public class Interstitial_MTG_MAL_16_8_81 extends BaseParse {

    protected final String TAG = "MTG_MAL_16_8_81";

    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        super.tpAdInfo = tpAdInfo;
        super.sdkVersion = sdkVersion;
        // The cast is outside any try, so an obj that is not a TPBaseAdapter throws
        // ClassCastException out of parse.
        parseNewInterstitialMTGClass("f", "b", getNetworkObject((TPBaseAdapter) obj));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        return adapter.getNetworkObjectAd();
    }

    private void parseNewInterstitialMTGClass(String zf, String zb, Object obj) {
        try {
            Class<?> aClass = obj.getClass();
            // getDeclaredField sees only fields declared on the runtime class itself; a missing
            // name throws NoSuchFieldException into the outer catch, which ends the walk without
            // trying parseController.
            Field h = aClass.getDeclaredField(zf);
            h.setAccessible(true);
            Map<String, Object> map = new HashMap<>();
            Object object = h.get(obj);
            // A null zf sends the search to the other layout in parseController.
            if (object == null) {
                parseController("h", "c", aClass, obj);
                return;
            }
            Class<?> aClass2 = object.getClass();
            if (aClass2 == null) return;
            // Here b is looked up on the held object's own class, while parseController looks c up
            // on the superclass.
            Field c = aClass2.getDeclaredField(zb);
            c.setAccessible(true);
            Object objectC = c.get(object);
            // objectC is not null-checked, so a null b value raises NullPointerException, which
            // the outer catch only logs.
            Class<?> aClass3 = objectC.getClass();
            Field[] declaredFields = aClass3.getDeclaredFields();
            for (Field field : declaredFields) {
                if (field == null) return;
                field.setAccessible(true);
                try {
                    // 判断是CampaignEx所在的list
                    if (field.getType().getName().contains("java.util.List")) {
                        List<CampaignEx> campaignExes2 = (List<CampaignEx>) field.get(objectC);
                        if (null != campaignExes2 && campaignExes2.size() > 0) {
                            // A first element that is not a CampaignEx fails the implicit cast,
                            // which the inner catch logs before moving to the next field.
                            CampaignEx campaignEx = campaignExes2.get(0);
                            Class<?> cls = campaignEx.getClass();
                            Field[] declaredFields2 = cls.getDeclaredFields();
                            for (Field field2 : declaredFields2) {
                                field2.setAccessible(true);
                                // The per-field try keeps one unreadable field from discarding the
                                // entries already in the map.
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

                            // Nothing is sent when every declared field name contains "jump" or
                            // every read failed.
                            if (map.size() > 0) {
                                String result = new Gson().toJson(map);
                                pushSourceData(result);
                            }
                            // The first non-empty List ends the search even if the map stayed
                            // empty.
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

    /**
     * The caller passes "h" and "c" here, while "d", "I" and "a" are fixed. Each name must be
     * declared directly on the runtime class of the object it is read from, or the outer catch
     * ends the walk.
     */
    private void parseController(String fzf, String zb, Class<?> aClass, Object obj) {
        Log.i(TAG, "paseController: ");
        try {
            Field f = aClass.getDeclaredField(fzf);
            f.setAccessible(true);
            Map<String, Object> map = new HashMap<>();
            Object object = f.get(obj);
            if (object == null) return;
            Class<?> controllerClass = object.getClass();
            Log.i(TAG, "controllerClass: " + controllerClass);
            if (controllerClass == null) return;
            // c is declared on the parent of the held object's class, which getDeclaredField on
            // the subclass would not find; a class with no superclass ends the walk.
            Class<?> superclass = controllerClass.getSuperclass();
            if (superclass == null) return;
            Log.i(TAG, "superclass: " + superclass);
            Field c = superclass.getDeclaredField(zb);
            c.setAccessible(true);
            Object objectC = c.get(object);
            if (objectC == null) return;
            Class<?> aClass2 = objectC.getClass();
            Log.i(TAG, "aClass: " + aClass2);
            Field d = aClass2.getDeclaredField("d");
            d.setAccessible(true);
            Object objectD = d.get(objectC);
            if (null == objectD) return;
            // 取值 I
            Class<?> aClass4 = objectD.getClass();
            // "I" and then "a" are read from the runtime classes of the values found, and a null
            // at either step returns with no report.
            Field ff = aClass4.getDeclaredField("I");
            ff.setAccessible(true);
            Object object4 = ff.get(objectD);
            if (null == object4) return;
            // 取值 I中的a
            Field a = object4.getClass().getDeclaredField("a");
            a.setAccessible(true);
            Object objectA = a.get(object4);
            if (objectA == null) return;
            Class<?> aClass3 = objectA.getClass();
            Log.i(TAG, "aClass3: " + aClass3);

            Field[] declaredFields = aClass3.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                // This read sits outside the inner try, so a failure here abandons all remaining
                // fields through the outer catch rather than skipping just this one.
                Object object2 = field.get(objectA);
                Log.i(TAG, "object4: " + object2);
                try {
                    // 判断是CampaignEx所在的list
                    if (field.getType().getName().contains("java.util.List")) {
                        List<CampaignEx> campaignExes2 = (List<CampaignEx>) object2;
                        // A null or empty List moves on to the next field, so a later List can
                        // still supply the CampaignEx.
                        if (campaignExes2 == null || campaignExes2.size() <= 0) {
                            continue;
                        }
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
                                // Unlike the other copy loops, a failed field read here is only
                                // printed, not logged under TAG.
                                e.printStackTrace();
                            }
                        }
                        // Returning here also stops the scan, so if the first CampaignEx yields no
                        // entries, no later List is tried.
                        if (map.size() <= 0) {
                            return;
                        }
                        String result = new Gson().toJson(map);
                        pushSourceData(result);
                        return;
                    }
                } catch (Throwable e) {
                    // Logs obj, the adapter's network ad object, under a separate tag instead of
                    // the exception message.
                    Log.i("PushSourceRequest", "campaignExes3 = " + obj);
                    e.printStackTrace();
                }
            }


        } catch (Throwable e) {
            Log.i(TAG, "campaignExes3 == " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}

/*
 * Pulls the first campaign record out of an interstitial ad object held by an ad adapter and hands
 * its field values, as one JSON string, to pushSourceData inherited from BaseParse. parse records
 * the ad info and SDK version, takes the adapter's network object, and walks the declared fields
 * "f" then "b" to reach a holder whose List-typed fields are scanned. When "f" holds null it
 * switches to parseController, which walks "h", the superclass field "c", then "d", "I" and "a"
 * before running the same list scan. In both walks, fields whose name contains "jump" are left
 * out, and reflection failures are caught and logged rather than passed to the caller.
 */
package com.elrolix.guard.sdk.ad.mtg.interstitial;

import android.util.Log;

import com.alibaba.fastjson2.JSON;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Interstitial_MTG_MAL_16_9_51 extends BaseParse {

    /**
     * Log tag for this class's own messages; some catch blocks in parseController log under
     * "PushSourceRequest" instead.
     */
    protected final String TAG = "MTG_MAL_16_9_51";

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String sdkVersion) {
        // Set before the walk so the base-class fields hold this ad's values by the time
        // pushSourceData is reached.
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        // This cast sits outside any try, so a non-adapter argument throws ClassCastException
        // straight to the caller.
        TPBaseAdapter adapter = (TPBaseAdapter) object;
        Object networkObject = getNetworkObject(adapter);
        // The field names are fixed strings; a null network object makes f.getClass() throw inside
        // the method, where it is caught and logged.
        parseNewInterstitialMTGClass("f", "b",networkObject);


    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        // The adapter's own network ad object is the root of the whole reflective walk.
        return tpBaseAdapter.getNetworkObjectAd();
    }


    /**
     * Reads fHost from f, then field1 from that value, then scans the declared fields of the
     * result for a List whose first element is a CampaignEx, and pushes that campaign's fields as
     * fastjson2 JSON.
     */
    private void parseNewInterstitialMTGClass(String fHost, String field1, Object f) {
        try {
            Class<?> aClass = f.getClass();
            Field f_field = aClass.getDeclaredField(fHost);
            f_field.setAccessible(true);
            Map<String, Object> pushSourceFeatureMap = new HashMap<>();
            Object object = f_field.get(f);
            // A null "f" sends the same root object and class down the controller path instead of
            // failing.
            if (object == null) {
                parseController("h", "c", aClass, f);
                return;
            }
            Class<?> clazz = object.getClass();
            if (clazz == null) {
                return;
            }
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass or a missing name throws NoSuchFieldException, caught by the outer catch,
            // which ends the parse with a log line.
            Field field = clazz.getDeclaredField(field1);
            field.setAccessible(true);
            Object object2 = field.get(object);
            Class<?> clazz2 = object2.getClass();
            Field[] fields = clazz2.getDeclaredFields();
            for (Field field2 : fields) {
                if (field2 == null) {
                    return;
                }
                field2.setAccessible(true);
                try {
                    // The check is a substring of the declared type's name: a field declared as
                    // java.util.List matches, but one declared as java.util.ArrayList does not,
                    // because "java.util.ArrayList" does not contain "java.util.List".
                    if (field2.getType().getName().contains("java.util.List")) {
                        // The element type is unchecked until get(0) is assigned to CampaignEx; a
                        // list of another type throws there, the inner catch logs it, and the scan
                        // moves to the next field.
                        List<CampaignEx> campaignExes3 = (List<CampaignEx>) field2.get(object2);
                        if (null != campaignExes3 && campaignExes3.size() > 0) {
                            // Only the first campaign in the list is read; the rest are ignored.
                            CampaignEx campaignEx = campaignExes3.get(0);
                            // Fields come from ReflectUtils.getSuperclassFieldList on the
                            // campaign's runtime class, whereas parseController reads only that
                            // class's own declared fields.
                            Field[] fields_3 = ReflectUtils.getSuperclassFieldList(campaignEx.getClass());
                            for (Field field3 : fields_3) {
                                field3.setAccessible(true);
                                try {
                                    String name = field3.getName();
                                    // A field named jumpUrl would be skipped while one named title
                                    // would be kept.
                                    if (name.contains("jump")) {
                                        continue;
                                    }
                                    // Keys are field names, so if the list holds two fields with
                                    // the same name the later value replaces the earlier one.
                                    pushSourceFeatureMap.put(name, field3.get(campaignEx));
                                } catch (Throwable e) {
                                    // One unreadable field is skipped; the remaining fields are
                                    // still collected.
                                    e.printStackTrace();
                                }
                            }
                            if (pushSourceFeatureMap.size() > 0) {
                                pushSourceData(JSON.toJSONString(pushSourceFeatureMap));
                            }
                            // Returns after the first non-empty list even when no field was
                            // collected, so each call pushes at most once.
                            return;
                        }
                    }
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
     * Controller path: follows "h" on the root, "c" on the superclass of h's value, then "d", "I"
     * and "a" on each value's runtime class, and stops silently at any null link; the final
     * object's List fields are scanned as in the main path.
     */
    private void parseController(String field, String field1, Class<?> clazz, Object f) {
        try {
            Field handlerField = clazz.getDeclaredField(field);
            handlerField.setAccessible(true);
            Map<String, Object> pushSourceFeatureMap = new HashMap<>();
            Object object = handlerField.get(f);
            if (object == null) {
                return;
            }
            Class<?> aClass = object.getClass();
            if (aClass == null) {
                return;
            }
            // "c" is looked up on the direct superclass of h's runtime class, not on the class
            // itself.
            Class<?> aClass1 = aClass.getSuperclass();
            if (aClass1 == null) {
                return;
            }
            Field field_d = aClass1.getDeclaredField(field1);
            field_d.setAccessible(true);
            Object object_d = field_d.get(object);
            if (object_d == null) {
                return;
            }
            // From here each hop uses the runtime class of the previous value; a missing field
            // throws and is caught by the outer catch.
            Field field_I = object_d.getClass().getDeclaredField("d");
            field_I.setAccessible(true);
            Object object_I = field_I.get(object_d);
            if (object_I == null) {
                return;
            }
            Field field_hide_i = object_I.getClass().getDeclaredField("I");
            field_hide_i.setAccessible(true);
            Object object_hide_i = field_hide_i.get(object_I);
            if (object_hide_i == null) {
                return;
            }
            Field i_a = object_hide_i.getClass().getDeclaredField("a");
            i_a.setAccessible(true);
            Object o2 = i_a.get(object_hide_i);
            if (o2 == null) {
                return;
            }
            Class<?> aClass2 = o2.getClass();
            Log.i(TAG, "aClass3: " + aClass2);
            Field[] fields2 = aClass2.getDeclaredFields();
            for (Field field2 : fields2) {
                field2.setAccessible(true);
                // The value is read before the inner try, so a failure here goes to the outer
                // catch and ends the whole scan instead of skipping one field.
                Object object2 = field2.get(o2);
                Log.i(TAG, "object4: " + object2);
                try {
                    if (field2.getType().getName().contains("java.util.List")) {
                        List<CampaignEx> campaignExes3 = (List<CampaignEx>) object2;
                        if (null != campaignExes3 && campaignExes3.size() > 0) {
                            CampaignEx campaignEx = campaignExes3.get(0);
                            // Only fields declared on the campaign's own runtime class are read;
                            // inherited ones are not.
                            Field[] fields_3 = campaignEx.getClass().getDeclaredFields();
                            for (Field field3 : fields_3) {
                                field3.setAccessible(true);
                                try {
                                    String name = field3.getName();
                                    if (name.contains("jump")) {
                                        continue;
                                    }
                                    pushSourceFeatureMap.put(name, field3.get(campaignEx));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            // An empty map ends the scan with nothing pushed.
                            if (pushSourceFeatureMap.size() <= 0) {
                                return;
                            }
                            String json = JSON.toJSONString(pushSourceFeatureMap);
                            try {
                                pushSourceData(json);
                                return;
                            } catch (Throwable e) {
                                Log.i("PushSourceRequest", "campaignExes3 = " + f);
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.i("PushSourceRequest", "campaignExes3 = " + f);
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "campaignExes3 == " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }


}

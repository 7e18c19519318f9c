/*
 * Extracts the first CampaignEx of a loaded rewarded ad by reflection and passes its fields to
 * pushSourceData as a JSON map. parseNewRewardMTGClass picks the controller field by name (field1
 * when the class declares it, newController otherwise), reads D from that value and copies the
 * fields ReflectUtils.getSuperclassFieldList lists for the first list element. A null controller
 * value switches to parseController, which scans the declared fields of the controller field's
 * value for a List or CampaignUnit. Exceptions are caught and printed, so a layout change yields
 * no push rather than a crash.
 */
package com.elrolix.guard.sdk.ad.mtg.reward;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reward_MTG_MAL_16_9_31 extends BaseParse {
    protected final String TAG = "MTG_MAL_16_9_31";

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        //获取类控制对象
        Object controlObject = getNetworkObject((TPBaseAdapter) object);
        parseNewRewardMTGClass("f", "c", controlObject);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter baseAdapter) {
        return baseAdapter.getNetworkObjectAd();
    }

    /**
     * field2 is not read here; after choosing the controller field, only the single field D is
     * examined, with no scan of other fields.
     */
    private void parseNewRewardMTGClass(String field1, String field2, Object object) {
        try {
            Class aClass1 = object.getClass();
            Field[] fields = aClass1.getDeclaredFields();
            int length = fields.length;

            boolean is = false;
            // Checks all declared fields without stopping at a match; with field1 = "f", a class
            // declaring f uses it, otherwise newController is looked up and its absence throws
            // NoSuchFieldException into the outer catch.
            for (int i = 0; i < length; i++) {
                Field field = fields[i];
                if (field.getName().equals(field1)) {
                    is = true;
                }
            }
            Field controller = null;
            if (!is) {
                controller = aClass1.getDeclaredField("newController");
            } else {
                controller = aClass1.getDeclaredField(field1);
            }
            if (controller == null) {
                return;
            }
            controller.setAccessible(true);
            Object object3 = null;
            Map<String, Object> campaignEx = new HashMap<>();
            object3 = controller.get(object);
            // A null controller value switches to the controller path on the same instance.
            if (object3 == null) {
                parseController("controller", "P", aClass1, object);
                return;
            }

            Class aClass3 = object3.getClass();
            if (aClass3 == null) {
                return;
            }

            // Looked up on the value's runtime class, not its superclass, so D must be declared by
            // that exact class.
            Field D = aClass3.getDeclaredField("D");
            D.setAccessible(true);
            Object object6 = D.get(object3);

            if (object6 == null) {
                return;
            }
            // If D's declared type name lacks java.util.List, the method ends with nothing pushed.
            String TypeName = D.getType().getName();
            if (TypeName.contains("java.util.List")) {
                // An element that is not a CampaignEx fails on the assignment below with
                // ClassCastException, which the outer catch prints.
                List<CampaignEx> campaignExes = (List<CampaignEx>) object6;
                if (campaignExes != null && campaignExes.size() > 0) {
                    CampaignEx ex = campaignExes.get(0);
                    // Fields come from ReflectUtils.getSuperclassFieldList, while the CampaignUnit
                    // branch in parseController uses getDeclaredFields. The two can yield different
                    // key sets.
                    Field[] declaredFields = ReflectUtils.getSuperclassFieldList(ex.getClass());
                    for (Field declaredField : declaredFields) {
                        declaredField.setAccessible(true);
                        try {
                            String name = declaredField.getName();
                            // Fields whose name contains jump are excluded; for example jumpUrl
                            // never reaches the map.
                            if (name.contains("jump")) {
                                continue;
                            }
                            // Should the listed fields include two with one name, the later value
                            // overwrites the earlier in this map.
                            campaignEx.put(name, declaredField.get(ex));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    if (campaignEx.size() > 0) {
                        pushSourceData(new Gson().toJson(campaignEx));
                    }
                }
            }

        } catch (Throwable t) {
            Log.i(TAG, "campaignExes3 == " + t.getLocalizedMessage());
            t.printStackTrace();
        }
    }

    /**
     * Reads controller from object and scans that value's declared fields. The first non-empty
     * List field pushes its first element's fields and returns; a non-null CampaignUnit field
     * pushes its first ad's fields, or the whole unit when ads is null or empty, and returns.
     */
    private void parseController(String controller, String c, Class clazz, Object object) {
        try {
            Field controllerField = clazz.getDeclaredField(controller);
            controllerField.setAccessible(true);
            Object object2 = null;
            Map<String, Object> campaignEx = new HashMap<>();
            // A null value makes getClass throw into the outer catch, so nothing is pushed.
            object2 = controllerField.get(object);
            Class aclass = object2.getClass();
            Log.i("MTG_MAL_16_9_31", "controllerClass: " + aclass);
            Field[] cFields = aclass.getDeclaredFields();
            for (Field cFile : cFields) {
                cFile.setAccessible(true);
                try {
                    String typeName = cFile.getType().getName();
                    // Fields declared as concrete list classes such as java.util.ArrayList fail
                    // this name test and fall through to the CampaignUnit check.
                    if (typeName.contains("java.util.List")) {
                        List<CampaignEx> campaignExes = (List<CampaignEx>) cFile.get(object2);
                        if (campaignExes != null && campaignExes.size() > 0) {
                            CampaignEx ex = campaignExes.get(0);
                            Field[] declaredFields = ReflectUtils.getSuperclassFieldList(ex.getClass());
                            for (Field declaredField : declaredFields) {
                                declaredField.setAccessible(true);
                                try {
                                    String name = declaredField.getName();
                                    if (name.contains("jump")) {
                                        continue;
                                    }
                                    campaignEx.put(name, declaredField.get(ex));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            // When every field was skipped or unreadable nothing is pushed, but
                            // the return below still ends the scan.
                            if (campaignEx.size() > 0) {
                                pushSourceData(new Gson().toJson(campaignEx));
                            }
                            return;
                        }
                    }

                    if (typeName.contains("CampaignUnit")) {
                        CampaignUnit campaignUnit = (CampaignUnit) cFile.get(object2);
                        // A null unit continues to the next field rather than ending the scan.
                        if (campaignUnit == null) {
                            continue;
                        }
                        List<CampaignEx> campaignExs = campaignUnit.ads;
                        if (campaignExs != null && campaignExs.size() > 0) {
                            CampaignEx ex = campaignExs.get(0);
                            Field[] declaredFields = ex.getClass().getDeclaredFields();
                            for (Field declaredField : declaredFields) {
                                declaredField.setAccessible(true);
                                try {
                                    String name = declaredField.getName();
                                    if (name.contains("jump")) {
                                        continue;
                                    }
                                    campaignEx.put(name, declaredField.get(ex));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            if (campaignEx.size() > 0) {
                                pushSourceData(new Gson().toJson(campaignEx));
                            }
                        } else {
                            // With no ads, the unit itself is serialised, so consumers receive a
                            // differently shaped JSON.
                            pushSourceData(new Gson().toJson(campaignUnit));
                        }
                        return;
                    }
                } catch (Throwable t) {
                    Log.i("PushSourceRequest", "campaignExes3 = " + object);
                    t.printStackTrace();
                }


            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}

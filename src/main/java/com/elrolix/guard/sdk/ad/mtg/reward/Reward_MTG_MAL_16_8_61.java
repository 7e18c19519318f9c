/*
 * Pulls the fields of the first loaded ad campaign out of a rewarded-ad network object by
 * reflection and hands them to pushSourceData as JSON. parse stores the ad info and version, then
 * starts parseNewRewardMTGClass on the network object's newController field. That method walks a
 * fixed chain of private fields and copies the first CampaignEx found in a List field at the end.
 * When newController is null, parseController reads controller and then its m field, and searches
 * that for a List or CampaignUnit field instead. Reflection failures are caught and printed, so a
 * changed field layout ends the parse with nothing pushed.
 */
package com.elrolix.guard.sdk.ad.mtg.reward;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reward_MTG_MAL_16_8_61 extends BaseParse {
    /**
     * Used by the main path's logs; the inner catch blocks log under PushSourceRequest instead.
     */
    protected final String TAG = "MTG_MAL_16_8_61";

    /**
     * The cast of object to TPBaseAdapter is not inside a try, so a non-adapter argument throws
     * ClassCastException to the caller, while later failures are swallowed inside the parse
     * methods.
     */
    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        //获取类控制对象
        Object controlObject = getNetworkObject((TPBaseAdapter) object);
        // newController and c name the first two steps of the walk; the fallback names controller
        // and m are fixed inside parseNewRewardMTGClass.
        parseNewRewardMTGClass("newController", "c", controlObject);
    }

    /**
     * parse passes this value on unchecked, so a null here makes object.getClass() throw, and the
     * outer catch in parseNewRewardMTGClass logs it.
     */
    @Override
    public Object getNetworkObject(TPBaseAdapter baseAdapter) {
        return baseAdapter.getNetworkObjectAd();
    }


    private void parseNewRewardMTGClass(String field1, String field2, Object object) {
        try {
            Class aClass1 = object.getClass();
            Field controller = aClass1.getDeclaredField(field1);
            controller.setAccessible(true);
            Object object3 = null;
            Map<String, Object> campaignEx = new HashMap<>();
            object3 = controller.get(object);
            // A null value hands over to the controller path; clazz and object are passed so
            // controller can be read from the same instance.
            if (object3 == null) {
                parseController("controller", "m", aClass1, object);
                return;
            }

            Class aClass3 = object3.getClass();
            if (aClass3 == null) {
                return;
            }
            Class aClass3superclass = aClass3.getSuperclass();
            if (aClass3superclass == null) {
                return;
            }
            // Looked up on the superclass because getDeclaredField sees only fields declared by
            // that exact class, not inherited ones.
            Field c = aClass3superclass.getDeclaredField(field2);
            c.setAccessible(true);
            Object object4 = c.get(object3);
            if (object4 == null) {
                return;
            }

            Field field3 = object4.getClass().getDeclaredField("d");
            field3.setAccessible(true);
            Object object5 = field3.get(object4);
            if (object5 == null) {
                return;
            }

            Field field4 = object5.getClass().getDeclaredField("I");
            field4.setAccessible(true);
            Object object6 = field4.get(object5);
            if (object6 == null) {
                return;
            }
            Field a = object6.getClass().getDeclaredField("a");
            a.setAccessible(true);
            Object object7 = a.get(object6);
            if (object7 == null) {
                return;
            }

            Class aClass3_ = object7.getClass();
            Log.i(TAG, "aClass3: " + aClass3_);
            Field[] object4Declaredfield = aClass3_.getDeclaredFields();
            for (Field filed4 : object4Declaredfield) {
                filed4.setAccessible(true);
                // This read sits outside the inner try, so a failure here leaves the whole loop
                // through the outer catch instead of skipping one field.
                Object object4s = filed4.get(object7);
                Log.i(TAG, "object4: " + object4s);
                try {
                    String typeName = filed4.getType().getName();
                    // Matches the declared type name, not the runtime value: a field declared as
                    // java.util.ArrayList is skipped, since that name does not contain the text
                    // java.util.List.
                    if (typeName.contains("java.util.List") && object4s != null) {
                        List<CampaignEx> campaignExes = (List<CampaignEx>) object4s;
                        if (campaignExes != null && campaignExes.size() > 0) {

                            // If the list holds something other than a CampaignEx, this assignment
                            // throws ClassCastException, the inner catch logs it and the scan
                            // moves on to the next field.
                            CampaignEx ex = campaignExes.get(0);
                            Field[] declaredFields = ex.getClass().getDeclaredFields();
                            for (Field declaredField : declaredFields) {
                                declaredField.setAccessible(true);
                                try {
                                    String name = declaredField.getName();
                                    // Any field whose name contains jump is left out, so a field
                                    // named jumpUrl would never reach the JSON.
                                    if (name.contains("jump")) {
                                        continue;
                                    }
                                    campaignEx.put(name, declaredField.get(ex));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            // If every field was skipped or failed to read, nothing is pushed, yet
                            // the return below still ends the scan.
                            if (campaignEx.size() > 0) {
                                pushSourceData(new Gson().toJson(campaignEx));
                            }
                            return;
                        }
                    }
                } catch (Throwable t) {
                    Log.i("PushSourceRequest", "campaignExes3 = " + object);
                    t.printStackTrace();
                }
            }

        } catch (Throwable t) {
            Log.i(TAG, "campaignExes3 == " + t.getLocalizedMessage());
            t.printStackTrace();
        }
    }

    /**
     * Reads controller from object, then field c on that value, and scans the declared fields of
     * the result. The first non-empty List field pushes its first element's fields; a CampaignUnit
     * field pushes its first ad's fields, or the whole unit when ads is null or empty. A null
     * controller or c value makes getClass throw into the outer catch.
     */
    private void parseController(String controller, String c, Class clazz, Object object) {
        try {
            Field controllerField = clazz.getDeclaredField(controller);
            controllerField.setAccessible(true);
            Object object2 = null;
            Map<String, Object> campaignEx = new HashMap<>();
            object2 = controllerField.get(object);
            Field m = object2.getClass().getDeclaredField(c);
            if (m == null) {
                return;
            }
            m.setAccessible(true);
            Object object2m = m.get(object2);
            Field[] object2mDeclaredFields = object2m.getClass().getDeclaredFields();
            for (Field field3 : object2mDeclaredFields) {
                field3.setAccessible(true);
                try {
                    String typeName = field3.getType().getName();
                    if (typeName.contains("java.util.List")) {
                        List<CampaignEx> campaignExes = (List<CampaignEx>) field3.get(object2m);
                        if (campaignExes != null && campaignExes.size() > 0) {
                            CampaignEx ex = campaignExes.get(0);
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
                            return;
                        }
                    }

                    // Reached for fields whose List test did not return, including List fields
                    // that were null or empty.
                    if (typeName.contains("CampaignUnit")) {
                        CampaignUnit campaignUnit = (CampaignUnit) field3.get(object2m);
                        // A null unit moves on to the next field instead of ending the scan.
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
                            // With no ads to flatten, Gson serialises the unit itself, so this
                            // JSON has a different shape from the per-field map above.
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

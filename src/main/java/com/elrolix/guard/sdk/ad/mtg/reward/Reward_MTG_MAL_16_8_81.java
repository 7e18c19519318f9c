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

public class Reward_MTG_MAL_16_8_81 extends BaseParse {
    protected final String TAG = "MTG_MAL_16_8_81";

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        // Stored on the base class before any parsing, ahead of any pushSourceData call.
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        //获取类控制对象
        Object controlObject = getNetworkObject((TPBaseAdapter) object);
        // The cast to TPBaseAdapter just above is outside any try, so a wrong argument type throws
        // to the caller.
        parseNewRewardMTGClass("newController", "c", controlObject);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter baseAdapter) {
        return baseAdapter.getNetworkObjectAd();
    }


    /**
     * Each link of the chain returns quietly when its value is null, but a field name missing from
     * its class throws NoSuchFieldException into the outer catch at the end.
     */
    private void parseNewRewardMTGClass(String field1, String field2, Object object) {
        try {
            Class aClass1 = object.getClass();
            Field controller = aClass1.getDeclaredField(field1);
            if (controller == null) {
                return;
            }
            controller.setAccessible(true);
            Object object3 = null;
            Map<String, Object> campaignEx = new HashMap<>();
            object3 = controller.get(object);
            if (object3 == null) {
                // A null newController value switches to the controller path, which reads
                // controller from the same instance.
                parseController("controller", "P", aClass1, object);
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
            // getDeclaredField ignores inherited fields, which is why c is looked up on the
            // superclass and not on aClass3.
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
            // Scans the last object's fields in the order getDeclaredFields gives them and stops
            // at the first List that yields a non-empty list.
            Field[] object4Declaredfield = aClass3_.getDeclaredFields();
            for (Field filed4 : object4Declaredfield) {
                filed4.setAccessible(true);
                // Outside the inner try, so a failed read here aborts the whole scan through the
                // outer catch.
                Object object4s = filed4.get(object7);
                Log.i(TAG, "object4: " + object4s);
                try {
                    String typeName = filed4.getType().getName();
                    // Compares the field's declared type name, so fields declared as concrete list
                    // classes such as java.util.ArrayList are not picked up.
                    if (typeName.contains("java.util.List") && object4s != null) {
                        List<CampaignEx> campaignExes = (List<CampaignEx>) object4s;
                        if (campaignExes != null && campaignExes.size() > 0) {

                            // A list of some other element type fails here with
                            // ClassCastException; the inner catch logs it and the loop tries the
                            // next field.
                            CampaignEx ex = campaignExes.get(0);
                            Field[] declaredFields = ex.getClass().getDeclaredFields();
                            for (Field declaredField : declaredFields) {
                                declaredField.setAccessible(true);
                                try {
                                    String name = declaredField.getName();
                                    // Names containing jump are excluded; for example a field
                                    // jumpType never appears in the pushed map.
                                    if (name.contains("jump")) {
                                        continue;
                                    }
                                    campaignEx.put(name, declaredField.get(ex));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            // Nothing is pushed when every field was skipped or unreadable, but
                            // the method still returns below.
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
     * Reads controller from object and scans that value's declared fields. A non-empty List field
     * pushes its first element's fields and returns; a non-null CampaignUnit field pushes its
     * first ad's fields, or the whole unit when ads is empty, and returns.
     */
    private void parseController(String controller, String c, Class clazz, Object object) {
        try {
            Field controllerField = clazz.getDeclaredField(controller);
            controllerField.setAccessible(true);
            Object object2 = null;
            Map<String, Object> campaignEx = new HashMap<>();
            // A null value here makes getClass throw, which the outer catch prints with nothing
            // pushed.
            object2 = controllerField.get(object);
            Class aclass = object2.getClass();
            Log.i("MTG_MAL_16_8_81", "controllerClass: " + aclass);
            Field[] cFields = aclass.getDeclaredFields();
            for (Field cFile : cFields) {
                cFile.setAccessible(true);
                try {
                    String typeName = cFile.getType().getName();
                    if (typeName.contains("java.util.List")) {
                        // Read inside the inner try, so a failure on this field only skips it.
                        List<CampaignEx> campaignExes = (List<CampaignEx>) cFile.get(object2);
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

                    // Checked only after the List test, so fields whose declared type name
                    // contains CampaignUnit are handled here whenever that test did not return.
                    if (typeName.contains("CampaignUnit")) {
                        CampaignUnit campaignUnit = (CampaignUnit) cFile.get(object2);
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
                            // The unit is serialised whole when it has no ads, giving a different
                            // JSON shape from the field map.
                            pushSourceData(new Gson().toJson(campaignUnit));
                        }
                        // Any non-null CampaignUnit ends the scan, whether or not anything was
                        // pushed.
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

/*
 * Pulls the raw ad data out of a loaded MBridge native ad that sits behind a TradPlus adapter,
 * turns it into JSON and passes it to the inherited pushSourceData. The parse method stores the ad
 * info and SDK version, gets the network object through getNativeAd, and hands both to
 * parseNative. parseNative reads the adapter's template flag: the template path dumps every
 * readable field of the network object. The other path walks from the adapter's advanced handler
 * through fixed private field names to the first CampaignEx and dumps that object's fields. Every
 * reflective step catches its own Throwable, so a missing field means nothing is pushed and the ad
 * flow is not broken.
 */
package com.elrolix.guard.sdk.ad.mtg.nativead;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NativeAd_MTG_MAL_16_9_31 extends BaseParse {
    protected final String TAG = "MTG_MAL_16_9_31";

    @Override
    public void parse(Object networkAdapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        // The cast expects the network adapter to be a TPBaseAdapter; any other type throws
        // ClassCastException here, outside every catch block.
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) networkAdapter;
        parseNative(tpBaseAdapter,getNetworkObject(tpBaseAdapter));
    }

    public void parseNative(TPBaseAdapter tpBaseAdapter, Object object) {
        // A null network object stops both paths, even though the advanced path reads its data
        // from the adapter rather than from this object.
        if (object != null) {
            try {
                // The flag defaults to 2 when no matching field is found, so a missing flag falls
                // back to the template dump. Any other value, for example 1, takes the
                // advanced-handler route.
                int i = getTempleteValue(tpBaseAdapter);
                //模版
                if (i == 2) {
                    parseMTGNativeClass(object);
                } else {
                    parseNativeAdvancedMTGClass("nativeAdvancedProvider", "e",
                            getThirdNetworkLoadObject(tpBaseAdapter));
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
      return  getNativeAd(tpBaseAdapter);
    }

    /**
     * Copies each field that ReflectUtils lists for the provider's class into a name-to-value map.
     * A field whose read throws is skipped silently. If two fields share a name, the later one
     * replaces the earlier in the map.
     */
    private void parseMTGNativeClass(Object provider) {
        try {
            Field[] fields = ReflectUtils.getSuperclassFieldList(provider.getClass());
            if (fields.length != 0) {
                Map<String, Object> maps = new HashMap<>();
                for (Field field : fields) {
                    field.setAccessible(true);
                    try {
                        Object o = field.get(provider);
                        field.setAccessible(true);
                        maps.put(field.getName(), o);
                    } catch (Throwable ignored) {
                    }
                }
                // An object with no readable fields pushes nothing, so an empty JSON object is
                // never sent.
                if (maps.size() > 0) {
                    pushSourceData(new Gson().toJson(maps));
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }


    /**
     * Follows obj.providerFieldName, then childFieldName, to an inner object. It then searches the
     * fields declared on that object's superclass for the first non-null CampaignEx. A null obj,
     * which happens when no handler field was found, throws on getClass and ends in the outer
     * catch.
     */
    private void parseNativeAdvancedMTGClass(String providerFieldName, String childFieldName, Object obj) {
        try {
            Field field2 = obj.getClass().getDeclaredField(providerFieldName);
            field2.setAccessible(true);

            Map<String, Object> maps = new HashMap<>();

            Object object1 = field2.get(obj);
            Field field3 = object1.getClass().getDeclaredField(childFieldName);
            if (field3 != null) {
                field3.setAccessible(true);
                Object object2 = field3.get(object1);

                // Only the direct superclass's own fields are searched; the inner object's own
                // class and any higher ancestors are not.
                Class superClass = object2.getClass().getSuperclass();
                if (superClass == null) {
                    return;
                }

                Field[] fields = superClass.getDeclaredFields();
                for (Field field1 : fields) {
                    field1.setAccessible(true);
                    try {

                        // The match is on a substring of the type name, so any type whose name
                        // contains CampaignEx qualifies. A field of another type that merely
                        // contains it makes the cast below throw, and the inner catch logs this
                        // and moves on.
                        if (field1.getType().getName().contains("CampaignEx")) {
                            CampaignEx campaignExes3 = (CampaignEx) field1.get(object2);

                            if (campaignExes3 != null) {
                                Field[] fieldsNative = ReflectUtils.getSuperclassFieldList(campaignExes3.getClass());
                                for (Field campaignField : fieldsNative) {
                                    campaignField.setAccessible(true);
                                    try {
                                        String value = campaignField.getName();
                                        // The filter is case-sensitive, so a field named noJump is
                                        // kept, while any name containing lowercase jump is left
                                        // out of the pushed data.
                                        if (!value.contains("jump")) {
                                            maps.put(value, campaignField.get(campaignExes3));
                                        }
                                    } catch (Throwable ignore) {
                                        ignore.printStackTrace();
                                    }
                                }

                                if (maps.size() > 0) {
                                    pushSourceData(new Gson().toJson(maps));
                                }
                                // Stops after the first non-null CampaignEx, so only one campaign
                                // is ever pushed. A null CampaignEx field lets the loop try the
                                // next field.
                                break;
                            }
                        }
                    } catch (Throwable ignored) {
                        Log.i("PushSourceRequest", "campaignExes3 = " + obj);
                        ignored.printStackTrace();
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-null field declared directly on the adapter's concrete class whose
     * type name ends with MBNativeAdvancedHandler, or null. Fields inherited from superclasses are
     * not searched.
     */
    private Object getThirdNetworkLoadObject(TPBaseAdapter tpBaseAdapter) {
        Object object = null;
        if (tpBaseAdapter != null) {

            Field[] fields = tpBaseAdapter.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    String str = field.getType().getName();

                    if (str.endsWith("MBNativeAdvancedHandler")) {
                        Object obj = field.get(tpBaseAdapter);
                        if (obj != null) {
                            object = obj;
                            break;
                        }
                    }
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Reads the first adapter field whose name contains mIsTemplateRending and returns its value,
     * or 2 when there is no such field.
     */
    private int getTempleteValue(TPBaseAdapter tpBaseAdapter) {
        int vaule = 2;
        if (tpBaseAdapter != null) {
            Field[] fields = tpBaseAdapter.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    if (field.getName().contains("mIsTemplateRending")) {
                        // The value is unboxed from an Integer. If the field holds another type,
                        // the cast throws before break, the default stays, and the loop keeps
                        // looking at later fields.
                        vaule = (int) field.get(tpBaseAdapter);
                        break;
                    }
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return vaule;
    }
}

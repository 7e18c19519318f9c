/*
 * Extracts an MBridge native ad's data through a TradPlus adapter and passes it as JSON to
 * pushSourceData. It follows the same two routes chosen by the adapter's template flag. The
 * template route copies every readable field of the network object into a map. The advanced route
 * walks a fixed chain of private fields, nativeAdvancedProvider then d then i, to one CampaignEx,
 * and lets MTGUtils.getResources build the map from its fields. Failures at any reflective step
 * are caught and printed, and no data is pushed in that case.
 */
package com.elrolix.guard.sdk.ad.mtg.nativead;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.mtg.MTGUtils;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NativeAd_MTG_MAL_16_9_51 extends BaseParse {
    protected final String TAG = "MTG_MAL_16_9_51";

    @Override
    public void parse(Object networkAdapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        // The network adapter must be a TPBaseAdapter; any other type throws ClassCastException
        // here, outside every catch block.
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) networkAdapter;
        parseNative(tpBaseAdapter,getNetworkObject(tpBaseAdapter));
    }

    public void parseNative(TPBaseAdapter tpBaseAdapter, Object object) {
        // A null network object skips both routes, even the advanced one that reads only from the
        // adapter.
        if (object != null) {
            try {
                // A flag value of 2, which is also the default when the flag field is absent,
                // selects the whole-object dump. Any other value, for example 0, goes through the
                // advanced handler.
                int i = getTempleteValue(tpBaseAdapter);
                //模版
                if (i == 2) {
                    parseMTGNativeClass(object);
                } else {
                    parseNativeAdvancedMTGClass("nativeAdvancedProvider",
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
     * Builds a field-name-to-value map from the fields ReflectUtils lists for the provider's class
     * and pushes it as JSON. Fields whose read throws are left out. A duplicate name keeps the
     * last value read.
     */
    private void parseMTGNativeClass(Object provider) {
        try {
            Field[] fields = ReflectUtils.getSuperclassFieldList(provider.getClass());
            if (fields.length != 0) {
                Log.i("PushSourceRequest", fields.length + "");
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
                // Nothing is pushed when no field could be read.
                if (maps.size() > 0) {
                    pushSourceData(new Gson().toJson(maps));
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }


    /**
     * Unlike a type-based search, every hop here is an exact declared-field lookup on the runtime
     * class. A renamed or inherited field throws NoSuchFieldException, so nothing is pushed. A
     * null handler from getThirdNetworkLoadObject fails the same way, at obj.getClass().
     */
    private void parseNativeAdvancedMTGClass(String providerFieldName, Object obj) {
        try {
            Field field2 = obj.getClass().getDeclaredField(providerFieldName);
            field2.setAccessible(true);

            Object object1 = field2.get(obj);
            Field field3 = object1.getClass().getDeclaredField("d");
            field3.setAccessible(true);
            Object object2 = field3.get(object1);
            Field field4 = object2.getClass().getDeclaredField("i");//CampaignEx实体类
            field4.setAccessible(true);
            // The cast throws if field i holds something other than a CampaignEx, which also ends
            // in the outer catch.
            CampaignEx campaignExes3 = (CampaignEx) field4.get(object2);


            if (campaignExes3 != null) {
                Field[] fieldsNative = ReflectUtils.getSuperclassFieldList(campaignExes3.getClass());
                // Which fields go into the map, and under what keys, is decided by
                // MTGUtils.getResources.
                Map<String,Object> maps = MTGUtils.getResources(fieldsNative,campaignExes3);

                if (maps.size() > 0) {
                    pushSourceData(new Gson().toJson(maps));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans only the fields declared on the adapter's concrete class. It returns the first
     * non-null value whose type name ends with MBNativeAdvancedHandler, or null when there is
     * none.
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
     * Returns the value of the first adapter field whose name contains mIsTemplateRending, or 2 if
     * none is found.
     */
    private int getTempleteValue(TPBaseAdapter tpBaseAdapter) {
        int vaule = 2;
        if (tpBaseAdapter != null) {
            Field[] fields = tpBaseAdapter.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    if (field.getName().contains("mIsTemplateRending")) {
                        // The field value must unbox as an Integer. Otherwise the cast throws
                        // before break, the default of 2 is kept and later fields are still
                        // checked.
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

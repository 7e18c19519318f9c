/*
 * Pulls one list element out of a Pangle interstitial ad by reflection and forwards its fields as
 * JSON. parse saves the ad info and version on inherited fields before calling parsePangleClass
 * with the adapter's network object. That method scans for a member whose type name contains the
 * model.XKA string, treats its field "qIP" as a List and copies every declared field of element 0
 * into a map. The map is serialized with Gson for pushSourceData, pushed once.
 */
package com.elrolix.guard.sdk.ad.pangle.interstitial;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Interstitial_Pangle_5_9_0_2 extends BaseParse {
    @Override
    public void parse(Object o, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        // The ad info and version are set before parsing, so they are already in place whenever
        // pushSourceData is reached.
        sdkVersion = version;
        TPBaseAdapter adapter = (TPBaseAdapter) o;
        parsePangleClass(getNetworkObject(adapter));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        // A null network object makes getClass throw in parsePangleClass. The outer handler only
        // prints the trace, so no data is pushed.
        return adapter.getNetworkObjectAd();
    }

    private void parsePangleClass(Object object) {
        try {
            Class<?> clazz = object.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field f : declaredFields) {
                f.setAccessible(true);
                Map<String, Object> map = new HashMap();
                try {
                    String typeName = f.getType().getName();
                    if (typeName.contains("com.bytedance.sdk.openadsdk.core.model.XKA")) {
                        try {
                            Object objn = f.get(object);
                            for (Field ff : objn.getClass().getDeclaredFields()) {
                                ff.setAccessible(true);
                                String ffName = ff.getName();
                                if (ffName.equals("qIP")) {
                                    Object obj2 = ff.get(objn);
                                    // Only element 0 is read. If the list has four elements, the
                                    // other three are ignored, and an empty list throws and moves
                                    // the scan to the next outer field.
                                    Object object1 = ((List) obj2).get(0);
                                    Field[] fields1 = object1.getClass().getDeclaredFields();
                                    for (Field ff01 : fields1) {
                                        ff01.setAccessible(true);
                                        String fname = ff01.getName();
                                        Log.i("pushsource", "fname = " + fname);
                                        Object fobj = ff01.get(object1);
                                        map.put(fname, fobj);
                                    }
                                    break;
                                }
                            }
                        } catch (Throwable e) {
                            continue;
                        }
                    }
                } catch (Throwable e) {
                    continue;
                }
                // Zero entries means this field gave nothing, so the loop continues. Otherwise one
                // push is made and the method returns.
                switch (map.size()) {
                    case 0:
                        break;
                    default:
                        pushSourceData(new Gson().toJson(map));
                        return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

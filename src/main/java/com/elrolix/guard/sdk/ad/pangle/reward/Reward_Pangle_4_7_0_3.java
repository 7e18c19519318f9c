/*
 * Copies every declared field of one object held inside a Pangle reward ad into a map and pushes
 * it as a Gson JSON string through pushSourceData. parse stores the ad info and version, gets the
 * object from the adapter's getNetworkObjectAd, and passes it to parsePangleClass. The target is
 * found by the declared type name of a field, not by the field's name. The first field that yields
 * a non-empty map is pushed, and the method returns.
 */
package com.elrolix.guard.sdk.ad.pangle.reward;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Reward_Pangle_4_7_0_3 extends BaseParse {
    /**
     * The cast is unguarded, so a non-TPBaseAdapter argument throws to the caller.
     */
    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        TPBaseAdapter adapter = (TPBaseAdapter) obj;
        Object object = getNetworkObject(adapter);
        parsePangleClass(object);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter baseAdapter) {
        return baseAdapter.getNetworkObjectAd();
    }

    private void parsePangleClass(Object object) {
        try {
            // There is no null check: a null network object throws here and is only printed by the
            // outer catch.
            Class<?> clazz = object.getClass();
            Field[] fieldArray = clazz.getDeclaredFields();
            for (Field itField : fieldArray) {
                itField.setAccessible(true);
                Map<String, Object> map = new HashMap<>();
                try {
                    // The declared type is tested, not the runtime class, so a field declared as
                    // Object holding the target is not matched.
                    String type = itField.getType().getName();
                    //发现目标类，类型固定
                    if (type.contains("com.bytedance.sdk.openadsdk.core.model.n")) {
                        Object o = itField.get(object);
                        Class<?> oClass = o.getClass();
                        Field[] faray2 = oClass.getDeclaredFields();
                        for (Field f2 : faray2) {
                            f2.setAccessible(true);
                            map.put(f2.getName(), f2.get(o));
                        }
                    }
                } catch (Throwable e) {
                    continue;
                }
                // Which matching field wins depends on getDeclaredFields order, which the JDK
                // leaves unspecified.
                if (map.size() > 0) {
                    pushSourceData(new Gson().toJson(map));
                    return;
                }
                continue;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

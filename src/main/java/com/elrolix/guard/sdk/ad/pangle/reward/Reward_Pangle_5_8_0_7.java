/*
 * Searches a Pangle reward ad's fields for one whose declared type name contains model.nz, takes
 * the first element of that object's list field fw, and pushes all declared fields of the element
 * as Gson JSON through pushSourceData. parse stores ad info and version, fetches the object with
 * getNetworkObjectAd, and calls parsePangleClass. Each field name read is logged under the tag
 * pushsource. A single call pushes at most once.
 */
package com.elrolix.guard.sdk.ad.pangle.reward;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reward_Pangle_5_8_0_7 extends BaseParse {

    /**
     * The unguarded cast throws ClassCastException to the caller when obj is not a TPBaseAdapter.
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
            // No null check precedes this, so a null network object only produces a printed stack
            // trace.
            Class<?> clazz = object.getClass();
            Field[] fieldArray = clazz.getDeclaredFields();
            for (Field itField : fieldArray) {
                itField.setAccessible(true);
                Map<String, Object> map = new HashMap<>();
                try {
                    String type = itField.getType().getName();
                    //发现目标类，类型固定
                    if (type.contains("com.bytedance.sdk.openadsdk.core.model.nz")) {
                        // Errors from reading, casting or indexing are caught here and only skip
                        // this outer field.
                        try {
                            Object o = itField.get(object);
                            Class<?> oClass = o.getClass();
                            Field[] faray2 = oClass.getDeclaredFields();
                            for (Field f2 : faray2) {
                                f2.setAccessible(true);
                                //List类型需要特殊处理
                                if (f2.getName().equals("fw")) {
                                    Object obConfig = f2.get(o);
                                    // Element 0 is the only one read. An empty list, a null fw, or
                                    // a non-List value throws before anything is stored.
                                    List obConfigList = (List) obConfig;
                                    Object next = obConfigList.get(0);
                                    Class<?> obConfigClass = next.getClass();
                                    Field[] fields1 = obConfigClass.getDeclaredFields();
                                    for (Field field1 : fields1) {
                                        field1.setAccessible(true);
                                        String field1Name = field1.getName();
                                        // The name is logged before field1.get runs, so logged
                                        // names can exceed the keys stored when a read fails.
                                        Log.i("pushsource","fname = "+field1Name);
                                        map.put(field1Name, field1.get(next));
                                    }
                                    // Handles only the first field named fw and ignores the rest
                                    // of o.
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
                // The first non-empty map is serialized with Gson and pushed, then the method
                // returns. A Gson failure goes to the outer catch.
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

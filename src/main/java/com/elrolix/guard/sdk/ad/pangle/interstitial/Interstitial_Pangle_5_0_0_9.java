/*
 * Extracts the state of a Pangle interstitial ad through reflection and reports it as JSON. parse
 * saves the ad info and version, then passes the adapter's network object to parsePangleClass.
 * That method copies every declared field of the first member whose type name contains the model
 * string into a map and sends its Gson form to pushSourceData.
 */
package com.elrolix.guard.sdk.ad.pangle.interstitial;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Interstitial_Pangle_5_0_0_9 extends BaseParse {
    @Override
    public void parse(Object o, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        sdkVersion = version;
        TPBaseAdapter adapter = (TPBaseAdapter) o;
        parsePangleClass(getNetworkObject(adapter));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter adapter) {
        return adapter.getNetworkObjectAd();
    }

    private void parsePangleClass(Object object) {
        try {
            Class<?> clazz = object.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field f : declaredFields) {
                // setAccessible is outside the inner try, so a failure here ends the whole scan
                // through the outer handler rather than skipping one field.
                f.setAccessible(true);
                Map<String, Object> map = new HashMap();
                try {
                    String typeName = f.getType().getName();
                    if (typeName.contains("com.bytedance.sdk.openadsdk.core.model.o")) {
                        Object objn = f.get(object);
                        Field[] fields = objn.getClass().getDeclaredFields();
                        for (Field ff : fields) {
                            ff.setAccessible(true);
                            String fname = ff.getName();
                            Object fobj = ff.get(objn);
                            map.put(fname, fobj);
                        }
                    }
                } catch (Throwable e) {
                    continue;
                }
                // An empty map means the field did not match or had nothing to copy, so the loop
                // goes on. Any entry triggers exactly one push followed by a return.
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

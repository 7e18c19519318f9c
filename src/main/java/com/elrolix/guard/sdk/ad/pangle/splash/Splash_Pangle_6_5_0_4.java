/*
 * Extracts the object stored in the network ad's field LD and pushes its declared fields as one
 * fastjson2 JSON map. Ld and tD go through PangleUtils.getResources, sLN through getMainImage, and
 * the rest are copied raw. parse sets tpAdInfo and sdkVersion before calling getNetworkObject and
 * the reflective scan.
 */
package com.elrolix.guard.sdk.ad.pangle.splash;

import com.alibaba.fastjson2.JSON;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.pangle.PangleUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Splash_Pangle_6_5_0_4 extends BaseParse {
	@Override
	public void parse(Object obj, TPAdInfo adInfo, String sdkVersion) {
		this.tpAdInfo = adInfo;
		this.sdkVersion = sdkVersion;
		TPBaseAdapter adapter = (TPBaseAdapter) obj;
		Object networkObjAd = getNetworkObject(adapter);

		parsePangleClass(networkObjAd);
	}

	@Override
	public Object getNetworkObject(TPBaseAdapter adapter) {
		Object networkObjAd = adapter.getNetworkObjectAd();
		return networkObjAd;
	}

	private void parsePangleClass(Object cls) {
		try {
			Field[] fields = cls.getClass().getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				Map<String, Object> ret = new HashMap<>();

				try {
					if (field.getName().equals("LD") == false) {
						continue;
					}
					try {
						Object obj = field.get(cls);
						Field[] sub_fields = obj.getClass().getDeclaredFields();
						for (Field sub_field : sub_fields) {
							sub_field.setAccessible(true);
							String fname = sub_field.getName();
							// Ld and tD share one helper. Renaming either one in the map changes
							// only how it is converted, not which fields are copied.
							if ("Ld".equals(fname) || "tD".equals(fname)) {
								ret.put(fname, PangleUtils.getResources(obj, sub_field));
							} else if ("sLN".equals(fname)) { //MainImage
								ret.put(fname, PangleUtils.getMainImage(obj, sub_field));
							} else {
								ret.put(fname, sub_field.get(obj));
							}
						}
					} catch (Throwable e) {
						// A copy failure is printed, the partial map is dropped, and the scan
						// moves on.
						e.printStackTrace();
						continue;
					}
				} catch (Throwable e) {
					continue;
				}
				if (ret.size() > 0) {
					// Only one push is made, and the break ends the scan right after it.
					pushSourceData(JSON.toJSONString(ret));
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}

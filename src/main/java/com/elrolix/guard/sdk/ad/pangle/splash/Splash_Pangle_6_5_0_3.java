/*
 * Reflectively copies each declared field of the object held in the network ad's field tcp into a
 * map and pushes it as fastjson2 JSON. CeG, Cm and wuw are converted through PangleUtils helpers,
 * and the rest are copied raw. parse stores the ad info and SDK version, then fetches the network
 * ad and scans its declared fields.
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

public class Splash_Pangle_6_5_0_3 extends BaseParse {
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
					if (field.getName().equals("tcp") == false) {
						continue;
					}
					try {
						Object obj = field.get(cls);
						Field[] sub_fields = obj.getClass().getDeclaredFields();
						for (Field sub_field : sub_fields) {
							sub_field.setAccessible(true);
							String fname = sub_field.getName();
							// CeG and Cm are both passed to getResources with their owning object.
							// Their map values are whatever that helper returns.
							if ("CeG".equals(fname) || "Cm".equals(fname)) {
								ret.put(fname, PangleUtils.getResources(obj, sub_field));
							} else if ("wuw".equals(fname)) { //MainImage
								ret.put(fname, PangleUtils.getMainImage(obj, sub_field));
							} else {
								ret.put(fname, sub_field.get(obj));
							}
						}
					} catch (Throwable e) {
						// Unlike the outer per-field catch, a failure while copying tcp's contents
						// is printed before the field is skipped. A null tcp or a failing helper
						// therefore shows up in the log while still pushing nothing.
						e.printStackTrace();
						continue;
					}
				} catch (Throwable e) {
					continue;
				}
				if (ret.size() > 0) {
					// fastjson2 decides how each helper result and raw value is written.
					pushSourceData(JSON.toJSONString(ret));
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

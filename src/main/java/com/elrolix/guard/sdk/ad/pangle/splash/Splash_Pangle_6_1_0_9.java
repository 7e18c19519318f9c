/*
 * Reads one nested object out of a TradPlus splash adapter's network ad by reflection and pushes
 * that object's fields as JSON. parse stores the ad info and SDK version, then gets the network ad
 * through getNetworkObject. parsePangleClass finds the ad's declared field icD and copies each
 * declared field of its value into a name-to-value map.
 */
package com.elrolix.guard.sdk.ad.pangle.splash;

import android.util.Log;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Splash_Pangle_6_1_0_9 extends BaseParse {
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
					if (field.getName().equals("icD") == false) {
						continue;
					}
					try {
						Object obj = field.get(cls);
						Field[] sub_fields = obj.getClass().getDeclaredFields();
						for (Field sub_field : sub_fields) {
							sub_field.setAccessible(true);
							String fname = sub_field.getName();
							Log.i("pushsource", "fname = " + fname);
							ret.put(fname, sub_field.get(obj));
						}
					} catch (Throwable e) {
						continue;
					}
				} catch (Throwable e) {
					continue;
				}
				// Reaching this point means icD matched and no read failed. So an empty map only
				// means its value's class declares no fields, and then nothing is pushed. The
				// break keeps pushSourceData to at most one call per parse.
				if (ret.size() > 0) {
					pushSourceData(new Gson().toJson(ret));
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

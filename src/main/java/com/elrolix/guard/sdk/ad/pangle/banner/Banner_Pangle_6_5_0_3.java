/*
 * Takes the ad object behind a TradPlus banner adapter, copies every declared field of its member
 * named mo into a map by reflection, and sends that map as JSON through pushSourceData. parse
 * stores the ad info and SDK version in inherited fields before the scan runs.
 */
package com.elrolix.guard.sdk.ad.pangle.banner;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Banner_Pangle_6_5_0_3 extends BaseParse {

	@Override
	public void parse(Object adapterObj, TPAdInfo info, String sdkversion) {
		this.tpAdInfo = info;
		this.sdkVersion = sdkversion;
		parsePangleClass(getNetworkObject((TPBaseAdapter) adapterObj));
	}

	/**
	 * Prefers the network object and falls back to the render view. Returns null when getBannerAd
	 * gives nothing or when both of these are null.
	 */
	@Override
	public Object getNetworkObject(TPBaseAdapter adapter) {
		TPBannerAdImpl nativeAd = getBannerAd(adapter);
		if (nativeAd!=null) {
			Object netObj = nativeAd.getNetworkObj();
			if (netObj!=null) {
				return netObj;
			}else{
				View view = nativeAd.getRenderView();
				if (view!=null) {
					return view;
				}
			}
		}
		return null;
	}

	private void parsePangleClass(Object cls){
		try {
			// A null target throws here, and the outer catch only prints the error, so nothing is
			// pushed.
			Class<?> tapclz = cls.getClass();
			Field[] pangleFields = tapclz.getDeclaredFields();
			// Searches only one superclass level, and only when the runtime class declares no
			// fields at all.
			if (pangleFields==null||pangleFields.length==0) {
				pangleFields = tapclz.getSuperclass().getDeclaredFields();
			}
			if (pangleFields==null||pangleFields.length==0) {
			}else{
				Log.i("PushSourceRequest", "pangleFields.length :" + pangleFields.length);
				for (Field pFiled : pangleFields) {
					pFiled.setAccessible(true);
					Map<String, Object> fmap = new HashMap<>();
					try {
						String fieldName = pFiled.getName();
						if (fieldName.equals("mo")) {
							Object pangleFieldValue = pFiled.get(cls);
							Field[] appinfoField = pangleFieldValue.getClass().getDeclaredFields();
							for (Field ff : appinfoField) {
								ff.setAccessible(true);
								String ffName = ff.getName();
								Object fffValue = ff.get(pangleFieldValue);
								fmap.put(ffName, fffValue);
							}
						}
					} catch (Throwable e) {
						continue;
					}
					// Only the field named mo can fill the map. A null value, a failed read or a
					// value with no fields leaves the map empty, and nothing is sent.
					if (fmap==null||fmap.size()<=0) {
						continue;
					}else{
						pushSourceData(new Gson().toJson(fmap));
						break;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

/*
 * Pulls the field values of one nested object out of a TradPlus banner and pushes them as JSON
 * through pushSourceData. parse stores tpAdInfo and sdkVersion, gets the banner's underlying
 * object from getNetworkObject, and lets parsePangleClass inspect it. Only the field named "Jd" is
 * read; its value's fields fill one map, which is pushed once.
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

  public class Banner_Pangle_6_1_0_9  extends BaseParse {

      /**
       * No catch protects this body, so a tpBaseAdapter of another type throws ClassCastException
       * to the caller.
       */
      @Override
      public void parse(Object tpBaseAdapter, TPAdInfo tpAdInfo, String sdkVersion) {
          this.tpAdInfo = tpAdInfo;
          this.sdkVersion = sdkVersion;
          Object innerObject = this.getNetworkObject((TPBaseAdapter) tpBaseAdapter);
          parsePangleClass(innerObject);
      }

      /**
       * The network object takes precedence over the render view; null is returned when neither
       * exists or no banner is found.
       */
      @Override
      public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
          Object object = null;
          TPBannerAdImpl bannerAd = getBannerAd(tpBaseAdapter);
          if (bannerAd != null) {
              Object innerObj = bannerAd.getNetworkObj();
              if (innerObj != null) {
                  return innerObj;
              }

              View adView = bannerAd.getRenderView();
              if (adView != null) {
                  return adView;
              }
          }
          return object;
      }

      private void parsePangleClass(Object innerObject) {
          try {
              Class<?> cls = innerObject.getClass();
              // An empty list on the runtime class falls back to the direct superclass's declared
              // fields, one step only.
              Field[] pangleFields = cls.getDeclaredFields();
              if(pangleFields.length == 0){
                  pangleFields = cls.getSuperclass().getDeclaredFields();
              }
              if (pangleFields.length != 0) {
                  Log.i("PushSourceRequest","pangleFields.length :"+pangleFields.length);
                  for (Field field : pangleFields) {
                      field.setAccessible(true);
                      Map<String, Object> data = new HashMap<>();
                      try {
                          if (field.getName().equals("Jd")) {
                              try {
                                  // A null "Jd" value makes getClass throw, which the catch below
                                  // turns into a skip.
                                  Object admobInnerObj = field.get(innerObject);
                                  Field[] admogFields = admobInnerObj.getClass().getDeclaredFields();
                                  for (Field admobField : admogFields) {
                                      admobField.setAccessible(true);
                                      String fname = admobField.getName();
                                      Log.i("pushsource", "fname = " + fname);
                                      // Each inner field name becomes a key with its raw value,
                                      // static fields included; Gson converts the map later.
                                      data.put(fname, admobField.get(admobInnerObj));
                                  }
                              } catch (Throwable e) {
                                  continue;
                              }
                          }
                      } catch (Throwable e) {
                          continue;
                      }
                      // Example: a "Jd" object with four declared fields yields four entries, one
                      // push, then the break; an empty map lets the loop move on.
                      if (data.size() > 0) {
                          pushSourceData(new Gson().toJson(data));
                          break;
                      }

                  }
              }
          } catch (Throwable e) {
              // Errors outside the per-field handling, such as a null innerObject, are printed
              // only, and parse returns without pushing.
              e.printStackTrace();
          }

      }


  }

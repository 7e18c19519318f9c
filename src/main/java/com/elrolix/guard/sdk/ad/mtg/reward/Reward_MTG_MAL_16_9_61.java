/*
 * Reads the first campaign record out of a rewarded ad object held by a TradPlus adapter and
 * reports it as JSON. parse stores the ad info and SDK version in the inherited fields, takes the
 * adapter's network ad object, and follows its private "controller" field to the list in that
 * controller's "H" field. The first CampaignEx there is turned into a name-to-value map by
 * MTGUtils.getResources over the field list from ReflectUtils.getSuperclassFieldList, serialised
 * with fastjson2 and passed to pushSourceData.
 */
package com.elrolix.guard.sdk.ad.mtg.reward;

import com.alibaba.fastjson2.JSON;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.mtg.MTGUtils;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class Reward_MTG_MAL_16_9_61 extends BaseParse {
    protected final String TAG = "MTG_MAL_16_9_61";


    @Override
    public void parse(Object obj, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) obj;

        Object networkObject = getNetworkObject(tpBaseAdapter);

        parseNewRewardMTGClass(networkObject);
    }


    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        Object networkObject = tpBaseAdapter.getNetworkObjectAd();
        return networkObject;
    }

    /**
     * Every failure on this path, such as a missing field, a null link or a bad cast, is caught as
     * Throwable and only printed, so nothing is pushed and the caller never sees it.
     */
    private void parseNewRewardMTGClass(Object networkObject) {
        try {
            // 得到类对象
            Class aClass1 = networkObject.getClass();
            Field field = aClass1.getDeclaredField("controller");
            field.setAccessible(true);
            Object controller = field.get(networkObject);

            Field declaredField = controller.getClass().getDeclaredField("H");
            declaredField.setAccessible(true);
            List<CampaignEx> cs = (List<CampaignEx>) declaredField.get(controller);
            // Only element 0 is reported; a null or empty list ends the parse silently.
            if (cs != null && cs.size() > 0) {
                CampaignEx campaignEx = cs.get(0);
                Map<String, Object> resources = MTGUtils.getResources(ReflectUtils.getSuperclassFieldList(campaignEx.getClass()), campaignEx);
                if (resources.size() > 0) {
                    String s = JSON.toJSONString(resources);
                    pushSourceData(s);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }
    }


}

/*
 * Reads the first CampaignEx of a loaded rewarded ad through the controller field and its F field,
 * and pushes the map MTGUtils.getResources builds from it as JSON, with no fallback path.
 */
package com.elrolix.guard.sdk.ad.mtg.reward;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.elrolix.guard.sdk.ad.mtg.MTGUtils;
import com.elrolix.guard.sdk.utils.ReflectUtils;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class Reward_MTG_MAL_16_9_51 extends BaseParse {
    protected final String TAG = "MTG_MAL_16_9_51";

    @Override
    public void parse(Object object, TPAdInfo tpAdInfo, String version) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = version;
        //获取类控制对象
        parseNewRewardMTGClass(getNetworkObject((TPBaseAdapter) object));
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter baseAdapter) {
        return baseAdapter.getNetworkObjectAd();
    }

    /**
     * Nothing is null-checked: a null object or controller value throws NullPointerException and a
     * missing field throws NoSuchFieldException, both ending in the catch with nothing pushed.
     */
    private void parseNewRewardMTGClass(Object object) {
        try {
            Class aClass1 = object.getClass();
            Field controller = aClass1.getDeclaredField("controller");
            controller.setAccessible(true);
            Object object3 = controller.get(object);

            Class aClass3 = object3.getClass();
            Field field = aClass3.getDeclaredField("F");
            field.setAccessible(true);
            Object object6 = field.get(object3);

            // A non-List F value fails this cast with ClassCastException into the catch; a null or
            // empty list pushes nothing.
            List<CampaignEx> campaignExes = (List<CampaignEx>) object6;
            if (campaignExes != null && campaignExes.size() > 0) {
                CampaignEx ex = campaignExes.get(0);
                Map<String, Object> resources = MTGUtils.getResources(ReflectUtils.getSuperclassFieldList(ex.getClass()), ex);
                // An empty map from MTGUtils.getResources means no push at all.
                if (resources.size() > 0) {
                    pushSourceData(new Gson().toJson(resources));
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}

/*
 * Reads the first campaign of a loaded MBridge reward ad behind a TradPlus adapter, copies its
 * fields into a map and pushes the map as JSON. The network object is followed through controller
 * and then o to an inner object, whose declared fields are scanned. A non-empty List or a non-null
 * CampaignUnit supplies the campaign, and only the fields declared on the campaign's own class are
 * copied, minus those with jump in their name. The first match returns, so one payload at most is
 * pushed per call. Failures are caught and printed.
 */
package com.elrolix.guard.sdk.ad.mtg.reward;

import android.util.Log;

import com.google.gson.Gson;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reward_MTG_MAL_16_5_41 extends BaseParse {
    @Override
    public void parse(Object networkAdapter, TPAdInfo tpAdInfo, String sdkVersion) {
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = sdkVersion;
        TPBaseAdapter tpBaseAdapter = (TPBaseAdapter) networkAdapter;
        Object rewardObj = getNetworkObject(tpBaseAdapter);
        parseNewRewardMTGClass("controller", "o", rewardObj);
    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return tpBaseAdapter.getNetworkObjectAd();
    }

    private void parseNewRewardMTGClass(String controllerName, String childFieldName, Object object) {
        try {
            Field field = object.getClass().getDeclaredField(controllerName);
            field.setAccessible(true);
            // One map serves both branches; it is filled only once, because each branch returns
            // after filling it.
            Map<String, Object> maps = new HashMap<>();
            Object object1 = field.get(object);
            Field field2 = object1.getClass().getDeclaredField(childFieldName);

            if (field2 != null) {
                field2.setAccessible(true);

                Object object2 = field2.get(object1);

                Field[] fields = object2.getClass().getDeclaredFields();
                for (Field field3 : fields) {
                    field3.setAccessible(true);

                    try {
                        String typeName = field3.getType().getName();
                        if (typeName.contains("java.util.List")) {
                            List campaignExes3 = (List) field3.get(object2);

                            // A null or empty list falls through to the CampaignUnit check and
                            // then to the next field.
                            if (campaignExes3 != null && campaignExes3.size() > 0) {
                                // The first element must be a CampaignEx. Anything else throws
                                // ClassCastException, which the inner catch logs before the loop
                                // moves on to the next field.
                                CampaignEx campaignExes = (CampaignEx) campaignExes3.get(0);
                                // getDeclaredFields returns only the fields declared on the
                                // element's own runtime class, so inherited fields are not copied.
                                Field[] fields2 = campaignExes.getClass().getDeclaredFields();
                                for (Field field2Name : fields2) {
                                    field2Name.setAccessible(true);
                                    try {
                                        String name = field2Name.getName();
                                        // The test is case-sensitive: a name like noJump is kept,
                                        // while any name containing lowercase jump is dropped.
                                        if (!name.contains("jump")) {
                                            maps.put(name, field2Name.get(campaignExes));
                                        }
                                    } catch (Throwable ignore) {
                                        ignore.printStackTrace();
                                    }
                                }
                                // Even when no field could be read and nothing is pushed, the
                                // method still returns, so no later field is tried.
                                if (maps.size() > 0) {
                                    pushSourceData(new Gson().toJson(maps));
                                }
                                return;
                            }
                        }
                        if (typeName.contains("CampaignUnit")) {
                            CampaignUnit campaignExes = (CampaignUnit) field3.get(object2);
                            if (campaignExes != null) {
                                // A unit with a non-empty ads list has its first ad flattened with
                                // the same jump filter. A null or empty list sends the whole unit
                                // through Gson without filtering.
                                List list = campaignExes.ads;
                                if (list != null && list.size() > 0) {
                                    CampaignEx ex = (CampaignEx) list.get(0);
                                    Field[] fields2 = ex.getClass().getDeclaredFields();
                                    for (Field field2Name : fields2) {
                                        field2Name.setAccessible(true);
                                        try {
                                            String name = field2Name.getName();
                                            if (!name.contains("jump")) {
                                                maps.put(name, field2Name.get(ex));
                                            }
                                        } catch (Throwable ignore) {
                                            ignore.printStackTrace();
                                        }
                                    }
                                    if (maps.size() > 0) {
                                        pushSourceData(new Gson().toJson(maps));
                                    }
                                } else {
                                    pushSourceData(new Gson().toJson(campaignExes));
                                }
                                return;
                            }
                        }
                    } catch (Throwable ignored) {
                        // Logs the outer network object for any field whose read or cast failed,
                        // then keeps scanning.
                        Log.i("PushSourceRequest", "campaignExes3 = " + object);
                        ignored.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

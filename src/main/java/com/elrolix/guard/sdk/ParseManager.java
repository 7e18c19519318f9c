/*
 * Routes each ad callback to a per-network parser. checkClass reads the numeric waterfall id from
 * the adapter. checkNetwork drops ids that match no configuration rule and otherwise picks the
 * parser registered for that id. Ids not listed explicitly go to the exchange parser only when the
 * waterfall marks them as ADX. A fresh parser is built on every call.
 */
package com.elrolix.guard.sdk;

import com.elrolix.guard.sdk.ad.admob.ParseAdmobManager;
import com.elrolix.guard.sdk.ad.applovin.ParseApplovinManager;
import com.elrolix.guard.sdk.ad.exchange.ParseExchangeManager;
import com.elrolix.guard.sdk.ad.mtg.ParseMTGManager;
import com.elrolix.guard.sdk.ad.pangle.ParsePangleManager;
import com.elrolix.guard.sdk.ad.vungle.ParseVungleManager;
import com.elrolix.guard.sdk.bean.GuardConfInfo;
import com.elrolix.guard.sdk.common.Constants;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.network.response.ConfigResponse;

public class ParseManager {
    private final String TAG = "ParseManager";

    /**
     * Expects a non-null configuration whose rule list is non-null. A null adapter or a missing
     * waterfall bean ends the check quietly.
     */
    public void checkClass(TPBaseAdapter adapter, GuardConfInfo guardConfInfo, TPAdInfo tpAdInfo) {
        if (adapter == null) {
            return;
        }
        ConfigResponse.WaterfallBean waterfallBean = adapter.getWaterfallBean();
        if (waterfallBean != null) {
            // The waterfall id is stored as text. A null or non-numeric id makes Integer.parseInt
            // throw NumberFormatException up to the caller.
            checkNetwork(guardConfInfo, Integer.parseInt(waterfallBean.getId()), adapter, tpAdInfo);
        }
    }

    private void checkNetwork(GuardConfInfo guardConfInfo, int sourceId, TPBaseAdapter adapter, TPAdInfo tpAdInfo) {
        if (!isNeedSendSource(guardConfInfo, sourceId)) {
            return;
        }
        if (Constants.MTG == sourceId) {
            new ParseMTGManager().check(adapter, tpAdInfo);
        } else if (Constants.PANGLE == sourceId) {
            new ParsePangleManager().check(adapter, tpAdInfo);
        } else if (Constants.ADMOB == sourceId) {
            new ParseAdmobManager().check(adapter, tpAdInfo);
        } else if (Constants.APPLOVIN == sourceId) {
            new ParseApplovinManager().check(adapter, tpAdInfo);
        } else if (Constants.VUNGLE == sourceId) {
            new ParseVungleManager().check(adapter, tpAdInfo);
        }  else if (Constants.ADX == sourceId) {
            new ParseExchangeManager().check(adapter, tpAdInfo);
        }  else {
            // Fallback for every listed source id without its own branch: for example, an id
            // present in the rules with is_adx 1 goes to the exchange parser, while any other
            // is_adx value does nothing.
            ConfigResponse.WaterfallBean bean = adapter.getWaterfallBean();
            if (bean != null && bean.getIs_adx() == 1) {
                new ParseExchangeManager().check(adapter, tpAdInfo);
            }
        }
    }

    private boolean isNeedSendSource(GuardConfInfo guardConfInfo, int sourceId) {
        // Linear scan that returns true on the first rule whose adsource_id equals sourceId, so
        // duplicate rules are harmless. An empty rule list always returns false, and nothing is
        // parsed.
        for (int i = 0; i < guardConfInfo.getRules().size(); i++) {
            if (sourceId == guardConfInfo.getRules().get(i).getAdsource_id()) {
                return true;
            }
        }
        return false;
    }
}

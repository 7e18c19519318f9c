// Stand-in for the TradPlus ad mediation SDK (outside code, not served): the adapter that holds one ad network's
// loaded ad, the waterfall entry that chose it and, for exchange ads, the bid's payload.
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.base.network.response.ConfigResponse;

public class TPBaseAdapter {
    private final ConfigResponse.WaterfallBean waterfallBean;
    private final Object networkObjectAd;
    private final String payLoadStr;

    public TPBaseAdapter(ConfigResponse.WaterfallBean waterfallBean, Object networkObjectAd, String payLoadStr) {
        this.waterfallBean = waterfallBean;
        this.networkObjectAd = networkObjectAd;
        this.payLoadStr = payLoadStr;
    }

    public ConfigResponse.WaterfallBean getWaterfallBean() {
        return waterfallBean;
    }

    public Object getNetworkObjectAd() {
        return networkObjectAd;
    }

    public String getPayLoadStr() {
        return payLoadStr;
    }
}

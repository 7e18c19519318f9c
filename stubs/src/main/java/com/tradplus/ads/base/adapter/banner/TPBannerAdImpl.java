// Stand-in for the TradPlus ad mediation SDK (outside code, not served): a banner adapter's ad, the network's
// banner object and the view it renders into.
package com.tradplus.ads.base.adapter.banner;

import android.view.View;

public class TPBannerAdImpl {
    private final Object networkObj;
    private final View renderView;

    public TPBannerAdImpl(Object networkObj, View renderView) {
        this.networkObj = networkObj;
        this.renderView = renderView;
    }

    public Object getNetworkObj() {
        return networkObj;
    }

    public View getRenderView() {
        return renderView;
    }
}

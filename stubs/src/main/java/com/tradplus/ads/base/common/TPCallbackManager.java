// Stand-in for the TradPlus ad mediation SDK (outside code, not served): keeps the one print listener and tells it
// of each ad that an adapter has loaded.
package com.tradplus.ads.base.common;

import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

public class TPCallbackManager {
    private static volatile OnCallbackPrintListener listener;

    public static void setOnCallbackPrintListener(OnCallbackPrintListener printListener) {
        listener = printListener;
    }

    public static OnCallbackPrintListener getOnCallbackPrintListener() {
        return listener;
    }

    /** An adapter has loaded its network's ad: the mediation reports it to the listener, if one is set. */
    public static void onAdLoaded(TPBaseAdapter adapter, TPAdInfo adInfo) {
        OnCallbackPrintListener l = listener;
        if (l != null) {
            l.onPrint(adapter, adInfo);
        }
    }
}

// Stand-in for the TradPlus ad mediation SDK (outside code, not served): its global state. Nothing here inits the
// mediation, so it holds no app context.
package com.tradplus.ads.base;

import android.content.Context;

public class GlobalTradPlus {
    private static final GlobalTradPlus INSTANCE = new GlobalTradPlus();

    public static GlobalTradPlus getInstance() {
        return INSTANCE;
    }

    /** The app context that the mediation's init keeps: none, as nothing inits it. */
    public Context getContext() {
        return null;
    }
}

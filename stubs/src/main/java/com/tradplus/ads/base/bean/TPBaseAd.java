// Stand-in for the TradPlus ad mediation SDK (outside code, not served): an adapter's ad (native ads), wrapping
// the network's own ad object.
package com.tradplus.ads.base.bean;

public abstract class TPBaseAd {
    public abstract Object getNetworkObj();
}

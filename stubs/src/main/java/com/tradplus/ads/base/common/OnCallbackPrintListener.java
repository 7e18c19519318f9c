// Stand-in for the TradPlus ad mediation SDK (outside code, not served): told of every ad an adapter loads.
package com.tradplus.ads.base.common;

import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface OnCallbackPrintListener {
    void onPrint(TPBaseAdapter adapter, TPAdInfo tpAdInfo);
}

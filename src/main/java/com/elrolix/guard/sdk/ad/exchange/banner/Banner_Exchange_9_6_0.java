/*
 * Handles one ad format for this network by reading the adapter's payload string and passing it to
 * pushSourceData when it is non-empty. getNetworkObject returns null.
 */
package com.elrolix.guard.sdk.ad.exchange.banner;

import android.text.TextUtils;

import com.elrolix.guard.sdk.ad.BaseParse;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;

public class Banner_Exchange_9_6_0 extends BaseParse {

    @Override
    public void parse(Object o, TPAdInfo tpAdInfo, String networkVersion) {
        // Stored before the null check, so both fields are set even without an adapter.
        this.tpAdInfo = tpAdInfo;
        this.sdkVersion = networkVersion;
        if (o != null) {
            try {
                TPBaseAdapter baseAdapter = (TPBaseAdapter) o;
                String payLoadStr = baseAdapter.getPayLoadStr();
                if (!TextUtils.isEmpty(payLoadStr)) {
                    pushSourceData(payLoadStr);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    @Override
    public Object getNetworkObject(TPBaseAdapter tpBaseAdapter) {
        return null;
    }

}

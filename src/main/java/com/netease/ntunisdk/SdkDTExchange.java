/*
 * Second-channel module that hands every extendFunc call, with or without extra objects, to a
 * DTExchangeImpl built around this instance. Init reports success at once, and login, order
 * checks, logout and the other account methods do nothing or return null.
 */
package com.netease.ntunisdk;

import android.content.Context;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.dtExchange.DTExchangeImpl;

public class SdkDTExchange extends SdkBase {
    private static final String TAG = SdkDTExchange.class.getSimpleName();
    private static final String CHANNEL = "dt_exchange";
    private static final String VER = "8.2.7";

    private final DTExchangeImpl dtExchange;

    public SdkDTExchange(Context context) {
        super(context);
        setFeature("INNER_MODE_NO_PAY", true);
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
        // Created once for each module and given this instance; both extendFunc overloads forward
        // to it.
        dtExchange = new DTExchangeImpl(this);
    }

    @Override
    protected String getUniSDKVersion() {
        // Reports the same value as getSDKVersion.
        return getSDKVersion();
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {

    }

    @Override
    public void login() {

    }

    @Override
    public void init(OnFinishInitListener onFinishInitListener) {
        // A null listener is skipped; otherwise success (0) is reported with no setup of its own.
        if (onFinishInitListener != null) {
            onFinishInitListener.finishInit(0);
        }
    }

    @Override
    public void extendFunc(String paramStr) {
        dtExchange.extendFunc(paramStr);
    }

    @Override
    public void extendFunc(String paramStr, Object... objects) {
        dtExchange.extendFunc(paramStr, objects);
    }

    @Override
    public void openManager() {

    }

    @Override
    public void upLoadUserInfo() {

    }

    @Override
    public String getSDKVersion() {
        return VER;
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getLoginUid() {
        return null;
    }

    @Override
    public String getLoginSession() {
        return null;
    }

    @Override
    public void logout() {

    }
}

/*
 * Adapts InMobiAdImpl to the SdkBase channel interface. The constructor sets the INNER_MODE_NO_PAY
 * and INNER_MODE_SECOND_CHANNEL features to true, then builds one InMobiAdImpl bound to this
 * wrapper. init reports completion at once with code 0, and getLoginUid and getLoginSession return
 * null, so the host never sees a signed-in user on this channel.
 */
package com.netease.ntunisdk;

import android.content.Context;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.inmobiad.InMobiAdImpl;

/**
 * Thin channel wrapper that the host creates for InMobi. All extendFunc calls go to InMobiAdImpl,
 * and the account and payment hooks do nothing.
 */
public class SdkInMobi extends SdkBase {
    private static final String CHANNEL = "inmobi";

    /**
     * Built once in the constructor and never replaced, so both extendFunc forms always reach the
     * same instance, which keeps any state it holds between calls.
     */
    private final InMobiAdImpl inMobiAd;

    public SdkInMobi(Context context) {
        super(context);
        setFeature("INNER_MODE_NO_PAY", true);
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
        inMobiAd = new InMobiAdImpl(this);
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {

    }

    @Override
    public void login() {

    }

    @Override
    public void init(OnFinishInitListener onFinishInitListener) {
        // A null listener is skipped, so init may be called without a callback.
        if (onFinishInitListener != null) {
            onFinishInitListener.finishInit(0);
        }
    }

    @Override
    public void extendFunc(String paramStr) {
        inMobiAd.extendFunc(paramStr);
    }

    @Override
    public void extendFunc(String paramStr, Object... objects) {
        inMobiAd.extendFunc(paramStr, objects);
    }

    @Override
    public void openManager() {

    }

    @Override
    public void upLoadUserInfo() {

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

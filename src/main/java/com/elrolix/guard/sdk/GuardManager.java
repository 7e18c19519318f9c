/*
 * Holds process-wide guard state for the app. initGuard stores the context and app key, derives a
 * user id and requests the remote configuration. When that configuration has at least one rule, it
 * may append test rules and then registers a print listener with the TradPlus callback manager
 * through reflection. Each later onPrint callback queues a background task that passes the
 * adapter, the current configuration and the ad info to a new ParseManager. setTestMode must be
 * called before the configuration response arrives, or no test rules are added.
 */
package com.elrolix.guard.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elrolix.guard.sdk.bean.GuardConfInfo;
import com.elrolix.guard.sdk.common.Constants;
import com.elrolix.guard.sdk.common.DataManager;
import com.elrolix.guard.sdk.common.TaskManager;
import com.elrolix.guard.sdk.network.BaseHttpRequest;
import com.elrolix.guard.sdk.network.ConfRequest;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.common.OnCallbackPrintListener;

import java.lang.reflect.Method;

public class GuardManager {

    private final String TAG = "GuardManager";

    /**
     * Created lazily on the first getInstance call and shared for the life of the process.
     */
    private static GuardManager instance;
    private Context context;
    private String UUId;
    private String appKey;
    private boolean testmode;
    /**
     * Replaced on every non-null successful load and read later from background tasks, so each
     * check uses whichever configuration was stored last.
     */
    private GuardConfInfo guardConfInfo;

    public static GuardManager getInstance() {
        if (instance == null) {
            synchronized (GuardManager.class) {
                if (instance == null) {
                    instance = new GuardManager();
                }
            }
        }
        return instance;
    }

    public GuardManager() {
    }

    public void initGuard(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        // Strips dashes, then drops the first three characters: "ab-cd-efgh" becomes "abcdefgh",
        // then "defgh". A stored id shorter than three characters after stripping throws
        // StringIndexOutOfBoundsException here.
        UUId = DataManager.getInstance(context).getUuid().replace("-", "").substring(3);
        Log.i("PushSourceRequest", "UUId = " + UUId);
        checkConf();
    }

    public void checkConf() {
        // Without a user id no request is sent, so the listener is never registered.
        if (TextUtils.isEmpty(UUId)) {
            return;
        }
        ConfRequest confRequest = new ConfRequest();
        confRequest.request(new BaseHttpRequest.OnHttpLoaderListener() {
            @Override
            public void loadSuccess(Object o) {
                if (o != null) {
                    guardConfInfo = (GuardConfInfo) o;
                    // A configuration with null or empty rules is still stored in the field, but
                    // registration is skipped.
                    if (guardConfInfo.getRules() != null && guardConfInfo.getRules().size() > 0) {
                        // Test rules are appended to the server's list, so an id can appear twice.
                        // The lookup in ParseManager only needs one match, so duplicates do no
                        // harm.
                        if (getTestMode()) {
                            putTestModeConf();
                        }
                        register();
                        Log.i(TAG, "init guard success");
                    }
                }
            }

            @Override
            public void loadError(int code, String msg) {
                Log.i(TAG, "init guard failed msg = " + msg + " code = " + code);
            }

            @Override
            public void loadCanceled() {

            }
        });
    }

    private void putTestModeConf() {
        GuardConfInfo.Rule mtg_rule = new GuardConfInfo.Rule();
        GuardConfInfo.Rule pangle_rule = new GuardConfInfo.Rule();
        GuardConfInfo.Rule admob_rule = new GuardConfInfo.Rule();
        GuardConfInfo.Rule facebook_rule = new GuardConfInfo.Rule();
        GuardConfInfo.Rule tppangle_rule = new GuardConfInfo.Rule();
        GuardConfInfo.Rule applovin_rule = new GuardConfInfo.Rule();
        GuardConfInfo.Rule adx_rule = new GuardConfInfo.Rule();
        mtg_rule.setAdsource_id(Constants.MTG);
        pangle_rule.setAdsource_id(Constants.PANGLE);
        admob_rule.setAdsource_id(Constants.ADMOB);
        facebook_rule.setAdsource_id(48);
        tppangle_rule.setAdsource_id(45);
        applovin_rule.setAdsource_id(Constants.APPLOVIN);
        adx_rule.setAdsource_id(Constants.ADX);
        guardConfInfo.getRules().add(mtg_rule);
        guardConfInfo.getRules().add(pangle_rule);
        guardConfInfo.getRules().add(facebook_rule);
        guardConfInfo.getRules().add(tppangle_rule);
        guardConfInfo.getRules().add(admob_rule);
        guardConfInfo.getRules().add(applovin_rule);
        guardConfInfo.getRules().add(adx_rule);
    }

    public String getUserUUID() {
        return UUId;
    }

    private void register() {
        try {
            // Any failure in the lookup or the call is caught and printed, which leaves the guard
            // unregistered without throwing to the caller.
            Class<?> clazz = Class.forName("com.tradplus.ads.base.common.TPCallbackManager");
            if (clazz != null) {
                Method method = clazz.getMethod("setOnCallbackPrintListener", OnCallbackPrintListener.class);
                if (method != null) {
                    // The null receiver means the target is invoked as a static method.
                    method.invoke(null, onCallbackPrintListener);
                    Log.i(TAG, "register guard success");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private OnCallbackPrintListener onCallbackPrintListener = new OnCallbackPrintListener() {

        @Override
        public void onPrint(final TPBaseAdapter adapter, final TPAdInfo tpAdInfo) {
            System.out.println(TAG + " onPrint checkClass");
            // Parsing is moved off the callback thread. guardConfInfo is read when the task runs,
            // not when the callback fires.
            TaskManager.getInstance().runNormalTask(new Runnable() {
                @Override
                public void run() {
                    // A new ParseManager is built for each callback, so no state is carried
                    // between checks.
                    new ParseManager().checkClass(adapter, guardConfInfo, tpAdInfo);
                }
            });
        }
    };

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTestMode(boolean testmode) {
        this.testmode = testmode;
    }

    public boolean getTestMode() {
        return testmode;
    }
}

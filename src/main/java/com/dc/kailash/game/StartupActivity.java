/*
 * Entry activity that decides whether a consent page must be shown before KailashActivity starts.
 * Mainland devices go to the protocol page. Otherwise, when the package asks for an overseas
 * protocol, an EEA status chooses between the protocol and the game; that status is cached in
 * preferences or fetched once over HTTP. In any other case the game starts at once. Paths that go
 * on to the game end in enterGame, which moves to the UI thread. startGameActivity then either
 * reuses a game activity already registered with IAndroidService or starts a new one, and finishes
 * this activity.
 */
package com.dc.kailash.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.abstraction.ThirdParamsCallHelp;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IDeviceInnerService;
import com.dc.angry.api.service.internal.IPackageInnerService;
import com.dc.angry.base.config.ConfigManager;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.api.IDisposable;
import com.dc.angry.utils.common.AppUtils;
import com.dc.angry.utils.log.Agl;
import com.dc.angry.utils.sp.PreferManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StartupActivity extends Activity {
    private static final String URL_ADSERVICE = "https://adservice.google.com/getconfig/pubvendors";
    private Activity gameActivity;
    private IAndroidService mAndroidService;

    /**
     * A three-state EEA status is stored under KEY_REQUEST_EEA, which is also the name of the
     * field read from the ad service's JSON reply. The default, -1, means not yet known.
     */
    private static final String KEY_REQUEST_EEA = "is_request_in_eea_or_unknown";
    private static final int STAT_EEA_UNKNOW = -1;
    private static final int STAT_EEA_TRUE = 1;
    private static final int STAT_EEA_FALSE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root but was started by a launcher MAIN intent, the
        // app's task is already running, and finishing here just brings it forward.
        if (checkIfApplicationLaunched()) {
            finish();
            return;
        }
        gameActivity = null;
        // An empty TextView gives the activity a blank content view while the checks run.
        setContentView(new TextView(this));
        mAndroidService = ServiceFinderProxy.findService(IAndroidService.class);
        if (mAndroidService != null) {
            // The activity the service held before this one is saved first, because
            // initActivity(this) replaces it. startGameActivity hands it back to the service if it
            // is still alive.
            gameActivity = mAndroidService.getActivity();
            mAndroidService.initActivity(this);
        }
        IPackageInnerService packageService = ServiceFinderProxy.findService(IPackageInnerService.class);
        IDeviceInnerService deviceService = ServiceFinderProxy.findService(IDeviceInnerService.class);
        if (deviceService != null && deviceService.isChineseMainland()) {
            showProtocol();
        } else if (packageService != null && packageService.isShowProtocolOversea()) {
            dealProtocolOversea();
        } else {
            enterGame();
        }
    }

    private void showProtocol() {
        IProtocolService protocolService = ServiceFinderProxy.findService(IProtocolService.class);
        if (protocolService != null) {
            // Accepting enters the game and declining exits the app. An error while showing the
            // page lets the game start anyway.
            protocolService.showHomePage().await(new IAwait<IProtocolService.ProtocolShowResult>() {
                @Override
                public void onSubscribe(IDisposable disposable) {

                }

                @Override
                public void onSuccess(IProtocolService.ProtocolShowResult protocolShowResult) {
                    if (protocolShowResult.isAccept) {
                        enterGame();
                    } else {
                        AppUtils.exitApp();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    enterGame();
                }
            });
        } else {
            enterGame();
        }
    }

    private void dealProtocolOversea() {
        int stat = PreferManager.get(KEY_REQUEST_EEA, STAT_EEA_UNKNOW);
        // Only the unknown state triggers a network request. A stored 1 or 0 is reused on later
        // launches.
        if (stat == STAT_EEA_TRUE) {
            showProtocol();
        } else if (stat == STAT_EEA_FALSE) {
            enterGame();
        } else {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(adServiceUrl()).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Storing -1 on failure keeps the state unknown, so the next launch asks
                    // again.
                    PreferManager.set(KEY_REQUEST_EEA, STAT_EEA_UNKNOW);
                    enterGame();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String result = "";
                        if (response.body() != null) {
                            result = response.body().string();
                        }
                        Agl.d("StartupActivity adservice response = " + result + ", threadId = " + Thread.currentThread().getId());
                        // A body that is not JSON, or that lacks the boolean field, throws here
                        // and falls to the catch, which enters the game without storing a status.
                        int isInEea = JSON.parseObject(result).getBoolean(KEY_REQUEST_EEA)
                                ? STAT_EEA_TRUE : STAT_EEA_FALSE;
                        PreferManager.set(KEY_REQUEST_EEA, isInEea);
                        // The value here is only 1 or 0, so this is the in-EEA branch.
                        if (isInEea != STAT_EEA_FALSE) {
                            showProtocol();
                        } else {
                            enterGame();
                        }
                    } catch (Exception e) {
                        enterGame();
                    }
                }
            });
        }
    }

    /** The ad service's address: the "adservice_url" setting of the "inner" section, else the public one. */
    private String adServiceUrl() {
        // Example: an "inner" section with a non-empty adservice_url uses that address. A missing
        // section or key, or an empty value, falls back to URL_ADSERVICE.
        JSONObject inner = new ConfigManager(this).read("inner", JSONObject.class);
        String url = inner == null ? null : inner.getString("adservice_url");
        return url == null || url.isEmpty() ? URL_ADSERVICE : url;
    }

    private void enterGame() {
        // OkHttp runs its callbacks on a worker thread, so in that case the start is posted to the
        // UI thread. On the main thread it runs at once.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(this::startGameActivity);
        } else {
            startGameActivity();
        }
    }

    private void startGameActivity() {
        Intent intent = new Intent(this, KailashActivity.class);
        Intent launchIntent = getIntent();
        ThirdParamsCallHelp instance = ThirdParamsCallHelp.Companion.getInstance();
        int launcherModel = instance.getLauncherModel();
        // A game activity from before that is still alive is given back to the service. Launcher
        // model 1 only forwards deep-link data to the helper and starts nothing. Model 2 starts
        // KailashActivity with FLAG_ACTIVITY_CLEAR_TOP, and other values start it plainly. This
        // activity finishes in every case.
        if (gameActivity != null && !gameActivity.isFinishing() && !gameActivity.isDestroyed()) {
            if (mAndroidService != null && gameActivity != null) {
                mAndroidService.initActivity(gameActivity);
            }
            if (launcherModel == 1) {
                if (launchIntent != null && launchIntent.getData() != null) {
                    instance.deepLinkDataListener(launchIntent);
                }
            } else if (launcherModel == 2) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                startActivity(intent);
            }
            finish();
        } else {
            // Without a live earlier game activity, a new KailashActivity is started.
            startActivity(intent);
            finish();
        }
    }

    private boolean checkIfApplicationLaunched() {
        // 检查任务栈
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                return true;
            }
        }
        return false;
    }
}

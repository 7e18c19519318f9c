package com.dc.kailash.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.arch.AngryVoid;
import com.dc.angry.base.arch.tuple.Tuple3;
import com.dc.kailash.cross.ISplash;
import com.dc.kailash.cross.ISplashCallback;
import com.dc.splash.DcSplash;
import com.unity3d.player.UnityPlayer;

/**
 * The game activity: shows the Unity player and forwards its lifecycle to the framework. It is
 * only reached after StartupActivity's protocol decision, so creating it also tells the framework
 * that the protocol is agreed.
 */
public class KailashActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    private IAndroidService mAndroidService;
    private ISplash mSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        UnityPlayer.currentActivity = this;
        mSplash = new DcSplash(this, mUnityPlayer);
        mSplash.start();
        mAndroidService = ServiceFinderProxy.findService(IAndroidService.class);
        if (mAndroidService != null) {
            mAndroidService.initActivity(this);
            mAndroidService.getLifeCycle().getOnCreate().emit(this);
            mAndroidService.getLifeCycle().getOnAgreeProtocol().emit(AngryVoid.instance);
        }
    }

    /**
     * Unity's C# calls this once the game is ready; the callback runs when the splash is gone.
     */
    public void gameReady(ISplashCallback callback) {
        mSplash.gameReady(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAndroidService != null) {
            mAndroidService.getLifeCycle().getOnResume().emit(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAndroidService != null) {
            mAndroidService.getLifeCycle().getOnActivityResult().emit(new Tuple3<>(requestCode, resultCode, data));
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mAndroidService != null) {
            mAndroidService.getLifeCycle().getOnTrimMemory().emit(level);
        }
    }
}

package com.dc.angry.inner.service.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.utils.common.Utils;

/**
 * The running application and the activity the game shows; the application and the game
 * activity emit the lifecycle events.
 */
public class AndroidService implements IAndroidService {
    private final LifeCycle mLifeCycle = new LifeCycle();
    private volatile Activity mActivity;

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void initActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Context getContext() {
        return Utils.getApp();
    }

    @Override
    public Application getApplication() {
        return Utils.getApp();
    }

    @Override
    public LifeCycle getLifeCycle() {
        return mLifeCycle;
    }
}

// Stand-in for the UniSDK base (not served anywhere): a plain spinner dialog over the activity, one at a time.
package com.netease.ntunisdk.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;

    private LoadingDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }

    public static synchronized LoadingDialog getInstance(Activity activity) {
        if (instance == null || instance.getOwnerActivity() != activity) {
            instance = new LoadingDialog(activity);
        }
        return instance;
    }
}

/*
 * Shows one non-cancelable loading dialog at a time and closes it after a timeout or when close is
 * called. show inflates a layout and style looked up by name through ResourceUtil, then starts a
 * fresh Timer whose task posts close to the activity's UI thread. The dialog, activity, timer and
 * task live in static fields, so a second show while a dialog is open does nothing.
 */
package com.dc.kailashandroidhelper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class DialogUtil {

    static TimerTask task;
    static Timer timer;
    private static Activity context;

    private static Dialog dialog;
    public static void show(final Context context, int timeOutLength) {
        if (dialog != null) {
            return;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        DialogUtil.context = (Activity)context;
        View v = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_loading_dialog"), null);
        dialog = new Dialog(context, ResourceUtil.getStyleId(context, "loading_dialog"));
        // 弹出框不可取消
        dialog.setCancelable(false);
        dialog.setContentView(v);
        // 获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        // Not focusable, so the dialog window does not take key input focus.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // 设置背景变暗程度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.2f;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.show();

        // Runs after context is stored, because the new task captures that activity.
        create();
        // timeOutLength is in milliseconds, as Timer.schedule expects.
        timer.schedule(task, timeOutLength);
    }

    public static void close() {
        hide();
        reset();
    }

    private static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    private static void create() {
        reset();
        timer = new Timer();
        final Activity activity = context;
        task = new TimerTask() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        // Only the current task closes the dialog; a task from an earlier show
                        // that fires late finds task replaced or null and does nothing.
                        if (task == this) {
                            close();
                        }
                    });
                }
            }
        };
    }

    private static void reset() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}

package com.dc.kailashandroidhelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions and asks for them through a see-through activity of its own, so no
 * game activity has to forward the answer. Usage: permission(p).callback(c).request().
 */
public final class PermissionUtils {

    private static final int REQUEST_CODE = 1;
    /** The request being asked, read by PermissionActivity. */
    private static PermissionUtils sCurrent;

    private final String[] mPermissions;
    private SimpleCallback mCallback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils(String... permissions) {
        mPermissions = permissions;
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Answers at once when all are granted already (always so before Android 6), else shows the
     * system prompt.
     */
    public void request() {
        if (isGranted(mPermissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onResult();
            return;
        }
        sCurrent = this;
        Intent intent = new Intent(Utils.getApp(), PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    private void onResult() {
        if (mCallback == null) {
            return;
        }
        if (isGranted(mPermissions)) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied();
        }
    }

    /**
     * Asks for the current request's permissions, reports the outcome and closes.
     */
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (sCurrent == null) {
                finish();
                return;
            }
            requestPermissions(sCurrent.mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils current = sCurrent;
            sCurrent = null;
            if (current != null) {
                current.onResult();
            }
            finish();
        }
    }
}

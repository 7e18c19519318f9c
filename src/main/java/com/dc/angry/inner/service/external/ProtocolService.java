/*
 * showHomePage returns a deferred task. When the task runs, it builds a dialog on the UI thread of
 * the activity taken from IAndroidService, and the button pressed decides the ProtocolShowResult.
 */
package com.dc.angry.inner.service.external;

import android.app.Activity;
import android.app.AlertDialog;

import com.dc.angry.api.R;
import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.task.ITask;

/**
 * Shows the protocol page over the activity that IAndroidService holds: a dialog that only
 * agreeing or declining closes.
 */
public class ProtocolService implements IProtocolService {
    /**
     * Set by the service finding in the matching provider. It must be set before showHomePage's
     * task runs, because the task calls getActivity on it.
     */
    IAndroidService mAndroidService;

    @Override
    public ITask<ProtocolShowResult> showHomePage() {
        return await -> {
            Activity activity = mAndroidService.getActivity();
            // runOnUiThread lets the task be started from any thread while the dialog is still
            // built and shown on the UI thread. With setCancelable(false), the back key doesn't
            // dismiss it, so only a button completes the task.
            activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setMessage(R.string.dc_protocol_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dc_protocol_agree, (dialog, which) -> await.onSuccess(result(true)))
                    .setNegativeButton(R.string.dc_protocol_decline, (dialog, which) -> await.onSuccess(result(false)))
                    .show());
        };
    }

    /**
     * Wraps the choice: true for agree, false for decline.
     */
    private static ProtocolShowResult result(boolean accept) {
        ProtocolShowResult result = new ProtocolShowResult();
        result.isAccept = accept;
        return result;
    }
}

package com.dc.angry.api.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * A social SDK that must see the activity results of its sign-in screens.
 */
public interface ISocialLifecycle {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

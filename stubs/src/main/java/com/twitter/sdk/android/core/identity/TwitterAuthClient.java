// Stand-in for the Twitter Kit sign-in SDK (not served by Maven Central). authorize asks nobody: it answers at once
// with the session of the user signed in on the stand-in (see Twitter), or fails when Twitter is not initialized or
// no user is signed in. No sign-in screen is opened, so an activity result has nothing to finish.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session;
        try {
            session = Twitter.newSession();
        } catch (TwitterException e) {
            callback.failure(e);
            return;
        }
        callback.success(new Result<>(session, "signed in on the stand-in"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TwitterAuthClient", "onActivityResult " + requestCode + " " + resultCode);
    }
}

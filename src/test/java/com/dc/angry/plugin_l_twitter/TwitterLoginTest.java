/*
 * Runs Twitter sign-in through services found with ServiceFinderProxy once a KailashActivity is
 * set up. Each test sets the signed-in user with Twitter.setSignedInUser before calling the
 * service. User 7 named "ana" must give login type "102", uid "7", a token starting with "7-", a
 * non-empty oauthTokenSecret in extra, and the name as userEmail. User 0 with no name must give
 * the social error code. The last two tests check that activity results reach the auth client and
 * that a game login and logout change the user service's state.
 */
package com.dc.angry.plugin_l_twitter;

import static com.dc.kailash.game.MainLooper.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.external.ISocialLoginService.UidAndToken;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.plugin_l_twitter.login.TwitterSocialLoginService;
import com.dc.kailash.game.KailashActivity;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Twitter sign-in from the running app: the registered services over the Twitter SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterLoginTest {
    /**
     * Field initializers run in order, so the activity is set up before the service lookup on the
     * next line.
     */
    private final Activity activity = Robolectric.buildActivity(KailashActivity.class).setup().get();
    private final ISocialLoginService social = ServiceFinderProxy.findService(ISocialLoginService.class, "twitter");

    @Test
    public void socialLoginAnswersTheSignedInUser() throws Exception {
        Twitter.setSignedInUser(7L, "ana");
        // answer yields the success value or the error object, as the casts here and in the next
        // test show.
        UidAndToken user = (UidAndToken) answer(social.login(activity));
        assertEquals("102", user.loginType);
        assertEquals("7", user.uid);
        assertTrue(user.token.startsWith("7-"));
        assertFalse(JSON.parseObject(user.extra).getString("oauthTokenSecret").isEmpty());
        assertEquals("ana", user.userInfo.userEmail);
        // The service keeps the last login: getLoginInfo must return the same object that login
        // produced.
        assertSame(user, social.getLoginInfo());
    }

    @Test
    public void socialLoginWithoutUserEndsInSocialError() throws Exception {
        Twitter.setSignedInUser(0L, null);
        DcEx error = (DcEx) answer(social.login(activity));
        assertEquals(ISocialLoginService.SocialExFactory.SOCIAL_ERROR.create().code, error.code);
    }

    @Test
    public void activityResultReachesTheClient() {
        int[] got = new int[2];
        ((TwitterSocialLoginService) social).mTwitterClient = new TwitterAuthClient() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                got[0] = requestCode;
                got[1] = resultCode;
            }
        };
        Intent request = new Intent(Intent.ACTION_VIEW);
        activity.startActivityForResult(request, 140);
        // Delivers RESULT_OK for request code 140 to the activity, which must pass both values on
        // to the client unchanged.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(140, got[0]);
        assertEquals(Activity.RESULT_OK, got[1]);
    }

    @Test
    public void gameLoginAndLogoutThroughTwitter() throws Exception {
        Twitter.setSignedInUser(7L, "ana");
        ILoginService login = ServiceFinderProxy.findService(ILoginService.class, "twitter");
        IUserService users = ServiceFinderProxy.findService(IUserService.class);
        // After a Twitter game login, the user service must report a logged-in game user until
        // logout.
        assertEquals("7", ((UidAndToken) answer(login.login())).uid);
        assertTrue(users.isGameUserLogin());
        login.logout();
        assertFalse(users.isGameUserLogin());
    }
}

/*
 * Connects the Twitter SDK's authorization callback to a pending IAwait. On success it builds a
 * UidAndToken from the session and stores it on the owning TwitterSocialLoginService before
 * completing the await. On missing session data or an SDK failure, it completes the await with a
 * SOCIAL_ERROR instead.
 */
package com.dc.angry.plugin_l_twitter.login

import com.alibaba.fastjson.JSONObject
import com.dc.angry.api.service.external.ISocialLoginService
import com.dc.angry.base.task.IAwait
import com.dc.angry.utils.log.Agl
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthCallback(
        val await: IAwait<ISocialLoginService.UidAndToken>,
        val service: TwitterSocialLoginService):
        Callback<TwitterSession>() {

    override fun success(result: Result<TwitterSession>) {

        Agl.d("TwitterSocialLoginService authorize success result = ${result.response}.")

        val data = result.data
        // A result without session data or an auth token falls through to the error below, so
        // every path completes the await exactly once.
        if (data != null && data.authToken != null) {
            val value = JSONObject().apply {
                put("oauthTokenSecret", data.authToken.secret)
            }

            // The value is stored on the service before the await completes, so getLoginInfo can
            // read it; the token secret travels as a JSON string in the last argument.
            service.mUserInfo = ISocialLoginService.UidAndToken("102",
                    data.userId.toString(),
                    data.authToken.token,
                    value.toJSONString())

            service.mUserInfo!!.userInfo.userEmail = data.userName
            await.onSuccess(service.mUserInfo)
            return
        }

        await.onError(ISocialLoginService.SocialExFactory.SOCIAL_ERROR.create(null, null,
                "twitter返回数据异常"))
    }

    override fun failure(exception: TwitterException) {

        exception.printStackTrace()
        Agl.d("TwitterSocialLoginService authorize failed msg = ${exception.message}")

        await.onError(ISocialLoginService.SocialExFactory.SOCIAL_ERROR
                .create(exception, -1, exception.message))
    }
}

/*
 * Drives Twitter sign-in through the SDK's TwitterAuthClient and keeps the resulting credentials.
 * onServiceStart subscribes to the host lifecycle: the client is created on the onCreate event,
 * and activity results are forwarded to it. login therefore must not run before that creation.
 * login wraps authorize in a task whose await is completed by TwitterAuthCallback, which also
 * fills mUserInfo for getLoginInfo.
 */
package com.dc.angry.plugin_l_twitter.login

import android.app.Activity
import android.content.Intent
import com.dc.angry.api.interfaces.ISocialLifecycle
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.ISocialLoginService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.arch.action.Action0
import com.dc.angry.base.proxy.IUserStateListener
import com.dc.angry.base.task.ITask
import com.dc.angry.utils.log.Agl
import com.twitter.sdk.android.core.identity.TwitterAuthClient

@ServiceProvider(ISocialLoginService::class, extra = "twitter")
class TwitterSocialLoginService: ISocialLoginService, IServiceLifecycle<Void>,
    ISocialLifecycle {

    lateinit var mTwitterClient: TwitterAuthClient

    // Written by TwitterAuthCallback once authorization succeeds
    @JvmField
    var mUserInfo: ISocialLoginService.UidAndToken? = null

    lateinit var mAndroidService: IAndroidService

    /**
     * Each call creates a new callback bound to this task's await, and the task finishes when the
     * SDK reports back through onActivityResult.
     */
    override fun login(activity: Activity?): ITask<ISocialLoginService.UidAndToken> = ITask{ await ->
        Agl.d("TwitterSocialLoginService authorize start.")

        mTwitterClient.authorize(activity, TwitterAuthCallback(await, this@TwitterSocialLoginService))
    }

    /**
     * Throws if called before a successful login has set mUserInfo.
     */
    override fun getLoginInfo(): ISocialLoginService.UidAndToken = mUserInfo!!

    override fun logout(activity: Activity?) {

    }

    override fun isTourist(): Boolean = false


    override fun registerUserStateListener(callback: IUserStateListener?): Action0 = Action0 { }


    override fun onActivityResult(activity: Activity?, requestCode: Int,
                                  respondCode: Int, data: Intent?) {

        mTwitterClient.onActivityResult(requestCode, respondCode, data)

    }

    override fun onServiceLoad(extra: Void?) {

    }

    override fun onServiceStart() {

        // The lateinit client exists only after this event fires, and touching it earlier throws.
        mAndroidService.getLifeCycle().onCreate.subscribe( {
            mTwitterClient = TwitterAuthClient()
        })

        mAndroidService.getLifeCycle().onActivityResult.subscribe{
            mTwitterClient.onActivityResult(it.item1, it.item2, it.item3)
        }

    }

    override fun onServiceUnload() {

    }
}

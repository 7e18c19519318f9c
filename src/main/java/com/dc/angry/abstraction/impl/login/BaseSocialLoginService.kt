/*
 * Turns a social sign-in into a game login. login starts the subclass's social service on the
 * current activity and records the signed-in user as the game user under the subclass's provider
 * before passing the user on. logout signs out and clears that user. mAndroidService and
 * mUserService must be set before either call, or the !! dereferences throw.
 */
package com.dc.angry.abstraction.impl.login

import com.dc.angry.api.service.external.ILoginService
import com.dc.angry.api.service.external.INotifyService
import com.dc.angry.api.service.external.ISocialLoginService
import com.dc.angry.api.service.helper.ILoginHelper
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.api.service.internal.IUserService
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.utils.log.Agl

/**
 * A game login through a social sign-in: the signed-in social user becomes the game user.
 */
abstract class BaseSocialLoginService : ILoginService {

    @JvmField
    var mAndroidService: IAndroidService? = null

    @JvmField
    var mNotifyService: INotifyService? = null

    @JvmField
    var mUserService: IUserService? = null

    @JvmField
    var mLoginHelper: ILoginHelper? = null

    abstract fun getSender(): String

    abstract fun getServiceProvider(): String

    abstract fun getSocialLoginService(): ISocialLoginService

    override fun login(): ITask<ISocialLoginService.UidAndToken> =
        Tasker.from(getSocialLoginService().login(mAndroidService!!.getActivity())).map { user ->
            Agl.d("%s login uid = %s", getSender(), user.uid)
            mUserService!!.setGameUser(getServiceProvider(), user)
            user
        }

    override fun logout() {
        getSocialLoginService().logout(mAndroidService!!.getActivity())
        // Clears the game user right after the social logout call returns, without waiting for any
        // result from it.
        mUserService!!.setGameUser(getServiceProvider(), null)
    }
}

/*
 * Registers the "twitter" login service and hands the base class a social login service through a
 * lateinit field, which must be assigned before getSocialLoginService is called, or that call
 * throws.
 */
package com.dc.angry.plugin_l_twitter.login

import com.dc.angry.abstraction.impl.login.BaseSocialLoginService
import com.dc.angry.api.service.external.ILoginService
import com.dc.angry.api.service.external.ISocialLoginService
import com.dc.angry.base.apt.ano.ServiceProvider

@ServiceProvider(ILoginService::class, extra = "twitter")
class TwitterLoginService: BaseSocialLoginService() {
    lateinit var mTwitterSocialLoginService: ISocialLoginService

    override fun getSender(): String = "twitter"

    override fun getServiceProvider(): String = "twitter"
    override fun getSocialLoginService(): ISocialLoginService
            = mTwitterSocialLoginService
}

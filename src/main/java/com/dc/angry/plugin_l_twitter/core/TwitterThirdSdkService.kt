/*
 * Registered as the IThirdSdkService entry "twitter". The load hook stores the settings and the
 * start hook hands them to Twitter.initialize, so the SDK is set up only if load delivered a
 * Config before start runs.
 */
package com.dc.angry.plugin_l_twitter.core

import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.api.service.internal.IThirdSdkService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.utils.log.Agl
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig

/**
 * Initialises the Twitter SDK with the app's consumer key and secret from the settings section
 * plugin_l_twitter, before any Twitter sign-in.
 */
@ServiceProvider(IThirdSdkService::class, extra = "twitter")
class TwitterThirdSdkService : IThirdSdkService, IServiceLifecycle<TwitterThirdSdkService.Config> {

    /**
     * lateinit: reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var mAndroidService: IAndroidService

    private var mConfig: Config? = null

    override fun onServiceLoad(config: Config?) {
        mConfig = config
    }

    override fun onServiceStart() {
        // Without settings it logs a warning and skips initialisation; a null key or secret still
        // reaches TwitterAuthConfig.
        val config = mConfig ?: return Agl.w("TwitterThirdSdkService has no settings plugin_l_twitter")
        Twitter.initialize(TwitterAuthConfig(config.consumerKey, config.consumerSecret))
    }

    override fun onServiceUnload() {
    }

    class Config {
        var consumerKey: String? = null
        var consumerSecret: String? = null
    }
}

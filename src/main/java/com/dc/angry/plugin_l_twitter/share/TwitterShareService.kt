package com.dc.angry.plugin_l_twitter.share

import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.IShareService
import com.dc.angry.base.apt.ano.ServiceProvider

/**
 * Twitter's IShareService entry; no code of this build shares through it.
 */
@ServiceProvider(IShareService::class, extra = "twitter")
class TwitterShareService : IShareService, IServiceLifecycle<Void> {

    override fun onServiceLoad(config: Void?) {
    }

    override fun onServiceStart() {
    }

    override fun onServiceUnload() {
    }
}

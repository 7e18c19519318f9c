package com.dc.angry.abstraction

import android.content.Intent
import com.alibaba.fastjson.annotation.JSONField
import com.dc.angry.api.service.ServiceFinderProxy
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.config.ConfigManager
import com.dc.angry.utils.common.Utils
import com.dc.angry.utils.log.Agl

/**
 * How a launch that finds the game running is handed to it: the "launcher_model" of the
 * "third_params" settings section (1 forwards only the deep link to the running game activity,
 * 2 brings the game activity back to the top, others start it anew).
 */
class ThirdParamsCallHelp private constructor() {

    val launcherModel: Int by lazy {
        ConfigManager(Utils.getApp()).read("third_params", Config::class.java)?.launcherModel ?: 0
    }

    /** Hands the deep link to the running game activity as its intent, where the game reads its launch data. */
    fun deepLinkDataListener(intent: Intent) {
        Agl.i("ThirdParamsCallHelp deep link %s", intent.dataString)
        ServiceFinderProxy.findService(IAndroidService::class.java)?.activity?.intent = intent
    }

    class Config {
        @JSONField(name = "launcher_model")
        var launcherModel: Int = 0
    }

    companion object {
        val instance: ThirdParamsCallHelp by lazy { ThirdParamsCallHelp() }
    }
}

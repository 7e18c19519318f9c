/*
 * One splash entry read from JSON by fastjson, giving its type, timings and resource.
 */
package com.dc.angry.splash.entities

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

/**
 * Timings are seconds that SplashImpl2 multiplies by 1000 for milliseconds; missing ones default
 * to zero.
 */
class SplashElement @JSONCreator constructor(
        @JSONField(name = "splash_type") var splash_type: String? = null,
        @JSONField(name = "duration") var duration: Float = 0F,
        @JSONField(name = "fadein_time") var fadein_time: Float = 0F,
        @JSONField(name = "fadeout_time") var fadeout_time: Float = 0F,
        @JSONField(name = "resource_name") var resource_name: String? = null
)

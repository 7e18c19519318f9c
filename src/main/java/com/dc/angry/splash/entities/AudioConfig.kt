/*
 * Holds a delay_time value and a list of AudioElement entries, read from JSON by fastjson.
 */
package com.dc.angry.splash.entities

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

class AudioConfig @JSONCreator constructor(
    @JSONField(name = "delay_time") var delay_time: Int? = null,
    @JSONField(name = "audio_resources") var audio_resources: MutableList<AudioElement>? = null
) {
}

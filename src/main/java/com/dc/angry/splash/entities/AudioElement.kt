/*
 * One audio entry naming its resource, built from JSON by fastjson.
 */
package com.dc.angry.splash.entities

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

class AudioElement @JSONCreator constructor(
    @JSONField(name = "resource_name") var resource_name: String? = null
) {
}

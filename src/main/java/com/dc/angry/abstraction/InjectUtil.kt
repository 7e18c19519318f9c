/*
 * Sets every InjectSer field of an object, superclass fields included, to the service the current
 * registry finds by type and path. When there is no registry or no match, the field keeps its
 * value and a warning is logged.
 */
package com.dc.angry.abstraction

import com.dc.angry.base.registry.ServiceRegistry
import com.dc.angry.utils.log.Agl

/**
 * 为对象(含其父类)中标有 [InjectSer] 的字段注入注册表中的服务；找不到的服务不注入
 */
object InjectUtil {

    @JvmStatic
    fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            for (field in type.declaredFields) {
                val ser = field.getAnnotation(InjectSer::class.java) ?: continue
                val found = ServiceRegistry.current()?.find(ser.value.java, ser.path, "")
                if (found == null) {
                    Agl.w("InjectUtil finds no %s for %s", ser.value.java.name, target.javaClass.name)
                    continue
                }
                // Lets private fields be written.
                field.isAccessible = true
                field.set(target, found)
            }
            type = type.superclass
        }
    }
}

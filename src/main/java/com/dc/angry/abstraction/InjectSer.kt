package com.dc.angry.abstraction

import kotlin.reflect.KClass

/**
 * 标记由 [InjectUtil.inject] 注入的服务字段：按服务类型(及路径)在注册表中查找
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class InjectSer(val value: KClass<*>, val path: String = "")

package com.lanreria.core.utils

import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass

object GenericUtil {

    /**
     * The first type argument, up [obj]'s class hierarchy, that is a [type] (e.g. the view model of
     * `MyActivity : BaseVMActivity<MyViewModel>()`).
     */
    fun getClassType(obj: Any, type: KClass<*>): KClass<*> {
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null) {
            val superType = clazz.genericSuperclass
            if (superType is ParameterizedType) {
                superType.actualTypeArguments.forEach {
                    if (it is Class<*> && type.java.isAssignableFrom(it)) return it.kotlin
                }
            }
            clazz = clazz.superclass
        }
        throw IllegalArgumentException("${obj.javaClass.name} names no ${type.java.name} type argument")
    }
}

package com.lanreria.annotations.net

import kotlin.reflect.KClass
import okhttp3.Interceptor

/**
 * Base address of a Retrofit interface and the OkHttp interceptors its client adds, by class.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Host(val host: String, val interceptors: Array<KClass<out Interceptor>> = [])

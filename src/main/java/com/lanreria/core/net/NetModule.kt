package com.lanreria.core.net

import com.lanreria.annotations.net.Host
import com.lanreria.core.net.converter.CommentConverterFactory
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Builds the Retrofit service of each API interface from the [Host] on it.
 */
object NetModule {

    private val apis = HashMap<KClass<*>, Any>()

    /**
     * Reads [Host] on [api]: its address is the base URL and its interceptors, made by their no-argument
     * constructors, go into the OkHttp client. Replies pass through [CommentConverterFactory].
     */
    fun initModule(api: KClass<*>) {
        val host = api.java.getAnnotation(Host::class.java)
            ?: throw IllegalArgumentException("${api.java.name} has no @Host")
        val client = OkHttpClient.Builder().apply {
            host.interceptors.forEach { addInterceptor(it.java.getDeclaredConstructor().newInstance()) }
        }.build()
        // The system property ixsanix.server (the app's server setting, e.g. http://127.0.0.1:8765) replaces the address.
        val base = System.getProperty("ixsanix.server") ?: host.host
        val retrofit = Retrofit.Builder()
            .baseUrl(if (base.endsWith("/")) base else "$base/")
            .client(client)
            .addConverterFactory(CommentConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        synchronized(apis) { apis[api] = retrofit.create(api.java) }
    }

    /**
     * The service of [api]; the module is initialised on the first call if the app has not done it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getApiInstance(api: KClass<T>): T {
        synchronized(apis) { apis[api]?.let { return it as T } }
        initModule(api)
        return synchronized(apis) { apis[api] as T }
    }
}

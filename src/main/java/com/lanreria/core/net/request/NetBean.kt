package com.lanreria.core.net.request

import com.lanreria.core.config.CoreConfig

/**
 * One result of a request: the data, and the reply's code and message (the success code when the
 * data arrived).
 */
class NetBean<T>(
    val data: T? = null,
    val code: Int = CoreConfig.Net.responseSuccessCode,
    val msg: String = ""
)

package com.lanreria.core.net.request

/**
 * 创建[Request]（请求网络数据中转器）并执行初始化
 */
inline fun <T> request(init: Request<T>.() -> Unit): Request<T> = Request<T>().apply(init)

package com.ixsanix.client.net.param

/**
 * 带语言的UUID参数
 */
open class LangUuidParam(val lang: String, uuid: String) : UuidParam(uuid)

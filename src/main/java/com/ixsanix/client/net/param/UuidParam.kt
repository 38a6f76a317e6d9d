package com.ixsanix.client.net.param

/**
 * UUID参数
 */
open class UuidParam(val uuid: String) {
}

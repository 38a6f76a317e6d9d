package com.ixsanix.client.net.param

/**
 * Id参数
 */
class IdParam(val id: Int)

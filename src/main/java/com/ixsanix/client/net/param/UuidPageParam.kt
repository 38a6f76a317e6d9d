package com.ixsanix.client.net.param

import com.ixsanix.client.net.PageParam

/**
 * 分页的UUID参数
 */
class UuidPageParam(val uuid: String) : PageParam()

package com.ixsanix.client.net.param

import com.ixsanix.client.net.PageParam

/**
 * 预约记录参数
 * @param queryStatus 订单类型,值为负数则是显示所有状态订单，值为正数则是过滤这个状态的订单
 */
class OrderListParam(val queryStatus: Int = -1) : PageParam()

package com.ixsanix.client.net.param

/**
 * 代理老师课表
 * @param startTime 开始时间戳
 * @param endTime 结束时间戳
 */
data class ProxyTeacherClassParam(val id: Int, val studentUuid: String?, val startTime: String, val endTime: String)

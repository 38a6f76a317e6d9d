package com.ixsanix.client.net.param

/**
 * 老师课表
 * @param id 老师id
 * @param startTime 开始时间戳
 * @param endTime 结束时间戳
 */
class TeacherClassTimeParam(val id: Int, val startTime: String, val endTime: String)

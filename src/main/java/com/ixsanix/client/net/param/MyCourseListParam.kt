package com.ixsanix.client.net.param

/**
 * 数据实体
 * @param uuid 学生id
 * @param startTime 开始时间戳
 * @param endTime 结束时间戳
 */
class MyCourseListParam(val uuid: String, val startTime: Long, val endTime: Long)

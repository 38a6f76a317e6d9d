package com.ixsanix.client.net.param

/**
 * 老师个人课表（筛选时间）
 * @param unitId 课程Id
 * @param startTime 开始时间戳
 * @param endTime 结束时间戳
 * @param studentUuid 家访老师时传的学生uuid
 */
class FilterTeacherClassParam(
    val unitId: Int,
    val startTime: String,
    val endTime: String,
    val studentUuid: String
)

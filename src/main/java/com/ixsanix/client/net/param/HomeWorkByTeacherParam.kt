package com.ixsanix.client.net.param

/**
 * 老师批改作业接口参数
 * @param uuid 用户唯一标识
 * @param roleId 角色id  1(学生), 2(老师)
 * @param classId 当前是第几节课
 */
class HomeWorkByTeacherParam(val uuid: String, val roleId: Int, val classId: Int)

package com.ixsanix.client.net.param

/**
 * 作业接口参数
 * @param uuid 用户唯一标识
 * @param lessonId 班级id
 */
class HomeworkParam(val uuid: String, val lessonId: Int, val fileId: Int? =null)

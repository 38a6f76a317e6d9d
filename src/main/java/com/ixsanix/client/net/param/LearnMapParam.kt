package com.ixsanix.client.net.param

/**
 * 关卡任务接口参数
 * @param uuid 学生uuid
 * @param courseId 课程id
 */
class LearnMapParam(val uuid: String, val courseId: Int)

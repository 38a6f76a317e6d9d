package com.ixsanix.client.net.param

/**
 * 设置课程id接口参数
 * @param uuid 用户id
 * @param courseId 课程id
 */
class SettingCourseParam(val uuid: String, val courseId: Int)

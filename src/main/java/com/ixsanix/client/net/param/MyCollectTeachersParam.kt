package com.ixsanix.client.net.param

import com.ixsanix.client.net.PageParam

/**
 * 点赞老师列表
 * @param uuid 学生id
 * @param unitId 课程id
 * @param orderClassTimes Period数组
 */
class MyCollectTeachersParam(val uuid: String, val unitId: Int, val orderClassTimes: List<String>?) : PageParam()

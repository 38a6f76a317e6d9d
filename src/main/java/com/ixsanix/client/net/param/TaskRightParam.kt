package com.ixsanix.client.net.param

/**
 * 任务完成状态接口参数
 * @param uuid 学生uuid
 * @param level 老师的等级123456
 * @param unit 老师的大条18
 * @param taskType 任务的小模块类型1-4
 */
class TaskRightParam(val uuid: String, val level: Int, val unit: Int, val taskType: Int)

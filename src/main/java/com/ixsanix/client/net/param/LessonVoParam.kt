package com.ixsanix.client.net.param

/**
 * 答疑接口参数
 * @param testLevel 等级图片中Key的值
 * @param unitId 课程Id
 */
class LessonVoParam(val testLevel: Int, val unitId: Int)

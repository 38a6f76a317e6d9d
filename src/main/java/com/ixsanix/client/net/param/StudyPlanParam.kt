package com.ixsanix.client.net.param

/**
 * 学习计划
 * @param lang 语言
 * @param classId 课程id
 */
class StudyPlanParam(val lang: String, val classId: Int)

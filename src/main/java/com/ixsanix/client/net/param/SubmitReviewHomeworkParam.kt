package com.ixsanix.client.net.param

/**
 * 老师批改作业
 * @param uuid 学生id
 * @param classId 课程时间
 * @param studentUuid 家访学生id
 * @param fileUrls 文件地址
 */
class SubmitReviewHomeworkParam(val uuid: String, val classId: Int, val studentUuid: String, val fileUrls: List<String>)

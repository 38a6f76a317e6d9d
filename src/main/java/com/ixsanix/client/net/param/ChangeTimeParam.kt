package com.ixsanix.client.net.param

/**
 * Data class with var fields; equality compares all three ids.
 */
data class ChangeTimeParam(
    var classId:Int,//旧课程id
    var newClassId:Int,//新课程id
    var lessonId:Int//课程id?
)

/*
 * Data class carrying a class id and the book unit id to move it to.
 */
package com.ixsanix.client.net.param

data class ChangeUnitParam(
    val classId:Int,//课程id
    val bookUnitId:Int//调整单元id
)

/*
 * Request fields setting a user's test level on a course, with one target unit id.
 */
package com.ixsanix.client.net.param

class ChangeTestLevelParam(
    /**
     * 用户uuid
     */
    val uuid: String,
    /**
     * 课程ID
     */
    val courseId: Int,
    /**
     * 测试水平
     */
    val testLevel: Int,
    /**
     * 修改目标ID（单选)
     */
    val bookUnitId: Int
)

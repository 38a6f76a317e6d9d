/*
 * Request fields pairing a user uuid with a required course id.
 */
package com.ixsanix.client.net.param

class CourseIdParam(
    /**
     * 用户uuid
     */
    val uuid: String,
    /**
     * 课程ID
     */
    val courseId: Int
)

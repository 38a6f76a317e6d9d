/*
 * Pairs an integer class id with a class name string, both immutable.
 */
package com.ixsanix.client.frame.net.param

class RetakeCourseParam(
    val classId: Int,
    val className: String
)

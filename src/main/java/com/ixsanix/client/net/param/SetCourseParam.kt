/*
 * Pairs a uuid with a course id as request parameters.
 */
package com.ixsanix.client.net.param

class SetCourseParam(val uuid: String, val courseId: Int)

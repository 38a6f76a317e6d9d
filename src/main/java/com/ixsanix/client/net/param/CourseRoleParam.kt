package com.ixsanix.client.net.param

/**
 * Only one field; its accepted values are listed below.
 */
class CourseRoleParam (
    /**
     * 课程状态(1-体验课,2-正式课)--1 普通体验生 2普通直营会员 4试听课
     */
    val courseRole: Int,
)

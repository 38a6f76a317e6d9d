/*
 * Request fields like ClassTabParam's, except the lesson id may be null here.
 */
package com.ixsanix.client.net.param

class ClassTabsParam(
    /**
     * 用户uuid
     */
    val uuid: String,
    /**
     * 课程ID
     */
    val lessonId: Int?
)

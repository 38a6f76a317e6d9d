/*
 * Request fields for rescheduling a lesson: the user uuid, the old and new class ids, and the
 * lesson id.
 */
package com.ixsanix.client.net.param

class ChangeCourseTimeParam(
     /**
      * 用户uuid
      */
    val uuid: String,
    /**
     * 旧课程id
     */
    val oldClassId: Int,
    /**
     * 新课程id
     */
    val newClassId: Int,
    /**
     * 信息 id
     */
    val lessonId: Int
)

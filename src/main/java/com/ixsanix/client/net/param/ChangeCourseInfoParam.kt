/*
 * Request fields moving a user's old class to another book unit.
 */
package com.ixsanix.client.net.param

class ChangeCourseInfoParam(
    val uuid: String,
    /**
     * 旧课程id
     */
    val oldClassId: Int,
    /**
     * 新课程id
     */
    val bookUnitId: Int
)

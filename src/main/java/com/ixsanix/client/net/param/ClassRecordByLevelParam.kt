/*
 * Paged request fields for a user's class records; level may be null.
 */
package com.ixsanix.client.net.param

import com.ixsanix.client.net.PageParam

class ClassRecordByLevelParam (
    /**
     * 用户uuid
     */
    val uuid: String,
    /**
     * 课程等级
     */
    val level: Int?
) : PageParam()

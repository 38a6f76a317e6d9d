/*
 * Request fields pairing a user uuid with a required lesson id.
 */
package com.ixsanix.client.net.param

class EndClassPopParam(
    /**
     * 用户uuid
     */
    val uuid: String,
    /**
     * 课程ID
     */
    val lessonId: Int

)

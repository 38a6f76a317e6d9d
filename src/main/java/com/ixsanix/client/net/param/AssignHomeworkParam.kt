/*
 * Request fields attaching file URLs to a class for a user.
 */
package com.ixsanix.client.net.param

class AssignHomeworkParam(
    val uuid: String,
    /**
     * id
     */
    val classId: Int,
    val fileUrls: List<String>
)

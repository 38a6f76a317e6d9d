/*
 * Request fields for adding a student by nickname to a group.
 */
package com.ixsanix.client.net.param

class AddStudentParam(
    val groupid: String,
    /**
     * name
     */
    val nickName: String
)

/*
 * Request fields binding an email, password and code to a user.
 */
package com.ixsanix.client.net.param

class BindEmailParam(
    /**
     * 用户uuid
     */
    val uuid: String,
    val email: String,
    val password: String,
    val code: String
)

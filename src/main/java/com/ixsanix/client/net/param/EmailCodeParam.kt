package com.ixsanix.client.net.param

/**
 * No uuid; type selects bind (0) or change (1).
 */
class EmailCodeParam(
    /**
     * email
     */
    val email: String,
    /**
     * 类型 0-绑定邮箱 1-更换邮箱
     */
    val type: Int
)

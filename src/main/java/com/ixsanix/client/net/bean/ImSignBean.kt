package com.ixsanix.client.net.bean

/**
 * IM 登录签名信息
 */
class ImSignBean {
    /**
     * IM 用户标识
     */
    val identifier: String = ""

    /**
     * IM 用户签名
     */
    val usersig: String = ""
}

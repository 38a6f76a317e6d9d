package com.ixsanix.client.net.param

/**
 * 邮箱登录
 * @param email 邮箱
 * @param password 密码
 */
class LoginEmailParam(val email: String, val password: String)

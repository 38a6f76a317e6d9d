package com.ixsanix.client.net.param

import com.ixsanix.client.net.FinalParam

/**
 * 邮箱注册
 * @param email 邮箱
 * @param code 验证码
 * @param password 密码
 * @param groupid 1:老师，3:学生
 */
class RegisterEmailParam(val email: String, val code: String?, val password: String, val groupid: Long? = null) : FinalParam()

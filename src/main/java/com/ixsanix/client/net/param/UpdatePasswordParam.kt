package com.ixsanix.client.net.param

/**
 * 修改登录密码
 * @param uuid 学生id
 * @param password 旧密码
 * @param newPassword 新密码
 */
class UpdatePasswordParam(val uuid: String, val password: String, val newPassword: String)

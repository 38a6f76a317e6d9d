/*
 * Request fields for changing a user's email and password: the email, its verification code, and
 * password with confirmPassword; nothing here compares the two passwords.
 */
package com.ixsanix.client.net.param

class ChangeEmailAndPwdParam(
    /**
     * 用户uuid
     */
    val uuid: String,
    /**
     * email
     */
    val email: String,
    /**
     * 验证码
     */
    val verifyCode: String,
    /**
     * 密码为字母+数字组合，且大于等于8位长度
     */
    val password: String,
    /**
     * 密码为字母+数字组合，且大于等于8位长度
     */
    val confirmPassword: String
)

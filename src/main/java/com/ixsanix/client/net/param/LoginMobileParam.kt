package com.ixsanix.client.net.param

/**
 * 短信登录
 * @param mobile 手机号
 * @param code 验证码
 * @param type 第三方登录类型
 */
class LoginMobileParam(val mobile: String, val code: String, val type: Int = 1)

package com.ixsanix.client.net.param

/**
 * 微信登录
 * @param sexType 0未知 1男 2女
 */
class LoginWXParam(
    val openid: String,
    val unionid: String,
    val nickName: String,
    val avatarUrl: String,
    val sexType: Int
)

package com.ixsanix.client.net.param

/**
 * Facebook登录
 * @param facebook Facebook账号id
 * @param sexType 0未知 1男 2女
 */
class LoginFBParam(val facebook: String, val nickName: String, val avatarUrl: String, val sexType: Int)

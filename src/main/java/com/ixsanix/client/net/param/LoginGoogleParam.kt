package com.ixsanix.client.net.param

/**
 * Google登录
 * @param google Google账号id
 * @param sexType 0未知 1男 2女
 */
class LoginGoogleParam(val google: String, val nickName: String, val avatarUrl: String, val sexType: Int)

package com.ixsanix.client.net.param

/**
 * 首页Banner
 */
class HomeBannerParam (
    var courseRole: Int,
    var lang: String)

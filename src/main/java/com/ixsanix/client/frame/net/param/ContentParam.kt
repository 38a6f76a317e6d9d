package com.ixsanix.client.frame.net.param

/**
 * 老师简介
 */
class ContentParam(val content: String)

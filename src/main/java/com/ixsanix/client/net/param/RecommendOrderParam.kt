package com.ixsanix.client.net.param

/**
 * 首页预约老师接口参数
 * @param uuid 用户Id
 * @param lang 语言标识，zh-CHS:简体中文,zh-CHT:繁体中文,ja-JP:日语
 */
class RecommendOrderParam(val uuid: String, val lang: String)

package com.ixsanix.client.net.param

/**
 * 数据实体
 * @param mobile 手机号
 */
class SmsParam(val mobile: String)

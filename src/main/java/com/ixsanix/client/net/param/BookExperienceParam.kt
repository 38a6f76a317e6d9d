package com.ixsanix.client.net.param

/**
 * 预约体验课; filled field by field by the booking form.
 * @param startTime 上课时间戳
 * @param difficulty 学习难点, comma-joined
 * @param mobile 区号-手机号
 */
class BookExperienceParam {
    var uuid: String? = null
    var nickName: String? = null
    var gender: Int? = null
    var ageType: Int? = null
    var levelType: Int? = null
    var startTime: Long? = null
    var difficulty: String? = null
    var country: String? = null
    var countryCode: String? = null
    var contact: String? = null
    var mobile: String? = null
    var mobileCode: String? = null
}

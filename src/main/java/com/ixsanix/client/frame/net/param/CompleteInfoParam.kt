package com.ixsanix.client.frame.net.param

/**
 * 完善学生信息; sexType stays -1 until a sex is chosen (0未知 1男 2女).
 */
class CompleteInfoParam {
    var nickName: String? = null
    var sexType = -1
    var learnAge: String? = null
    var nationality: String? = null
    var purpose: String? = null
    var studyStatus: String? = null
    var challenges: String? = null
}

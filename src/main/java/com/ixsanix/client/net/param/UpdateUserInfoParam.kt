package com.ixsanix.client.net.param

/**
 * 修改学员信息
 * @param courseRole 1:18岁以上 2:18岁以下
 */
class UpdateUserInfoParam {
    var uuid: String? = null
    var nickName: String? = null
    var avatarUrl: String? = null
    var courseRole: Int? = null
}

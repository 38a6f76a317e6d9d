package com.ixsanix.client.user

import com.ixsanix.client.net.bean.MyBookBean

/**
 * The signed-in user's data: the account of the sign-in (uuid, group and its accounts), the
 * profile that getUserInfo returns and the book being learnt.
 */
class UserBean {
    var userInfo: UserInfoBean = UserInfoBean()
    var userAccountBean: UserAccountBean = UserAccountBean()
    var myBookBean: MyBookBean = MyBookBean()

    class UserInfoBean {
        var nickName: String? = null
        var avatarUrl: String? = null
        var email: String? = null
        var registerTime: String? = null

        /** 1 for a learner over 18, 2 under 18; the theme follows it. */
        var courseRole: Int = 0
        var groupAccountList: MutableList<UserAccountBean.GroupAccountBean>? = null
    }

    class UserAccountBean {
        var uuid: String = ""
        var groupid: Long? = null
        var groupAccountList: MutableList<GroupAccountBean>? = null

        /** One account of the family group. */
        class GroupAccountBean {
            var uuid: String? = null
            var nickName: String? = null
            var avatarUrl: String? = null
        }
    }
}

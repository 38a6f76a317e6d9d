/*
 * Sends user-related API calls, such as login, registration, verification codes, role and
 * test-level lookups, IM signing and profile refresh. Each method builds a parameter object, calls
 * the matching api function and passes that call to one long-lived Request field through
 * call(owner, ...), returning the resulting NetLive. Callers can use the returned NetLive or
 * observe the field. Because the fields belong to the instance, two repos never share results.
 * UserViewModel creates and owns one repo.
 */
package com.ixsanix.client.user

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.ImSignBean
import com.ixsanix.client.net.bean.RoleBean
import com.ixsanix.client.net.bean.TestBean
import com.ixsanix.client.net.param.EmailCodeParam
import com.ixsanix.client.net.param.LoginEmailParam
import com.ixsanix.client.net.param.LoginFBParam
import com.ixsanix.client.net.param.LoginGoogleParam
import com.ixsanix.client.net.param.LoginMobileParam
import com.ixsanix.client.net.param.LoginWXParam
import com.ixsanix.client.net.param.RegisterEmailParam
import com.ixsanix.client.net.param.SmsParam
import com.ixsanix.client.net.param.UuidParam
import com.ixsanix.client.user.UserBean.UserAccountBean
import com.lanreria.core.base.BaseLive
import com.lanreria.core.net.request.NetLive
import com.lanreria.core.net.request.Request

/**
 * 用户相关仓库
 */
class UserRepo {

    /**
     * Every login method and registerEmail go through this one request object, so an observer of
     * it sees the account result of whichever of those calls was made.
     */
    val userAccountLive = Request<UserAccountBean>()
    val isTestLevelLive = Request<TestBean>()
    val sendSmsCodeLive = Request<Any>()
    val sendEmailCodeLive = Request<Any>()
    val imSignLive = Request<ImSignBean>()
    val userInfoLive = Request<UserBean>()
    /**
     * Unlike its neighbours this is a BaseLive holding a Role value rather than a Request for a
     * network result; nothing in this class writes to it.
     */
    val roleLive = BaseLive<Role>()

    val roleListLive = Request<RoleBean>()

    /**
     * Needs no user id; the api call takes no parameters.
     */
    fun getRoleList(owner: LifecycleOwner) =
        roleListLive.call(owner, api.getRole())

    /**
     * 获取测试等级
     */
    fun checkTestLevel(owner: LifecycleOwner, uuid: String): NetLive<TestBean> {
        // The uuid is wrapped in UuidParam, the same wrapper refreshUserInfo uses.
        return isTestLevelLive.call(owner, api.getTestInfo(UuidParam(uuid)))
    }

    /**
     * 用户登录
     */
    fun loginEmail(owner: LifecycleOwner, email: String, pwd: String): NetLive<UserAccountBean> {
        // This is the only login that calls bindLifecycle(owner) on the shared request before
        // call, and it passes owner to both.
        return userAccountLive.bindLifecycle(owner).call(owner, api.loginEmail(LoginEmailParam(email, pwd)))
    }

    /**
     * When type is omitted it is 1; UserViewModel.loginMobile keeps the same default and passes
     * its value through.
     */
    fun loginMobile(owner: LifecycleOwner, mobile: String, code: String,type: Int = 1): NetLive<UserAccountBean> {
        return userAccountLive.call(owner, api.loginMobile(LoginMobileParam(mobile,code,type)))
    }


    fun loginGoogle(
        owner: LifecycleOwner,
        google: String,
        nickName: String,
        avatarUrl: String,
        sexType: Int
    ): NetLive<UserAccountBean> {
        return userAccountLive.call(
            owner, api.loginGoogle(
                LoginGoogleParam(
                    google,
                    nickName,
                    avatarUrl,
                    sexType
                )
            )
        )
    }
    /**
     * The parameter named google is passed as the first LoginFBParam argument, in the same order
     * as loginGoogle.
     */
    fun loginFB(
        owner: LifecycleOwner,
        google: String,
        nickName: String,
        avatarUrl: String,
        sexType: Int
    ): NetLive<UserAccountBean> {
        return userAccountLive.call(
            owner, api.loginFB(
                LoginFBParam(google, nickName, avatarUrl, sexType)
            )
        )
    }

    fun loginWeChat(
        owner: LifecycleOwner,
        openid: String,
        unionid: String,
        nickName: String,
        avatarUrl: String,
        sexType: Int
    ): NetLive<UserAccountBean> {
        return userAccountLive.call(
            owner, api.loginWeChat(
                LoginWXParam(
                    openid,
                    unionid,
                    nickName,
                    avatarUrl,
                    sexType
                )
            )
        )
    }

    /**
     * The result goes to sendSmsCodeLive, separate from the email code request, so SMS and email
     * code states are tracked apart.
     */
    fun sendSmsCode(owner: LifecycleOwner, mobile: String): NetLive<Any> {
        return sendSmsCodeLive.call(
            owner, api.sendSmsCode(SmsParam(mobile))
        )
    }
    /**
     *  注册账号
     */
    fun registerEmail(
        owner: LifecycleOwner,
        email: String,
        code: String?,
        pwd: String,
        groupid: Long? = null
    ): NetLive<UserAccountBean> {
        // code may be null and groupid defaults to null; both go into RegisterEmailParam
        // unchanged, and the account result lands on the shared userAccountLive like a login.
        return userAccountLive.call(
                owner,
                api.registerEmail(RegisterEmailParam(email, code, pwd, groupid))
        )
    }
    /**
     *  发送注册邮箱
     */
    fun sendEmailCode(owner: LifecycleOwner, email: String, type: Int): NetLive<Any> {
        // type is passed through as given; UserViewModel.sendEmailCode always sends 1.
        return sendEmailCodeLive.call(
                owner,
                api.sendEmailCode(
                        EmailCodeParam(email, type)
                )
        )
    }

    fun getImSign(owner: LifecycleOwner): NetLive<ImSignBean> {
        return imSignLive.call(owner, api.getImSign())
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo(owner: LifecycleOwner, uuid: String): NetLive<UserBean> {
        // The result lands in userInfoLive, which UserViewModel.logout overwrites with an empty
        // UserBean.
        return userInfoLive.call(owner, api.getUserInfo(UuidParam(uuid)))
    }
}

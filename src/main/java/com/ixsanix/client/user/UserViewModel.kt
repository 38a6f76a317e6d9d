/*
 * Gives screens user actions by forwarding them to its own UserRepo, adding login checks, theme
 * changes and logout cleanup around some of them. Most methods pass their arguments straight
 * through and return the repo's NetLive. refreshUserInfo and checkTestLevel read the uuid from
 * User.userData and only run when User.isLogin() is true.
 */
package com.ixsanix.client.user

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.net.bean.ImSignBean
import com.ixsanix.client.net.bean.RoleBean
import com.ixsanix.client.user.UserBean.UserAccountBean
import com.ixsanix.client.utils.ThemeUtil
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.NetBean
import com.lanreria.core.net.request.NetLive

/**
 * 各类场景用户相关包装数据
 */
class UserViewModel : BaseViewModel() {


    /**
     * Created per ViewModel, so each UserViewModel has its own set of Request fields.
     */
    val userRepo = UserRepo()


    /**
     * Returns null when not logged in, so callers must handle a missing NetLive.
     */
    fun refreshUserInfo(owner: LifecycleOwner): NetLive<UserBean>? {
        return if (User.isLogin()) {
            User.userData.userInfo?.let {
                // The theme is set from the cached userInfo before the request is sent, so it
                // reflects the old profile, not the response; with no cached userInfo the theme is
                // left alone.
                ThemeUtil.changeTheme(it.courseRole)
            }
            userRepo.refreshUserInfo(owner, User.userData.userAccountBean.uuid)
        } else null
    }

    /**
     * Attaches an empty observer bound to owner and returns what observerOwner returns.
     */
    fun getRoleList(owner: LifecycleOwner): NetLive<RoleBean> =
        userRepo.getRoleList(owner).observerOwner(owner){
        }

    /**
     * 获取测试等级
     */
    fun checkTestLevel(owner: LifecycleOwner) {
        // When logged out nothing is sent; the result is not returned, so callers read it from
        // userRepo.isTestLevelLive.
        if (User.isLogin()) {
            userRepo.checkTestLevel(owner, User.userData.userAccountBean.uuid)
        }
    }

    fun loginEmail(owner: LifecycleOwner, email: String, pwd: String): NetLive<UserAccountBean> {
        return userRepo.loginEmail(owner, email, pwd)
    }

    fun loginMobile(owner: LifecycleOwner, mobile: String, code: String,type: Int = 1): NetLive<UserAccountBean> {
        return userRepo.loginMobile(owner, mobile,code,type)
    }

    fun loginGoogle(
        owner: LifecycleOwner,
        google: String,
        nickName: String,
        avatarUrl: String,
        sexType: Int
    ): NetLive<UserAccountBean> {
        return userRepo.loginGoogle(owner, google, nickName, avatarUrl, sexType)
    }
    fun loginFB(
        owner: LifecycleOwner,
        google: String,
        nickName: String,
        avatarUrl: String,
        sexType: Int
    ): NetLive<UserAccountBean> {
        return userRepo.loginFB(owner, google, nickName, avatarUrl, sexType)
    }

    fun loginWeChat(
        owner: LifecycleOwner,
        openid: String,
        unionid: String,
        nickName: String,
        avatarUrl: String,
        sexType: Int
    ): NetLive<UserAccountBean> {
        return userRepo.loginWeChat(owner, openid, unionid, nickName, avatarUrl, sexType)
    }

    fun sendSmsCode(owner: LifecycleOwner, mobile: String): NetLive<Any> {
        return userRepo.sendSmsCode(
            owner, mobile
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
        return userRepo.registerEmail(
            owner,
            email,
            code,
            pwd,
            groupid
        )
    }
    /**
     *  发送注册邮箱
     */
    fun sendEmailCode(owner: LifecycleOwner, email: String): NetLive<Any> {
        // Fixes the email code type at 1, so this wrapper cannot request any other type.
        return userRepo.sendEmailCode(
            owner,
            email,
            1
        )
    }
    fun getImSign(owner: LifecycleOwner): NetLive<ImSignBean> {
        return userRepo.getImSign(owner)
    }

    fun logout() {
        // Pushes a NetBean holding an empty UserBean into userInfoLive so its observers receive a
        // blank profile, then clears the login through User.logout.
        userRepo.userInfoLive.setValue(NetBean(UserBean()))
        User.logout()
    }
}

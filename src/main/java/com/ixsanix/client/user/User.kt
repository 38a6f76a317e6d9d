package com.ixsanix.client.user

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.bean.MyBookBean
import com.ixsanix.client.net.param.UuidParam
import com.ixsanix.client.sp.SpSet
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The signed-in user: account, profile, book and role, kept in preferences so that they survive a
 * restart. Signed in while the account has a uuid.
 */
object User {
    private const val PREFS = "user"
    private const val KEY_DATA = "data"
    private const val KEY_ROLE = "role"
    private val gson = Gson()

    private val prefs by lazy { Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE) }

    var userData: UserBean = load()
        private set

    /** Follows userData: a new value after every change. */
    val userBeanLive = MutableLiveData<UserBean>()

    var userRole: Role = Role.values().firstOrNull { it.value == prefs.getString(KEY_ROLE, null) } ?: Role.STUDENT
        set(value) {
            field = value
            prefs.edit().putString(KEY_ROLE, value.value).apply()
        }

    /** The uuid of the signed-in account, "" when signed out. */
    val uuid: String
        get() = userData.userAccountBean.uuid

    fun isLogin(): Boolean = userData.userAccountBean.uuid.isNotEmpty()

    /** The account after a sign-in or a switch to another account of the group; the older stack's id follows it. */
    fun refreshAccount(account: UserBean.UserAccountBean) {
        if (account.uuid != uuid) userData = UserBean()
        userData.userAccountBean = account
        save()
        SpSet.get().setCHUuid(account.uuid)
    }

    /**
     * The older sign-ins and log-out store only SpSet's id (SpSet.setCHUuid): the account follows it, and
     * its profile and role are fetched as the new sign-in stores them (the first role, until a role pick).
     */
    @JvmStatic
    fun followUuid(uuid: String?) {
        if (uuid.orEmpty() == this.uuid) return
        if (uuid.isNullOrEmpty()) return logout()
        refreshAccount(UserBean.UserAccountBean().also { it.uuid = uuid })
        SpSet.get().setROLE("")
        api.getUserInfo(UuidParam(uuid)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (uuid == this.uuid) refreshUserData(it) }, {})
        api.getRole().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ roles ->
            val role = Role.values().firstOrNull { it.value == roles.list?.firstOrNull() }
            if (uuid == this.uuid && SpSet.get().role.isNullOrEmpty() && role != null) {
                userRole = role
                SpSet.get().setROLE(role.value)
            }
        }, {})
    }

    /** The profile (and the book, when the reply carries one) from a getUserInfo reply. */
    fun refreshUserData(bean: UserBean) {
        userData.userInfo = bean.userInfo
        if (bean.myBookBean.bookId != null) {
            userData.myBookBean = bean.myBookBean
        }
        save()
    }

    fun refreshMyBookBean(book: MyBookBean) {
        userData.myBookBean = book
        save()
    }

    fun logout() {
        userData = UserBean()
        userRole = Role.STUDENT
        prefs.edit().clear().apply()
        userBeanLive.postValue(userData)
        SpSet.get().setCHUuid("")
        SpSet.get().setROLE("")
    }

    private fun load(): UserBean {
        val json = prefs.getString(KEY_DATA, null) ?: return UserBean()
        return try {
            gson.fromJson(json, UserBean::class.java) ?: UserBean()
        } catch (e: Exception) {
            UserBean()
        }
    }

    private fun save() {
        prefs.edit().putString(KEY_DATA, gson.toJson(userData)).apply()
        userBeanLive.postValue(userData)
    }
}

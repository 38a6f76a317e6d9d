/*
 * Role and language checks read from stored settings. A null or empty selected language counts as
 * English, so isEnLang and getLang agree on that default.
 */
package com.ixsanix.client.ext

import android.content.Context
import com.ixsanix.client.user.Role
import com.ixsanix.client.helper.LocalManageUtil
import com.ixsanix.client.sp.SpSet

fun isSaOrCC() = SpSet.get().role in listOf(Role.SA.value, Role.CC.value)
fun isCC() = SpSet.get().role == Role.CC.value
fun Context.isEnLang() =
    LocalManageUtil.getSelectLanguage(this).let { it == "en" || it.isNullOrEmpty() }

fun Context.getLang() = LocalManageUtil.getSelectLanguage(this).let {
    if (it.isNullOrEmpty()) {
        "en"
    } else {
        it
    }
}

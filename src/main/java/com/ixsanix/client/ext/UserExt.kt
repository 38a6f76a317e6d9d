/*
 * Maps the app's set locale to "zh" if its string contains "zh", and to "en" otherwise.
 */
package com.ixsanix.client.ext

import android.content.Context
import com.ixsanix.client.helper.LocalManageUtil

fun getLang(context: Context): String {
    val locale = LocalManageUtil.getSetLanguageLocale(context).toString()
    return if (locale.contains("zh")) "zh" else "en"
}

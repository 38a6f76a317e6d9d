/*
 * Gathers device and app identity plus a log location and text; only location and content can
 * change after construction.
 */
package com.ixsanix.client.frame.net.bean

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.ixsanix.client.sp.SpSet

/**
 * Defaults are read again on every construction, e.g. deviceModel joins Build.BRAND and
 * Build.MODEL with one space.
 */
data class ReportLogParam(
    val uuid: String = SpSet.get().chUuid,
    val deviceModel: String = Build.BRAND + " " + Build.MODEL,
    val osName: String = "Android",
    val osVersion: String = DeviceUtils.getSDKVersionCode().toString(),
    val appName: String = "hantok-android",
    val appVersion: String = AppUtils.getAppVersionName(),
    var location: String = "",
    var content: String = "",
)

/*
 * Opens content outside the current screen. Files are routed by name to a picture dialog, the
 * bundled pdfjs page or an online viewer. URLs go to a viewing activity, and there are helpers for
 * the com.tencent.mm launcher and a store listing. Each helper starts activities from the given
 * Activity or Context.
 */
package com.ixsanix.client.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixsanix.client.dialog.ReviewPicDialog
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.ui.commom.WebActivity

fun openPDF(activity: Activity, file: String) {
    // Matching uses contains rather than the ending, so a name holding both ".png" and ".pdf" goes
    // to the picture dialog because that check runs first.
    if (file.contains(".png") || file.contains(".jpg") || file.contains(".gif")) {
        ReviewPicDialog(activity).showPic(file)
    } else if (file.contains(".pdf")) {
        // The file path is appended as the query string of the local pdfjs viewer page.
        WebActivity.launch(activity, "file:///android_asset/pdfjs/index.html?$file")
    } else {
        // Any other type is passed as the src parameter of the Office online viewer and opened
        // with ACTION_VIEW.
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://view.officeapps.live.com/op/view.aspx?src=$file")
            activity.startActivity(this)
        }
    }
}

fun openUrlByWeb(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}


fun Activity.openWx(block: () -> Unit = {}) {
    try {
        val intent = Intent(Intent.ACTION_MAIN)
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cmp
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        block()
        "检查到您手机没有安装微信，请安装后使用该功能".toast()
    }
}

/**
 * Tries the market: scheme first, then the Play web page. If neither resolves to an activity,
 * nothing is started.
 */
fun Activity.openAppStore(pn: String = packageName) {
    // Try Google play
    val intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("market://details?id=$pn")
    }
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
        return
    }
    // Market (Google play) app seems not installed, let's try to open a webbrowser
    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$pn")
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}

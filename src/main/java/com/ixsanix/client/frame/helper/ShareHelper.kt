package com.ixsanix.client.frame.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares through Android's send intents.
 */
object ShareHelper {

    private const val FILE_PROVIDER = "com.ixsanix.client.fileProvider"
    private const val WX_PACKAGE = "com.tencent.mm"

    /**
     * The image [file] with [text], through the system chooser titled [title].
     */
    fun shareIntentByFile(context: Context, text: String, title: String, file: File) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, FILE_PROVIDER, file))
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(context, Intent.createChooser(intent, title))
    }

    /**
     * The web page [url] with [title] and [description] to WeChat: to a chat when [scene] is 0, to the
     * moments when it is 1; through the chooser when WeChat is not installed. [imageUrl] goes with the text.
     */
    fun shareWeb2Wx(context: Context, title: String, description: String, url: String, imageUrl: String?, scene: Int) {
        val text = listOfNotNull(title, description, url, imageUrl).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        val wx = Intent(intent).setComponent(
            ComponentName(WX_PACKAGE, if (scene == 1) "$WX_PACKAGE.ui.tools.ShareToTimeLineUI" else "$WX_PACKAGE.ui.tools.ShareImgUI")
        )
        if (wx.resolveActivity(context.packageManager) != null) {
            start(context, wx)
        } else {
            start(context, Intent.createChooser(intent, title))
        }
    }

    /**
     * An SMS with [body], in the messaging app.
     */
    fun share2Sms(context: Context, body: String) {
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body))
    }

    /**
     * An e-mail with [subject] and [body], in the mail app.
     */
    fun share2Email(context: Context, subject: String, body: String) {
        start(
            context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
        )
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

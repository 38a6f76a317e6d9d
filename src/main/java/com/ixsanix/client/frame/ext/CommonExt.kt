/*
 * General helpers for views and activities: clipboard copy on long press, list de-duplication, a
 * validation chain that toasts the first failure, visibility checks and setters by view or by id,
 * logging, and toasts. Each helper is stateless and acts only on the receiver it is called on.
 */
package com.ixsanix.client.frame.ext

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ToastUtils

fun View.touchCopy(copyContent: String?) {
    // A null or empty value installs no listener, so the view keeps any earlier long-click
    // handler.
    copyContent ?: return
    if (copyContent.isEmpty()) {
        return
    }
    this.setOnLongClickListener {
        val clipboardManager: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", copyContent))
        "复制成功".toast()
        // Returning true consumes the long press, so no further click handling follows it.
        true
    }
}

/**
 * Keeps the first occurrence of each element by equals, in original order; for example, [a, b, a]
 * returns [a, b].
 */
fun <T> filter(list: List<T>): ArrayList<T> {
    val newList = ArrayList<T>()
    list.distinct().forEach {
        newList.add(it)
    }
    return newList
}

/**
 * Toasts the key of the first entry whose check returns true; runs [block] only if none does.
 */
fun Map<String, () -> Boolean>.checkFrom(block: () -> Unit) {
    // Entries are checked in the map's iteration order, which mapOf keeps as insertion order. The
    // return exits checkFrom itself, not just the loop.
    this.forEach {
        if (it.value()) {
            it.key.toast()
            return
        }
    }
    block()
}

fun View.isShow(): Boolean {
    return this.visibility == View.VISIBLE
}

fun Activity.isShowById(viewId: Int): Boolean {
    val view = this.findViewById<View>(viewId)
    // findViewById returns null when the id is absent, and calling isShow on that null then throws
    // a NullPointerException.
    return view.isShow()
}

fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}

fun Activity.isGoneById(viewId: Int): Boolean {
    val view = this.findViewById<View>(viewId)
    return view.isGone()
}

fun Any.logE(tag: String = "appdev") {
    Log.e(tag, this.toString())
}

fun Any.log(tag: String = "appdev") {
    Log.d(tag, this.toString())
}

fun <V : View> V.show() {
    this.visibility = View.VISIBLE
}

fun <T : View> Activity.showById(viewId: Int) {
    val view = this.findViewById<T>(viewId)
    view.show()
}

/**
 * INVISIBLE keeps the view's space in the layout, whereas gone removes it.
 */
fun <V : View> V.hide() {
    this.visibility = View.INVISIBLE
}

fun <T : View> Activity.hideById(viewId: Int) {
    val view = this.findViewById<T>(viewId)
    view.hide()
}

fun <V : View> V.gone() {
    this.visibility = View.GONE
}

fun <T : View> Activity.goneById(viewId: Int) {
    val view = this.findViewById<T>(viewId)
    view.gone()
}

fun String.toast() {
    ToastUtils.showShort(this)
}

fun String.toastLong() {
    ToastUtils.showLong(this)
}

package com.lanreria.base.ext

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.Utils
import java.util.UUID

/**
 * An id of this install of the app: made once, then kept in the app's preferences.
 */
fun getUUIDByAPP(): String {
    val sp = Utils.getApp().getSharedPreferences("core_app", Context.MODE_PRIVATE)
    return sp.getString("uuid", null) ?: UUID.randomUUID().toString().also {
        sp.edit().putString("uuid", it).apply()
    }
}

/**
 * The lifecycle owner behind [host]: itself, or the activity of a context or view.
 */
fun requestOwner(host: Any): LifecycleOwner {
    var h: Any? = if (host is View) host.context else host
    while (h !is LifecycleOwner && h is ContextWrapper) h = h.baseContext
    return h as? LifecycleOwner ?: throw IllegalArgumentException("no lifecycle owner behind $host")
}

/**
 * The context of a context, fragment, view or dialog.
 */
fun Any.requestContext(): Context = when (this) {
    is Context -> this
    is Fragment -> requireContext()
    is View -> context
    is Dialog -> context
    else -> throw IllegalArgumentException("no context behind $this")
}

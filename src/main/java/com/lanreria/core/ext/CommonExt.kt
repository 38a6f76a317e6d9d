package com.lanreria.core.ext

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "lanreria"

fun toast(msg: String) {
    Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
}

fun log(msg: Any?) {
    Log.d(TAG, msg.toString())
}

fun logE(msg: Any?) {
    Log.e(TAG, msg.toString())
}

/**
 * Formats these epoch milliseconds with [pattern] in the device's zone.
 */
fun Long.formatTime(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

/**
 * Toasts the message of the first check that holds (in the map's order); runs [block] when none does.
 */
fun fromCheckBool(checks: Map<String, Boolean>, block: () -> Unit) {
    checks.entries.firstOrNull { it.value }?.let {
        toast(it.key)
        return
    }
    block()
}

/**
 * [release] runs when this owner is destroyed.
 */
fun LifecycleOwner.bindLifecycleByDestroy(release: () -> Unit) {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) release()
    })
}

/**
 * This text without its style spans (a styled copy when it holds none).
 */
fun CharSequence.clearStyle(): Spannable {
    val text = this as? Spannable ?: SpannableString(this)
    text.getSpans(0, text.length, StyleSpan::class.java).forEach { text.removeSpan(it) }
    return text
}

/**
 * Gives every occurrence of [word] the Typeface style [style] (1 is bold).
 */
fun Spannable.setSpanStyle(word: String, style: Int): Spannable {
    var start = indexOf(word)
    while (start >= 0 && word.isNotEmpty()) {
        setSpan(StyleSpan(style), start, start + word.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = indexOf(word, start + word.length)
    }
    return this
}

package com.lanreria.core.ext

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Unlike [gone], keeps the view's space.
 */
fun View.hide() {
    visibility = View.INVISIBLE
}

/**
 * Shows the view when [show] is true, else removes it from the layout.
 */
fun View.isShow(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.addClick(block: (View) -> Unit) {
    setOnClickListener(block)
}

fun addClicks(vararg views: View, listener: View.OnClickListener) {
    views.forEach { it.setOnClickListener(listener) }
}

fun Context.inflateView(layoutId: Int): View = LayoutInflater.from(this).inflate(layoutId, null, false)

/**
 * Layout sizes: MM is match_parent for both width and height.
 */
enum class LParam(val width: Int, val height: Int) {
    MM(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

fun createViewGroupLP(param: LParam) = ViewGroup.LayoutParams(param.width, param.height)

fun createRelativeLP(param: LParam) = RelativeLayout.LayoutParams(param.width, param.height)

fun View.setNewLayoutParams(param: LParam) {
    layoutParams = createViewGroupLP(param)
}

fun Context.colorRes(colorId: Int): Int = ContextCompat.getColor(this, colorId)

fun TextView.isEmpty(): Boolean = text.isEmpty()

fun TextView.toTextString(): String = text.toString()

/**
 * Shows a hidden password or hides a shown one, keeping the cursor at the end.
 */
fun EditText.togglePasswordVisible() {
    transformationMethod = if (transformationMethod is PasswordTransformationMethod) {
        HideReturnsTransformationMethod.getInstance()
    } else {
        PasswordTransformationMethod.getInstance()
    }
    setSelection(text.length)
}

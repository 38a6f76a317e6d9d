package com.lanreria.core.ext

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanreria.core.R
import com.lanreria.core.ui.widget.DecorView

/**
 * Title bar of a screen's [DecorView]; each call returns the decor for chaining.
 */
fun DecorView.setTitle(title: String): DecorView {
    titleView.findViewById<TextView>(R.id.core_title_text)!!.text = title
    return this
}

fun DecorView.hideBack(): DecorView {
    titleView.findViewById<View>(R.id.core_title_back)!!.gone()
    return this
}

fun DecorView.addRightView(view: View): DecorView {
    titleView.findViewById<ViewGroup>(R.id.core_title_right)!!.addView(view)
    return this
}

/**
 * [block] runs instead of closing the screen when the title's back button is tapped.
 */
fun DecorView.setOnBack(block: () -> Unit): DecorView {
    titleView.findViewById<View>(R.id.core_title_back)!!.setOnClickListener { block() }
    return this
}

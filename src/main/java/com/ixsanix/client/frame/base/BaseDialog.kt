/*
 * Base class for dialogs that inflate their own layout at construction and apply size and gravity
 * to the window each time they are shown. Subclasses supply layoutId and initView, and size and
 * gravity can be changed at any point before show.
 */
package com.ixsanix.client.frame.base

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixsanix.R

abstract class BaseDialog constructor(context: Context) : Dialog(context, R.style.Dialog) {

    /**
     * w and h are window layout values, where -1 is ViewGroup.LayoutParams.MATCH_PARENT and -2 is
     * WRAP_CONTENT.
     */
    enum class Size(val w: Int, val h: Int) {
        WidthMatchHighMatch(-1, -1),
        WidthWarpHighWarp(-2, -2),
        WidthMatchHighWarp(-1, -2),
        WidthWarpHighMatch(-2, -1)

    }

    var size: Size = Size.WidthMatchHighWarp

    var gravity: Int = Gravity.CENTER

    /**
     * This runs from the base constructor, so layoutId and initView execute before any subclass
     * property initializers, and subclass fields read there are not yet set.
     */
    init {
        val inflate = LayoutInflater.from(context).inflate(layoutId(), null, false) as ViewGroup
        setContentView(inflate, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initView(inflate)
    }

    abstract fun layoutId(): Int

    abstract fun initView(rootView: ViewGroup)

    /**
     * Attributes are applied after super.show so the window exists, and clearing the decor view
     * padding lets a match-parent size reach the screen edges.
     */
    override fun show() {
        super.show()
        val lp = window!!.attributes
        lp.gravity = gravity
        lp.width = size.w
        lp.height = size.h
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = lp
    }

}

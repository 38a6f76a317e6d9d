package com.lanreria.base.design.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.lanreria.core.R
import com.lanreria.core.ext.colorRes

/**
 * Dialog showing [layoutId] (its views can be found from construction on); [initView] runs when it
 * is first shown, and the window takes the [WindowStyle] of [initWindowStyle] each time.
 */
abstract class BaseDialog(val ctx: Context) : Dialog(ctx, R.style.core_dialog) {

    val rootView: View = LayoutInflater.from(ctx).inflate(layoutId(), null, false)

    init {
        setContentView(rootView)
    }

    abstract fun layoutId(): Int

    abstract fun initView()

    /**
     * Bottom of the screen, full width, content height, sliding in; override to change.
     */
    open fun initWindowStyle(): WindowStyle = WindowStyle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun show() {
        super.show()
        window?.let { initWindowStyle().applyTo(it, ctx) }
    }

    /**
     * Window of a dialog: gravity, size, animation style and background colour resource (0: none).
     */
    class WindowStyle {
        private var gravity = Gravity.BOTTOM
        private var width = ViewGroup.LayoutParams.MATCH_PARENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var anim = android.R.style.Animation_InputMethod
        private var backgroundColor = 0

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        fun setWidth(width: Int) = apply { this.width = width }

        fun setHeight(height: Int) = apply { this.height = height }

        fun setAnim(anim: Int) = apply { this.anim = anim }

        fun setBackgroundColor(colorId: Int) = apply { backgroundColor = colorId }

        internal fun applyTo(window: Window, context: Context) {
            window.setGravity(gravity)
            window.setLayout(width, height)
            window.setWindowAnimations(anim)
            window.setBackgroundDrawable(ColorDrawable(if (backgroundColor == 0) 0 else context.colorRes(backgroundColor)))
        }
    }
}

package com.lanreria.base.design.popup

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lanreria.base.ext.requestContext

/**
 * Popup showing [layoutId]; the content is made and [initView], [initData] run when it is first shown.
 */
abstract class BasePopup(val host: Any) : PopupWindow(host.requestContext()) {

    abstract val layoutId: Int

    abstract fun initView()

    abstract fun initData()

    private var isInit = false

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    private fun init() {
        if (isInit) return
        isInit = true
        contentView = LayoutInflater.from(host.requestContext()).inflate(layoutId, null, false)
        initView()
        initData()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        init()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        init()
        super.showAtLocation(parent, gravity, x, y)
    }
}

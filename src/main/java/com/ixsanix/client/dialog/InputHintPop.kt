/*
 * Popup that only inflates pop_hint; initView and initData are empty, so the layout alone decides
 * its content.
 */
package com.ixsanix.client.dialog

import android.content.Context

import com.ixsanix.client.R
import com.lanreria.base.design.popup.BasePopup

class InputHintPop(context: Context) : BasePopup(context) {

    override fun initView() {}

    override fun initData() {}

    override val layoutId: Int
        get() = R.layout.pop_hint
}

/*
 * Shows a fixed dialog from dialog_award_redeem whose close icon dismisses it; it holds no data
 * and returns no result.
 */
package com.ixsanix.client.dialog

import android.content.Context
import android.widget.ImageView

import com.ixsanix.client.R
import com.lanreria.base.design.dialog.BaseDialog

class AwardRedeemDialog(val c: Context) : BaseDialog(c) {

    override fun initView() {
        findViewById<ImageView>(R.id.v_close).setOnClickListener {
            dismiss()
        }
    }

    override fun layoutId() = R.layout.dialog_award_redeem
}

/*
 * Defines a centered dialog that inflates the add-email layout and binds no views or listeners,
 * paired with AddEmailViewModel through the base dialog's view model type.
 */
package com.ixsanix.client.dialog.addemail

import android.content.Context
import android.view.Gravity
import com.ixsanix.client.R
import com.lanreria.base.design.dialog.BaseDialog
import com.lanreria.base.design.dialog.BaseVMDialog

class AddEmailDialog(val c: Context) : BaseVMDialog<AddEmailViewModel>(c) {

    override fun initWindowStyle(): BaseDialog.WindowStyle {
        return super.initWindowStyle().apply {
            setGravity(Gravity.CENTER)
            setAnim(-1)
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_add_email
    }

    /**
     * Left empty, so the inflated layout has no click handling and makes no view model calls.
     */
    override fun initView() {
    }
}

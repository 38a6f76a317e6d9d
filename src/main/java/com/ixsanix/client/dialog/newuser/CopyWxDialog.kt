/*
 * Shows a full-height, centred dialog that displays a given id string and offers two buttons. One
 * dismisses the dialog and calls openWx with an app-store callback; the other only dismisses.
 * initView just wires the clicks, so callers should use showDialog, which fills the text before
 * showing.
 */
package com.ixsanix.client.dialog.newuser

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.ixsanix.client.R
import com.ixsanix.client.ext.openAppStore
import com.ixsanix.client.ext.openWx
import com.lanreria.base.design.dialog.BaseDialog
import io.reactivex.rxjava3.disposables.Disposable

class CopyWxDialog(val ac: AppCompatActivity) : BaseDialog(ac) {
    var subscribe: Disposable? = null

    /**
     * Same window setup as NewComerPackageDialog: centred, dimmed background colour, height
     * matching the parent.
     */
    override fun initWindowStyle(): WindowStyle {
        return super.initWindowStyle().apply {
            setGravity(Gravity.CENTER)
            setBackgroundColor(R.color.dialog_activity_dim)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        findViewById<AppCompatButton>(R.id.v_open_wx).setOnClickListener {
            // The dialog is dismissed before openWx runs; the lambda passed to openWx opens the
            // app store for the fixed package id.
            dismiss()
            ac.openWx {
                ac.openAppStore("com.tencent.mm")
            }
        }

        findViewById<AppCompatButton>(R.id.v_cancel).setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    fun showDialog(wx: String) {
        findViewById<TextView>(R.id.v_name).apply {
            text = wx
        }
        show()
    }

    override fun layoutId(): Int = R.layout.dialog_new_user
}

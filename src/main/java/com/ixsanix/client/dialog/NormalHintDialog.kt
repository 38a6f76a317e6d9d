/*
 * Centered confirm-or-cancel dialog. Title and content come from the constructor and are placed in
 * initView. Cancel only dismisses; confirm dismisses and then runs the optional onConfirm
 * callback.
 */
package com.ixsanix.client.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.ixsanix.client.R
import com.lanreria.base.design.dialog.BaseDialog
import com.lanreria.base.ext.bindView

class NormalHintDialog(val c: Context, val title: String, val content: String) : BaseDialog(c) {
    private val titleText by bindView<TextView>(R.id.v_title)
    private val hintText by bindView<TextView>(R.id.v_hint_text)
    private val confirmBt by bindView<View>(R.id.v_confirm)
    private val cancelBt by bindView<View>(R.id.v_cancel)

    /**
     * While null, confirm acts just like cancel.
     */
    var onConfirm: (() -> Unit)? = null

    override fun initWindowStyle(): WindowStyle {
        return super.initWindowStyle().apply {
            setGravity(Gravity.CENTER)
            setAnim(-1)
        }
    }

    override fun layoutId() = R.layout.dialog_normal_hint
    override fun initView() {
        titleText.text = title
        hintText.text = content
        cancelBt.setOnClickListener { dismiss() }
        confirmBt.setOnClickListener {
            dismiss()
            // Runs after dismiss, so the callback may open another dialog without stacking it over
            // this one.
            onConfirm?.invoke()
        }
    }

    /**
     * If initView runs after this call, it puts content back in place of this text.
     */
    fun setHint(text:String){
        hintText.text = text
    }
}

/*
 * Newcomer-gift dialog. The caller sets the price text and the take button's action; that button
 * runs the action, if one is set, and then closes, while the close button only closes.
 */
package com.ixsanix.client.frame.window

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseDialog

/**
 * The newcomer gift: its price and a button that takes it (the caller's action), then closes.
 */
class NewUserGiftWindow(activity: Activity) : BaseDialog(activity) {

    /**
     * Null until setOnClick is called; the take button then only closes the dialog.
     */
    private var onClick: (() -> Unit)? = null

    override fun layoutId() = R.layout.window_new_user_gift

    override fun initView(rootView: ViewGroup) {
        rootView.findViewById<TextView>(R.id.v_get).setOnClickListener {
            onClick?.invoke()
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.v_close).setOnClickListener { dismiss() }
    }

    fun setPrice(price: Float) {
        // price is passed as the format argument of new_user_gift_price, so that string resource
        // decides how many decimals show.
        findViewById<TextView>(R.id.v_price).text = context.getString(R.string.new_user_gift_price, price)
    }

    fun setOnClick(onClick: () -> Unit) {
        this.onClick = onClick
    }
}

package com.ixsanix.client.frame.window

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseDialog

/**
 * Tells the user a friend they invited has joined and the reward is theirs.
 */
class InviteFriendSuccessWindow(activity: Activity) : BaseDialog(activity) {

    override fun layoutId() = R.layout.window_invite_friend_success

    override fun initView(rootView: ViewGroup) {
        rootView.findViewById<TextView>(R.id.v_close).setOnClickListener { dismiss() }
    }
}

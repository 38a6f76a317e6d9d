/*
 * Dialog over window_invite_friend. The invite button opens InviteBuddyActivity and then closes
 * the dialog; the close button only closes it.
 */
package com.ixsanix.client.frame.window

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseDialog
import com.ixsanix.client.ui.main.activity.invite_buddy.InviteBuddyActivity

/**
 * Asks the user to invite friends; the invite button opens the invite page.
 */
class InviteFriendWindow(private val activity: FragmentActivity) : BaseDialog(activity) {

    override fun layoutId() = R.layout.window_invite_friend

    override fun initView(rootView: ViewGroup) {
        rootView.findViewById<TextView>(R.id.v_invite).setOnClickListener {
            // Starts the page from the FragmentActivity kept from the constructor, not from the
            // dialog's own context.
            InviteBuddyActivity.launch(activity)
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.v_close).setOnClickListener { dismiss() }
    }
}

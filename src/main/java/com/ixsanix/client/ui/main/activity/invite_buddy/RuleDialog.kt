/*
 * A centered dialog that explains the invite rules, with a close icon that dismisses it.
 */
package com.ixsanix.client.ui.main.activity.invite_buddy

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.ixsanix.client.R
import com.lanreria.base.design.dialog.BaseDialog

class RuleDialog(context: Context): BaseDialog(context) {

    override fun initWindowStyle(): WindowStyle {
        return super.initWindowStyle().apply {
            setGravity(Gravity.CENTER)
            setHeight(-1)
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_rule
    }

    override fun initView() {
        findViewById<ImageView>(R.id.v_close).setOnClickListener {dismiss()  }
        // The rule texts come from two format strings filled with fixed numbers in code, not from
        // the loaded invite data. Changing a reward amount therefore means editing these
        // arguments.
        findViewById<TextView>(R.id.v_friend_text1).text = ctx.getString(R.string.friend_pay_class, 10)
        findViewById<TextView>(R.id.v_friend_text2).text = ctx.getString(R.string.friend_pay_class, 60)
        findViewById<TextView>(R.id.v_give_text1).text = ctx.getString(R.string.give_class, 1)
        findViewById<TextView>(R.id.v_give_text2).text = ctx.getString(R.string.give_class, 5)
    }


}

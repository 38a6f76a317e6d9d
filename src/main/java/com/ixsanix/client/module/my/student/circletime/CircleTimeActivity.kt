/*
 * Shows a screen with a title, a back button that closes it, and a country row that opens
 * InputTextActivity to collect a location of up to 20 characters with tag 0.
 */
package com.ixsanix.client.module.my.student.circletime

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.module.my.student.edit.input.InputTextActivity

class CircleTimeActivity : BaseFrameActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, CircleTimeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.activity_circle_time

    override fun initView() {

        findViewById<TextView>(R.id.action_text).text = "时区计算"

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // The click listener is set on the TextView's parent, cast to ViewGroup, so a tap anywhere
        // on the row counts, not only a tap on the text itself.
        findViewById<TextView>(R.id.v_country).parent.run {
            this as ViewGroup
            setOnClickListener {
                InputTextActivity.launch(this@CircleTimeActivity, "所在国家/地区/城市", "请输入所在国家/地区/城市", 20, 0)
            }
        }

        findViewById<TextView>(R.id.v_select_time).setOnClickListener {

        }

    }

    override fun initData() {
    }
}

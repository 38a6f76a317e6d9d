/*
 * Sets up a screen with a fixed title, adds a code-built "Save" text to the action bar and gives
 * the back image and Save one shared click handler, where back closes the screen.
 */
package com.ixsanix.client.module.auth.select

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameActivity

class LearningChaines : BaseFrameActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_learn_chaines
    }

    override fun initView() {
        val actionTextView = findViewById<TextView>(R.id.action_text)
        actionTextView.text = "Purpose of learning Chinese"
        val saveTextView = TextView(this)
        saveTextView.text = "Save"
        saveTextView.setTextColor(Color.parseColor("#6FCFEB"))
        // Save is appended to the right-side container, so it follows any views already there.
        findViewById<LinearLayout>(R.id.action_bar_right).addView(saveTextView)
        val views = arrayOf<View>(findViewById<ImageView>(R.id.back), saveTextView)
        var i = 0
        while (i < views.size) {
            views[i].setOnClickListener { v: View ->
                if (v === findViewById<View>(R.id.back)) {
                    finish()
                } else if (v === saveTextView) {

                }
            }
            i++
        }
    }

    override fun initData() {

    }
}

/*
 * Result screen after a level test. It sets the title, hides back and fills the result text with
 * styled spans. Each of the four buttons opens a different screen: the detailed report, the main
 * screen, level selection or a new grading test. This activity then finishes itself.
 */
package com.ixsanix.client.ui.main.home.level.test.complete

import android.view.View
import android.widget.TextView
import com.ixsanix.client.R
import com.ixsanix.client.activity.GradingBeginActivity
import com.ixsanix.client.activity.GradingReportTest
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.home.level.select.SelectLevelActivity
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseActivity
import com.lanreria.core.ext.clearStyle
import com.lanreria.core.ext.hideBack
import com.lanreria.core.ext.setSpanStyle
import com.lanreria.core.ext.setTitle

class TestCompleteActivity : BaseActivity() {
    override val layoutId = R.layout.activity_test_complete
    override fun initView() {
        decorView.setTitle(getString(R.string.level_test_result)).hideBack()
        var tv = findViewById<TextView>(R.id.v_result_text)
        tv.setText(tv.context.getString(R.string.test_result_content),)
        // Styles are cleared before the spans are applied, and the span targets are the fixed
        // strings "HSK Level 6" and "lesson 10", not values read from the intent.
        tv.text.clearStyle().setSpanStyle("HSK Level 6",1).setSpanStyle("lesson 10",1)
    }

    override fun initData() {

    }


    @Click(intArrayOf(R.id.v_see_detail, R.id.v_confirm, R.id.v_select_my_level, R.id.v_take_test))
    fun click(v: View) {
        when (v) {
            findViewById<TextView>(R.id.v_see_detail) -> {
                // Passes the "tests_com" extra on to the report, or 0 when the intent lacks it.
                GradingReportTest.launch(this,intent.getIntExtra("tests_com", 0))
            }

            findViewById<TextView>(R.id.v_confirm) -> {
                MainActivity.launch(this)
            }

            findViewById<TextView>(R.id.v_select_my_level) -> {
                SelectLevelActivity.luanch(this)
            }

            findViewById<TextView>(R.id.v_take_test) -> {
                GradingBeginActivity.luanch(this)
            }
        }
        // Runs after any matched click, so whichever button is tapped, this screen leaves the back
        // stack.
        finish()
    }
}

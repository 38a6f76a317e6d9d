/*
 * Preclass screen for one course. It reads the course id that launch stores in the intent, sets a
 * fixed title, and passes that id on to CourseWareActivity when the class-detail card is tapped.
 */
package com.ixsanix.client.ui.main.home.preclass

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import com.ixsanix.client.R
import com.ixsanix.client.ui.main.home.preclass.courseware.CourseWareActivity
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.setTitle

class PreClassActivity : BaseVMActivity<PreClassViewModel>() {
    override val layoutId = R.layout.activity_pre_class
    /**
     * Lazy, so the extra is read on first use, when the intent is set. It is 0 if launch was
     * bypassed and no "cid" extra exists.
     */
    private val cid by lazy { intent.getIntExtra("cid", 0) }
    override fun initView() {
        decorView.setTitle("Preclass")
    }

    override fun initData() {

    }

    @Click(intArrayOf(R.id.v_class_detail, R.id.v_ai_part))
    fun click(v: View) {
        when (v) {
            findViewById<CardView>(R.id.v_class_detail) -> {
                CourseWareActivity.launch(this, cid)
            }

            findViewById<CardView>(R.id.v_ai_part) -> {

            }
        }
    }

    companion object {
        fun launch(context: Context, courseId: Int) {
            val intent = Intent(context, PreClassActivity::class.java)
            // The key must stay "cid" to match the lazy read of cid above.
            intent.putExtra("cid", courseId)
            context.startActivity(intent)
        }
    }
}

/*
 * Collects one line of free text and returns it to the activity that launched it. launch puts a
 * title, a hint, a character limit and a caller tag into the intent and starts this screen for a
 * result with REQUEST_CODE. initView reads these values back to fill the screen. Save trims the
 * input, rejects empty text with a toast, then returns the text and the same tag under RESULT_OK.
 */
package com.ixsanix.client.module.my.student.edit.input

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.ext.setUpNum
import com.ixsanix.client.frame.ext.toast

class InputTextActivity : BaseFrameActivity() {

    companion object {

        const val RESULT_KEY = "content"
        const val RESULT_TAG_ID = "tag"
        const val REQUEST_CODE = 65

        fun launch(context: Activity, title: String, hintText: String, maxNum: Int, tag: Int) {
            val intent = Intent(context, InputTextActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("hintText", hintText)
            intent.putExtra("maxNum", maxNum)
            intent.putExtra("tag", tag)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * Each extra is held as a Lazy and read through .value, so the intent is first read in
     * initView or in the Save handler; maxNum falls back to 10 and tag falls back to 0 when the
     * extra is absent.
     */
    val title = lazy { intent.getStringExtra("title") }
    val hintText = lazy { intent.getStringExtra("hintText") }
    val maxNum = lazy { intent.getIntExtra("maxNum", 10) }
    val tagId = lazy { intent.getIntExtra("tag", 0) }

    override fun layoutId(): Int = R.layout.activity_input_text

    override fun initView() {
        findViewById<TextView>(R.id.action_text).text = title.value
        findViewById<EditText>(R.id.v_content).hint = hintText.value
        findViewById<EditText>(R.id.v_content).setUpNum(findViewById<TextView>(R.id.v_num), maxNum.value)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.v_save).setOnClickListener {
            val content = findViewById<EditText>(R.id.v_content).text.toString().trim()
            if (content.isEmpty()) {
                toast("内容不能为空")
                return@setOnClickListener
            }
            // Only this path sets a result, so leaving with back hands the caller a null data
            // intent.
            val intent = Intent()
            intent.putExtra(RESULT_KEY, content)
            intent.putExtra(RESULT_TAG_ID, tagId.value)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {

    }

}

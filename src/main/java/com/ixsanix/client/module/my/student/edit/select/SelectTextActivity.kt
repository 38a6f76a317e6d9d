/*
 * Lets the user pick one option from a list fetched from the server, or type a custom value, and
 * returns the choice to the caller. launch passes a title, an apiType code and a caller tag.
 * initData requests the options for that code and fills SelectTextAdapter. The input row opens
 * InputTextActivity for a custom value. Both paths write the shared selectText and move the check
 * mark: a list click sets the adapter's selectPosition, and custom input shows v_select_input and
 * resets selectPosition to -1. Save returns selectText with the tag only when selectText is
 * non-empty.
 */
package com.ixsanix.client.module.my.student.edit.select

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.ext.show
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.OptionListBean
import com.ixsanix.client.frame.net.param.CodeParam
import com.ixsanix.client.module.my.student.edit.input.InputTextActivity

class SelectTextActivity : BaseFrameActivity() {

    companion object {

        const val RESULT_KEY = "select"
        const val RESULT_TAG_ID = "tag"
        const val REQUEST_CODE = 81

        fun launch(activity: Activity, title: String, apiType: Int, tag: Int) {
            val intent = Intent(activity, SelectTextActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("apiType", apiType)
            intent.putExtra("tag", tag)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * Holds the current choice from either the list or the custom input; it stays null until the
     * user picks something, and Save checks for that.
     */
    var selectText: String? = null
    val titleStr = lazy { intent.getStringExtra("title") }
    val tagId = lazy { intent.getIntExtra("tag", 0) }
    val apiType = lazy { intent.getIntExtra("apiType", 0) }

    val adapterSelect = SelectTextAdapter()

    override fun layoutId(): Int = R.layout.activity_select_text

    override fun initView() {
        findViewById<TextView>(R.id.action_text).text=titleStr.value
        // The Save button is built in code and added to the action bar's right container.
        val textSave = TextView(this)
        textSave.text = "Save"
        textSave.setTextColor(Color.parseColor("#6FCFEB"))
        findViewById<LinearLayout>(R.id.action_bar_right).addView(textSave)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        textSave.setOnClickListener {
            if (selectText.isNullOrEmpty()) {
                toast("please select option")
                return@setOnClickListener
            }
            finishResult()
        }

        with(findViewById<RecyclerView>(R.id.v_list)) {
            layoutManager = LinearLayoutManager(this@SelectTextActivity)
            adapter = adapterSelect
        }

        findViewById<LinearLayout>(R.id.v_input).setOnClickListener {
            // The typed value is limited to 10 characters and carries this screen's tag, but
            // onActivityResult reads back only its text.
            InputTextActivity.launch(this, titleStr.value, "please input ${titleStr.value}", 10, tagId.value)
        }

    }

    private fun finishResult() {
        val intent = Intent()
        intent.putExtra(RESULT_KEY, selectText)
        intent.putExtra(RESULT_TAG_ID, tagId.value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initData() {
        Request.send(this, ApiManager.getApiP2P().getOptionListByCode(CodeParam(apiType.value)), object : Request.OnRequestListener<OptionListBean> {
            override fun onSuccess(bean: OptionListBean) {
                with(bean.returnMap) {
                    val data = options
                    // Each option shows its English text and falls back to the Chinese text when
                    // English is null, so the list lines up with options index for index.
                    val list = data.map { option -> option.english ?: option.chinese }
                    adapterSelect.setNewData(list.toMutableList())
                    adapterSelect.setOnItemClickListener { adapter, view, position ->
                        selectText = list[position]
                        findViewById<ImageView>(R.id.v_select_input).visibility = View.INVISIBLE
                        adapterSelect.selectPosition = position
                        adapterSelect.notifyDataSetChanged()
                    }
                }
            }

            override fun onFail(bean: Any?) {

            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // InputTextActivity sets a result intent only on Save, so non-null data here means text
        // was entered; resetting selectPosition to -1 clears the list's check mark.
        if (requestCode == InputTextActivity.REQUEST_CODE && data != null) {
            selectText = data.extras!!.getString(InputTextActivity.RESULT_KEY)
            findViewById<TextView>(R.id.v_input_text).text = selectText
            findViewById<ImageView>(R.id.v_select_input).show()
            adapterSelect.selectPosition = -1
            adapterSelect.notifyDataSetChanged()
        }
    }
}

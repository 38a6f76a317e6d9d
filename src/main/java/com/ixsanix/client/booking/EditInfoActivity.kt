/*
 * Lets the user edit a free-text introduction. The screen opens with the introduction held in
 * UserCache, and the save button sends the edited text through Request.send to
 * updateTeacherIntroduction. On success the activity closes; on failure it stays open with a
 * toast, so the text is kept for another try.
 */
package com.ixsanix.client.booking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.ixsanix.R
import com.ixsanix.client.activity.BaseNewActivity
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.IBean
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.param.ContentParam
import com.ixsanix.client.frame.util.UserCache

class EditInfoActivity : BaseNewActivity() {
    companion object {
        /**
         * Passes no extras, because onCreate reads everything it needs from UserCache.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, EditInfoActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_info)

        findViewById<TextView>(R.id.action_text).text = "个人介绍"
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.v_save).setOnClickListener {
            saveInfo()
        }

        findViewById<EditText>(R.id.v_content).setText(UserCache.getUserBean().introduction)
    }

    private fun saveInfo() {
        val content  = findViewById<EditText>(R.id.v_content).text.toString()
        // Only a zero-length string is rejected; text made only of spaces passes and is sent.
        if (content.isEmpty()) {
            ToastUtils.showShort("content not empty.")
            return
        }

        // The request outcome decides whether the screen closes, through the listener callbacks
        // below.
        Request.send(this, ApiManager.getApiP2P().updateTeacherIntroduction(ContentParam(content)), object :
            Request.OnRequestListener<IBean> {
            override fun onSuccess(bean: IBean) {
                finish()
            }
            override fun onFail(bean: Any?) {
                toast("修改失败")
            }
        })
    }
}

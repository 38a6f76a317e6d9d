/*
 * Lets the user enter a partner's email and send an invite for the course whose id came in the
 * launching intent. The submit button is enabled only while the typed text passes an email check.
 * Pressing it shows a wait dialog and posts the email with the course id. On success it reports
 * RESULT_OK to the caller and closes; callers start it through launch, so that result comes back
 * under REQUEST_CODE.
 */
package com.ixsanix.client.module.student.invite

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.RegexUtils
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.IBean
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.param.InviteParam
import kotlinx.android.synthetic.main.activity_invite.*

class InviteActivity : BaseFrameActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_invite
    }

    override fun initView() {
        v_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                v_submit.isEnabled = RegexUtils.isEmail(p0)
            }

        })

        back.setOnClickListener {
            finish()
        }


        action_text.text = "Invite a partner to class together"

        v_submit.setOnClickListener {

            val email = v_email.text.toString()
            showWaitDialog()
            Request.send(this, ApiManager.getApiP2P().invtiePartner(InviteParam(email, courseId)), object : Request.OnRequestListener<IBean>{
                override fun onSuccess(bean: IBean) {
                    hideWaitDialog()
                    bean.errmsg.toast()
                    // Setting RESULT_OK before finish lets the launching activity see, in
                    // onActivityResult with request code 116, that the invite went through.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // The dialog is hidden here too, but the screen stays open for another try; the
                // server message is shown only when the failure object is an IBean.
                override fun onFail(bean: Any?) {
                    hideWaitDialog()
                    if (bean is IBean) {
                        bean.errmsg.toast()
                    }
                }
            })

        }
    }

    override fun initData() {

    }

    companion object {

        const val REQUEST_CODE = 116

        fun launch(context: Activity, courseId: Int) {
            context.startActivityForResult(Intent(context, InviteActivity::class.java).apply {
                putExtra("courseId", courseId)
            }, REQUEST_CODE)
        }
    }

    val courseId by lazy {
        // Read once, on first use; an intent without the extra yields 0.
        intent.getIntExtra("courseId", 0)
    }

}

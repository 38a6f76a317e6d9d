/*
 * Collects a learner's profile through a form of tappable fields and then submits it. Name and
 * country use a text-input screen, and age, purpose and challenges use a select screen. Gender
 * uses a local picker, and study status uses a picker filled from the server. Screens launched
 * with a view id return that id as "tag", so onActivityResult writes the answer into the matching
 * TextView. submitData copies every field into completeInfoParam, checks them with checkFrom,
 * sends them, and on success opens ZEnglish with jumpIndex 2.
 */
package com.ixsanix.client.module.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ixsanix.R
import com.ixsanix.client.activity.BaseNewActivity
import com.ixsanix.client.activity.ZEnglish
import com.ixsanix.client.frame.ext.checkFrom
import com.ixsanix.client.frame.ext.hide
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.frame.helper.PickerHelper
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.IBean
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.OptionListBean
import com.ixsanix.client.frame.net.param.CodeParam
import com.ixsanix.client.frame.net.param.CompleteInfoParam
import com.ixsanix.client.module.my.student.edit.input.InputTextActivity
import com.ixsanix.client.module.my.student.edit.select.SelectTextActivity
import kotlinx.android.synthetic.main.activity_information.*

class InformationActivity : BaseNewActivity(), View.OnClickListener {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, InformationActivity::class.java))
        }
    }

    // Shared by submitData and its request. It only holds the form's values after "Next" is
    // pressed, because the views are copied into it at that point.
    val completeInfoParam = CompleteInfoParam()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information)
        findViewById<TextView>(R.id.action_text).text = "Complete Info"
        // Paired with the empty onBackPressed, so the screen offers no way back.
        back.hide()
        //点击处理
        val infoViewList = listOf(
            v_name, v_sex, v_age_range, v_next,
            v_county_and_city, v_target, v_study_chainse, v_challenge
        )
        for (itemView in infoViewList) {
            // The field and its parent row share one listener, so onClick matches either view. The
            // parent must be a View, or the cast throws.
            itemView.setOnClickListener(this)
            (itemView.parent as View).setOnClickListener(this)
        }
    }

    // Compares the clicked view with each field and its parent by equality. Any other view falls
    // into the empty else branch and does nothing.
    override fun onClick(v: View) = when (v) {
        v_name.parent, v_name -> {
            //Name
            InputTextActivity.launch(
                this,
                "Name",
                "please input name",
                15,
                R.id.v_name
            )
        }
        // The chosen label is written straight into v_sex. submitData later maps "man" to 1,
        // "girl" to 2, and anything else, including "other", to 0.
        v_sex.parent, v_sex -> {
            //性别
            PickerHelper.singlePicker(
                this,
                arrayListOf("man", "girl", "other"),
                "Gender"
            ) {
                v_sex?.setText(it)
            }.show()
        }
        // Passes the target view id so the result bundle's "tag" can find the view to fill.
        v_age_range.parent, v_age_range -> {
            //Learner’s Age
            SelectTextActivity.launch(
                this,
                "Learner‘s Age",
                1,
                R.id.v_age_range
            )
        }
        v_county_and_city.parent, v_county_and_city -> {
            //Country of Residence
            InputTextActivity.launch(
                this,
                "Country of Residence",
                "please input",
                15,
                R.id.v_county_and_city
            )
        }
        v_target.parent, v_target -> {
            //Purpose of learning Chinese
            SelectTextActivity.launch(
                this,
                "Purpose of learning Chinese",
                2,
                R.id.v_target
            )
        }
        // Unlike the other selects, this fetches its options with code 3 and shows an in-place
        // picker. Nothing happens if that request fails.
        v_study_chainse.parent, v_study_chainse -> {
            //Have you learnt Chinese?
            showDialog(
                "Have you learnt Chinese?",
                3,
                R.id.v_study_chainse
            )
        }
        v_challenge.parent, v_challenge -> {
            //Challenges you face in learning Chinese
            SelectTextActivity.launch(
                this,
                "Challenges you face in learning Chinese",
                4,
                R.id.v_challenge
            )
        }
        v_next.parent, v_next -> {
            //下一步
            submitData()
        }
        else -> {
        }
    }


    private fun submitData() {
        completeInfoParam.learnAge = v_age_range.text.toString()
        completeInfoParam.purpose = v_target.text.toString()
        completeInfoParam.challenges = v_challenge.text.toString()
        completeInfoParam.studyStatus = v_study_chainse.text.toString()
        completeInfoParam.nickName = v_name.text.toString()
        completeInfoParam.nationality = v_county_and_city.text.toString()
        // Accepts both the Chinese and English labels, so either spelling gives the same sexType.
        when (v_sex.text.toString()) {
            "男", "man" -> completeInfoParam.sexType = 1
            "女", "girl" -> completeInfoParam.sexType = 2
            else -> completeInfoParam.sexType = 0
        }


        (
            mapOf<String, () -> Boolean>(
                "please input name" to {
                    // Each lambda returns true when its field is missing, and its map key is the
                    // prompt for that field. mapOf keeps insertion order, so the checks run from
                    // name through challenges.
                    completeInfoParam.nickName.isNullOrEmpty()
                },
                "please select gender" to {
                    // Gender is checked on the view text, not on sexType, because sexType is 0
                    // both for "other" and for no choice.
                    v_sex.text.toString().isEmpty()
                },
                "please select learner‘s Age" to {
                    completeInfoParam.learnAge.isNullOrEmpty()
                },
                "please input Country of Residence" to {
                    completeInfoParam.nationality.isNullOrEmpty()
                },
                "please select Purpose of learning Chinese" to {
                    completeInfoParam.purpose.isNullOrEmpty()
                },
                "please select Have you learnt Chinese" to {
                    completeInfoParam.studyStatus.isNullOrEmpty()
                },
                "please select Challenges you face in learning Chinese" to {
                    completeInfoParam.challenges.isNullOrEmpty()
                })
        ).checkFrom {
            // Runs only as the block passed to checkFrom, with the values just copied from the
            // views.
            Request.send(this, ApiManager.getApiP2P().completeStudentInfo(completeInfoParam), object : Request.OnRequestListener<IBean> {
                override fun onSuccess(bean: IBean?) {
                    var toIntent = Intent(this@InformationActivity, ZEnglish::class.java)
                    // ZEnglish receives jumpIndex 2 after a successful submit.
                    toIntent.putExtra("jumpIndex", 2)
                    startActivity(toIntent)
                }

                override fun onFail(bean: Any?) {
                    // Clears the wait dialog and tells the user, while the form stays filled for
                    // another try.
                    hideWaitDialog()
                    "Data submit fail.".toast()
                }
            })
        }
    }

    fun showDialog(title: String, apiType: Int, tag: Int) {
        Request.send(this, ApiManager.getApiP2P().getOptionListByCode(CodeParam(apiType)), object : Request.OnRequestListener<OptionListBean> {
            // Each option shows its English label, or the Chinese one when English is null. The
            // picked text goes into the view whose id was passed as tag.
            override fun onSuccess(bean: OptionListBean) {
                PickerHelper.singlePicker(this@InformationActivity,
                    bean.returnMap.options.map { it.english ?: it.chinese },
                    title,
                    { text ->
                        findViewById<TextView>(tag)?.text = text
                    }).show()
            }

            override fun onFail(bean: Any?) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child screen that returns no Intent leaves the form unchanged.
        data ?: return
        // InputTextActivity puts the text under "content", while SelectTextActivity puts it under
        // "select".
        if (requestCode == InputTextActivity.REQUEST_CODE) {
            var bundle: Bundle? = data.getExtras()
            if (bundle != null) {
                var content: String? = bundle.getString("content")
                // The same view id that was given when the child screen was launched.
                var tag: Int = bundle.getInt("tag")
                var view = findViewById<TextView>(tag)
                view.text = content
            }
        } else if (requestCode == SelectTextActivity.REQUEST_CODE) {
            var bundle = data.extras
            if (bundle != null) {
                // SelectTextActivity returns its choice under "select", not "content".
                var text = bundle.getString("select")
                var tag: Int = bundle.getInt("tag")
                var view = findViewById<TextView>(tag)
                view.text = text
            }
        }
    }


    override fun onBackPressed() {
        //禁用返回键
    }

    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing ZEnglish in the task. The
    // refresh and type extras go to that screen.
    fun openMainPage() {
        val intent = Intent(this, ZEnglish::class.java)
        intent.putExtra("refresh", true)
        intent.putExtra("type", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }
}

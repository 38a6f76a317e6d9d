/*
 * Lets a user view and edit one student's profile. The bean passed in the launching intent fills
 * the form, and most rows open a text input screen, a select screen, a picker dialog or a country
 * picker. Results from the input and select screens come back through onActivityResult with the id
 * of the view to update, so one handler serves every such field. Values live in the views until
 * save, when submitData rebuilds the request parameter from the displayed text, turning
 * placeholder prompts into empty strings and certificate rows into one joined string.
 */
package com.ixsanix.client.module.my.student.edit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsanix.R
import com.ixsanix.client.country.Country
import com.ixsanix.client.country.CountryPicker
import com.ixsanix.client.country.OnPick
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.ext.addOnClick
import com.ixsanix.client.frame.helper.PickerHelper
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.IBean
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.OptionListBean
import com.ixsanix.client.frame.net.bean.StudentInfoBean
import com.ixsanix.client.frame.net.param.CodeParam
import com.ixsanix.client.frame.net.param.UpdateStudentInfoParam
import com.ixsanix.client.module.my.student.edit.input.InputTextActivity
import com.ixsanix.client.module.my.student.edit.select.SelectTextActivity

class EditStudentInfoActivity : BaseFrameActivity(), View.OnClickListener {
    /**
     * Lazy holder rather than a delegate, so every read goes through dataBean.value. The bean is
     * read back with getSerializableExtra, and the cast to a non-null type throws if the
     * "dataBean" extra is missing, so the activity must be started through launch.
     */
    val dataBean = lazy {
        intent.getSerializableExtra("dataBean") as StudentInfoBean.ReturnMapBean
    }

    /**
     * One parameter object is reused for every save. countryCode is written only by the country
     * picker, so it keeps its last picked value across submits, while submitData overwrites the
     * other fields each time.
     */
    val updateStudentInfoParam = UpdateStudentInfoParam()

    companion object {
        // Starts the editor with the bean to edit stored under "dataBean", the key the dataBean
        // holder reads.
        fun launch(context: Context, bean: StudentInfoBean.ReturnMapBean) {
            val intent = Intent(context, EditStudentInfoActivity::class.java)
            intent.putExtra("dataBean", bean)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_edit_student_info
    }

    /**
     * Builds the title bar with a text "保存" item that triggers submitData. It registers this
     * activity as click listener on the parent row of each field, so onClick tells rows apart by
     * their parent view.
     */
    override fun initView() {
        findViewById<TextView>(R.id.action_text).text = "学员信息"
        val menu = TextView(this)
        menu.text = "保存"
        menu.setTextColor(Color.parseColor("#6FCFEB"))
        findViewById<LinearLayout>(R.id.action_bar_right).addView(menu)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        menu.setOnClickListener {
            submitData()
        }

        // Phone and email are shown read-only. Their rows still receive the click listener below,
        // but onClick has no branch for them, so tapping them does nothing.
        findViewById<TextView>(R.id.v_phone).isEnabled = false
        findViewById<TextView>(R.id.v_email).isEnabled = false

        // Every row (the parent of each field) opens its editor on click
        arrayOf(
            findViewById<TextView>(R.id.v_name),
            findViewById<TextView>(R.id.v_sex),
            findViewById<TextView>(R.id.v_age_range),
            findViewById<TextView>(R.id.v_country),

            findViewById<TextView>(R.id.v_county_and_city),
            findViewById<EditText>(R.id.v_lang),
            findViewById<TextView>(R.id.v_occupation),
            findViewById<TextView>(R.id.v_phone),

            findViewById<TextView>(R.id.v_email),
            findViewById<TextView>(R.id.v_wachat),
            findViewById<TextView>(R.id.v_facebook),
            findViewById<TextView>(R.id.v_wp),

            findViewById<TextView>(R.id.v_line),
            findViewById<TextView>(R.id.v_target),
            findViewById<TextView>(R.id.v_interest),
            findViewById<TextView>(R.id.v_study_chainse),

            findViewById<EditText>(R.id.v_is_examination),
            findViewById<TextView>(R.id.v_challenge),
            findViewById<TextView>(R.id.v_study_frequency),
            findViewById<TextView>(R.id.v_study_target),


            findViewById<TextView>(R.id.v_remark),
            findViewById<TextView>(R.id.v_is_contact),
            findViewById<TextView>(R.id.v_is_reply)
        ).map { it.parent }.toTypedArray().addOnClick(this)
    }

    /**
     * Maps the layout's placeholder prompts to an empty string and returns any other text
     * unchanged. For example, a row still showing "请选择" yields "", while "Teacher" is kept. Name,
     * sex and the yes/no rows bypass this and are read directly.
     */
    private fun filterText(textView: TextView): String {
        return if (textView.text.toString() == "请选择" || textView.text.toString() == "请输入" || textView.text.toString() == "请输入学员居住国家和地区" || textView.text.toString() == "请输入学员国籍") "" else textView.text.toString()
    }

    /**
     * Copies the current text of each field into updateStudentInfoParam and sends it. The views,
     * not the param, hold the values, so anything a picker stored in the param earlier is replaced
     * here.
     */
    private fun submitData() {
        updateStudentInfoParam.uuid = dataBean.value.uuid
        updateStudentInfoParam.nickName = findViewById<TextView>(R.id.v_name).text.toString()
        // Text "男" becomes 1, "女" becomes 2, and anything else, including "其他", becomes 0. This
        // mirrors the mapping initData uses to display sexType.
        updateStudentInfoParam.sexType =
            if (findViewById<TextView>(R.id.v_sex).text.toString() == "男") 1 else if (findViewById<TextView>(
                    R.id.v_sex
                ).text.toString() == "女"
            ) 2 else 0
        updateStudentInfoParam.learnAge = filterText(findViewById<TextView>(R.id.v_age_range))
        updateStudentInfoParam.nationality = filterText(findViewById<TextView>(R.id.v_country))
        updateStudentInfoParam.livePlace =
            filterText(findViewById<TextView>(R.id.v_county_and_city))
        updateStudentInfoParam.language = filterText(findViewById<EditText>(R.id.v_lang))
        updateStudentInfoParam.profession = filterText(findViewById<TextView>(R.id.v_occupation))
        updateStudentInfoParam.mobile = filterText(findViewById<TextView>(R.id.v_phone))
        updateStudentInfoParam.email = filterText(findViewById<TextView>(R.id.v_email))
        updateStudentInfoParam.wechat = filterText(findViewById<TextView>(R.id.v_wachat))
        updateStudentInfoParam.facebook = filterText(findViewById<TextView>(R.id.v_facebook))
        updateStudentInfoParam.whatsapp = filterText(findViewById<TextView>(R.id.v_wp))
        updateStudentInfoParam.line = filterText(findViewById<TextView>(R.id.v_line))
        updateStudentInfoParam.purpose = filterText(findViewById<TextView>(R.id.v_target))
        updateStudentInfoParam.interest = filterText(findViewById<TextView>(R.id.v_interest))
        updateStudentInfoParam.studyStatus =
            filterText(findViewById<TextView>(R.id.v_study_chainse))
        updateStudentInfoParam.hskStatus = filterText(findViewById<EditText>(R.id.v_is_examination))
        updateStudentInfoParam.challenges = filterText(findViewById<TextView>(R.id.v_challenge))
        updateStudentInfoParam.frequency =
            filterText(findViewById<TextView>(R.id.v_study_frequency))
        updateStudentInfoParam.objectives =
            filterText(findViewById<TextView>(R.id.v_study_target))
        updateStudentInfoParam.remark = filterText(findViewById<TextView>(R.id.v_remark))
        // Only the exact text "是" counts as 1. "否" or any other text sends 0, which also replaces
        // the value the yes/no picker stored.
        updateStudentInfoParam.isContact =
            if (findViewById<TextView>(R.id.v_is_contact).text.toString() == "是") 1 else 0
        updateStudentInfoParam.isReply =
            if (findViewById<TextView>(R.id.v_is_reply).text.toString() == "是") 1 else 0
        // Certificates are joined as "name-level|name-level"
        updateStudentInfoParam.obtain = ""
        // No separator follows the last row: rows (A, 3) and (B, 5) give "A-3|B-5". An empty
        // container leaves obtain as "", and a row with both fields blank still adds "-".
        for (index in 0 until findViewById<LinearLayout>(R.id.v_auth_container).childCount) {
            val layout = findViewById<LinearLayout>(R.id.v_auth_container).getChildAt(index)
            val nickName = layout.findViewById<EditText>(R.id.v_auth_name).text.toString()
            val level = layout.findViewById<EditText>(R.id.v_auth_level).text.toString()
            updateStudentInfoParam.obtain += nickName
            updateStudentInfoParam.obtain += "-"
            updateStudentInfoParam.obtain += level
            if (index != findViewById<LinearLayout>(R.id.v_auth_container).childCount - 1) {
                updateStudentInfoParam.obtain += "|"
            }
        }

        // The wait dialog is hidden on both outcomes. Only success closes the screen, so after a
        // failure the edits stay in place for another save.
        showWaitDialog()
        Request.send(
            this,
            ApiManager.getApiP2P().updateStudentInfo(updateStudentInfoParam),
            object : Request.OnRequestListener<IBean> {
                override fun onSuccess(bean: IBean?) {
                    hideWaitDialog()
                    finish()
                }

                override fun onFail(bean: Any?) {
                    hideWaitDialog()
                }
            }
        )
    }

    /**
     * Fills the form from the passed bean. Text fields are written only when the bean value is
     * non-empty, so empty ones keep the layout's placeholder, which filterText turns back into ""
     * on save.
     */
    override fun initData() {
        dataBean.value.apply {
            findViewById<TextView>(R.id.v_name).text = nickName ?: ""
            // Only 1 and 2 get their own label. 0 or any other sexType shows "其他", which
            // submitData sends back as 0.
            findViewById<TextView>(R.id.v_sex).text =
                if (sexType == 1) "男" else if (sexType == 2) "女" else "其他"
            if (!LearnAge.isNullOrEmpty()) findViewById<TextView>(R.id.v_age_range).text =
                LearnAge ?: ""
            if (!nationality.isNullOrEmpty()) findViewById<TextView>(R.id.v_country).text =
                nationality ?: ""
            if (!livePlace.isNullOrEmpty()) findViewById<TextView>(R.id.v_county_and_city).text =
                livePlace ?: ""
            if (!language.isNullOrEmpty()) findViewById<EditText>(R.id.v_lang).setText(language ?: "")
            if (!profession.isNullOrEmpty()) findViewById<TextView>(R.id.v_occupation).text =
                profession ?: ""
            if (!mobile.isNullOrEmpty()) findViewById<TextView>(R.id.v_phone).text = mobile ?: ""
            if (!email.isNullOrEmpty()) findViewById<TextView>(R.id.v_email).text = email ?: ""
            if (!wechat.isNullOrEmpty()) findViewById<TextView>(R.id.v_wachat).text = wechat ?: ""
            if (!facebook.isNullOrEmpty()) findViewById<TextView>(R.id.v_facebook).text = facebook ?: ""
            if (!whatsapp.isNullOrEmpty()) findViewById<TextView>(R.id.v_wp).text = whatsapp ?: ""
            if (!line.isNullOrEmpty()) findViewById<TextView>(R.id.v_line).text = line ?: ""
            if (!purpose.isNullOrEmpty()) findViewById<TextView>(R.id.v_target).text = purpose ?: ""
            if (!interest.isNullOrEmpty()) findViewById<TextView>(R.id.v_interest).text = interest ?: ""
            if (!studyStatus.isNullOrEmpty()) findViewById<TextView>(R.id.v_study_chainse).text =
                studyStatus ?: ""
            if (!hskStatus.isNullOrEmpty()) findViewById<EditText>(R.id.v_is_examination).setText(
                hskStatus ?: ""
            )
            if (!challenges.isNullOrEmpty()) findViewById<TextView>(R.id.v_challenge).text =
                challenges ?: ""
            if (!frequency.isNullOrEmpty()) findViewById<TextView>(R.id.v_study_frequency).text =
                frequency ?: ""
            if (!objectives.isNullOrEmpty()) findViewById<TextView>(R.id.v_study_target).text =
                objectives ?: ""
            if (!remark.isNullOrEmpty()) findViewById<TextView>(R.id.v_remark).text = remark ?: ""
            // Any isContact or isReply value other than 1 is shown as "否".
            findViewById<TextView>(R.id.v_is_contact).text = if (isContact == 1) "是" else "否"
            findViewById<TextView>(R.id.v_is_reply).text = if (isReply == 1) "是" else "否"
            if (!obtain.isNullOrEmpty()) {
                // Parses the string submitData builds: it splits on "|" into rows, then each row
                // on "-". For example, "A-3|B-5" inflates two rows, (A, 3) and (B, 5), and pieces
                // after the second "-" in a row are dropped.
                val params = obtain!!.split("|")
                params.forEach { str ->
                    val temp = str.split("-")
                    val view =
                        LayoutInflater.from(this@EditStudentInfoActivity).inflate(
                            R.layout.item_auth, null, false
                        )
                    if (temp.isNotEmpty()) {
                        view.findViewById<EditText>(R.id.v_auth_name).setText(temp[0])
                    }
                    // A row without "-" splits into one piece, so only its name is filled and the
                    // level stays empty.
                    if (temp.size > 1) {
                        view.findViewById<EditText>(R.id.v_auth_level).setText(temp[1])
                    }
                    findViewById<LinearLayout>(R.id.v_auth_container).addView(view)
                }
            }
        }
    }

    /**
     * Branches on the clicked row by comparing it with each field's parent view. The field's view
     * id passed to InputTextActivity or SelectTextActivity is what onActivityResult later reads
     * under "tag" to decide which view to update.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.v_name).parent -> {
                // 姓名
                InputTextActivity.launch(
                    this,
                    "姓名",
                    "请输入姓名",
                    15,
                    R.id.v_name
                )
            }
            findViewById<TextView>(R.id.v_sex).parent -> {
                // 选择性别
                PickerHelper.singlePicker(this, arrayListOf("男", "女", "其他"), "性别") {
                    // Only the text changes here; submitData derives sexType from it on save.
                    findViewById<TextView>(R.id.v_sex)?.text = it
                }.show()
            }
            findViewById<TextView>(R.id.v_is_contact).parent -> {
                PickerHelper.singlePicker(this, arrayListOf("是", "否"), "") {
                    // Stores the choice in the param at once, though submitData recomputes
                    // isContact from the row text on save.
                    updateStudentInfoParam.isContact = if (it == "是") 1 else 0
                    findViewById<TextView>(R.id.v_is_contact)?.text = it
                }.apply {
                    // Preselects from the bean originally passed in, not from the current text.
                    // Index 0 ("是") is chosen when isContact is 1 and index 1 ("否") otherwise, so
                    // a choice made earlier on this screen is not reflected.
                    setSelectOptions(if (dataBean.value.isContact == 1) 0 else 1)
                }.show()
            }
            findViewById<TextView>(R.id.v_is_reply).parent -> {
                PickerHelper.singlePicker(this, arrayListOf("是", "否"), "") {
                    updateStudentInfoParam.isReply = if (it == "是") 1 else 0
                    findViewById<TextView>(R.id.v_is_reply)?.text = it
                }.apply {
                    // Same preselection rule as the contact picker, based on the bean's isReply.
                    setSelectOptions(if (dataBean.value.isReply == 1) 0 else 1)
                    show()
                }.show()
            }
            findViewById<TextView>(R.id.v_age_range).parent -> {
                // 选择对方的年龄段
                SelectTextActivity.launch(
                    this,
                    "学员年龄段",
                    1,
                    R.id.v_age_range
                )
            }
            // The country picker writes the chosen name to the row and the country's iso value to
            // countryCode. submitData then sends that name as nationality alongside the code.
            findViewById<TextView>(R.id.v_country).parent -> {
                // 国家
                CountryPicker.newInstance(
                    null,
                    object : OnPick {
                        @SuppressLint("SetTextI18n")
                        override fun onPick(country: Country) {
                            findViewById<TextView>(R.id.v_country).apply {
                                text = country.name
                                updateStudentInfoParam.countryCode = country.iso.toString()
                            }
                        }
                    }
                ).show(supportFragmentManager, "country")
            }
            findViewById<TextView>(R.id.v_county_and_city).parent -> {
                // 居住国家和地区
                InputTextActivity.launch(
                    this,
                    "居住国家和地区",
                    "请输入学员居住国家和地区",
                    15,
                    R.id.v_county_and_city
                )
            }
            findViewById<EditText>(R.id.v_lang).parent -> {
                // 掌握语言
                SelectTextActivity.launch(
                    this,
                    "掌握语言",
                    7,
                    R.id.v_lang
                )
            }
            findViewById<TextView>(R.id.v_occupation).parent -> {
                // 职业
                SelectTextActivity.launch(
                    this,
                    "职业",
                    5,
                    R.id.v_occupation
                )
            }
            findViewById<TextView>(R.id.v_wachat).parent -> {
                // 微信
                InputTextActivity.launch(
                    this,
                    "微信",
                    "请输入微信",
                    15,
                    R.id.v_wachat
                )
            }
            findViewById<TextView>(R.id.v_remark).parent -> {
                // 备注
                InputTextActivity.launch(
                    this,
                    "备注",
                    "请输入备注",
                    100,
                    R.id.v_remark
                )
            }
            findViewById<TextView>(R.id.v_facebook).parent -> {
                // facebook
                InputTextActivity.launch(
                    this,
                    "Facebook",
                    "请输入Facebook",
                    15,
                    R.id.v_facebook
                )
            }
            findViewById<TextView>(R.id.v_wp).parent -> {
                // wp
                InputTextActivity.launch(
                    this,
                    "WhatsApp",
                    "请输入WhatsApp",
                    15,
                    R.id.v_wp
                )
            }
            findViewById<TextView>(R.id.v_line).parent -> {
                // line
                InputTextActivity.launch(
                    this,
                    "Line",
                    "请输入Line",
                    15,
                    R.id.v_line
                )
            }
            findViewById<TextView>(R.id.v_target).parent -> {
                // 学习汉语的目的
                SelectTextActivity.launch(
                    this,
                    "学习汉语的目的",
                    2,
                    R.id.v_target
                )
            }
            findViewById<TextView>(R.id.v_interest).parent -> {
                // 感兴趣
                InputTextActivity.launch(
                    this,
                    "对汉语/中国文化的什么感兴趣",
                    "请输入对汉语/中国文化的什么感兴趣",
                    15,
                    R.id.v_interest
                )
            }
            // Study status and study frequency options are fetched through showDialog, with option
            // codes 3 and 8, rather than opened in the select screen.
            findViewById<TextView>(R.id.v_study_chainse).parent -> {
                // 是否学习过汉语
                showDialog(
                    "是否学习过汉语", 3, R.id.v_study_chainse
                )
            }
            findViewById<EditText>(R.id.v_is_examination).parent -> {
                // 是否参加过汉语水平考试
                SelectTextActivity.launch(
                    this,
                    "是否参加过汉语水平考试",
                    6,
                    R.id.v_is_examination
                )
            }
            findViewById<TextView>(R.id.v_challenge).parent -> {
                // 学习汉语遇到的挑战
                SelectTextActivity.launch(
                    this,
                    "学习汉语遇到的挑战",
                    4,
                    R.id.v_challenge
                )
            }
            findViewById<TextView>(R.id.v_study_frequency).parent -> {
                showDialog(
                    "学习频率", 8, R.id.v_study_frequency
                )
            }
            findViewById<TextView>(R.id.v_study_target).parent -> {
                // 学习目标
                InputTextActivity.launch(
                    this,
                    "学习目标",
                    "请输入学习目标",
                    15,
                    R.id.v_study_target
                )
            }
        }
    }

    /**
     * Fetches the option list for apiType and shows its chinese labels in a single-choice picker.
     * The picked label replaces the text of the view whose id is tag.
     */
    fun showDialog(title: String, apiType: Int, tag: Int) {
        Request.send(this,
            ApiManager.getApiP2P().getOptionListByCode(CodeParam(apiType)),
            object : Request.OnRequestListener<OptionListBean> {
                override fun onSuccess(bean: OptionListBean) {
                    PickerHelper.singlePicker(
                        this@EditStudentInfoActivity,
                        bean.returnMap.options.map { it.chinese },
                        title
                    ) {
                        // tag is used as a view id here, so it must name a TextView in this
                        // layout.
                        findViewById<TextView>(tag)?.text = it
                    }.show()
                }

                // A failed fetch shows no picker and leaves the row unchanged.
                override fun onFail(bean: Any?) {

                }

            }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        when (requestCode) {
            65 -> {
                // A result with no extras is ignored.
                val bundle = data.extras ?: return
                val result = bundle.getString("content")
                findViewById<TextView>(bundle.getInt("tag")).text = result
            }
            81 -> {
                val bundle = data.extras ?: return
                val result = bundle.getString("select")
                // Choosing any examination option other than "没参加过" appends one blank certificate
                // row for the user to fill in. Each such choice adds another row.
                if (bundle.getInt("tag") == R.id.v_is_examination && result != "没参加过") {
                    val view = LayoutInflater.from(this)
                        .inflate(R.layout.item_auth, null, false)
                    val nameEt: EditText = view.findViewById(R.id.v_auth_name)
                    val levelEt: EditText = view.findViewById(R.id.v_auth_level)
                    findViewById<LinearLayout>(R.id.v_auth_container).addView(view)
                }
                val tag = bundle.getInt("tag")
                val target = findViewById<TextView>(tag)
                // Multi-select fields collect their choices separated by "|"
                if ((tag == R.id.v_lang || tag == R.id.v_is_examination) && target.text.toString().isNotEmpty()) {
                    // For the language and examination rows, a further pick is appended: text "A"
                    // plus result "B" gives "A|B". For other rows, or when the field is empty, the
                    // text is replaced by the result.
                    target.text = "${target.text}|$result"
                } else {
                    target.text = result
                }
            }
        }
    }
}

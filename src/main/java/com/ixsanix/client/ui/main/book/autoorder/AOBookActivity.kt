/*
 * Collects a booking form for a lesson described by the ExperienceBean passed in the intent and
 * sends it as a BookExperienceParam. initView fills radio buttons and check boxes with the bean's
 * option names, and its listeners write choices into the shared param. The send-code button is
 * enabled only when both the phone and prefix fields hold text and no countdown is running. A
 * result from vm.sendSms starts a countdown that re-enables the button when it ends. On submit,
 * submitData reads the remaining fields back from the views, checks them with fromCheckBool and
 * calls vm.book, which on success opens MainActivity and finishes.
 */
package com.ixsanix.client.ui.main.book.autoorder

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ixsanix.client.R
import com.ixsanix.client.country.Country
import com.ixsanix.client.country.CountryPicker
import com.ixsanix.client.country.OnPick
import com.ixsanix.client.dialog.selecttime.SelectCourseTimeDialog
import com.ixsanix.client.net.bean.ExperienceBean
import com.ixsanix.client.net.param.BookExperienceParam
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.account.updatestudent.UpdateStudentInfoActivity
import com.ixsanix.client.user.User
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.fromCheckBool
import com.lanreria.core.ext.formatTime
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.isEmpty
import com.lanreria.core.ext.toTextString
import com.lanreria.core.ext.toast
import com.lanreria.core.ext.helper.TimeHelper
import java.util.Locale

class AOBookActivity(override val layoutId: Int = R.layout.activity_a_o_book) :
    BaseVMActivity<AOBookViewModel>() {


    /**
     * Read lazily from the intent extra, defaulting to false; only the v_finish branch reads it.
     */
    private val isNewUser: Boolean by lazy {
        intent.getBooleanExtra("isNewUser", false)
    }

    companion object {

        /**
         * The extra keys put here must match the ones the lazy properties read back.
         */
        fun launch(context: Context, bean: ExperienceBean, isNewUser: Boolean = false) {
            context.startActivity(Intent(context, AOBookActivity::class.java).also {
                it.putExtra("bean", bean)
                it.putExtra("isNewUser", isNewUser)
            })
        }
    }

    private val bean: ExperienceBean by lazy {
        // The !! throws if the activity is started without a "bean" extra, so launch is the
        // expected entry point.
        intent.getParcelableExtra("bean")!!
    }

    private val selectLevelDialog by lazy {
        // Built on first use with every level option; the age listener later narrows its data
        // through changeData.
        SelectLevelDialog(this, bean.levelOptions)
    }

    private val selectTimeDialog: SelectCourseTimeDialog by lazy {
        SelectCourseTimeDialog(this, true, true)
    }

    override fun initView() {
        decorView.titleView.gone()
        // Picking a level sets unitId on the time dialog, so time choices follow the chosen level.
        // It also shows the level name and stores its type in param.
        selectLevelDialog.onSelect = {
            selectLevelDialog.dismiss()
            selectTimeDialog.unitId = it.unitId
            findViewById<TextView>(R.id.v_level).text = it.name
            param.levelType = it.type
        }
        selectTimeDialog.onConfirm = {
            selectTimeDialog.dismiss()
            if (it.isNotEmpty()) {
                // Only the first selected entry's day is used; an empty selection leaves both the
                // label and startTime unchanged. startTime therefore stays null until a time is
                // confirmed, and submitData rejects a null startTime.
                val d = it.map { dd ->
                    dd.day
                }.first()
                val t = d.time
                findViewById<TextView>(R.id.v_class_time).text = t.formatTime("yyyy-MM-dd HH:mm:ss")
                param.startTime = t
            }
        }

        // At most three age options get a button; further entries have none, and buttons without
        // an entry keep their layout text.
        if (bean.ageOptions.size > 0) {
            findViewById<RadioButton>(R.id.v_age1).text = bean.ageOptions[0].name
        }
        if (bean.ageOptions.size > 1) {
            findViewById<RadioButton>(R.id.v_age2).text = bean.ageOptions[1].name
        }
        if (bean.ageOptions.size > 2) {
            findViewById<RadioButton>(R.id.v_age3).text = bean.ageOptions[2].name
        }
        // The checked button is matched to an option by its displayed text, so the first option
        // with an equal name wins; no match leaves ageType unchanged.
        findViewById<RadioGroup>(R.id.v_age).setOnCheckedChangeListener { group, checkedId ->
            bean.ageOptions.firstOrNull {
                it.name == group.findViewById<RadioButton>(checkedId).text
            }?.let {
                selectLevelDialog.changeData(it.type)
                param.ageType = it.type
            }
        }
        // Checking a button after the listener is attached fires the listener, so ageType and the
        // level dialog's data start from the second age option.
        findViewById<RadioGroup>(R.id.v_age).check(R.id.v_age2)


        if (bean.genderOptions.size > 0) {
            findViewById<RadioButton>(R.id.v_sex1).text = bean.genderOptions[0].name
        }
        if (bean.genderOptions.size > 1) {
            findViewById<RadioButton>(R.id.v_sex2).text = bean.genderOptions[1].name
        }
        findViewById<RadioGroup>(R.id.v_sex).setOnCheckedChangeListener { group, checkedId ->
            bean.genderOptions.firstOrNull {
                it.name == group.findViewById<RadioButton>(checkedId).text
            }?.let {
                param.gender = it.type
            }
        }
        // As with age, this fires the gender listener, but submitData overwrites gender anyway.
        findViewById<RadioGroup>(R.id.v_sex).check(R.id.v_sex1)


        // Six check boxes map by position to difficultyOptions[0..5]; submitData relies on the
        // same order.
        if (bean.difficultyOptions.size > 0) {
            findViewById<CheckBox>(R.id.v_study_diff1).text = bean.difficultyOptions[0].name
        }
        if (bean.difficultyOptions.size > 1) {
            findViewById<CheckBox>(R.id.v_study_diff2).text = bean.difficultyOptions[1].name
        }
        if (bean.difficultyOptions.size > 2) {
            findViewById<CheckBox>(R.id.v_study_diff3).text = bean.difficultyOptions[2].name
        }
        if (bean.difficultyOptions.size > 3) {
            findViewById<CheckBox>(R.id.v_study_diff4).text = bean.difficultyOptions[3].name
        }
        if (bean.difficultyOptions.size > 4) {
            findViewById<CheckBox>(R.id.v_study_diff5).text = bean.difficultyOptions[4].name
        }
        if (bean.difficultyOptions.size > 5) {
            findViewById<CheckBox>(R.id.v_study_diff6).text = bean.difficultyOptions[5].name
        }
        // The first box starts checked, so difficulty is non-empty unless the user clears it.
        findViewById<CheckBox>(R.id.v_study_diff1).isChecked = true

        // A mobileStatus of 1 hides the phone rows; submitData reads and checks the phone fields
        // only when mobileStatus is 0.
        if (bean.mobileStatus == 1) {
            findViewById<View>(R.id.v_phone_parent).gone()
            findViewById<View>(R.id.v_phone_code_parent).gone()
        }

        findViewById<EditText>(R.id.v_phone).addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // While a countdown runs, edits do not touch the button; only the countdown's end
                // or an error re-enables it.
                if (!isCountDown) {
                    findViewById<TextView>(R.id.v_send_check_code).isEnabled =
                        findViewById<EditText>(R.id.v_phone).toTextString().isNotEmpty() &&
                                findViewById<TextView>(R.id.v_phone_code).toTextString()
                                    .isNotEmpty()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })


        findViewById<TextView>(R.id.v_phone_code).addTextChangedListener(object :
            TextWatcher {

            // The same rule runs on prefix changes, so editing either field re-evaluates the
            // button.
            override fun afterTextChanged(s: Editable) {
                if (!isCountDown) {
                    findViewById<TextView>(R.id.v_send_check_code).isEnabled =
                        findViewById<EditText>(R.id.v_phone).toTextString().isNotEmpty() &&
                                findViewById<TextView>(R.id.v_phone_code).toTextString()
                                    .isNotEmpty()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

    }

    /**
     * Shared by both watchers, the send-code click, the countdown callback and the error handler.
     * It is set to true before the request so typing cannot re-enable the button mid-request.
     */
    var isCountDown = false

    override fun initData() {

        vm.sendSmsLive
            .observerOwner(this) {
                // countdown until the code may be requested again
                TimeHelper.countDown(this@AOBookActivity, {
                    isCountDown = true
                    // At zero the flag clears and the button returns with "get again" text. Other
                    // ticks format the remaining count into the label.
                    if (it == 0L) {
                        isCountDown = false
                        findViewById<TextView>(R.id.v_send_check_code).isEnabled = true
                        findViewById<TextView>(R.id.v_send_check_code).setText(R.string.get_the_code_again)
                    } else {
                        findViewById<TextView>(R.id.v_send_check_code).text =
                            getString(R.string.re_send_code).format(it.toInt())
                    }
                }).invoke()
            }
            .error {
                // Two response codes have their own string resources; any other error shows the
                // server's message.
                when (it.code) {
                    20001 -> toast(getString(R.string.the_mobile_is_register))
                    2010101 -> toast(getString(R.string.incorrect_phone_format))
                    else -> toast(it.msg)
                }
                // Clearing the flag and enabling the button lets the user retry after a failed
                // send.
                isCountDown = false
                findViewById<TextView>(R.id.v_send_check_code).isEnabled = true
            }

        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val country = Country.getAll(this, null)
        // Picks the first country whose lowercased locale equals the network's country ISO. No
        // match, or a null list, leaves the label, country and countryCode as empty strings.
        val curCountry =
            country?.firstOrNull { it.locale.lowercase(Locale.getDefault()) == tm.networkCountryIso }
        findViewById<TextView>(R.id.v_county).text = curCountry?.name ?: ""
        param.country = curCountry?.name ?: ""
        param.countryCode = curCountry?.iso ?: ""

        if (bean.levelOptions.isNotEmpty()) {
            // Only the label is set here, from the first item of the first level group; levelType
            // stays unset until the user picks a level.
            findViewById<TextView>(R.id.v_level).text = bean.levelOptions.first().list.first().name
        }
    }

    /**
     * Filled step by step by listeners and pickers before submitData completes it and sends it.
     */
    val param = BookExperienceParam()

    @Click(intArrayOf(
        R.id.v_county,
        R.id.v_level,
        R.id.v_class_time,
        R.id.v_submit,
        R.id.v_finish,
        R.id.v_phone_code,
        R.id.v_send_check_code
    ))
    fun onClick(view: View) {
        // Branches compare the clicked view with each looked-up view, so only the ids listed in
        // the annotation reach a branch.
        when (view) {
            findViewById<TextView>(R.id.v_county) -> {
                CountryPicker.newInstance(null, object : OnPick {
                    override fun onPick(country: Country) {
                        findViewById<TextView>(R.id.v_county).text = country.name
                        param.country = country.name
                        // The picker stores both the display name and the iso; submitData later
                        // overwrites country from the label but leaves countryCode as set here or
                        // in initData.
                        param.countryCode = country.iso.toString()
                    }
                }).show(supportFragmentManager, "country")
            }
            findViewById<TextView>(R.id.v_level) -> {
                selectLevelDialog.show()
            }
            findViewById<TextView>(R.id.v_class_time) -> {
                selectTimeDialog.show()
            }
            findViewById<TextView>(R.id.v_phone_code) -> {
                CountryPicker.newInstance(null, object : OnPick {
                    override fun onPick(country: Country) {
                        // The prefix is shown as "+" plus the country code, for example code 44
                        // gives "+44"; both the send and submit paths read this text back.
                        findViewById<TextView>(R.id.v_phone_code).text = "+${country.code}"
                    }
                }).show(supportFragmentManager, "county")
            }
            findViewById<TextView>(R.id.v_send_check_code) -> {
                val phone = findViewById<EditText>(R.id.v_phone).toTextString()
                if (phone.isEmpty()) {
                    toast(getString(R.string.plese_input_mobile))
                    return
                }
                val code = findViewById<TextView>(R.id.v_phone_code).toTextString()
                // The number is sent as prefix-phone, for example "+44" and "7700" give
                // "+44-7700", the same form submitData builds for mobile.
                val p = "$code-$phone"
                findViewById<TextView>(R.id.v_send_check_code).isEnabled = false
                isCountDown = true
                vm.sendSms(this@AOBookActivity, p)
            }
            findViewById<TextView>(R.id.v_submit) -> {
                submitData()
            }
            findViewById<TextView>(R.id.v_finish) -> {
                // MainActivity is opened first; a new user also gets UpdateStudentInfoActivity on
                // top, and this screen then finishes.
                MainActivity.launch(this, true, 0, false)
                if (isNewUser) {
                    UpdateStudentInfoActivity.launchToMain(this)
                }
                finish()
            }
        }
    }

    private fun submitData() {
        param
            .apply {
                uuid = User.uuid
                // Gender is set to 1 or 2 from whether the first button is checked, replacing the
                // type the radio listener stored.
                gender = if (findViewById<RadioButton>(R.id.v_sex1).isChecked) 1 else 2
                nickName = findViewById<EditText>(R.id.v_name).text.toString()
                country = findViewById<TextView>(R.id.v_county).text.toString()
                contact = findViewById<EditText>(R.id.v_contact_content).text.toString()
                // The mobile and code fields are sent only when the bean reports mobileStatus 0,
                // matching the hidden rows in initView.
                if (bean.mobileStatus == 0) {
                    mobile =
                        findViewById<TextView>(R.id.v_phone_code).toTextString() + "-" + findViewById<EditText>(
                            R.id.v_phone
                        ).toTextString()
                    mobileCode = findViewById<EditText>(R.id.v_check_code).toTextString()
                }
            }

        // Each checked box at position n reads difficultyOptions[n]; a box with no entry there is
        // skipped.
        val selectDiff = mutableListOf<String>()
        if (findViewById<CheckBox>(R.id.v_study_diff1).isChecked) {
            bean.difficultyOptions.getOrNull(0)?.let { selectDiff.add(it.name) }
        }
        if (findViewById<CheckBox>(R.id.v_study_diff2).isChecked) {
            bean.difficultyOptions.getOrNull(1)?.let { selectDiff.add(it.name) }
        }
        if (findViewById<CheckBox>(R.id.v_study_diff3).isChecked) {
            bean.difficultyOptions.getOrNull(2)?.let { selectDiff.add(it.name) }
        }
        if (findViewById<CheckBox>(R.id.v_study_diff4).isChecked) {
            bean.difficultyOptions.getOrNull(3)?.let { selectDiff.add(it.name) }
        }
        if (findViewById<CheckBox>(R.id.v_study_diff5).isChecked) {
            bean.difficultyOptions.getOrNull(4)?.let { selectDiff.add(it.name) }
        }
        if (findViewById<CheckBox>(R.id.v_study_diff6).isChecked) {
            bean.difficultyOptions.getOrNull(5)?.let { selectDiff.add(it.name) }
        }
        // Names are comma-joined in box order; for example, with boxes 1 and 3 checked and options
        // A, B, C, the result is "A,C".
        param.difficulty = selectDiff.joinToString(",")

        // Each entry pairs a message with its failing condition. Because the keys are message
        // strings in a map, two checks with identical text would keep only the later one.
        fromCheckBool(
            mapOf(
                getString(R.string.nickname_not_empty) to param.nickName.isNullOrBlank(),
                getString(R.string.nickname_length_not_20) to ((param.nickName?.length ?: 0) > 20),
                // Mended: this key repeated class_time_not_empty, so the map kept only the start-time check and an
                // empty difficulty was never refused.
                getString(R.string.study_difficulty_not_empty) to param.difficulty.isNullOrEmpty(),
                getString(R.string.class_time_not_empty) to (param.startTime == null),
                getString(R.string.contact_not_empty) to param.contact.isNullOrEmpty(),
                getString(R.string.please_select_verti_code) to (bean.mobileStatus == 0 && findViewById<TextView>(R.id.v_phone_code).isEmpty()),
                getString(R.string.plese_input_mobile) to (bean.mobileStatus == 0 && findViewById<EditText>(R.id.v_phone).isEmpty()),
                getString(R.string.please_input_code) to (bean.mobileStatus == 0 && findViewById<EditText>(R.id.v_check_code).isEmpty())
            )
        ) {
            // On success the user goes to MainActivity and this screen finishes; showLoading
            // attaches a loading state to the request.
            vm.book(this, param)
                .observerOwnerOnes(this) {
                    MainActivity.launch(this, true, 0, false)
                    finish()
                }
                .error {
                    // One response code has its own message; others show the server's text, and
                    // the form stays open for another try.
                    if (it.code == 2010101) {
                        toast(getString(R.string.code_2010101))
                    } else {
                        toast(it.msg)
                    }
                }
                .showLoading()
        }
    }
}

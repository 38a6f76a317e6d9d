/*
 * Shows a student's details in two tabbed pages and offers two actions: opening a chat with the
 * student, or opening a bottom dialog to pick a course, level and unit to book for the student. On
 * every resume it fetches the student's info by the uuid from the launching intent, stores it in
 * dataBean and passes it to each page that implements IFragmentController. The edit and
 * send-message actions do nothing until dataBean is set. The picker dialog keeps its choice in
 * three position fields. Its confirm button saves the unit id and opens teacher selection only
 * when both the level and unit positions are 0 or above.
 */
package com.ixsanix.client.module.my.student

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixsanix.R
import com.ixsanix.client.booking.SelectTeacherActivity
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.ext.addOnClick
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.StudentInfoBean
import com.ixsanix.client.frame.net.bean.TransUuidToBaseUuidBean
import com.ixsanix.client.frame.net.param.StudentInfoParam
import com.ixsanix.client.frame.net.param.StudentUuidParam
import com.ixsanix.client.frame.net.param.UUIDParam
import com.ixsanix.client.module.my.student.edit.EditStudentInfoActivity
import com.ixsanix.client.module.my.student.fragment.CourseInfoFragment
import com.ixsanix.client.module.my.student.fragment.IFragmentController
import com.ixsanix.client.module.my.student.fragment.StudentInfoFragment
import com.ixsanix.client.sp.SpSet
import com.ixsanix.client.tim.ChatActivity
import com.ixsanix.client.util.ScreenUtils
import com.ixsanix.client.vo.VoLiveClass
import com.google.android.material.tabs.TabLayout
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.io.Serializable

class SAStudentInfoActivity : BaseFrameActivity(), View.OnClickListener {
    /**
     * Built on first read, by either the pager adapter or onResume, and then reused, so the
     * refresh in onResume reaches the same fragment instances the pager shows. Index order must
     * match titles.
     */
    val fragments = lazy {
        arrayOf<Fragment>(
            StudentInfoFragment.getInstance(sUid),
            CourseInfoFragment.getInstance()
        )
    }

    /**
     * Read from the "student_uuid" extra that launch puts in the intent. It is passed as both
     * arguments of StudentInfoParam and is also the key for the chat-id and learn-unit requests.
     */
    val sUid by lazy {
        intent.getStringExtra("student_uuid")
    }

    /**
     * Holds the "vis" extra; nothing in this class reads its value.
     */
    val vis = lazy {
        intent.getStringExtra("vis")
    }

    /**
     * Tab labels, read by getPageTitle at the same index as fragments, so both arrays must keep
     * the same length.
     */
    val titles = arrayOf("学生信息", "课堂信息")

    /**
     * Null until the first studentInfo request succeeds; the edit button and the send-message
     * click both check it before acting.
     */
    var dataBean: StudentInfoBean? = null

    override fun layoutId(): Int {
        return R.layout.activity_student_info
    }

    override fun initView() {
        findViewById<TextView>(R.id.action_text).text = "学生信息"
        initTabs()
        arrayOf<View>(
            findViewById<ImageView>(R.id.back),
            findViewById<TextView>(R.id.v_send_msg),
            findViewById<TextView>(R.id.v_apply_course)
        ).addOnClick(this)

        // The edit button is built in code and appended to the action bar's right container. Its
        // click passes returnMap with !!, so it throws if a loaded bean carries no returnMap.
        val tv = TextView(this)
        tv.text = "编辑"
        tv.setTextColor(Color.parseColor("#6FCFEB"))
        tv.setOnClickListener {
            dataBean?.apply {
                EditStudentInfoActivity.launch(this@SAStudentInfoActivity, returnMap!!)
            }
        }
        findViewById<LinearLayout>(R.id.action_bar_right).addView(tv)
    }

    override fun initData() {
    }

    private fun initTabs() {
        // The TabLayout is linked first and takes its tab labels from getPageTitle once the
        // adapter below is attached.
        findViewById<TabLayout>(R.id.v_tabs).setupWithViewPager(findViewById<ViewPager>(R.id.v_pager))
        findViewById<ViewPager>(R.id.v_pager).adapter = SAPagerAdapter()
    }

    /**
     * Serves the two lazily built fragments by position; the fragment manager calls getItem only
     * for positions that have no fragment yet.
     */
    inner class SAPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return fragments.value[position]
        }

        override fun getCount(): Int {
            return fragments.value.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    companion object {

        /**
         * Puts the two extras that the lazy sUid and vis properties read back.
         */
        fun launch(context: Context, suid: String, vis: String) {
            val intent = Intent(context, SAStudentInfoActivity::class.java)
            intent.putExtra("student_uuid", suid)
            intent.putExtra("vis", vis)
            context.startActivity(intent)
        }
    }

    /**
     * Runs on every resume, including a return from EditStudentInfoActivity, so saved edits are
     * reloaded. On failure, dataBean and the pages keep their previous state.
     */
    override fun onResume() {
        super.onResume()
        Request.send(
            this,
            ApiManager.getApiP2P().studentInfo(StudentInfoParam(sUid, sUid)),
            object : Request.OnRequestListener<StudentInfoBean> {
                override fun onSuccess(bean: StudentInfoBean) {
                    dataBean = bean
                    // Only fragments that implement IFragmentController are refreshed; any other
                    // fragment in the array is skipped.
                    fragments.value.forEach { if (it is IFragmentController) it.refreshView(bean) }
                }

                override fun onFail(bean: Any?) {
                }
            }
        )
    }

    /**
     * Matches the clicked view by comparing it with fresh findViewById results for the three views
     * registered in initView.
     */
    override fun onClick(v: View) {
        if (v == findViewById<ImageView>(R.id.back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.v_send_msg)) {
            if (dataBean == null)
                return
            // The chat id is not sUid itself: transUuidToBaseUuid maps the student uuid, and the
            // returned identifier becomes the C2C chat id, while the chat title comes from the
            // already loaded nickName.
            Request.send(
                this,
                ApiManager.getApiP2P().transUuidToBaseUuid(UUIDParam(sUid)),
                object : Request.OnRequestListener<TransUuidToBaseUuidBean> {
                    override fun onSuccess(bean: TransUuidToBaseUuidBean) {
                        val info = ChatInfo()
                        info.type = TIMConversationType.C2C.value()
                        info.id = bean.returnMap.identifier
                        info.chatName = dataBean!!.returnMap!!.nickName

                        val intent = Intent(this@SAStudentInfoActivity, ChatActivity::class.java)
                        intent.putExtra("chatInfo", info as Serializable)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }

                    override fun onFail(bean: Any?) {
                    }
                })
        } else if (v == findViewById<TextView>(R.id.v_apply_course)) {
            eraCourse()
        }
    }

    var dialog: Dialog? = null
    /**
     * Indexes into returnMap.courses, its levels and the chosen level's units. A level or unit
     * position of -1 means the last tapped or default item had isDisabled false, and this blocks
     * the confirm button.
     */
    private var coursePosition = 0
    private var levelPosition = 0
    private var unitPosition = 0

    private var mAdapter: TagAdapter<*>? = null
    private var levelAdapter: TagAdapter<*>? = null
    private var unitAdapter: TagAdapter<*>? = null

    /**
     * Fetches the student's learn-unit tree and opens the picker with it; on failure no dialog is
     * shown.
     */
    private fun eraCourse() {
        Request.send(
            this,
            ApiManager.getApiP2P().getLearnUnitInfo(StudentUuidParam(sUid)),
            object : Request.OnRequestListener<VoLiveClass> {
                override fun onSuccess(bean: VoLiveClass) {
                    showSelect(bean.returnMap)
                }

                override fun onFail(bean: Any?) {
                }
            })
    }

    /**
     * Requires courses and courses[0].levels to be non-empty, because the arrays below index
     * courses[0] and courses[0].levels[0] directly; an empty list throws before any tag is shown.
     */
    private fun showSelect(returnMap: VoLiveClass.ReturnMap) {
        dialog = Dialog(this, R.style.DialogTheme)
        val view = View.inflate(this, R.layout.item_my_class, null)

        dialog!!.run {
            setContentView(view)
            window!!.setGravity(Gravity.BOTTOM)
            window!!.setWindowAnimations(R.style.main_menu_animStyle)
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                ScreenUtils.dip2px(this@SAStudentInfoActivity, 460f)
            )
            show()
        }

        // The three positions are fields that outlive a dialog. Each new dialog starts from course
        // 0, level 0, unit 0 to match the default selections set below, with a locked default
        // level or unit held at -1 as a click on it would.
        coursePosition = 0
        // The safe calls turn an empty list into null, and null == false is false, so the position
        // falls to 0. For example, empty units in level 0 give unitPosition 0, while a first unit
        // with isDisabled false gives -1.
        levelPosition = if (returnMap.courses[0].levels.firstOrNull()?.isDisabled == false) -1 else 0
        unitPosition = if (returnMap.courses[0].levels.firstOrNull()?.units?.firstOrNull()?.isDisabled == false) -1 else 0

        //课程类型
        val mFlowLayoutCourse: TagFlowLayout = dialog!!.findViewById(R.id.item_course_type)
        //课程大分类级别
        val mFlowLayoutlevel: TagFlowLayout = dialog!!.findViewById(R.id.item_course)
        //单元
        val mFlowLayoutUnit: TagFlowLayout = dialog!!.findViewById(R.id.item_unit)

        // The first lists are plain string arrays copied from course 0 and its level 0; clicks
        // later swap in adapters that read the model lists directly.
        val coursesList: Array<String?> =
            arrayOfNulls(returnMap.courses.size)

        var levelList: Array<String?> =
            arrayOfNulls(returnMap.courses[0].levels.size)
        val levelStatus = BooleanArray(returnMap.courses[0].levels.size)

        var unitList: Array<String?> =
            arrayOfNulls(returnMap.courses[0].levels[0].units.size)
        val unitStatus = BooleanArray(returnMap.courses[0].levels[0].units.size)

        for (i in returnMap.courses.indices)
            coursesList[i] = returnMap.courses[i].name

        for (i in returnMap.courses[0].levels.indices)
            levelList[i] = returnMap.courses[0].levels[i].title

        for (i in returnMap.courses[0].levels[0].units.indices)
            unitList[i] = returnMap.courses[0].levels[0].units[i].name

        // The isDisabled flags are copied into arrays indexed like the tag lists, so getView can
        // style each tag by position.
        for (i in returnMap.courses[0].levels.indices)
            levelStatus[i] = returnMap.courses[0].levels[i].isDisabled

        for (i in returnMap.courses[0].levels[0].units.indices)
            unitStatus[i] = returnMap.courses[0].levels[0].units[i].isDisabled

        mAdapter = object : TagAdapter<String>(coursesList) {
            override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                val tv = layoutInflater.inflate(
                    R.layout.item_my_class_dialog_type,
                    null
                ) as TextView
                tv.text = t
                return tv
            }
        }
        mFlowLayoutCourse.adapter = mAdapter

        //课堂一级兼单级
        levelAdapter = object : TagAdapter<String>(levelList) {
            override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                val tv1 = layoutInflater.inflate(
                    R.layout.item_my_class_dialog_level,
                    null
                ) as TextView
                tv1.text = t

                // A level whose isDisabled is false gets the table_lock background and grey text;
                // the rebuilt level adapter applies the same rule.
                if (!levelStatus[position]) {
                    tv1.setBackgroundResource(R.drawable.table_lock)
                    tv1.setTextColor(resources.getColor(R.color.han_9A9A9A))
                }
                return tv1
            }
        }
        mFlowLayoutlevel.adapter = levelAdapter

        //单元2
        unitAdapter = object : TagAdapter<String>(unitList) {
            override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                val tv = layoutInflater.inflate(
                    R.layout.item_my_class_dialog_level,
                    null
                ) as TextView
                tv.text = (t)

                if (!unitStatus[position]) {
                    tv.setBackgroundResource(R.drawable.table_lock2)
                    tv.setTextColor(resources.getColor(R.color.han_9A9A9A))
                }
                return tv
            }
        }
        mFlowLayoutUnit.adapter = unitAdapter

        mFlowLayoutCourse.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // For example, tapping course 2 sets coursePosition to 2, then sets the level and
                // unit positions from that course's first level and first unit in the same way as
                // the defaults in showSelect.
                coursePosition = position
                levelPosition = if (returnMap.courses[position].levels.firstOrNull()?.isDisabled == false) -1 else 0
                unitPosition = if (returnMap.courses[position].levels.firstOrNull()?.units?.firstOrNull()?.isDisabled == false) -1 else 0
                // Changing course rebuilds both the level and unit lists. The unit list comes from
                // level 0 of the new course, and levelPosition and unitPosition were reset to 0
                // above, or to -1 where that default is locked.
                levelAdapter = object : TagAdapter<VoLiveClass.ReturnMap.Courses.Levels>(
                    returnMap.courses[position].levels
                ) {
                    override fun getView(
                        parent: FlowLayout,
                        position: Int,
                        t: VoLiveClass.ReturnMap.Courses.Levels
                    ): View {
                        val tv1 = layoutInflater.inflate(
                            R.layout.item_my_class_dialog_level,
                            null
                        ) as TextView
                        tv1.text = (t.title)
                        if (!t.isDisabled) {
                            tv1.setBackgroundResource(R.drawable.table_lock)
                            tv1.setTextColor(resources.getColor(R.color.han_9A9A9A))
                        }
                        return tv1
                    }
                }
                mFlowLayoutlevel.adapter = levelAdapter

                // Uses coursePosition, which was just set to the tapped position, so this reads
                // the same course as the level list above.
                unitAdapter = object : TagAdapter<VoLiveClass.ReturnMap.Courses.Levels.Units>(
                    returnMap.courses[coursePosition].levels[0].units
                ) {
                    override fun getView(
                        parent: FlowLayout,
                        position: Int,
                        t: VoLiveClass.ReturnMap.Courses.Levels.Units
                    ): View {
                        val tv = layoutInflater.inflate(
                            R.layout.item_my_class_dialog_level,
                            null
                        ) as TextView
                        tv.text = (t.name)
                        if (!t.isDisabled) {
                            tv.setBackgroundResource(R.drawable.table_lock2)
                            tv.setTextColor(resources.getColor(R.color.han_9A9A9A))
                        }
                        return tv
                    }
                }
                mFlowLayoutUnit.adapter = unitAdapter

                // Marks the first tag in both new lists as selected, to match the reset positions.
                // If the new course has no levels, levels[0] above throws before this line.
                levelAdapter!!.setSelectedList(0)
                unitAdapter!!.setSelectedList(0)
                return false
            }
        })

        mFlowLayoutlevel.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // A level with isDisabled false only sets levelPosition to -1; the unit list and
                // unitPosition keep their earlier values. Any other level becomes the selection,
                // and its units replace the unit list.
                if (!returnMap.courses[coursePosition].levels[position].isDisabled)
                    levelPosition = -1
                else {
                    levelPosition = position
                    // Resets the unit choice for the new list by the same rule as the defaults: -1
                    // when the first unit has isDisabled false, otherwise 0, including for an
                    // empty list.
                    unitPosition = if (returnMap.courses[coursePosition].levels[position].units.firstOrNull()?.isDisabled == false) -1 else 0
                    unitAdapter = object : TagAdapter<VoLiveClass.ReturnMap.Courses.Levels.Units>(
                        returnMap.courses[coursePosition].levels[position].units
                    ) {
                        override fun getView(
                            parent: FlowLayout,
                            position: Int,
                            t: VoLiveClass.ReturnMap.Courses.Levels.Units
                        ): View {
                            val tv = layoutInflater.inflate(
                                R.layout.item_my_class_dialog_level,
                                null
                            ) as TextView
                            tv.text = (t.name)
                            if (!t.isDisabled) {
                                tv.setBackgroundResource(R.drawable.table_lock2)
                                tv.setTextColor(resources.getColor(R.color.han_9A9A9A))
                            }
                            return tv
                        }
                    }
                    mFlowLayoutUnit.adapter = unitAdapter
                    unitAdapter!!.setSelectedList(0)
                }
                return false
            }
        })

        mFlowLayoutUnit.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Unit taps are ignored while the level is marked -1, so unitPosition keeps
                // whatever it held before.
                if (levelPosition < 0)
                    return false
                // Same rule as levels: a unit with isDisabled false sets -1, which blocks confirm;
                // any other unit becomes the chosen index.
                if (!returnMap.courses[coursePosition].levels[levelPosition].units[position].isDisabled)
                    unitPosition = -1
                else {
                    unitPosition = position
                }
                return false
            }
        })

        // Shows the first course, level and unit as selected, matching the positions set at the
        // top of showSelect.
        mAdapter!!.setSelectedList(0)
        levelAdapter!!.setSelectedList(0)
        unitAdapter!!.setSelectedList(0)

        dialog!!.findViewById<View>(R.id.item_my_class_confirm).setOnClickListener {
            // For example, tapping a level whose isDisabled is false leaves levelPosition at -1,
            // so this click does nothing and the dialog stays open. Otherwise, the chosen unit's
            // id is saved to SpSet as courseNum before SelectTeacherActivity starts with the
            // student's uuid.
            if (levelPosition >= 0 && unitPosition >= 0) {
                val unitId = returnMap.courses[coursePosition].levels[levelPosition].units[unitPosition].id
                SpSet.get().courseNum = unitId
                val intent = Intent()
                intent.setClass(this@SAStudentInfoActivity, SelectTeacherActivity::class.java)
                intent.putExtra("isShowCircleTime", true)
                intent.putExtra("isProxy", true)
                intent.putExtra("suid", this@SAStudentInfoActivity.sUid)
                startActivity(intent)
                dialog!!.dismiss()
            }
        }

        // Cancel only dismisses the dialog; the position fields keep their values until the next
        // showSelect resets them.
        dialog!!.findViewById<View>(R.id.item_my_class_cancel).setOnClickListener {
            dialog!!.dismiss()
        }
    }
}

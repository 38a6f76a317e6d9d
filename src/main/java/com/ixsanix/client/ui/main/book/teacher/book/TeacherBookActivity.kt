/*
 * Shows one teacher's profile and open class slots and lets the user either book up to four slots
 * or move an existing class to one new slot. Settings arrive as intent extras that are read
 * lazily. initData requests the teacher info and today's slots, and picking another day in the
 * date view requests that day's slots. LiveData observers fill the profile sections and the time
 * picker. On confirm, the change path calls changeCurseTime and returns the new class id to the
 * caller, while the booking path pairs the chosen slots with waiting units and calls bookClass,
 * whose result logs an event and closes the screen.
 */
package com.ixsanix.client.ui.main.book.teacher.book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.SizeUtils
import com.ixsanix.client.R
import com.ixsanix.client.ext.diffCurrentHour
import com.ixsanix.client.ext.hourNTimeByDay
import com.ixsanix.client.ext.isSaOrCC
import com.ixsanix.client.frame.ext.bookClassEvent
import com.ixsanix.client.frame.ext.normalEvent
import com.ixsanix.client.net.bean.TeacherClassTimeBean
import com.ixsanix.client.user.User
import com.ixsanix.client.widget.DateTimeView
import com.google.android.material.internal.FlowLayout
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.loadCircleImg
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ext.show
import com.lanreria.core.ext.toast
import kotlinx.android.synthetic.main.activity_teacher_book.*
import java.util.Date

class TeacherBookActivity : BaseVMActivity<TeacherBookViewModel>() {

    /**
     * Each extra is read from the launching intent on first access and then stays fixed. Missing
     * numeric extras fall back to 0. Both launch helpers set tid and unitId.
     */
    val tid: Int by lazy { intent.getIntExtra("tid", 0) }
    val unitId: Int by lazy { intent.getIntExtra("unitId", 0) }
    val classId: Int by lazy {
        intent.getIntExtra(
            "classId",
            0
        )
    }
    val lessonId: Int by lazy {
        intent.getIntExtra(
            "lessonId",
            0
        )
    }
    /**
     * Only launchByChangeTime sets this to true. It routes confirm into the reschedule path and
     * caps the selection at one slot.
     */
    val isChangeClass: Boolean by lazy {
        intent.getBooleanExtra(
            "isChangeClass",
            false
        )
    }
    /**
     * Start time of the class being moved. On confirm it is checked with diffCurrentHour against
     * the same 4 hour limit used for slots.
     */
    val timestamp: Long by lazy {
        intent.getLongExtra(
            "timestamp",
            0
        )
    }
    /**
     * This is null when the screen is opened through launch(). It is passed unchanged to every
     * slot query.
     */
    val proxyStudentId: String? by lazy {
        intent.getStringExtra(
            "proxyStudentId"
        )
    }
    /**
     * The cap shown in the hint texts: 1 when changing a class and 4 otherwise. setMaxSelect
     * applies the same values to the picker.
     */
    private val maxBookClassCount: Int by lazy {
        if (isChangeClass) {
            1
        } else {
            4
        }
    }
    override val layoutId: Int
        get() = R.layout.activity_teacher_book

    /**
     * Kept from the hint callback so that onSelectTime can update the remaining count later. It
     * stays null until the date view builds its hint.
     */
    var hintLeftClassView: TextView? = null

    override fun initView() {
        decorView.setTitle("Teacher Page")
        normalEvent("app_show_quickBookPage")
        v_select_time.dateTimeView.dateView.isShowClose(false)
        v_select_time.setMaxSelect(if (isChangeClass) 1 else 4)
        // Hides the generic hint and shows the max-select and classes-left hints. The left count
        // starts at the full cap, for example 4 before any slot is picked.
        v_select_time.dateTimeView.dateView.initHintView { parent: ViewGroup ->
            parent.findViewById<View>(R.id.v_hint_select_time).gone()
            parent.findViewById<TextView>(R.id.v_hint_max_select).apply {
                show()
                text = "${getString(R.string.book_up_to)} ${maxBookClassCount} ${
                    getString(
                        R.string.classes
                    )
                }"
            }
            val leftClass = parent.findViewById<TextView>(R.id.v_hint_left_class).apply {
                show()
                text = String.format(getString(R.string._0_classes_left), maxBookClassCount)
            }
            hintLeftClassView = leftClass
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Recomputed from the current selection size. With a cap of 4 and two slots picked, the
        // hint reads "2 Classes Left".
        v_select_time.dateTimeView.onSelectTime = {
            hintLeftClassView?.text =
                "${maxBookClassCount - it.size} Classes Left"
        }
        // Slots starting within 4 hours are rejected unless the user is SA/CC
        v_select_time.dateTimeView.timeAdapter.onTimeClick = setOnTimeClick@{
            // The lambda returns true exactly when it also shows the toast. For example, a user
            // who is not SA/CC tapping a slot 3 hours away gets the toast and true, while an SA/CC
            // user always gets false.
            val dHour = it.day.time.diffCurrentHour()
            val tooClose = dHour < 4
            if (!isSaOrCC() && tooClose) toast("无法预约距离开课小于4小时课程")
            return@setOnTimeClick !isSaOrCC() && tooClose
        }
        // Requests slots for the tapped day, bounded by hourNTimeByDay(0) and hourNTimeByDay(23)
        // of that day.
        v_select_time.dateTimeView.dateView.onSelectDay = {
            vm.getTeacherClassTimes(
                this,
                tid,
                it.hourNTimeByDay(0),
                it.hourNTimeByDay(23),
                proxyStudentId
            )
        }
        v_select_time.onConfirm = setOnConfirm@{
            // Reschedule path: it applies the 4 hour rule to the existing class's start and then
            // uses only the first selection, which the cap of 1 makes the only one.
            if (isChangeClass) {
                if (!isSaOrCC() && timestamp.diffCurrentHour() < 4) {
                    toast("距离开课小于4小时，无法修改")
                    return@setOnConfirm
                }
                val selectClass =
                    it.first().originBean as TeacherClassTimeBean.ClassesBean
                // On success it hands the new slot id back as "newClassId" with RESULT_OK and
                // finishes. Nothing is returned if the call fails.
                vm.changeCurseTime(
                    this,
                    classId,
                    selectClass.id,
                    lessonId,
                    unitId
                ).showToast().observerOwner(this) {
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("newClassId", selectClass.id)
                    })
                    finish()
                }
                return@setOnConfirm
            }
            // Pairs the i-th selected class with the i-th waiting unit, in order. It needs at
            // least as many waiting units as selected slots, otherwise booking is refused.
            val waitingUnitIds =
                User.userData.myBookBean.waitingLearnUnits.map { it1 -> it1.unitId }
            if (waitingUnitIds.size < it.size) {
                toast("Not enough units left to book ${it.size} classes")
                return@setOnConfirm
            }
            // Example: with three selected slots and waiting units [7, 9, 12, 15], the three slot
            // ids are sent with [7, 9, 12]. The result arrives through bookClassLive.
            vm.bookClass(
                this,
                it.map { (it.originBean as TeacherClassTimeBean.ClassesBean).id },
                waitingUnitIds.subList(0, it.size)
            )
                .showToast()
        }
    }

    override fun initData() {
        // Starts both loads at once. Only the teacher info request shows a loading indicator.
        vm.getTeacherInfo(this, tid).showLoading()
        vm.getTeacherClassTimes(
            this,
            tid,
            Date().hourNTimeByDay(0),
            Date().hourNTimeByDay(23),
            proxyStudentId
        )

        // Builds the sections in this order: introduction, then teaching levels, then one section
        // per normalLabelList group, each appended to v_content_info_container.
        vm.teacherInfoLive.observerOwner(this) {
            v_icon.loadCircleImg(it.avatarUrl)
            v_name.text = it.nickName
            // Shows at most the first two labels, one per line. An empty label list leaves the
            // view unchanged.
            if (it.label.isNotEmpty()) v_labs.text = it.label[0]
            if (it.label.size > 1) v_labs.text = "${v_labs.text}\n${it.label[1]}"
            v_star.max = 5
            v_star.progress = it.starNum
            v_collect.isChecked = it.collect == 1

            LayoutInflater.from(this).inflate(R.layout.item_flowlayout, null, false).run {
                findViewById<TextView>(R.id.v_title).text = "Introduction"
                findViewById<FlowLayout>(R.id.v_flow).apply {
                    // A null introduction becomes an empty chip. It is drawn without a background
                    // and in dark text, unlike the level chips.
                    addView(createLabText(it.introduction ?: "").apply {
                        setBackgroundColor(Color.TRANSPARENT)
                        setTextColor(context.resources.getColor(R.color.text_color_333333))
                    })
                }
                v_content_info_container.addView(this)
            }

            LayoutInflater.from(this).inflate(R.layout.item_flowlayout, null, false).run {
                findViewById<TextView>(R.id.v_title).text = "Teaching Levels"
                findViewById<FlowLayout>(R.id.v_flow).apply {
                    it.levelLabelList?.forEach {
                        addView(createLabText(it))
                    }
                }
                v_content_info_container.addView(this)
            }

            it.normalLabelList?.forEach {
                LayoutInflater.from(this@TeacherBookActivity)
                    .inflate(R.layout.item_flowlayout, null, false).run {
                        findViewById<TextView>(R.id.v_title).text = it.name
                        findViewById<FlowLayout>(R.id.v_flow).apply {
                            it.list?.forEach {
                                addView(createLabText(it.name))
                            }
                        }
                        v_content_info_container.addView(this)
                    }
            }
        }
        vm.teacherClassTimeLive.observerOwner(this) {
            // Each slot is wrapped with its ClassesBean as originBean. Confirm and bookClassLive
            // cast it back to read slot ids, so any other originBean type would fail the cast.
            v_select_time.setTimes(it.classes.map {
                DateTimeView.DateBean(
                    Date(it.timestamp),
                    it.enabled,
                    originBean = it
                )
            })
        }

        // Reads the ids from the picker's current selection, joins them with joinToString's
        // default ", " separator, logs them with the user uuid, and closes the screen.
        vm.bookClassLive.observerOwner(this) {
            bookClassEvent(User.uuid,
                v_select_time.dateTimeView.timeAdapter.selectTimes.toList().map {
                    (it.originBean as TeacherClassTimeBean.ClassesBean).id
                }.joinToString())
            finish()
        }
    }

    /**
     * Builds a label chip: white 13sp text on the rounded background, 8dp horizontal and 2dp
     * vertical padding, sized to wrap its content.
     */
    private fun createLabText(str: String): TextView {
        return TextView(this).apply {
            text = str
            setBackgroundResource(R.drawable.shape_94cfe0_cf)
            setTextColor(Color.WHITE)
            textSize = 13f
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(2f),
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(2f)
            )
        }
    }

    @Click(ids = [R.id.v_collect, R.id.v_switch])
    fun click(view: View) {
        when (view) {
            // Does nothing until teacher info has loaded. The favorite toggle is keyed by the
            // teacher's uuid.
            v_collect -> vm.teacherInfoLive.value?.data?.let {
                vm.collectLive(this, it.uuid).showLoading()
            }
            v_switch -> {
                // The selection state drives the layout. clone copies v_root_view's current
                // constraints, so only v_time_container's top anchor changes: it attaches to
                // v_pg_lab's bottom when selected and is cleared otherwise.
                v_switch.isSelected = !v_switch.isSelected
                val constraintSet = ConstraintSet()
                constraintSet.clone(v_root_view)
                if (v_switch.isSelected) {
                    constraintSet.connect(
                        R.id.v_time_container,
                        ConstraintSet.TOP,
                        R.id.v_pg_lab,
                        ConstraintSet.BOTTOM
                    )
                } else {
                    constraintSet.clear(
                        R.id.v_time_container,
                        ConstraintSet.TOP
                    )
                }
                constraintSet.applyTo(v_root_view)
            }
        }
    }

    companion object {
        /**
         * Same value as the request code that launchByChangeTime passes to startActivityForResult.
         */
        const val RESULT_CODE = 21

        /**
         * Plain booking entry. It starts the screen without expecting a result, so isChangeClass
         * stays false.
         */
        fun launch(context: Context, tId: Int, unitId: Int) {
            context.startActivity(Intent(context, TeacherBookActivity::class.java).apply {
                putExtra("tid", tId)
                putExtra("unitId", unitId)
            })
        }

        /**
         * Reschedule entry. It needs an AppCompatActivity so it can start for a result, and the
         * caller receives "newClassId" with RESULT_OK.
         */
        fun launchByChangeTime(
            context: AppCompatActivity,
            tId: Int,
            unitId: Int,
            classId: Int,
            lessonId: Int,
            timestamp: Long,
            proxyStudentId: String?
        ) {
            context.startActivityForResult(
                Intent(context, TeacherBookActivity::class.java).apply {
                    putExtra("tid", tId)
                    putExtra("unitId", unitId)
                    putExtra("classId", classId)
                    putExtra("lessonId", lessonId)
                    putExtra("isChangeClass", true)
                    putExtra("timestamp", timestamp)
                    putExtra("proxyStudentId", proxyStudentId)
                }, 21
            )
        }
    }

}

/*
 * Shows a personalised study plan for one class: a radar chart of capability scores, teacher and
 * level details, a recommended class with its price, and a countdown to the offer's end. launch
 * passes classId and courseId as extras. initData loads the plan for classId through the
 * activity's view model, fills the views, draws the chart, and then either disables both submit
 * buttons or starts a one-second countdown on the shared timer. Both submit buttons lead to
 * onClick, which creates an order and opens PaymentActivity. onDestroy cancels the timer.
 */
package com.ixsanix.client.ui.main.book.autoorder.studyplan

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.ixsanix.client.R
import com.ixsanix.client.booking.PaymentActivity
import com.ixsanix.client.ext.getLang
import com.ixsanix.client.ui.main.book.plan.CoursePlanViewModel
import com.ixsanix.client.ui.main.home.preclass.courseware.CourseWareActivity
import com.ixsanix.client.user.User
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.loadCircleImg
import com.lanreria.core.ext.setOnBack
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ext.show
import kotlinx.android.synthetic.main.activity_study_plan.*
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class StudyPlanActivity : BaseVMActivity<StudyPlanViewModel>(), View.OnClickListener {
    companion object {
        fun launch(context: Context, classId: Int, courseId: Int) {
            val intent = Intent(context, StudyPlanActivity::class.java)
            intent.putExtra("classId", classId)
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }
    }

    override val layoutId: Int = R.layout.activity_study_plan

    /**
     * A missing extra reads as 0, and that 0 is what gets sent to getStudyPlan.
     */
    private val classId by lazy { intent.getIntExtra("classId", 0) }

    private val courseId by lazy { intent.getIntExtra("courseId", 0) }

    private val coursePlanViewModel by lazy {
        ViewModelProvider(this).get(CoursePlanViewModel::class.java)
    }


    override fun initView() {
        decorView.setTitle(getString(R.string.study_plan))
        // Going back does not just pop this screen: it finishes it and then opens
        // CourseWareActivity for courseId with the flag true.
        decorView.setOnBack {
            finish()
            CourseWareActivity.launch(this, courseId,true)
        }
        // If nickName is null, the safe call makes the whole expression null, so the
        // exclusive-plan suffix disappears too.
        v_name.text = User.userData.userInfo.nickName?.plus(getString(R.string.exclusive_plan))
        // hide the bottom hint once the content is scrolled exactly to its end
        v_scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val childAt: View = v.getChildAt(0)
            val measuredHeight = childAt.measuredHeight
            // The test is exact equality, so the hint hides only at the very bottom: with a child
            // 2000 px tall and a view 800 px tall, only scrollY 1200 hides it.
            if (measuredHeight == scrollY + v.height) {
                v_bottom_hint.gone()
            } else {
                v_bottom_hint.show()
            }
        })
        // For English, v_the_end is hidden and both time-limited labels lose all their compound
        // drawables.
        if (getLang(this) == "en") {
            v_the_end.gone()
            v_time_limited_payment.setCompoundDrawables(null, null, null, null)
            v_bt_time_limited_payment.setCompoundDrawables(null, null, null, null)
        }
    }

    override fun initData() {
        vm.getStudyPlan(this, classId).observerOwner(this) {
            // Duplicate capability names keep the last score. Chart labels and entries are both
            // read from this one map in iteration order, which keeps each label paired with its
            // score.
            val capabilityData: MutableMap<String, Int> = HashMap()
            it.capability.forEach { capabilityData[it.name] = it.score }
            initRadarChart(capabilityData)
            v_teacher_icon.loadCircleImg(it.teacherAvatarUrl)
            v_class_name.text = it.levelLabel
            v_class_name2.text = it.course
            v_content.text = it.levelDesc
            v_teacher_info.text =
                it.suggestion.map { it.name + ":" + it.content }.joinToString("\n")
            v_class_info.text = it.recommendClass.title + "\n" + it.recommendClass.subTitle
            v_bt_class_info.text = it.recommendClass.title + "\n" + it.recommendClass.subTitle
            v_price.text = it.recommendClass.price
            v_bt_price.text = it.recommendClass.price
            // When isEnd is 1, both buttons are disabled straight away and no countdown starts.
            if (it.recommendClass.isEnd == 1) {
                v_submit.text = getString(R.string.activity_end)
                v_submit.isEnabled = false
                v_bt_submit.text = getString(R.string.activity_end)
                v_bt_submit.isEnabled = false
            } else {
                // endTime is compared with System.currentTimeMillis, so it is taken as epoch
                // milliseconds.
                val remainTime = it.recommendClass.endTime - System.currentTimeMillis()
                // The validity text always uses the fixed argument 30, whatever the remaining time
                // is.
                v_last_time.text = "" + getString(R.string.order_valid_time, 30)
                startCountDown(remainTime)
            }
            // The listeners are set on every emission of the plan, so a button does nothing until
            // a plan has loaded.
            v_submit.setOnClickListener(this)
            v_bt_submit.setOnClickListener(this)
        }.showLoading()
    }

    fun initRadarChart(data: Map<String, Int>) {
        val chart = findViewById<RadarChart>(R.id.chart)
        chart.setBackgroundColor(Color.parseColor("#6FCFEB"))
        chart.description.isEnabled = false
        chart.webColor = Color.parseColor("#6FCFEB")
        chart.webLineWidthInner = 2f
        // -1 is opaque white as an ARGB int, the same value as -0x1 below.
        chart.webColorInner = -1
        chart.webAlpha = 100
        chart.animateXY(
            1500, 1500,
            Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad
        )
        val xAxis = chart.xAxis
        xAxis.textSize = 10f
        xAxis.textColor = -0x1
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase): String? {
                // Axis positions map to map keys by index, wrapping around with the modulo. For
                // example, with 5 capabilities, position 6 shows the key at index 1.
                return data.keys.toList()[value.toInt() % data.size]
            }
        }
        val yAxis = chart.yAxis
        yAxis.setLabelCount(4)
        yAxis.axisMinimum = 0f
        // Scores are drawn on a fixed 0 to 4 radius with four label steps, and those labels are
        // hidden.
        yAxis.axisMaximum = 4f
        yAxis.setDrawLabels(false)
        val l = chart.legend
        l.setDrawInside(false)
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        val mWeb = Color.parseColor("#FFE6AF")
        val mv = ArrayList<RadarEntry>()
        for (entry in data) {
            mv.add(RadarEntry(entry.value.toFloat()))
        }
        val dataSet = RadarDataSet(mv, "")
        // A transparent line colour means only the filled shape is drawn, with no outline.
        dataSet.color = Color.TRANSPARENT
        dataSet.fillColor = mWeb
        dataSet.fillAlpha = 180
        dataSet.setDrawFilled(true)
        val radarData = RadarData(dataSet)
        radarData.setValueTextSize(10f)
        radarData.setDrawValues(false)
        radarData.setValueTextColor(-0x1)
        chart.data = radarData
        chart.invalidate()
    }

    /**
     * There is one Timer per activity. Every startCountDown call schedules on it, and cancelling
     * it in onDestroy ends all of its tasks.
     */
    val timer = Timer()

    /**
     * A non-positive duration starts nothing. Otherwise the local copy of time is counted down
     * 1000 ms per tick. For example, 3,725,000 ms shows 01:02:05. Hours are not wrapped, so 100
     * hours shows as 100.
     */
    fun startCountDown(time: Long) {
        var time = time
        if (time <= 0) {
            return
        }
        val current: Date = Date()
        val mTimerTask: TimerTask = object : TimerTask() {
            // Each tick runs on the main thread, which alone may touch the views; onDestroy stops the timer.
            override fun run() = runOnUiThread {
                // Once time reaches zero, the task cancels itself, shows zeros in both timer rows
                // and disables both buttons, the same as the isEnd path.
                if (time <= 0) {
                    cancel()
                    v_time_h.text = "00"
                    v_time_m.text = "00"
                    v_time_s.text = "00"
                    v_bt_time_h.text = "00"
                    v_bt_time_m.text = "00"
                    v_bt_time_s.text = "00"
                    v_submit.text = getString(R.string.activity_end)
                    v_submit.isEnabled = false
                    v_bt_submit.text = getString(R.string.activity_end)
                    v_bt_submit.isEnabled = false
                } else {
                    v_time_h.text = (time / 1000 / 3600).let {
                        if (it < 10) {
                            "0$it"
                        } else {
                            it.toString()
                        }
                    }
                    v_time_m.text = (time / 1000 / 60 % 60).let {
                        if (it < 10) {
                            "0$it"
                        } else {
                            it.toString()
                        }
                    }
                    v_time_s.text = (time / 1000 % 60).let {
                        if (it < 10) {
                            "0$it"
                        } else {
                            it.toString()
                        }
                    }
                    // The bottom row copies the text of the top row so that both rows always show
                    // the same time.
                    v_bt_time_h.text = v_time_h.text
                    v_bt_time_m.text = v_time_m.text
                    v_bt_time_s.text = v_time_s.text
                }
                // The decrement comes after the display. So the first tick shows the full
                // remaining time, and the ended state appears one tick after time drops to zero or
                // below.
                time -= 1000
            }
        }
        // The first run is immediate and later runs follow at 1000 ms intervals.
        timer.schedule(mTimerTask, current, 1000)
    }

    override fun onClick(v: View) {
        if (v == v_submit || v == v_bt_submit) {
            // If no plan has loaded yet, the click is ignored.
            val data = vm.studyPlanLive.value?.data ?: return
            // An order is created for the recommended class's productAppId. Its result goes to
            // PaymentActivity under the "product_return" extra, with loading and toast feedback
            // shown.
            coursePlanViewModel.createOrder(
                this,
                data.recommendClass.productAppId
            ).observerOwnerOnes(this) {
                val intent = Intent(this, PaymentActivity::class.java)
                intent.putExtra("product_return", it)
                startActivity(intent)
            }.showLoading().showToast()
        }
    }

    override fun onDestroy() {
        // Cancelling the timer here stops ticks that would otherwise keep posting updates to views
        // after the activity is gone.
        timer.cancel()
        super.onDestroy()
    }
}

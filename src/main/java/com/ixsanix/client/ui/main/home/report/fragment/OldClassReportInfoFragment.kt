/*
 * Shows the report for one past lesson. Lesson and class ids come from the fragment arguments and
 * are used to request course info and the class report from the view model. Each live value fills
 * its own views when it emits: course data fills the header, and report data fills the text
 * sections and a radar chart of eight scores. The observers are set up in initView and the
 * requests are started in initData. If the report request fails, the status view switches to its
 * empty state.
 */
package com.ixsanix.client.ui.main.home.report.fragment

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixsanix.client.R
import com.ixsanix.client.frame.util.TimeUtil
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.lanreria.core.ui.widget.StatusView

import java.util.Date

class OldClassReportInfoFragment : BaseVMFragment<ClassReportInfoFragViewModel>() {

    override fun isShowTitle() = false

    override val layoutId: Int
        get() = R.layout.fragment_old_class_report_info

    /**
     * Read once, on first access, from the keys that getInstance writes; with no arguments the id
     * becomes 0 and is still sent as the request id.
     */
    val lessonId by lazy { arguments?.getInt("lessonId") ?: 0 }

    val classId by lazy { arguments?.getInt("classId") ?: 0 }

    override fun initView() {
        // Each emission looks up the views again through requireView, so it expects the fragment's
        // view to exist when data arrives.
        vm.courseDetailLive.observerOwner(this) { data ->
            val ivIcon = requireView().findViewById<ImageView>(R.id.v_icon)
            Glide.with(requireContext())
                .load(data.teacher.avatarUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(ivIcon)

            val tvName = requireView().findViewById<TextView>(R.id.v_s_name)
            tvName.text = data.student.nickName + " Class Report"

            val tvTName = requireView().findViewById<TextView>(R.id.v_t_name)
            tvTName.text = "Teacher：${data.teacher.nickName}"

            val tvClassName = requireView().findViewById<TextView>(R.id.v_class_name)
            tvClassName.text = "Lesson：${data.classInfo.className}"

            val tvClassTime = requireView().findViewById<TextView>(R.id.v_class_time)
            // Date(long) takes milliseconds, so the timestamp is treated as epoch millis; the
            // pattern gives output such as "14:30 (+0800)", with the zone offset in brackets.
            tvClassTime.text = "Time：${TimeUtil.getTimeByFormat("HH:mm (Z)", Date(data.classInfo.timestamp))}"

            val tvClassSetup = requireView().findViewById<TextView>(R.id.v_class_setup)
            // Always shows a literal slash; no value from the data is used here.
            tvClassSetup.text = "Total：/"

            val tvClassDate = requireView().findViewById<TextView>(R.id.v_class_date)
            tvClassDate.text = "Date：${TimeUtil.getTimeByFormat("yyyy-MM-dd", Date(data.classInfo.timestamp))}"

        }
        vm.classReportLive.observerOwner(this){ data->
            val tvCorText = requireView().findViewById<TextView>(R.id.v_essentialVocabulary)
            // Null report fields become empty text rather than the word "null".
            tvCorText.text = data.classReport.essentialVocabulary ?: ""

            val tvGrammars = requireView().findViewById<TextView>(R.id.v_grammars)
            // The English grammar text wins; if it is null, grammars is used, then an empty
            // string.
            tvGrammars.text = data.classReport.grammarEn ?: data.classReport.grammars ?: ""

            val tvExtension = requireView().findViewById<TextView>(R.id.v_extension)
            tvExtension.text = data.classReport.expressionEn ?: data.classReport.extension ?: ""

            val tvStrengths = requireView().findViewById<TextView>(R.id.v_strengths)
            tvStrengths.text = data.classReport.strengths ?: ""

            val tvSuggestions = requireView().findViewById<TextView>(R.id.v_suggestions)
            tvSuggestions.text = data.classReport.suggestions ?: ""

            // mapOf keeps insertion order, so the score at position i lines up with the label at
            // position i in the chart's axis formatter.
            val radarData = mapOf(
                "Pronunciation" to data.classReport.pronunciation,
                "Fluency" to data.classReport.fluency,
                "Accuracy" to data.classReport.accuracy,
                "Vocabulary" to data.classReport.vocabulary,
                "Grammar" to data.classReport.grammar,
                "Comprehension" to data.classReport.comprehension,
                "Expression" to data.classReport.expression,
                "Participation" to data.classReport.participation,
            )

            initRadarChart(radarData)
        }
    }

    override fun initData() {
        vm.getCourseInfo(this, lessonId)
        // Only the report request gets an error handler; a failed course info request leaves the
        // status view unchanged.
        vm.getClassReport(this, classId).error { _ ->
            decorView.statusView.changeStatus(StatusView.Status.EMPTY)
        }

    }

    /**
     * The radial scale is fixed from 0 to 4, so a score of 2 reaches halfway out from the centre.
     */
    fun initRadarChart(data: Map<String, Int>) {
        val chart = requireView().findViewById<RadarChart>(R.id.chart)
        val backgroundColor = Color.parseColor("#6FCFEB")
        chart.setBackgroundColor(backgroundColor)
        chart.description.isEnabled = false
        chart.webColor = backgroundColor
        chart.webLineWidthInner = 2f
        chart.webColorInner = Color.WHITE
        chart.webAlpha = 100

        chart.animateXY(
            1500, 1500,
            Easing.EasingOption.EaseInOutQuad,
            Easing.EasingOption.EaseInOutQuad
        )

        val xAxis = chart.xAxis
        xAxis.textSize = 10f
        xAxis.textColor = Color.WHITE
        // Axis labels are the map keys, cycled by index
        xAxis.valueFormatter = object : IAxisValueFormatter {
            // Converts the axis position to a label, wrapping by the map size. For example, with 8
            // keys the value 9.0 gives index 1, which is "Fluency". The key list is rebuilt on
            // every call.
            override fun getFormattedValue(value: Float, axis: AxisBase?): String =
                data.keys.toList()[value.toInt() % data.size]
        }

        val yAxis = chart.yAxis
        yAxis.labelCount = 4
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 4f
        yAxis.setDrawLabels(false)

        val legend = chart.legend
        legend.apply {
            isDrawInside = false
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        }

        val mColorFrom = Color.parseColor("#FFE6AF")

        // Entries take the map values in iteration order, and each entry's position becomes its
        // axis index. The empty label leaves the legend entry without text.
        val set1 = RadarDataSet(data.map { RadarEntry(it.value.toFloat()) }, "").apply {
            // A transparent line colour leaves only the filled shape visible, with no outline.
            color = Color.TRANSPARENT
            fillColor = mColorFrom
            fillAlpha = 180
            setDrawFilled(true)
        }

        chart.data = RadarData(set1).apply {
            setValueTextSize(10f)
            setDrawValues(false)
            setValueTextColor(Color.WHITE)
        }
        chart.invalidate()
    }

    companion object {
        /**
         * Builds the fragment with both ids stored under the same keys that the lazy properties
         * read.
         */
        fun getInstance(lessonId: Int, classId: Int): OldClassReportInfoFragment {
            val fragment = OldClassReportInfoFragment()
            val bundle = Bundle().apply {
                putInt("lessonId", lessonId)
                putInt("classId", classId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}

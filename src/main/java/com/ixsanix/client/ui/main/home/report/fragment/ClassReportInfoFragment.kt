/*
 * Shows one class's report when the arguments carry a non-zero class id, requesting the teacher's
 * class report through its own view model and the lesson's course info through a
 * ChangeClassViewModel. Observers registered in initView fill the page as each result arrives: the
 * report's eight scores go into a radar chart and its text sections into labels, while course info
 * supplies the teacher's avatar and name. A failed report request switches the status view to
 * EMPTY. getInstance writes the two ids into the arguments that the lazy properties read back.
 */
package com.ixsanix.client.ui.main.home.report.fragment

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.ixsanix.client.R
import com.ixsanix.client.frame.ext.loadCircleImg
import com.ixsanix.client.ui.main.book.change.ChangeClassViewModel
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.lanreria.core.ui.widget.StatusView

/**
 * 班级报告
 *
 */
class ClassReportInfoFragment : BaseVMFragment<ClassReportInfoFragViewModel>() {

  override val layoutId: Int
    get() = R.layout.fragment_class_report_info
  override fun isShowTitle(): Boolean
    = false
  /**
   * getInt yields 0 when the key is absent and ?: 0 covers missing arguments, so 0 means there is
   * no class, which initData checks for.
   */
  private val classId by lazy { arguments?.getInt("classId") ?: 0 }
  private val lessonId by lazy { arguments?.getInt("lessonId") ?: 0 }
  /**
   * Scoped to this fragment, so the course info request and its observer share one instance.
   */
  private val classInfoVm by lazy { ViewModelProviders.of(this).get(ChangeClassViewModel::class.java) }

  override fun initView() {
    vm.classReportLive.observerOwner(this) {
      decorView.statusView.changeStatus(StatusView.Status.MASTER)
      // mapOf keeps insertion order, which fixes the order of the radar spokes and their labels.
      val classReport = mapOf(
          "Pronunciation" to it.classReport.pronunciation,
          "Fluency" to it.classReport.fluency,
          "Accuracy" to it.classReport.accuracy,
          "Vocabulary" to it.classReport.vocabulary,
          "Grammar" to it.classReport.grammar,
          "Comprehension" to it.classReport.comprehension,
          "Expression" to it.classReport.expression,
          "Participation" to it.classReport.participation
      )
      initRadarChart(classReport)
      // Null sections are shown as empty text.
      requireView().findViewById<TextView>(R.id.v_essential).text =
          it.classReport.essentialVocabulary ?: ""
      requireView().findViewById<TextView>(R.id.v_grammar).text = it.classReport.grammars ?: ""
      requireView().findViewById<TextView>(R.id.v_extension).text = it.classReport.extension ?: ""
      requireView().findViewById<TextView>(R.id.v_stengths).text = it.classReport.strengths ?: ""
      requireView().findViewById<TextView>(R.id.v_suggestions).text =
          it.classReport.suggestions ?: ""
    }.error {
      decorView.statusView.changeStatus(StatusView.Status.EMPTY)
    }
    classInfoVm.courseInfoLive.observerOwner(this) {
      requireView().findViewById<ImageView>(R.id.v_teacher_icon).loadCircleImg(it.teacher.avatarUrl)
      requireView().findViewById<TextView>(R.id.v_teacher_name).text = it.teacher.nickName
    }
  }

  override fun initData() {
    // Without a class id nothing is requested and the page shows the empty state.
    if (classId == 0) {
      decorView.statusView.changeStatus(StatusView.Status.EMPTY)
      return
    }
    // Only the report request is given a loading state; course info loads without one.
    vm.getClassReport(this, classId).showLoading()
    classInfoVm.getCourseInfo(this, lessonId)
  }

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
    // Entries are added in the map's key order, so axis index i maps to key i; the modulo wraps
    // larger indices, e.g. with eight keys a value of 9 gives index 1, Fluency.
    xAxis.valueFormatter = object : IAxisValueFormatter {
      override fun getFormattedValue(value: Float, axis: AxisBase): String {
        return data.keys.toList()[value.toInt() % data.size]
      }
    }

    val yAxis = chart.yAxis
    yAxis.setLabelCount(4)
    // Fixed 0 to 4 range, so a score of 2 reaches halfway along its spoke; the axis labels are
    // hidden.
    yAxis.axisMinimum = 0f
    yAxis.axisMaximum = 4f
    yAxis.setDrawLabels(false)

    val l = chart.legend
    l.setDrawInside(false)
    l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
    l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER

    val filledColor = Color.parseColor("#FFE6AF")
    val entries = ArrayList<RadarEntry>(data.size)
    data.forEach {
      entries.add(RadarEntry(it.value.toFloat()))
    }

    val set1 = RadarDataSet(entries, "")
    // A transparent outline leaves only the fill, drawn at alpha 180 of 255.
    set1.color = Color.TRANSPARENT
    set1.fillColor = filledColor
    set1.setDrawFilled(true)
    set1.fillAlpha = 180

    val sets = ArrayList<IRadarDataSet>()
    sets.add(set1)

    val radarData = RadarData(sets)
    radarData.setValueTextSize(10f)
    radarData.setDrawValues(false)
    radarData.setValueTextColor(Color.WHITE)

    chart.setData(radarData)
    chart.invalidate()
  }

  companion object {
    /**
     * 实例化fragment
     *
     * @return fragment
     */
    fun getInstance(classId: Int, lessonId: Int): ClassReportInfoFragment =
        ClassReportInfoFragment().apply {
          // These keys must match the ones read by the classId and lessonId properties.
          arguments = Bundle().apply {
            putInt("classId", classId)
            putInt("lessonId", lessonId)
          }
        }
  }

}

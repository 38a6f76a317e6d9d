/*
 * Shows one class's report: text feedback and a radar chart of eight scores from one request, plus
 * a header with teacher, student, lesson, date and time from a second request. launch passes the
 * class id through the intent, and the lazy classId reads it back. initView sets up the action
 * bar. initData sends both requests with that same id. Each success callback fills only its own
 * views, so the two can finish in either order, and the chart is built only inside the report
 * callback.
 */
package com.ixsanix.client.module.course.classreport

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.ClassReportBean
import com.ixsanix.client.frame.net.bean.CurseDetailBean
import com.ixsanix.client.frame.net.param.ClassIdParam
import com.ixsanix.client.frame.net.param.IdParam
import com.ixsanix.client.frame.util.TimeUtil
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.util.ArrayList
import java.util.Date

class OldClassReportInfoActivity : BaseFrameActivity() {

    companion object {
        /**
         * The extra key must match the key that classId reads back.
         */
        fun launch(context: Context, classId: Int) {
            val intent = Intent(context, OldClassReportInfoActivity::class.java)
            intent.putExtra("classId", classId)
            context.startActivity(intent)
        }
    }

    /**
     * This is read once, on first use. If the extra is missing, it falls back to 0, and that 0 is
     * sent to both requests unchanged.
     */
    val classId by lazy { intent.getIntExtra("classId", 0) }

    override fun layoutId(): Int {
        return R.layout.activity_class_report_info
    }

    override fun initView() {
        findViewById<TextView>(R.id.action_text).text = "Report"
        // The share icon is created in code and added to action_bar_right, so it has no layout id.
        val share = ImageView(this).apply {
            setImageDrawable(resources.getDrawable(R.mipmap.ic_share))
        }
        findViewById<LinearLayout>(R.id.action_bar_right).addView(share)
        arrayOf<ImageView>(
            findViewById(R.id.back),
            share
        ).forEach { view ->
            view.setOnClickListener {
                // The back view is looked up again on each click and matched by identity. The
                // share view is matched by the captured local reference.
                when (it) {
                    findViewById<ImageView>(R.id.back) -> finish()
                    share -> {
                        // The share button has no action.
                    }
                }
            }
        }
    }

    fun initRadarChart(data: Map<String, Int>) {
        val radarChart = findViewById<RadarChart>(R.id.chart)

        // The same color is used for the chart background and the outer web, so the outer web
        // lines match the background while the inner lines are drawn in white.
        val backgroundColor = Color.parseColor("#6FCFEB")

        radarChart.setBackgroundColor(backgroundColor)

        radarChart.description.isEnabled = false
        radarChart.webColor = backgroundColor
        radarChart.webLineWidthInner = 2.0f
        radarChart.webColorInner = Color.WHITE
        radarChart.webAlpha = 100

        radarChart.animateXY(
            1500, 1500, Easing.EasingOption.EaseInOutQuad,
            Easing.EasingOption.EaseInOutQuad
        )

        val xAxis = radarChart.xAxis
        xAxis.textSize = 10f
        xAxis.textColor = Color.WHITE
        // The axis value is mapped to a key by its position, modulo the map size. For example, a
        // value of 9 with eight keys gives index 1, which is "Fluency". Labels line up with the
        // values only because keys and entries are taken from the same map in the same order.
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val index = value.toInt() % data.size
                return data.keys.toList()[index]
            }
        }

        // The scale is fixed from 0 to 4 and its labels are hidden, so the rings are not numbered.
        val yAxis = radarChart.yAxis
        yAxis.labelCount = 4
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 4f
        yAxis.setDrawLabels(false)

        val legend = radarChart.legend
        legend.setDrawInside(false)
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER

        val scoreColor = Color.parseColor("#FFE6AF")

        // Entries follow the map's iteration order, which is the order given in initData's mapOf.
        val entries = ArrayList(data.map {
            RadarEntry(it.value.toFloat())
        })

        val dataSet = RadarDataSet(entries, "")
        // The outline is transparent, so only the filled shape shows, at an alpha of 180 out of
        // 255.
        dataSet.color = Color.TRANSPARENT
        dataSet.fillColor = scoreColor
        dataSet.fillAlpha = 180
        dataSet.setDrawFilled(true)

        val radarData = RadarData(dataSet)
        radarData.setValueTextSize(10f)
        // Values are not drawn, so the text size and color set around this call have no visible
        // effect.
        radarData.setDrawValues(false)
        radarData.setValueTextColor(Color.WHITE)

        radarChart.data = radarData
        radarChart.invalidate()
    }

    override fun initData() {
        Request.send(
            this,
            ApiManager.getApiP2P().getTeacherClassReport(ClassIdParam(classId)),
            object : Request.OnRequestListener<ClassReportBean> {
                override fun onSuccess(bean: ClassReportBean) {
                    findViewById<TextView>(R.id.v_essentialVocabulary).text =
                        bean.returnMap.classReport.essentialVocabulary ?: ""
                    findViewById<TextView>(R.id.v_grammars).text =
                        bean.returnMap.classReport.grammarEn ?: bean.returnMap.classReport.grammars ?: ""
                    findViewById<TextView>(R.id.v_extension).text =
                        bean.returnMap.classReport.expressionEn ?: bean.returnMap.classReport.extension ?: ""
                    findViewById<TextView>(R.id.v_strengths).text =
                        bean.returnMap.classReport.strengths ?: ""
                    findViewById<TextView>(R.id.v_suggestions).text =
                        bean.returnMap.classReport.suggestions ?: ""

                    // The order of these pairs sets the order of the chart's axes and labels.
                    val data = mapOf(
                        "Pronunciation" to bean.returnMap.classReport.pronunciation,
                        "Fluency" to bean.returnMap.classReport.fluency,
                        "Accuracy" to bean.returnMap.classReport.accuracy,
                        "Vocabulary" to bean.returnMap.classReport.vocabulary,
                        "Grammar" to bean.returnMap.classReport.grammar,
                        "Comprehension" to bean.returnMap.classReport.comprehension,
                        "Expression" to bean.returnMap.classReport.expression,
                        "Participation" to bean.returnMap.classReport.participation,
                    )

                    initRadarChart(data)
                }

                // On failure, the report views keep whatever the layout shows.
                override fun onFail(bean: Any?) {
                }
            })

        // This request uses an IdParam built from the same classId as the report request.
        Request.send(
            this,
            ApiManager.getApiP2P().getCourseDetails(IdParam(classId)),
            object : Request.OnRequestListener<CurseDetailBean> {
                override fun onSuccess(bean: CurseDetailBean) {
                    Glide.with(this@OldClassReportInfoActivity)
                        .load(bean.returnMap.teacher.avatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(findViewById<ImageView>(R.id.v_icon))
                    findViewById<TextView>(R.id.v_s_name).text =
                        "${bean.returnMap.student.nickName} Class Report"
                    findViewById<TextView>(R.id.v_t_name).text =
                        "Teacher：${bean.returnMap.teacher.nickName}"
                    findViewById<TextView>(R.id.v_class_name).text =
                        "Lesson：${bean.returnMap.classInfo.className}"
                    // Date reads the timestamp as milliseconds since the epoch. The same value is
                    // formatted again for the date line below.
                    findViewById<TextView>(R.id.v_class_time).text =
                        "Time：${
                            TimeUtil.getTimeByFormat(
                                "HH:mm (Z)",
                                Date(bean.returnMap.classInfo.timestamp)
                            )
                        }"
                    // This label is fixed text and does not come from the response.
                    findViewById<TextView>(R.id.v_class_setup).text = "Total：/"
                    findViewById<TextView>(R.id.v_class_date).text =
                        "Date：${
                            TimeUtil.getTimeByFormat(
                                "yyyy-MM-dd",
                                Date(bean.returnMap.classInfo.timestamp)
                            )
                        }"
                }

                // On failure, the header views keep whatever the layout shows.
                override fun onFail(bean: Any?) {
                }
            })
    }
}

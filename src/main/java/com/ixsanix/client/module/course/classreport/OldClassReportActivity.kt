/*
 * Shows a lesson report form for one class. The class id arrives as an Intent extra written by
 * launch and read lazily by classId. initData fetches course details for that id and fills the
 * header labels with the student, teacher, lesson and time. The submit button copies eight rating
 * bars and five text fields into one shared param object, pairs each field with a message and a
 * missing-value check, and hands the submit request to checkFrom. The screen closes when the
 * server accepts the report.
 */
package com.ixsanix.client.module.course.classreport

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.ext.checkFrom
import com.ixsanix.client.frame.ext.loadCircleImg
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.IBean
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.CurseDetailBean
import com.ixsanix.client.frame.net.param.IdParam
import com.ixsanix.client.frame.net.param.SubmitClassReportParam
import com.ixsanix.client.frame.util.TimeUtil
import java.util.Date

class OldClassReportActivity : BaseFrameActivity() {

    /**
     * Read lazily under the same key launch writes; it is 0 when the extra is absent, and that 0
     * is then used both for the details request and for the submission.
     */
    val classId: Int by lazy { intent.getIntExtra("classId", 0) }

    companion object {
        /**
         * Starts the report screen for one class; the extra key must match the one classId reads.
         */
        fun launch(context: Context, classId: Int) {
            val intent = Intent(context, OldClassReportActivity::class.java)
            intent.putExtra("classId", classId)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_old_class_report
    }

    override fun initView() {
        // initEvent is called from here, so the listeners are attached once the layout's views can
        // be found.
        findViewById<TextView>(R.id.action_text).text = "课堂报告"
        initEvent()
    }

    private fun initEvent() {
        val clicks = arrayOf(findViewById<ImageView>(R.id.back), findViewById<TextView>(R.id.v_submit))
        for (view in clicks) {
            view.setOnClickListener(View.OnClickListener {
                // The branches compare the clicked view with fresh findViewById lookups, which
                // return the same view objects, so each button reaches its own branch.
                when (view) {
                    findViewById<ImageView>(R.id.back) -> {
                        finish()
                    }
                    findViewById<TextView>(R.id.v_submit) -> {
                        submitData()
                    }
                }
            })
        }
    }

    /**
     * One param object lives as long as the activity; each submit overwrites every field it sends
     * before building the request, so values from an earlier attempt don't linger.
     */
    val classReportParam = SubmitClassReportParam()

    private fun submitData() {
        classReportParam.classId = classId

        // RatingBar returns a float and toInt truncates it, so 2.5 stars is sent as 2 and 0.5
        // becomes 0, which the checks below treat as unscored.
        classReportParam.pronunciation = findViewById<RatingBar>(R.id.v_pronunciation).rating.toInt()
        classReportParam.fluency = findViewById<RatingBar>(R.id.v_fluency).rating.toInt()
        classReportParam.accuracy = findViewById<RatingBar>(R.id.v_accuracy).rating.toInt()
        classReportParam.vocabulary = findViewById<RatingBar>(R.id.v_vocabulary).rating.toInt()
        classReportParam.grammar = findViewById<RatingBar>(R.id.v_grammar).rating.toInt()
        classReportParam.comprehension = findViewById<RatingBar>(R.id.v_comprehension).rating.toInt()
        classReportParam.expression = findViewById<RatingBar>(R.id.v_expression).rating.toInt()
        classReportParam.participation = findViewById<RatingBar>(R.id.v_participation).rating.toInt()

        // Text is taken as typed, with no trimming, so a field holding only spaces passes the
        // isEmpty checks.
        classReportParam.essentialVocabulary = findViewById<EditText>(R.id.v_essentialVocabulary).text.toString()
        classReportParam.grammars = findViewById<EditText>(R.id.v_grammars).text.toString()
        classReportParam.extension = findViewById<EditText>(R.id.v_extension).text.toString()
        classReportParam.strengths = findViewById<EditText>(R.id.v_strengths).text.toString()
        classReportParam.suggestions = findViewById<EditText>(R.id.v_suggestions).text.toString()

        // Each entry pairs a user-facing message with a check that is true when its field is still
        // unscored or blank. mapOf keeps insertion order, so the ratings come first and the text
        // fields after, and the request below is the block handed to checkFrom together with these
        // checks.
        mapOf(
            "发音未打分" to {
                classReportParam.pronunciation == 0
            },
            "流畅度未打分" to {
                classReportParam.fluency == 0
            },
            "准确度未打分" to {
                classReportParam.accuracy == 0
            },
            "词汇量未打分" to {
                classReportParam.vocabulary == 0
            },
            "语法未打分" to {
                classReportParam.grammar == 0
            },
            "理解能力未打分" to {
                classReportParam.comprehension == 0
            },
            "表达力未打分" to {
                classReportParam.expression == 0
            },
            "参与度力未打分" to {
                classReportParam.participation == 0
            },
            "本节课所学重要词汇未填写" to {
                classReportParam.essentialVocabulary.isEmpty()
            },
            "本节课所学重要语法未填写" to {
                classReportParam.grammars.isEmpty()
            },
            "拓展知识点文化常识未填写" to {
                classReportParam.extension.isEmpty()
            },
            "表现突出之处未填写" to {
                classReportParam.strengths.isEmpty()
            },
            "哪里需要进步及学习建议未填写" to {
                classReportParam.suggestions.isEmpty()
            }
        ).checkFrom {
            // Success closes the screen; failure shows a toast and leaves the form filled, so the
            // user can submit again with the same param object.
            Request.send(this, ApiManager.getApiP2P().submitReport(classReportParam), object : Request.OnRequestListener<IBean> {
                override fun onSuccess(bean: IBean?) {
                    finish()
                }

                override fun onFail(bean: Any?) {
                    "提交失败".toast()
                }
            })
        }
    }

    override fun initData() {
        // Fetches the course details for the same classId to fill the read-only header; this
        // request is separate from submission.
        Request.send(this, ApiManager.getApiP2P().getCourseDetails(IdParam(classId)), object : Request.OnRequestListener<CurseDetailBean> {
            override fun onSuccess(bean: CurseDetailBean) {
                findViewById<ImageView>(R.id.v_icon).loadCircleImg(bean.returnMap.teacher.avatarUrl)

                findViewById<TextView>(R.id.v_s_name).text = bean.returnMap.student.nickName + " Class Report"
                findViewById<TextView>(R.id.v_t_name).text = "Teacher：" + bean.returnMap.teacher.nickName
                findViewById<TextView>(R.id.v_class_name).text = "Lesson：" + bean.returnMap.classInfo.className
                // Date takes milliseconds since the epoch, so classInfo.timestamp is read as
                // milliseconds; the same value drives both this time-of-day line with its zone
                // offset and the date line below.
                findViewById<TextView>(R.id.v_class_time).text = "Time：" + TimeUtil.getTimeByFormat("HH:mm (Z)", Date(bean.returnMap.classInfo.timestamp))
                findViewById<TextView>(R.id.v_class_setup).text = "Total：/"
                findViewById<TextView>(R.id.v_class_date).text = "Date：" + TimeUtil.getTimeByFormat("yyyy-MM-dd", Date(bean.returnMap.classInfo.timestamp))
            }

            override fun onFail(bean: Any?) {
            }
        })
    }
}

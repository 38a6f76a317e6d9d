/*
 * Runs a two-tab screen: a web page and a course page share one fragment container, alongside pay,
 * hint and close controls. The optional "url" extra picks the starting tab. A null or empty url
 * opens the course tab with the hint shown and pay hidden, and any other value opens the web tab
 * with pay shown. Both fragments are built lazily once and swapped with replace, so each tab
 * switch reuses the same instance, and a bold typeface marks the active tab.
 */
package com.ixsanix.client.ui.commom

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View

import androidx.fragment.app.Fragment

import com.ixsanix.client.R
import com.ixsanix.client.ui.commom.fragment.WebFragment
import com.ixsanix.client.ui.commom.fragment.course.WebCourseFragment
import com.ixsanix.client.ui.main.book.plan.CoursePlanActivity
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseActivity
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.show
import kotlinx.android.synthetic.main.activity_why_hantok.*

class WhyHantokActivity : BaseActivity() {
    // This is null when launch was given a null url, because the value is stored as-is.
    val url: String? by lazy {
        intent.getStringExtra("url")
    }
    override val layoutId = R.layout.activity_why_hantok
    // This is built on first access with the current url, which may be null if the user switches
    // here from a course-first start.
    val webPage: WebFragment by lazy {
        WebFragment.getInstance(url)
    }
    val coursePage: WebCourseFragment by lazy {
        WebCourseFragment.getInstance()
    }


    override fun initView() {
        // For example, launch(ctx, "") gives isNullOrEmpty true and opens the course tab, while
        // launch(ctx, "x") opens the web tab.
        if (url.isNullOrEmpty()) {
            v_pay.gone()
            v_hint.show()
            v_why_hantok.typeface = Typeface.DEFAULT
            v_course.typeface = Typeface.DEFAULT_BOLD
            showPage(coursePage)
        } else {
            v_pay.show()
            v_hint.gone()
            v_why_hantok.typeface = Typeface.DEFAULT_BOLD
            v_course.typeface = Typeface.DEFAULT
            showPage(webPage)
        }
    }

    private fun showPage(f: Fragment) {
        // Replace detaches whatever is in v_fragment, so only one page is attached at a time. The
        // commit still runs after state is saved, but then it is not restored.
        supportFragmentManager.beginTransaction().replace(R.id.v_fragment, f).commitAllowingStateLoss()
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun initData() {
    }

    @Click(ids = [R.id.v_close, R.id.v_course, R.id.v_why_hantok, R.id.v_pay, R.id.v_hint])
    fun click(v: View) {
        if (v == v_pay) {
            CoursePlanActivity.launch(this)
            return
        }
        if (v == v_close) {
            finish()
            return
        }
        // Tab switches repeat the initView setup for pay, hint and typefaces.
        if (v == v_why_hantok) {
            v_pay.show()
            v_hint.gone()
            v_why_hantok.typeface = Typeface.DEFAULT_BOLD
            v_course.typeface = Typeface.DEFAULT
            showPage(webPage)
            return
        }
        if (v == v_course) {
            v_pay.gone()
            // The hint comes back only when there is no url, so a screen that started on the web
            // tab keeps the hint hidden on the course tab.
            if (url.isNullOrEmpty()) v_hint.show()
            v_why_hantok.typeface = Typeface.DEFAULT
            v_course.typeface = Typeface.DEFAULT_BOLD
            showPage(coursePage)
            return
        }
        if (v == v_hint) {
            // The hint is only visible alongside the course tab, so coursePage has normally
            // already been created by this point.
            coursePage.showHintWindow()
        }
    }

    companion object {
        /**
         * The url is stored under "url", which is the same key the lazy url property reads back.
         */
        fun launch(context: Context, url: String?) {
            val intent = Intent(context, WhyHantokActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}

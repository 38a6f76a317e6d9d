/*
 * Shows a paged list of teacher entries that match a time range and keyword handed in by launch.
 * initData copies the intent extras into one shared TATeacherListParam, then loads page 0 with 20
 * rows and replaces the adapter's data. Scrolling to the end triggers the load-more listener,
 * which reuses the same param object with the next page index and appends what comes back. Both
 * requests read that one object, so its curIndex serves as the page cursor between calls.
 */
package com.ixsanix.client.module.ta.search

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsanix.R
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.TATeacherListBean
import com.ixsanix.client.frame.net.param.TATeacherListParam
import kotlinx.android.synthetic.main.activity_t_a_search_result.*

class TASearchResultActivity : BaseFrameActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_t_a_search_result
    }

    override fun initView() {
        back.setOnClickListener {
            finish()
        }

        action_text.text = "课堂"
        v_list.layoutManager = LinearLayoutManager(this)
        v_list.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The index moves before the request is built, so after page 0 the first load-more
            // asks for page 1.
            taTeacherListParam.curIndex += 1
            Request.send(this, ApiManager.getApiP2P().getTATeacherList(taTeacherListParam), object : Request.OnRequestListener<TATeacherListBean> {
                override fun onSuccess(bean: TATeacherListBean) {
                    // An empty page marks the list as ended; otherwise the rows are appended and
                    // the footer is reset for the next page.
                    if (bean.returnMap.list.size == 0) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                        adapter.addData(bean.returnMap.list)
                    }
                }

                override fun onFail(bean: Any?) {
                    // Rolling the index back means a retry from the failure footer asks for the
                    // same page again, for example 1 rather than 2.
                    taTeacherListParam.curIndex -= 1
                    adapter.loadMoreModule.loadMoreFail()
                }

            })
        }

    }


    override fun initData() {
        // The epoch values are sent as their decimal strings.
        taTeacherListParam.startTime = startTime.toString()
        taTeacherListParam.endTime = endTime.toString()
        taTeacherListParam.keyword = keyword
        taTeacherListParam.curIndex = 0
        taTeacherListParam.pageSize = 20
        Request.send(this, ApiManager.getApiP2P().getTATeacherList(taTeacherListParam), object : Request.OnRequestListener<TATeacherListBean> {
            override fun onSuccess(bean: TATeacherListBean) {
                adapter.setNewData(bean.returnMap.list)
            }

            override fun onFail(bean: Any?) {

            }

        })
    }

    val startTime by lazy {
        intent.getLongExtra("startTime", 0)
    }

    val endTime by lazy {
        intent.getLongExtra("endTime", 0)
    }

    val keyword by lazy {
        intent.getStringExtra("keyword")
    }

    companion object {
        fun launch(context: Context, startTime: Long, endTime: Long, keyword: String) {
            context.startActivity(Intent(context, TASearchResultActivity::class.java).apply {
                putExtra("startTime", startTime)
                putExtra("endTime", endTime)
                putExtra("keyword", keyword)
            })
        }
    }

    // Created with the activity, so it already exists when initView attaches it and registers the
    // load-more listener.
    val adapter = TASearchResultAdapter()
    val taTeacherListParam = TATeacherListParam()

}

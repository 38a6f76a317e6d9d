/*
 * Shows a paged list of one student's classes filtered by a status, both taken from the launching
 * intent, and opens a detail screen when a row is tapped. launch writes uid and status into the
 * intent, and the lazily built param carries them into every request. initData fetches the first
 * page at offset zero and replaces the adapter data. Each load-more callback from the adapter's
 * LoadMoreModule advances curIndex by pageSize and appends the result. On failure the offset is
 * rolled back, so a retry asks for the same page again.
 */
package com.ixsanix.client.module.courses.info

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.ixsanix.R
import com.ixsanix.client.booking.SACourseDetailActivity
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.bean.ClassListBean
import com.ixsanix.client.frame.net.param.ClassListParam

class ClassListActivity: BaseFrameActivity() {

    /**
     * Read from the intent on first access; it is null if the extra is absent and is passed into
     * the request param unchanged.
     */
    val status by lazy { intent.getStringExtra("status") }

    val uid by lazy { intent.getStringExtra("uid") }

    val adapter = ClassListAdapter()

    /**
     * Built once on first use and then mutated across requests; curIndex is the only field
     * loadMore changes, so it holds the offset of the last page requested.
     */
    val param by lazy {
        ClassListParam().also {
            it.statusRequest = status
            it.studentUuid = uid
            it.curIndex = 0
        }
    }

    override fun layoutId() = R.layout.activity_class_list

    override fun initView() {
        LoadMoreModuleConfig.defLoadMoreView

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.action_text).run {
            text = "课堂列表"
        }
        findViewById<RecyclerView>(R.id.v_list).run {
            layoutManager = LinearLayoutManager(this@ClassListActivity)
            adapter = this@ClassListActivity.adapter
        }
        // The item is cast to ListBean, the adapter's element type; its classId and id become the
        // detail screen's course and lesson ids.
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            val item = baseAdapter.getItem(position) as ClassListBean.ReturnMapBean.ListBean
            val intent = Intent(this@ClassListActivity, SACourseDetailActivity::class.java)
            intent.putExtra("course_detail_id", item.classId)
            intent.putExtra("lessonId", item.id)
            startActivity(intent)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
           loadMore(true)
        }
    }

    override fun initData() {
        loadMore(false)
    }

    /**
     * isLoadMore chooses between reset-and-replace and advance-and-append.
     */
    private fun loadMore(isLoadMore: Boolean) {
        // Example: with pageSize 10 and curIndex 20, a load-more requests offset 30, while a
        // refresh always requests 0.
        param.curIndex = if (isLoadMore) param.curIndex + param.pageSize else 0

        Request.send(this, ApiManager.getApiP2P().getClassListByStatus(param), object: Request.OnRequestListener<ClassListBean> {
            override fun onSuccess(bean: ClassListBean) {
                if (isLoadMore) {
                    val list = bean.returnMap.list
                    adapter.addData(list)
                } else {
                    adapter.setNewData(bean.returnMap.list)
                }
                // Only an empty page ends paging; any nonempty page re-enables load-more, so the
                // next scroll to the end asks for another page.
                if (bean.returnMap.list.isEmpty()) adapter.loadMoreModule.loadMoreEnd()
                else adapter.loadMoreModule.loadMoreComplete()
            }

            override fun onFail(bean: Any?) {
                // Undoing the advance made before the request keeps curIndex on the last page that
                // loaded, so the retry requests the same offset; a failed first load leaves it at
                // 0.
                if (isLoadMore) param.curIndex -= param.pageSize
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    companion object{
        /**
         * The keys written here are the ones the lazy uid and status fields read back.
         */
        fun launch(context: Context, uid: String, status: String) {
            val intent = Intent(context, ClassListActivity::class.java)
            intent.putExtra("uid", uid)
            intent.putExtra("status", status)
            context.startActivity(intent)
        }
    }
}

package com.lanreria.core.ui.refresh

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanreria.core.config.CoreConfig
import com.lanreria.core.net.request.NetBean
import com.lanreria.core.net.request.Request
import com.lanreria.core.ui.RefreshAction
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A [SmartRefreshLayout] around a [RecyclerView], paged by the page number it hands to the refresh
 * and load-more events and filled from the bound [Request].
 */
class RefreshListProxy : RefreshAction<RecyclerView> {

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var refreshEvent: (page: Int) -> Unit = {}
    private var loadMoreEvent: (page: Int) -> Unit = {}

    /**
     * The last page shown, and the page asked for now (a request started elsewhere is page 0).
     */
    private var page = 0
    private var askedPage = 0

    override var isEnableRefresh: Boolean = true
        set(value) {
            field = value
            refreshLayout?.setEnableRefresh(value)
        }

    override var isEnableLoadMore: Boolean = true
        set(value) {
            field = value
            refreshLayout?.setEnableLoadMore(value)
        }

    override fun setRefreshEvent(block: (page: Int) -> Unit): RefreshAction<RecyclerView> {
        refreshEvent = block
        return this
    }

    override fun setLoadMoreEvent(block: (page: Int) -> Unit): RefreshAction<RecyclerView> {
        loadMoreEvent = block
        return this
    }

    override fun bindRefreshView(parent: ViewGroup, position: Int): RefreshAction<RecyclerView> {
        val layout = SmartRefreshLayout(parent.context)
        layout.setRefreshHeader(ClassicsHeader(parent.context))
        layout.setRefreshFooter(ClassicsFooter(parent.context))
        layout.setEnableRefresh(isEnableRefresh)
        layout.setEnableLoadMore(isEnableLoadMore)
        val list = RecyclerView(parent.context)
        layout.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        parent.addView(layout, position, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layout.setOnRefreshListener {
            askedPage = 0
            refreshEvent(0)
        }
        layout.setOnLoadMoreListener {
            askedPage = page + 1
            loadMoreEvent(askedPage)
        }
        refreshLayout = layout
        initRefreshContent(list)
        return this
    }

    override fun initRefreshContent(contentView: RecyclerView) {
        if (contentView.layoutManager == null) {
            contentView.layoutManager = LinearLayoutManager(contentView.context)
        }
        recyclerView = contentView
    }

    override fun <B : Any, T : Any> bindRequest(
        request: Request<B>,
        adapter: BaseQuickAdapter<T, *>,
        transform: (data: B) -> List<T>?
    ): RefreshAction<RecyclerView> {
        recyclerView?.adapter = adapter
        val observer = Observer<NetBean<B>> { bean ->
            val asked = askedPage
            askedPage = 0
            val data = bean.data
            if (bean.code != CoreConfig.Net.responseSuccessCode || data == null) {
                refreshLayout?.finishRefresh(false)
                refreshLayout?.finishLoadMore(false)
                return@Observer
            }
            val rows = transform(data).orEmpty()
            val noMore = rows.size < CoreConfig.UI.pageCount
            page = asked
            if (asked == 0) {
                adapter.setList(rows)
                refreshLayout?.finishRefresh(0, true, noMore)
            } else {
                adapter.addData(rows)
                refreshLayout?.finishLoadMore(0, true, noMore)
            }
        }
        val owner = recyclerView?.context as? LifecycleOwner
        if (owner != null) request.observe(owner, observer) else request.observeForever(observer)
        // The first page, asked for once the list is shown (the events are chained on after this).
        recyclerView?.post { refreshEvent(0) }
        return this
    }
}

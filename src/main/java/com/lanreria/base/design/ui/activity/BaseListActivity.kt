/*
 * Gives a ViewModel-backed activity pull-to-refresh and load-more list behaviour by forwarding
 * each RefreshAction call to one private RefreshListProxy, so the refresh state lives in that
 * proxy and not in the activity.
 */
package com.lanreria.base.design.ui.activity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request
import com.lanreria.core.ui.RefreshAction
import com.lanreria.core.ui.refresh.RefreshListProxy

/**
 * 列表基类Activity
 */
abstract class BaseListActivity<VM : BaseViewModel> : BaseVMActivity<VM>() ,RefreshAction<RecyclerView>{

    /**
     * Each activity instance gets its own proxy. Every forwarding method below returns the proxy's
     * result, so chained calls continue on whatever object the proxy hands back.
     */
    private val refreshListProxy = RefreshListProxy()

    override fun setRefreshEvent(block: (page: Int) -> Unit): RefreshAction<RecyclerView> {
        return refreshListProxy.setRefreshEvent(block)
    }

    override fun setLoadMoreEvent(block: (page: Int) -> Unit): RefreshAction<RecyclerView> {
        return refreshListProxy.setLoadMoreEvent(block)
    }

    override fun bindRefreshView(parent: ViewGroup, position: Int): RefreshAction<RecyclerView> {
        return refreshListProxy.bindRefreshView(parent, position)
    }

    override fun initRefreshContent(contentView: RecyclerView) {
        refreshListProxy.initRefreshContent(contentView)
    }

    override fun <B : Any, T : Any> bindRequest(
        request: Request<B>,
        adapter: BaseQuickAdapter<T, *>,
        transform: (data: B) -> List<T>?
    ): RefreshAction<RecyclerView> {
        return refreshListProxy.bindRequest(request, adapter, transform)
    }

    /**
     * Both flags default to true and are kept on the activity; this class does not pass them to
     * the proxy.
     */
    override var isEnableRefresh: Boolean = true
    override var isEnableLoadMore: Boolean = true

}

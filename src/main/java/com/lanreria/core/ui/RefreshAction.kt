package com.lanreria.core.ui

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanreria.core.net.request.Request

/**
 * A pull-to-refresh, load-more list of [V] whose pages come from a [Request].
 */
interface RefreshAction<V : View> {

    /**
     * [block] asks for page 0 once the list is bound and when it is pulled down.
     */
    fun setRefreshEvent(block: (page: Int) -> Unit): RefreshAction<V>

    /**
     * [block] asks for the next page when the list is pulled up.
     */
    fun setLoadMoreEvent(block: (page: Int) -> Unit): RefreshAction<V>

    /**
     * Puts the refresh layout with its list into [parent] at [position] (-1: last).
     */
    fun bindRefreshView(parent: ViewGroup, position: Int = -1): RefreshAction<V>

    fun initRefreshContent(contentView: V)

    /**
     * Each result of [request] fills [adapter] with the rows [transform] takes from it: page 0
     * replaces the rows, later pages add to them.
     */
    fun <B : Any, T : Any> bindRequest(
        request: Request<B>,
        adapter: BaseQuickAdapter<T, *>,
        transform: (data: B) -> List<T>?
    ): RefreshAction<V>

    var isEnableRefresh: Boolean
    var isEnableLoadMore: Boolean
}

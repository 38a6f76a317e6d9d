package com.lanreria.core.ui

/**
 * A screen part built from [layoutId]: its views are set up in [initView], its listeners in
 * [initEvent] and its data asked for in [initData], in that order.
 */
interface ViewAction {

    val layoutId: Int

    fun initView()

    fun initData()

    fun initEvent() {}
}

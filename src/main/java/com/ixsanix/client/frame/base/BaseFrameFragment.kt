/*
 * Fragment base that inflates the subclass layout, passes the root to initView, and then calls
 * initData, in that order, each time the view is created.
 */
package com.ixsanix.client.frame.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFrameFragment : Fragment() {

    lateinit var rootView: ViewGroup

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView(rootView: ViewGroup)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with a null parent, so the layout_ attributes of the XML root are
        // not applied against the container.
        rootView = inflater.inflate(getLayoutId(), null, false) as ViewGroup
        initView(rootView)
        initData()
        return rootView
    }
}

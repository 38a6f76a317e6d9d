package com.ixsanix.client.frame.base

import android.os.Bundle
import com.ixsanix.client.activity.BaseNewActivity

/**
 * Base of the module/ screens: [BaseNewActivity] (handler, wait dialog, getIntent(Class), toast)
 * showing [layoutId], then [initView] and [initData].
 */
abstract class BaseFrameActivity : BaseNewActivity() {

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initView()
        initData()
    }
}

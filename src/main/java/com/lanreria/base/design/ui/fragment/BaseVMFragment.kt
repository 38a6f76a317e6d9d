/*
 * Uses the same lazy ViewModel lookup as the activity base, but the store is scoped to this
 * fragment, not shared with its host.
 */
package com.lanreria.base.design.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.utils.GenericUtil
import kotlin.reflect.KClass

/**
 * 带ViewModel的基类Fragment
 */
abstract class BaseVMFragment<VM : BaseViewModel> : BaseFragment() {

    /**
     * 获取当前初始化好的ViewModel对象
     */
    @Suppress("UNCHECKED_CAST")
    val vm: VM by lazy {
        // Throws if vm is first read while the fragment is detached.
        val provider = ViewModelProviders.of(this)
        val type = GenericUtil.getClassType(this, ViewModel::class) as KClass<VM>
        provider[type.java]
    }

}

/*
 * Supplies a lazily built ViewModel whose class GenericUtil resolves at runtime from this
 * activity, and which is then fetched from the activity-scoped ViewModelProviders store.
 */
package com.lanreria.base.design.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.utils.GenericUtil
import kotlin.reflect.KClass

/**
 * 带ViewModel的基类Activity
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    /**
     * 获取当前初始化好的ViewModel对象
     */
    @Suppress("UNCHECKED_CAST")
    val vm: VM by lazy {
        //通过反射生成VM对象
        val viewModel = ViewModelProviders.of(this).get(
            (GenericUtil.getClassType(
                this,
                ViewModel::class
            ) as KClass<VM>).java
        )
        // The instance is built on the first read of vm, and later reads return the same one.
        viewModel
    }

}

package com.lanreria.base.design.popup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.utils.GenericUtil
import kotlin.reflect.KClass

/**
 * Popup with a view model of the type it names, kept by its [host] (a fragment or an activity).
 */
abstract class BaseVMPopup<VM : BaseViewModel>(host: Any) : BasePopup(host) {

    @Suppress("UNCHECKED_CAST")
    val vm: VM by lazy {
        val type = GenericUtil.getClassType(this, ViewModel::class) as KClass<VM>
        ViewModelProvider(host as ViewModelStoreOwner)[type.java]
    }
}

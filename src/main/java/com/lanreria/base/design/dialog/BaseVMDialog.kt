package com.lanreria.base.design.dialog

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.utils.GenericUtil
import kotlin.reflect.KClass

/**
 * Dialog with a view model of the type it names, kept by its [host] (an activity).
 */
abstract class BaseVMDialog<VM : BaseViewModel>(val host: Context) : BaseDialog(host) {

    @Suppress("UNCHECKED_CAST")
    val vm: VM by lazy {
        val type = GenericUtil.getClassType(this, ViewModel::class) as KClass<VM>
        ViewModelProvider(host as ViewModelStoreOwner)[type.java]
    }
}

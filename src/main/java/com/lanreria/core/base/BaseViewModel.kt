package com.lanreria.core.base

import androidx.lifecycle.ViewModel

/**
 * Base of the screens' view models; they hold their requests as [com.lanreria.core.net.request.Request] fields.
 */
open class BaseViewModel : ViewModel()

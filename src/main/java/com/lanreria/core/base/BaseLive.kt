package com.lanreria.core.base

import androidx.lifecycle.MutableLiveData

/**
 * A plain live value, set by the code and observed by the screens.
 */
open class BaseLive<T> : MutableLiveData<T>()

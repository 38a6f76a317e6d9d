package com.ixsanix.client.user

import com.lanreria.core.base.BaseViewModel

/**
 * 主app Model
 */
class GlobalViewModel : BaseViewModel() {
}

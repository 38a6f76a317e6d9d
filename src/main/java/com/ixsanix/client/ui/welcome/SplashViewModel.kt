package com.ixsanix.client.ui.welcome

import com.lanreria.core.base.BaseViewModel

/**
 * Declares no members of its own; it only fills BaseVMActivity's type parameter.
 */
class SplashViewModel : BaseViewModel()

package com.ixsanix.client.dialog.switchuser

import com.lanreria.core.base.BaseViewModel

/**
 * View model with no members of its own, serving only as the type argument the popup base class
 * requires.
 */
class SwitchUserViewModel : BaseViewModel()

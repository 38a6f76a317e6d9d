/*
 * An empty view model for the message screen, adding nothing to BaseViewModel.
 */
package com.ixsanix.client.ui.main.message

import com.lanreria.core.base.BaseViewModel

class MessageViewModel: BaseViewModel() {
}

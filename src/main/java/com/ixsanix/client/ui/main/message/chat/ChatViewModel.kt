/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.ixsanix.client.ui.main.message.chat

import com.lanreria.core.base.BaseViewModel

class ChatViewModel : BaseViewModel()

/*
 * Empty view model with no members, used by AddEmailDialog as its view model type.
 */
package com.ixsanix.client.dialog.addemail

import com.lanreria.core.base.BaseViewModel

class AddEmailViewModel : BaseViewModel() {
}

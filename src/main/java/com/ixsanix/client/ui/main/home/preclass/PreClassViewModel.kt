/*
 * View model for PreClassActivity; it holds no fields or requests.
 */
package com.ixsanix.client.ui.main.home.preclass

import com.lanreria.core.base.BaseViewModel

class PreClassViewModel : BaseViewModel() {

}

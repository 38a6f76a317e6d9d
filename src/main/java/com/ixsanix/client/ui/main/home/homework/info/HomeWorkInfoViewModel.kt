/*
 * Empty view model type that HomeWorkInfoActivity is parameterized with.
 */
package com.ixsanix.client.ui.main.home.homework.info

import com.lanreria.core.base.BaseViewModel

class HomeWorkInfoViewModel : BaseViewModel() {


}

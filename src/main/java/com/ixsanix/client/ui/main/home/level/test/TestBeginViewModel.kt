/*
 * View model for TestBeginActivity; it holds no fields or requests.
 */
package com.ixsanix.client.ui.main.home.level.test

import com.lanreria.core.base.BaseViewModel

class TestBeginViewModel : BaseViewModel() {

}

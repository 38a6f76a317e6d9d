/*
 * Exposes a single Int-typed Request container for course-time data.
 */
package com.ixsanix.client.ui.main.account.coursestime

import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class CourseTimeViewModel : BaseViewModel() {
    val courseTimeLive = Request<Int>()
}

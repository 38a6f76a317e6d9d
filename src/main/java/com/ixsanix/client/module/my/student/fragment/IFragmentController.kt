/*
 * Lets a host push fetched student info into a fragment.
 */
package com.ixsanix.client.module.my.student.fragment

import com.ixsanix.client.frame.net.bean.StudentInfoBean

interface IFragmentController {
    fun refreshView(data: StudentInfoBean)
}

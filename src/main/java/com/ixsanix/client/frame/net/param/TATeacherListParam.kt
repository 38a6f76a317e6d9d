/*
 * Paging and search holder; pageSize starts at 0 here, whereas ClassListParam starts at 20.
 */
package com.ixsanix.client.frame.net.param

class TATeacherListParam {
    var startTime: String = ""
    var endTime: String = ""
    var curIndex = 0
    var pageSize = 0
    var keyword: String = ""
}

/*
 * Paging and filter holder whose fields start at index 0, page size 20 and empty strings.
 */
package com.ixsanix.client.frame.net.param

class ClassListParam {
    var curIndex = 0

    var pageSize = 20

    var studentUuid = ""

    var statusRequest = ""

}

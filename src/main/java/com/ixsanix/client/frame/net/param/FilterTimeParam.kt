/*
 * Holds a unit id and start and end time strings, all mutable, defaulting to 0 and empty.
 */
package com.ixsanix.client.frame.net.param

class FilterTimeParam {
    var unitId: Int = 0
    var startTime: String = ""
    var endTime: String = ""
}

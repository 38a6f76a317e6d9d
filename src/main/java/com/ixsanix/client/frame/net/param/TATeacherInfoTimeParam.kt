/*
 * Holds a uuid plus start and end time strings, all mutable and empty by default.
 */
package com.ixsanix.client.frame.net.param

class TATeacherInfoTimeParam {
    var uuid: String = ""
    var startTime: String = ""
    var endTime: String = ""
}

/*
 * Holds one log record: source page, report time and serialized payloads.
 */
package com.ixsanix.client.frame.helper

data class ReportContent(
    val pageName: String,
    val pageClass: String,
    val reportTime: Long,
    var requestParams: String = "",
    var responseBody: String = "",
    var des: String = ""
) {

}

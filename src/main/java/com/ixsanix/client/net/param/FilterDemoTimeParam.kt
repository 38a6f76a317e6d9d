/*
 * Request fields giving a unit id with start and end time strings.
 */
package com.ixsanix.client.net.param

class FilterDemoTimeParam(
    val unitId: Int,
    val startTime: String,
    val endTime: String,
)

/*
 * Wraps a single student uuid string in an immutable holder.
 */
package com.ixsanix.client.frame.net.param

class StudentUuidParam(val studentUuid: String)

/*
 * Pairs two uuid strings, studentUuid and studentBaseUuid, both read-only.
 */
package com.ixsanix.client.frame.net.param

class StudentInfoParam(val studentUuid: String, val studentBaseUuid: String)

/*
 * Pairs a student uuid with an integer type; both are fixed at construction.
 */
package com.ixsanix.client.frame.net.param

class UpdateSAStudentTypeParam(val studentUuid: String, val type: Int)

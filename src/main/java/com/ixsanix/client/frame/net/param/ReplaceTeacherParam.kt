/*
 * Pairs a teacher uuid with an integer class id, both read-only.
 */
package com.ixsanix.client.frame.net.param

class ReplaceTeacherParam(val teacherUuid: String, val classId: Int)

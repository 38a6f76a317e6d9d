/*
 * Carries a class id, unit id, numeric type and student uuid together, all immutable.
 */
package com.ixsanix.client.frame.net.param

class BookClassParam(val id: Int, val unitId: Int, val type: Int, val studentUuid: String)

/*
 * Wraps a single integer class id in an immutable holder.
 */
package com.ixsanix.client.frame.net.param

class ClassIdParam(val classId: Int)

/*
 * Wraps one integer class number in an immutable holder.
 */
package com.ixsanix.client.frame.net.param

class StartClassParam(val classNum: Int)

/*
 * Wraps a single integer code in an immutable holder.
 */
package com.ixsanix.client.frame.net.param

class CodeParam(val code: Int)

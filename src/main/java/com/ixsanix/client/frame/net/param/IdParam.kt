/*
 * Wraps a single integer id in an immutable holder.
 */
package com.ixsanix.client.frame.net.param

class IdParam(val id:Int)

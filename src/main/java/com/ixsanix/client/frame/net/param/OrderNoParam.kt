/*
 * Wraps a single order number string in an immutable holder.
 */
package com.ixsanix.client.frame.net.param

class OrderNoParam(val orderNo:String)

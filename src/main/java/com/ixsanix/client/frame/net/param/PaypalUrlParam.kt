/*
 * Holds one order number string; same shape as OrderNoParam but a distinct type.
 */
package com.ixsanix.client.frame.net.param

class PaypalUrlParam(val orderNo: String)

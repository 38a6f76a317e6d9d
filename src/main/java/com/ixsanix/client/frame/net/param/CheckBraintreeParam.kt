/*
 * Groups an order number with nonce and device data strings, all read-only.
 */
package com.ixsanix.client.frame.net.param

class CheckBraintreeParam(val orderNo: String, val nonceStr: String, val deviceData: String)

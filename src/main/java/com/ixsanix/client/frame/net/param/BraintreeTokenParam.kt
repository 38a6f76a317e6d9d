/*
 * Wraps one customer id string as an immutable parameter object.
 */
package com.ixsanix.client.frame.net.param

class BraintreeTokenParam(val customerId: String)

/*
 * Wraps one integer product app id that can be reassigned after construction.
 */
package com.ixsanix.client.frame.net.param

class ProductAppIdParam(var productAppId: Int)

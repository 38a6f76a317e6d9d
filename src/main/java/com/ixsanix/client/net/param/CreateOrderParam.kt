/*
 * The only request field for creating an order is the product app id.
 */
package com.ixsanix.client.net.param

class CreateOrderParam(
    val productAppId: Int,
)

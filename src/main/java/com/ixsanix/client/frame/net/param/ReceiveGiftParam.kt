/*
 * Declares a class with no properties, so its instances carry no values.
 */
package com.ixsanix.client.frame.net.param

class ReceiveGiftParam

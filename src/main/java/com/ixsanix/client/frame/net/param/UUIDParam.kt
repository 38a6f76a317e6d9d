/*
 * Wraps one uuid string that stays reassignable after construction.
 */
package com.ixsanix.client.frame.net.param

class UUIDParam(var uuid:String)

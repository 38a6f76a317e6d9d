/*
 * Pairs a partner email with an integer id; both are read-only.
 */
package com.ixsanix.client.frame.net.param

class InviteParam(val partnerEmail: String, val id: Int)

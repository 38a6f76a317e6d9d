/*
 * Pairs a uuid string with an integer type; both are fixed at construction.
 */
package com.ixsanix.client.frame.net.param

class ExperienceParam(val uuid: String, val type: Int)

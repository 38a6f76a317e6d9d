/*
 * Groups a uuid with integer level and unit values, all fixed at construction.
 */
package com.ixsanix.client.frame.net.param

class SpokenTaskParam(val uuid: String, val level: Int, val unit: Int)

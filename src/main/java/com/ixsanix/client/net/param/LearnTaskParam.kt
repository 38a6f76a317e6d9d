/*
 * Holds a uuid with level and unit numbers as request parameters.
 */
package com.ixsanix.client.net.param

class LearnTaskParam(val uuid: String, val level: Int, val unit: Int)

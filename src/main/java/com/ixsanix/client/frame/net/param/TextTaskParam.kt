/*
 * Groups a uuid with integer level, unit and sort values, all read-only.
 */
package com.ixsanix.client.frame.net.param

class TextTaskParam(val uuid: String, val level: Int, val unit: Int, val sort: Int)

/*
 * Request fields for a homework evaluation: its id, a count and text.
 */
package com.ixsanix.client.net.param

class EvaluationParam(
    /**
     * 作业主键ID
     */
    val id: Int,
    val count: Int,

    val content: String
)

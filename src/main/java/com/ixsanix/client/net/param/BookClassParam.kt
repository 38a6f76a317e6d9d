package com.ixsanix.client.net.param

/**
 * Both id lists may each hold several selections per request.
 */
class BookClassParam(
    /**
     * 用户uuid
     */
    val uuid: String,
    /**
     * id (可多选)
     */
    val bookClassIds: List<Int>,
    /**
     * id (可多选)
     */
    val bookUnitIds: List<Int>
)

/*
 * Holds paging fields, starting at index zero with the configured page size.
 */
package com.ixsanix.client.net

import com.lanreria.core.config.CoreConfig

open class PageParam {
    var curIndex: Int = 0
    var pageSize: Int = CoreConfig.UI.pageCount
}

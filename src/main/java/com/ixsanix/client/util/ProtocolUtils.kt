/*
 * Splits update entries by their isLevel flag into two id arrays: filterLevelData keeps flagged
 * entries, filterNormalData keeps the rest, both keeping list order.
 */
package com.ixsanix.client.util

import com.ixsanix.client.vo.VoUpdateLevel

object ProtocolUtils {


    fun filterLevelData(list: List<VoUpdateLevel>): Array<Int> {
        return list.filter {
            it.isLevel
        }.map {
            (it.id)
        }.toTypedArray()
    }

    fun filterNormalData(list: List<VoUpdateLevel>): Array<Int> {
        return list.filter {
            !it.isLevel
        }.map {
            (it.id)
        }.toTypedArray()
    }


}

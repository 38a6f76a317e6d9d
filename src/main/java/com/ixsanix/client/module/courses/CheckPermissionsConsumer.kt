/*
 * Counts down permission results from RxPermissions and runs the block once the shared counter
 * reaches zero. Granted permissions and denials that may still ask again both consume a slot.
 */
package com.ixsanix.client.module.courses

import com.blankj.utilcode.util.AppUtils
import com.ixsanix.client.frame.ext.toastLong
import com.tbruyelle.rxpermissions3.Permission
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref

internal class CheckPermissionsConsumer<T>(private val count: Ref.IntRef, private val block: () -> Unit) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            count.element--
        } else if (permission.shouldShowRequestPermissionRationale) {
            count.element--
        } else {
            // A denial that can no longer be asked keeps its slot, so the block does not run from
            // these results.
            AppUtils.launchAppDetailsSettings()
            "Request permissions Record Audio,Camera,Write external storage.".toastLong()
        }
        // Checked after every result, e.g. a count of 3 with three grants goes 3→2→1→0 and fires
        // on the third.
        if (count.element == 0) {
            block()
        }
    }
}

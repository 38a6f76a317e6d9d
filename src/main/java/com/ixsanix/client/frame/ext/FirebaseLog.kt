/*
 * Records the receiver string as a Crashlytics log line attached to crash reports.
 */
package com.ixsanix.client.frame.ext

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * 关键点log
 */

fun String.addFirebaseLog() {
    FirebaseCrashlytics.getInstance().log(this)
}

/*
 * Sends analytics events through one FirebaseAnalytics instance obtained from the application.
 * Every event carries a local timestamp string formatted as yyyy-MM-dd HH:mm:ss alongside its own
 * parameters.
 */
package com.ixsanix.client.frame.ext

import android.os.Bundle
import com.ixsanix.client.MyApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanreria.core.ext.formatTime

/**
 * This is initialized on first access to this file's top-level members, so
 * MyApplication.instance() must already return the application by then.
 */
private val firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance())

fun payEvent(orderNo: String) {
    val bundle = Bundle()
    bundle.putString("order_no", orderNo)
    bundle.putString(
        "pay_time",
        System.currentTimeMillis().formatTime("yyyy-MM-dd HH:mm:ss")
    )
    // Event names and parameter keys are fixed strings; renaming either separates new data from
    // events already logged under the old names.
    firebaseAnalytics.logEvent("app_create_order", bundle)
}

fun bookClassEvent(uuid: String, times: String) {
    val bundle = Bundle()
    bundle.putString("uuid", uuid)
    bundle.putString("times", times)
    bundle.putString(
        "time",
        System.currentTimeMillis().formatTime("yyyy-MM-dd HH:mm:ss")
    )
    firebaseAnalytics.logEvent("app_own_book", bundle)
}

fun attendClassEvent(suid: String, roomId: Int) {
    val bundle = Bundle()
    bundle.putString("student_id", suid)
    // room_id is sent as an int, unlike the other parameters, which are all strings.
    bundle.putInt("room_id", roomId)
    bundle.putString(
        "time",
        System.currentTimeMillis().formatTime("yyyy-MM-dd HH:mm:ss")
    )
    firebaseAnalytics.logEvent("app_attend_class", bundle)
}

fun normalEvent(eventName: String) {
    val bundle = Bundle()
    bundle.putString(
        "time",
        System.currentTimeMillis().formatTime("yyyy-MM-dd HH:mm:ss")
    )
    firebaseAnalytics.logEvent(eventName, bundle)
}

/*
 * Request fields pairing a user uuid with a required lesson id.
 */
package com.ixsanix.client.net.param

class ClassTabParam(
    val uuid: String,
    val lessonId: Int
)

/*
 * Request fields pairing a user uuid with a teacher id string.
 */
package com.ixsanix.client.net.param

class CollectTeacherParam(
    val uuid:String,
    val teacherId: String,
)

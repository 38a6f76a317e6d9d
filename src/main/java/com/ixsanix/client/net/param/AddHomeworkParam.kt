/*
 * Request fields for submitting homework files for a lesson.
 */
package com.ixsanix.client.net.param

class AddHomeworkParam(
    val uuid: String,
    /**
     * id
     */
    val lessonId: Int,
    val fileUrls: List<String>
)

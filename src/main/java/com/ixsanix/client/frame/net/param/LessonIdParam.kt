/*
 * Data class with one mutable lesson id defaulting to 0, so it gets equals, hashCode and copy.
 */
package com.ixsanix.client.frame.net.param

data class LessonIdParam(
    var lessonId: Int = 0
)

/*
 * Stateless function object that returns a brand-new InteractionClassCourseAdapter on each invoke
 * call.
 */
package com.ixsanix.client.module.courses

internal object CourseDetailAdapterFactory : () -> InteractionClassCourseAdapter {
    override fun invoke(): InteractionClassCourseAdapter = InteractionClassCourseAdapter()
}

package com.lanreria.annotations.event

/**
 * Marks a method (taking the clicked View) as the click handler of the views with these ids.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Click(vararg val ids: Int)

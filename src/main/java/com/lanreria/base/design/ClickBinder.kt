package com.lanreria.base.design

import android.view.View
import com.lanreria.annotations.event.Click

/**
 * Sets each method of [host] marked [Click] as the click listener of the views with its ids (views
 * that [find] does not find are skipped); the method gets the clicked view.
 */
internal fun bindClicks(host: Any, find: (Int) -> View?) {
    var clazz: Class<*>? = host.javaClass
    while (clazz != null && clazz != Any::class.java) {
        clazz.declaredMethods.forEach { method ->
            val click = method.getAnnotation(Click::class.java) ?: return@forEach
            method.isAccessible = true
            click.ids.forEach { id ->
                find(id)?.setOnClickListener { method.invoke(host, it) }
            }
        }
        clazz = clazz.superclass
    }
}

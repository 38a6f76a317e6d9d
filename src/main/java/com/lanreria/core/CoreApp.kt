package com.lanreria.core

import android.app.Application

/**
 * Base of the app's Application: [instance] is this process's application from its construction on.
 */
open class CoreApp : Application() {

    companion object {
        lateinit var instance: CoreApp
    }

    init {
        instance = this
    }
}

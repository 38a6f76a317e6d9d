package com.lanreria.core.config

/**
 * Settings the framework reads; the app sets them once at start (App.onInitConfig).
 */
object CoreConfig {

    /**
     * Field names of the reply envelope and the code that means success.
     */
    object Net {
        var responseCodeName = "code"
        var responseMsgName = "msg"
        var responseBodyName = "data"
        var responseSuccessCode = 0
    }

    object UI {
        /**
         * Rows asked for per page by the paged lists.
         */
        var pageCount = 10
    }
}

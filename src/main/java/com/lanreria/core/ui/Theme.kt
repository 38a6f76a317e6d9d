package com.lanreria.core.ui

import com.lanreria.core.R

/**
 * How a screen's [com.lanreria.core.ui.widget.DecorView] looks; screens override what differs.
 */
interface Theme {

    /**
     * A title bar ([titleLayoutId]) above the content.
     */
    fun isShowTitle(): Boolean = true

    /**
     * The content sits in a [com.lanreria.core.ui.widget.StatusView] that can show the empty and error states.
     */
    fun isUseStatusView(): Boolean = true

    /**
     * The decor fits the system windows (keeps clear of the status bar).
     */
    fun isUseImmersive(): Boolean = true

    /**
     * Colour resource of the status bar.
     */
    val statusBarColor: Int get() = R.color.core_status_bar

    /**
     * Colour resource behind the screen.
     */
    val backgroundColor: Int get() = R.color.core_background

    val titleLayoutId: Int get() = R.layout.core_title
}

package com.lanreria.core.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lanreria.core.R

/**
 * Holds the page content (the master view) and switches between it and the empty and server-error
 * views.
 */
class StatusView(context: Context) : FrameLayout(context) {

    enum class Status(val layoutId: Int) {
        MASTER(0),
        EMPTY(R.layout.core_view_switch_empty),
        SERVER_ERROR(R.layout.core_view_switch_error)
    }

    private val views = HashMap<Status, View>()

    fun setMasterView(view: View) {
        views.remove(Status.MASTER)?.let { removeView(it) }
        views[Status.MASTER] = view
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows the view of [status] alone; the empty and error views are made the first time they are shown.
     */
    fun changeStatus(status: Status) {
        val shown = views.getOrPut(status) {
            LayoutInflater.from(context).inflate(status.layoutId, this, false).also { addView(it) }
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === shown) View.VISIBLE else View.GONE
        }
    }
}

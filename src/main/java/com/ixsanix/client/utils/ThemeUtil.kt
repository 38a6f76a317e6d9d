/*
 * Keeps the app-wide theme choice in a singleton: changeTheme records it and bind applies the
 * matching style to an activity, so the choice only reaches activities that call bind after the
 * change. getColor reads a color attribute from a context's current theme.
 */
package com.ixsanix.client.utils

import android.content.Context
import android.content.res.TypedArray
import androidx.activity.ComponentActivity
import com.ixsanix.client.R
import com.lanreria.core.ext.log

object ThemeUtil {


    /**
     * 成人模式
     */
    const val THEME_ADULT: Int = 1

    /**
     * 青年模式
     */
    const val THEME_YOUTH: Int = 2


    /**
     * Starts as youth; any value other than THEME_YOUTH is treated as adult by both bind and the
     * log.
     */
    private var currentTheme = THEME_YOUTH

    fun getColor(context: Context, id: Int): Int {
        val typedArray: TypedArray =
            context.theme.obtainStyledAttributes(intArrayOf(id))
        // Falls back to this fixed color when the attribute isn't a color in the theme.
        val color: Int = typedArray.getColor(0, -0x10000)
        typedArray.recycle()
        return color
    }

    fun changeTheme(theme: Int) {
        this.currentTheme = theme
        log("切换主题:${if (currentTheme == THEME_YOUTH) "青年" else "成人"}")
    }

    fun bind(activity: ComponentActivity) {
        if (currentTheme == THEME_YOUTH) {
            activity.setTheme(R.style.Youth)
        } else {
            activity.setTheme(R.style.Adult)
        }
    }


}

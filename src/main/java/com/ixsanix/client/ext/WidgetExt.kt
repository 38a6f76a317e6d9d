/*
 * Wires two arrow views to page a ViewPager2 back and forth, and hides each arrow when the pager
 * sits on the first or last page.
 */
package com.ixsanix.client.ext

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.lanreria.core.ext.hide
import com.lanreria.core.ext.show

fun ViewPager2.bindNav(leftNav: View, rightNav: View) {
    leftNav.setOnClickListener {
        // Taps do nothing until an adapter is attached, and the bounds checks keep currentItem
        // within 0 to itemCount-1.
        this.adapter ?: return@setOnClickListener
        if (this.currentItem > 0) {
            this.currentItem -= 1
        }
    }
    rightNav.setOnClickListener {
        this.adapter ?: return@setOnClickListener
        if (this.currentItem < this.adapter!!.itemCount - 1) {
            this.currentItem += 1
        }
    }
    this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            this@bindNav.adapter ?: return
            // Visibility changes only in onPageSelected, so the arrows keep their layout state
            // until a page is first selected; with a single page, both arrows hide.
            if (position == 0) leftNav.hide() else leftNav.show()
            if (position == this@bindNav.adapter!!.itemCount - 1) rightNav.hide() else rightNav.show()
        }
    })
}

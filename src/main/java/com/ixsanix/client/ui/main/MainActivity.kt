/*
 * Student home that keeps five tab fragments in one container and shows one at a time by hiding
 * all of them and showing the chosen one. Launch extras pick the starting tab and whether the
 * newcomer gift is checked. initData starts the IM login and the book load, and opens
 * AOBookActivity on each experienceLive value. It also subscribes to the coupon reply when the
 * gift check is on.
 */
package com.ixsanix.client.ui.main

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.ixsanix.client.R
import com.ixsanix.client.helper.HomeGIftHelper
import com.ixsanix.client.ui.main.account.AccountFragment
import com.ixsanix.client.ui.main.book.BookFragment
import com.ixsanix.client.ui.main.book.autoorder.AOBookActivity
import com.ixsanix.client.ui.main.home.HomeFragment
import com.ixsanix.client.ui.main.home.ai.AIFragment
import com.ixsanix.client.ui.main.message.MessageFragment
import com.lanreria.base.design.ui.activity.BaseVMActivity

/**
 * The student home: the tabs home, book, AI, message and account. On open it logs into IM, loads the
 * default book and asks for the newcomer gift.
 */
class MainActivity : BaseVMActivity<MainViewModel>() {

    companion object {
        /** The tabs' fragments. */
        private val TABS = arrayOf(
            HomeFragment::class.java,
            BookFragment::class.java,
            AIFragment::class.java,
            MessageFragment::class.java,
            AccountFragment::class.java
        )

        /**
         * [isClear] starts the home afresh (the screens under it closed), [index] is the tab shown,
         * [checkGift] asks for the newcomer gift.
         */
        fun launch(context: Context, isClear: Boolean = false, index: Int = 0, checkGift: Boolean = true) {
            val intent = Intent(context, MainActivity::class.java)
                .putExtra("index", index)
                .putExtra("checkGift", checkGift)
            if (isClear) {
                // Clearing the task puts the home at its root, so Back from here leaves the app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }
    }

    override val layoutId = R.layout.activity_main_home

    override fun isShowTitle(): Boolean = false

    /**
     * The order must match TABS, because a view's position in this list is the index passed to
     * showTab.
     */
    private val tabViews by lazy {
        listOf(R.id.v_tab_home, R.id.v_tab_book, R.id.v_tab_ai, R.id.v_tab_message, R.id.v_tab_account)
            .map { findViewById<TextView>(it) }
    }

    override fun initView() {
        tabViews.forEachIndexed { i, tab -> tab.setOnClickListener { showTab(i) } }
        // An index outside 0..4 throws in TABS[index] when no fragment with that tag exists yet.
        showTab(intent.getIntExtra("index", 0))
    }

    override fun initData() {
        vm.loginIm(this)
        vm.getMyBook(this)
        vm.experienceLive.observerOwner(this) { AOBookActivity.launch(this, it) }
        // The gift check is on unless the launcher passed false.
        if (intent.getBooleanExtra("checkGift", true)) {
            vm.getUserCoupon(this).observerOwner(this) {
                // A reply without a list shows no gift window.
                it.list?.let { list -> HomeGIftHelper.getInstance().showWindow(this, list) }
            }
        }
    }

    /**
     * Fragments are found by the tag "tab<index>", so each tab is built once and then reused. For
     * example, the first showTab(2) adds a new AIFragment tagged "tab2", and later calls only show
     * it. Fragments that the manager restores after recreation keep their tags and are found the
     * same way.
     */
    fun showTab(index: Int) {
        tabViews.forEachIndexed { i, tab -> tab.isSelected = i == index }
        val tag = "tab$index"
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Hides every fragment the manager holds, not only the tab fragments.
        fm.fragments.forEach { transaction.hide(it) }
        val shown = fm.findFragmentByTag(tag) ?: TABS[index].newInstance().also { transaction.add(R.id.v_content, it, tag) }
        transaction.show(shown)
        // commitNow applies the change at once, so the next showTab's tag lookup already sees a
        // fragment added here.
        transaction.commitNow()
    }
}

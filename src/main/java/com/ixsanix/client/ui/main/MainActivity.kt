package com.ixsanix.client.ui.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixsanix.client.R
import com.ixsanix.client.helper.HomeGIftHelper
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
        /** The tabs' fragments by class name: book and account come with the student issues; a tab whose
         * fragment is not in the build stays empty. */
        private val TABS = arrayOf(
            HomeFragment::class.java.name,
            "com.ixsanix.client.ui.main.book.BookFragment",
            AIFragment::class.java.name,
            MessageFragment::class.java.name,
            "com.ixsanix.client.ui.main.account.AccountFragment"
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
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }
    }

    override val layoutId = R.layout.activity_main_home

    override fun isShowTitle(): Boolean = false

    private val tabViews by lazy {
        listOf(R.id.v_tab_home, R.id.v_tab_book, R.id.v_tab_ai, R.id.v_tab_message, R.id.v_tab_account)
            .map { findViewById<TextView>(it) }
    }

    override fun initView() {
        tabViews.forEachIndexed { i, tab -> tab.setOnClickListener { showTab(i) } }
        showTab(intent.getIntExtra("index", 0))
    }

    override fun initData() {
        vm.loginIm(this)
        vm.getMyBook(this)
        if (intent.getBooleanExtra("checkGift", true)) {
            vm.getUserCoupon(this).observerOwner(this) {
                it.returnMap?.list?.let { list -> HomeGIftHelper.getInstance().showWindow(this, list) }
            }
        }
    }

    fun showTab(index: Int) {
        tabViews.forEachIndexed { i, tab -> tab.isSelected = i == index }
        val tag = "tab$index"
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.fragments.forEach { transaction.hide(it) }
        val shown = fm.findFragmentByTag(tag) ?: newTab(index)?.also { transaction.add(R.id.v_content, it, tag) }
        shown?.let { transaction.show(it) }
        transaction.commitNow()
        findViewById<View>(R.id.v_empty_tab).visibility = if (shown == null) View.VISIBLE else View.GONE
    }

    private fun newTab(index: Int): Fragment? = try {
        supportFragmentManager.fragmentFactory.instantiate(classLoader, TABS[index])
    } catch (e: Fragment.InstantiationException) {
        null
    }
}

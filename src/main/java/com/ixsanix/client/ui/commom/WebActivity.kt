package com.ixsanix.client.ui.commom

import android.content.Context
import android.content.Intent

import com.ixsanix.client.R
import com.ixsanix.client.ui.commom.fragment.WebFragment
import com.lanreria.base.design.ui.activity.BaseActivity

class WebActivity : BaseActivity() {
    override val layoutId = R.layout.activity_web
    /**
     * Read lazily from the intent; null when the activity was started without a "HREF" extra
     * (mended: it read "url", while the booking screens pass the address as "HREF").
     */
    val url: String? by lazy {
        intent.getStringExtra("HREF")
    }


    override fun initView() {
        // commitAllowingStateLoss commits even after state is saved, so the transaction may be
        // lost on restore.
        if (supportFragmentManager.findFragmentById(R.id.v_fragment) == null) {
            supportFragmentManager.beginTransaction().add(R.id.v_fragment, WebFragment.getInstance(url)).commitAllowingStateLoss()
        }
    }

    override fun initData() {
    }


    companion object {
        fun launch(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("HREF", url)
            context.startActivity(intent)
        }
    }
}

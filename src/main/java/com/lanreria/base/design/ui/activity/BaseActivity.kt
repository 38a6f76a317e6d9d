package com.lanreria.base.design.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanreria.base.design.bindClicks
import com.lanreria.base.dialog.LoadingDialog
import com.lanreria.core.ext.colorRes
import com.lanreria.core.ui.Theme
import com.lanreria.core.ui.ViewAction
import com.lanreria.core.ui.widget.DecorView

/**
 * Base of the screens: the content is [layoutId] inside a [DecorView] with the title and status view
 * that [Theme] asks for; then [initView], [initEvent] (which binds the [com.lanreria.annotations.event.Click]
 * methods) and [initData] run.
 */
abstract class BaseActivity : AppCompatActivity(), ViewAction, Theme {

    lateinit var decorView: DecorView

    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = colorRes(statusBarColor)
        decorView = DecorView(this, this, this, this)
        setContentView(decorView)
        initView()
        initEvent()
        initData()
    }

    override fun initEvent() {
        bindClicks(this) { decorView.findViewById(it) }
    }

    fun showLoading() {
        loadingDialog.show()
    }

    fun hideLoading() {
        loadingDialog.dismiss()
    }
}

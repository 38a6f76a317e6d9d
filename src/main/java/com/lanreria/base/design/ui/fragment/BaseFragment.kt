package com.lanreria.base.design.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanreria.base.design.bindClicks
import com.lanreria.base.dialog.LoadingDialog
import com.lanreria.core.ui.Theme
import com.lanreria.core.ui.ViewAction
import com.lanreria.core.ui.widget.DecorView

/**
 * Fragment counterpart of [com.lanreria.base.design.ui.activity.BaseActivity]: its view is a
 * [DecorView] around [layoutId]; [initView], [initEvent] and [initData] run once it is created.
 */
abstract class BaseFragment : Fragment(), ViewAction, Theme {

    lateinit var decorView: DecorView

    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        decorView = DecorView(this, requireContext(), this, this)
        return decorView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        initData()
    }

    override fun initEvent() {
        bindClicks(this) { decorView.findViewById(it) }
    }

    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    fun showLoading() {
        loadingDialog.show()
    }

    fun hideLoading() {
        loadingDialog.dismiss()
    }
}

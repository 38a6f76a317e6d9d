/*
 * Drop-down popup that lists the group accounts stored in User.userData. Tapping an account stores
 * its uuid, refreshes user info, then applies the theme for the new role and relaunches the main
 * screen. A footer row opens registration for another account in the same group and then closes
 * the popup.
 */
package com.ixsanix.client.dialog.switchuser

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ixsanix.client.R
import com.ixsanix.client.ui.auth.register.RegisterActivity
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserViewModel
import com.ixsanix.client.utils.ThemeUtil
import com.lanreria.base.design.popup.BaseVMPopup
import com.lanreria.base.ext.bindView
import com.lanreria.base.ext.requestContext
import com.lanreria.core.ext.addClick
import com.lanreria.core.ext.inflateView

class SwitchUserPop(val h: Fragment) : BaseVMPopup<SwitchUserViewModel>(h) {
    override val layoutId: Int get() {
        return R.layout.pop_switch_user
    }

    val listView: RecyclerView by bindView(R.id.v_list)
    val adapter = SwitchUserAdapter()
    /**
     * Obtained from the host fragment h, so it is the same UserViewModel instance that fragment
     * uses elsewhere.
     */
    private val userViewModel by lazy {
        ViewModelProviders.of(h).get(UserViewModel::class.java)
    }

    override fun initView() {
        listView.layoutManager = LinearLayoutManager(h.requestContext())
        listView.adapter = adapter
        adapter.setNewInstance(User.userData.userAccountBean.groupAccountList)
        // The uuid is saved through refreshAccount before refreshUserInfo runs, so the info
        // request targets the tapped account. The observer is attached before that call. The !!
        // throws if the entry has no uuid.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            val userAccountBean = User.userData.userAccountBean
            userAccountBean.uuid = data.uuid!!
            User.refreshAccount(userAccountBean)
            userViewModel.userRepo.userInfoLive
                .observerOwnerOnes(h) { userInfoRep ->
                    User.refreshUserData(userInfoRep)
                    // Runs after refreshUserData, so courseRole comes from the newly fetched user
                    // info.
                    ThemeUtil.changeTheme(User.userData.userInfo.courseRole)
                    MainActivity.launch(
                        host.requestContext(),
                        true
                    )
                }
            userViewModel.refreshUserInfo(h)
        }
        val footerView = host.requestContext().inflateView(R.layout.footer_add_user)
        adapter.addFooterView(footerView)
        footerView.addClick {
            // Passes the current group id, so registration adds an account to the same group shown
            // in the list.
            RegisterActivity.launch(
                host.requestContext(),
                User.userData.userAccountBean.groupid
            )
            dismiss()
        }
    }

    override fun initData() {
    }

    fun show(view: View) {
        // Offsets the popup 75dp left and 45dp up from the anchor's default drop-down position,
        // converted to pixels.
        showAsDropDown(view, -SizeUtils.dp2px(75f), -SizeUtils.dp2px(45f))
    }
}

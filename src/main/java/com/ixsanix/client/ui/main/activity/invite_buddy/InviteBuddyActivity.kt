/*
 * Shows the invite-a-friend screen. It asks the view model for invite data, then fills the link
 * text and a banner from it. Taps become share, copy, rule and poster actions. Sharing reads the
 * last loaded value of that same request, so the share buttons do nothing until that data has
 * arrived. A bus subscription made in initView reports share results, and onDestroy disposes it.
 */
package com.ixsanix.client.ui.main.activity.invite_buddy

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ClipboardUtils
import com.ixsanix.client.R
import com.ixsanix.client.ext.isEnLang
import com.ixsanix.client.frame.helper.ShareHelper
import com.ixsanix.client.helper.common.RxBus
import com.ixsanix.client.ui.main.account.order.OrderListActivity
import com.ixsanix.client.ui.main.activity.poster.PosterDialog
import com.ixsanix.client.user.User
import com.ixsanix.client.wxapi.WXEntryActivity
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.addClicks
import com.lanreria.core.ext.loadOriginImg
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ext.toast
import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.android.synthetic.main.activity_invite_buddy.*

/**
 * 邀请课友
 */
class InviteBuddyActivity: BaseVMActivity<InviteBuddyViewModel>(), View.OnClickListener {
    override val layoutId: Int  = R.layout.activity_invite_buddy
    companion object{
        fun launch(context:Context) {
            context.startActivity(Intent(context, InviteBuddyActivity::class.java))
        }
    }
    // Both dialogs are lazy, so each one is built on its first tap. The poster dialog reads the
    // navigation bar height only at that point.
    private val ruleDialog by lazy { RuleDialog(this) }
    private val posterDialog by lazy { PosterDialog(this, getNavigationBarHeight()) }
    // Kept so onDestroy can dispose the bus subscription. Without that, share events would still
    // reach this activity after it is destroyed.
    private var shareSub: Disposable? = null
    override fun initView() {
        decorView.setTitle(getString(R.string.invite_buddy_pay_class))
        addClicks(v_rule, v_create,  v_copy, v_wx, v_wx_friend, v_phone, v_email, v_my_class, listener = this)
        shareSub = RxBus.get().toFlowable(WXEntryActivity.ShareEvent::class.java).subscribe {
            // A status of 1 counts as success. Any other status shows the failure message.
            if(it.status == 1){
                toast(getString(R.string.share_succ));
            }else{
                toast(getString(R.string.share_fail));
            }
        }
    }

    override fun onDestroy() {
        shareSub?.dispose()
        super.onDestroy()
    }

    private fun getNavigationBarHeight():Int{
        val resources = this.resources
        // Looks up the platform dimension by name in the android package, then reads it as whole
        // pixels.
        val  resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val  height = resources.getDimensionPixelSize(resourceId)
        Log.v("felix", "Navi height:$height")
        return height
    }

    override fun initData() {
        // Runs each time the request delivers data. The banner picks the English or Chinese
        // picture from the app's current language, not from the device locale.
        vm.inviteInfoLive.observerOwner(this){
            v_url.text = it.inviteUrl
            if(isEnLang()){
                v_banner.loadOriginImg(it.picEn)
            }else{
                v_banner.loadOriginImg(it.picZh)
            }
        }
        // Starts the request. Results reach the observer above, and onClick later reads the same
        // value directly.
        vm.getInviteInfo(this)

    }

    override fun onClick(v: View) {
        if(v == v_my_class){
            OrderListActivity.launch(this)
        }else if(v == v_wx){
            // Does nothing while no invite data has loaded. The title is the user's nickname in
            // brackets followed by the server title. The two Wx buttons differ only in the last
            // argument, 0 here and 1 below.
            vm.inviteInfoLive.value?.data?.let {
                ShareHelper.shareWeb2Wx(this, "["+ User.userData.userInfo.nickName+"]"+it.title,  "海外华裔小孩在线学中文-首选HanTok。", it.inviteUrl, it.image, 0)
            }
        }else if(v == v_wx_friend){
            vm.inviteInfoLive.value?.data?.let {
                ShareHelper.shareWeb2Wx(this, "["+ User.userData.userInfo.nickName+"]"+it.title,  "海外华裔小孩在线学中文-首选HanTok。", it.inviteUrl, it.image, 1)
            }
        }else if(v == v_phone){
            vm.inviteInfoLive.value?.data?.let {
                // The SMS body puts the quoted line first, e.g. "[Nick]Title", then the invite
                // link on the next line.
                ShareHelper.share2Sms(this, "\"["+ User.userData.userInfo.nickName+"]"+it.title+"\"" + "\n" + it.inviteUrl )
            }
        }else if(v == v_email){
            vm.inviteInfoLive.value?.data?.let {
                ShareHelper.share2Email(this, "["+ User.userData.userInfo.nickName+"]"+it.title, it.inviteUrl)
            }
        }else if(v == v_copy){// 复制
            vm.inviteInfoLive.value?.data?.let {
                // Copies only the link, without the title, and confirms with a toast.
                ClipboardUtils.copyText(it.inviteUrl)
                toast(getString(R.string.copy_succ))
            }
        }else if(v == v_rule){
            ruleDialog.show()
        }else if(v == v_create){// 分享图片
            posterDialog.show()
        }
    }

}

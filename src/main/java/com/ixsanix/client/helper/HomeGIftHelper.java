/*
 * Drives the home gift icon and a chain of popups from a list of plan entries, chosen by their
 * type field. Type 1 leads to the plans page, type 3 to the invite window, and type 2 to the
 * invite-success window. showWindow records the last entry of each type. The first time, it shows
 * the gift popup; closing that leads to showInvite, and closing the invite window may lead to
 * showInviteSuccess. The static flag isShowWindow becomes false once any popup is shown, and after
 * that showWindow only swaps the icon image. All methods share the bean fields, and each
 * showWindow call resets them.
 */
package com.ixsanix.client.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ixsanix.client.R;
import com.ixsanix.client.frame.net.bean.NewUserPlanBean;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.frame.window.InviteFriendSuccessWindow;
import com.ixsanix.client.frame.window.InviteFriendWindow;
import com.ixsanix.client.frame.window.NewUserGiftWindow;
import com.ixsanix.client.util.AdvertisementUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Process-wide singleton. The windows are created with the activity passed in and reused by
 * later calls; showInvite and showInviteSuccess create theirs again for another activity.
 */
public class HomeGIftHelper {

    /**
     * Static, so its value carries over between activities. Every method that shows a popup sets
     * it to false.
     */
    private static boolean isShowWindow = true;
    /**
     * These hold the last type 1, 2 and 3 entries from the latest showWindow call, or null when
     * that type is absent.
     */
    private NewUserPlanBean.ReturnMapBean.ListBean bean1=null;
    private NewUserPlanBean.ReturnMapBean.ListBean bean2=null;
    private NewUserPlanBean.ReturnMapBean.ListBean bean3=null;
    private InviteFriendWindow inviteFriendWindow;
    private Activity inviteFriendActivity;
    private InviteFriendSuccessWindow inviteFriendSuccessWindow;
    private Activity inviteFriendSuccessActivity;
    private NewUserGiftWindow giftWindow;
    /**
     * Values stored as the icon's tag: 1 when the gift popup closes and 2 when the invite popup
     * closes.
     */
    private int tag_shop=1;
    private int tag_invite=2;

    private HomeGIftHelper(){}
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static HomeGIftHelper instance=new HomeGIftHelper();

    public static HomeGIftHelper getInstance(){
        return instance;
    }

    /**
     * showWindow 弹出礼物页面
     * @param activity
     * @param beans
     */
    public void showWindow(Activity activity, List<NewUserPlanBean.ReturnMapBean.ListBean> beans ){
        // The activity's layout must contain v_float_window. Otherwise findViewById returns null
        // and setOnClickListener throws.
        ImageView giftIcon = (ImageView) activity.findViewById(R.id.v_float_window);
        // The bean fields are read at tap time, so a tap sees what the loop below found, or the
        // results of any later call. Taps go to the plans page when there is a type 1 entry,
        // otherwise to the invite flow when there is a type 3 entry, and otherwise do nothing.
        giftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean1!=null){
                    AdvertisementUtil.go(activity,RouterUtil.getPlansUrl());
                }else if(bean3!=null){
                    showInvite(activity,giftIcon);
                }
            }
        });
        // Cleared before scanning so entries from an earlier call don't linger. With duplicates,
        // the last entry of each type wins: for types [1,3,1], bean1 ends up as the third entry.
        bean1=null;
        bean2=null;
        bean3=null;
        // beans must be non-null, because size() is called on it here.
        for(int i=0;i<beans.size();i++){
            NewUserPlanBean.ReturnMapBean.ListBean bean=beans.get(i);
            if(bean.type==1 ){
                bean1=bean;
            }
            if(bean.type==2 ){
                bean2=bean;
            }
            if(bean.type==3 ){
                bean3=bean;
            }
        }
        if(isShowWindow){
            if (bean1 != null) {
                if (giftWindow == null) {
                    giftWindow = new NewUserGiftWindow(activity);
                }
                giftWindow.setPrice(bean1.price);
                // Replaced on every call so that a click uses the current activity.
                giftWindow.setOnClick(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AdvertisementUtil.go(activity, RouterUtil.getPlansUrl());
                        return null;
                    }
                });
                // If the gift popup is already showing, nothing changes, not even isShowWindow.
                if (!giftWindow.isShowing()) {
                    isShowWindow = false;
                    giftWindow.show();
                    // Once the popup is dismissed, the icon shows the gift image and becomes
                    // visible, and the chain moves on to the invite step.
                    giftWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            giftIcon.setImageResource(R.mipmap.ic_folaf_gift);
                            giftIcon.setTag(tag_shop);
                            giftIcon.setVisibility(View.VISIBLE);
                            showInvite(activity, giftIcon);
                        }
                    });
                }
            }else{
                // With no type 1 entry, the chain goes straight to the invite step.
                showInvite(activity,giftIcon);
            }
            // Hides the icon for an empty list. The branch above still runs first, but with no
            // beans it passes through showInvite and showInviteSuccess and does nothing.
            if(beans==null||beans.size()==0){
                giftIcon.setVisibility(View.GONE);
            }
        }else{
            // On later calls, the icon shows the class image if there is a type 2 or type 3 entry
            // and the gift image otherwise. Its visibility is left as it is.
            if(bean2!=null||bean3!=null){
                giftIcon.setImageResource(R.mipmap.ic_get_class_new);
            }else{
                giftIcon.setImageResource(R.mipmap.ic_folaf_gift);
            }
        }


    }

    /**
     * 显示邀请页面
     * @param activity
     */
    public  void showInvite(Activity activity,ImageView giftIcon){
        // Without a type 3 entry, this step is skipped and control passes to showInviteSuccess.
        if(bean3!=null){
            if(giftIcon!=null){
                // Tapping the icon again reopens the invite window after it has been closed.
                giftIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(inviteFriendWindow!=null&&!inviteFriendWindow.isShowing())inviteFriendWindow.show();
                    }
                });
            }
            // The window is rebuilt when the activity changes. activity must be a
            // FragmentActivity, or the cast throws ClassCastException.
            if(inviteFriendWindow==null||inviteFriendActivity!=activity){
                inviteFriendWindow=new InviteFriendWindow((FragmentActivity) activity);
                inviteFriendActivity=activity;
            }
            if(!inviteFriendWindow.isShowing()){
                isShowWindow=false;
                inviteFriendWindow.show();
                inviteFriendWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(giftIcon!=null){
                            giftIcon.setImageResource(R.mipmap.ic_get_class_new);
                            giftIcon.setVisibility(View.VISIBLE);
                            giftIcon.setTag(tag_invite);
                        }
                        // Moves on to the success step unless the type 2 entry has rferralType 1.
                        // With no type 2 entry, showInviteSuccess returns without doing anything.
                        if(bean2==null||bean2.rferralType!=1)showInviteSuccess(activity,giftIcon);
                    }
                });
            }
        }else{
            showInviteSuccess(activity,giftIcon);
        }

    }
    /**
     * Shows the invite window on its own and leaves the icon and bean fields alone. Unlike
     * showInvite, it reuses an existing window even if that window was built for another activity,
     * and its dismiss listener does nothing.
     */
    public  void showInviteOrigin(Activity activity){
        if(inviteFriendWindow==null){
            inviteFriendWindow=new InviteFriendWindow((FragmentActivity) activity);
        }
        if(!inviteFriendWindow.isShowing()){
            isShowWindow=false;
            inviteFriendWindow.show();
            inviteFriendWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }
    /**
     * Acts only when a type 2 entry exists, and hides the icon first.
     */
    public  void  showInviteSuccess(Activity activity,ImageView giftIcon){
        if(bean2!=null){
            if(giftIcon!=null){
                giftIcon.setVisibility(View.GONE);
            }
            // Mended: with no type 3 plan, showInvite came straight back here, forever.
            if(bean2.rferralType==1&&bean3!=null){
                showInvite(activity,giftIcon);
            }else if(bean2.rferralType==2){
                if(giftIcon!=null){
                    giftIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(inviteFriendSuccessWindow!=null&&!inviteFriendSuccessWindow.isShowing())inviteFriendSuccessWindow.show();
                        }
                    });
                }

                // Rebuilt when the activity changes. This window takes a plain Activity, so there
                // is no cast.
                if(inviteFriendSuccessWindow==null||inviteFriendSuccessActivity!=activity){
                    inviteFriendSuccessWindow=new InviteFriendSuccessWindow(activity);
                    inviteFriendSuccessActivity=activity;
                }
                if(!inviteFriendSuccessWindow.isShowing()){
                    isShowWindow=false;
                    inviteFriendSuccessWindow.show();
                    inviteFriendSuccessWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(giftIcon!=null){
                                giftIcon.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }
        }
    }

}

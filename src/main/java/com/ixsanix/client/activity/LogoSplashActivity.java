/*
 * Splash entry that routes by the role stored in SpSet. With a non-empty role it posts a request
 * for IM login credentials under threadTag and opens the main screen for that role; otherwise it
 * opens MainActivity. The activity has already finished by the time DataSynCallBack5 gets its
 * reply, and onResult then calls initIm to log in to TUIKit with the returned identifier and
 * usersig. Both paths clear the IsShow and IsShowLive flags, and attachBaseContext applies the
 * stored language through MultiLanguage.
 */
package com.ixsanix.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixsanix.client.booking.SAMainActivity;
import com.ixsanix.client.booking.TAMainActivity;
import com.ixsanix.client.booking.TeacherMainActivity;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.ixsanix.client.vo.ImLoginInfo;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class LogoSplashActivity extends Activity {
    private TICManager mTIC;

    private final String threadTag = "sig";


    public TICManager getTICManager() {
        return mTIC;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SpSet.get().getROLE() != null) {

            if (!SpSet.get().getROLE().equals("")) {


                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag, new DataSynCallBack5(LogoSplashActivity.this));
                    // The roles "student", "teacher", "ta" and "sa" each open their own main
                    // screen. Any other non-empty role starts nothing and leaves this activity
                    // open, though the credential request has already been posted.
                    if (SpSet.get().getROLE().equals("student")) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else if (SpSet.get().getROLE().equals("teacher")) {
                        startActivity(new Intent(this, TeacherMainActivity.class));
                        finish();
                    } else if (SpSet.get().getROLE().equals("ta")) {
                        startActivity(new Intent(this, TAMainActivity.class));
                        finish();
                    }else if (SpSet.get().getROLE().equals("sa")) {
                        startActivity(new Intent(this, SAMainActivity.class));
                        finish();
                    }




            } else {
                startActivity(new Intent(this
                        , MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this
                    , MainActivity.class));
            finish();
        }
        // Runs on every path, after the next screen has been started and finish called, because
        // finish does not end the rest of onCreate.
        SpSet.get().setIsShow(false);
        SpSet.get().setIsShowLive(false);
    }

    /**
     * 登录IM服务器
     *
     * @param userId
     * @param userSig
     */
    public void initIm(String userId, String userSig) {
        // Both callbacks only log. The failure log is moved to the UI thread, while the success
        // log runs on whatever thread TUIKit calls back on.
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, final String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("@@@@@@@@@@@@@@@@@@@@初始化IM失败");
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                L.e("@@@@@@@@@@@@@@@@@@@@初始化成功");
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }


    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<ImLoginInfo> {

        public DataSynCallBack5(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.studentGetSig();
        }

        @Override
        protected ImLoginInfo getRspObject(String rspMsg) {
            return MJson4.ImLogin(rspMsg);
        }

        @Override
        protected void onResult(ImLoginInfo ch) {

            // Both the identifier and the sig come from getReturnMap(), and the same pair is
            // logged and then passed to initIm.
            L.e(ch.getReturnMap().getIdentifier()+"@@@@@@@@@@@@@@"+ch.getReturnMap().getUsersig());
            initIm(ch.getReturnMap().getIdentifier(),ch.getReturnMap().getUsersig());// 登录IM
        }

        @Override
        protected void onErr(String err_msg) {
            super.onErr(err_msg);
            L.e("@@@@@@@@@@@@@@@@@@@aaa"+err_msg);
        }
    }

}

/*
 * Phone-number login screen: the user enters a number, picks a country code, asks for an SMS code
 * and submits it; buttons for three third-party sign-ins and a switch to email login also live
 * here. A successful login stores the returned uuid in SpSet and starts a chain of requests. The
 * chain is: IM signature (DataSynCallBack5), then TUIKit.login (initIm), then test info
 * (getDataSynCallBack). That last step opens GradingBeginActivity or runs a role request
 * (RoleDataSynCallBack) that picks the next screen. Every request goes through
 * MHomePageData.postData under a thread tag, always right after stopRunning on that same tag, and
 * onDestroy stops all seven tags. The shared fields myPhone, changeCodeButton, proDisplay and
 * notificationPopupWindow carry state between onClick and the inner callback classes.
 */
package com.ixsanix.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.ui.auth.role.SelectRoleActivity;
import com.ixsanix.client.booking.bean.VoSelectRole;
import com.ixsanix.client.country.Country;
import com.ixsanix.client.country.CountryPicker;
import com.ixsanix.client.country.OnPick;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.frame.net.bean.ThirdLoginBean;
import com.ixsanix.client.helper.ThirdLoginHelperOld;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.popup.NotificationPopupWindow;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.AdvertisementUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.ImLoginInfo;
import com.ixsanix.client.vo.VoLogin;
import com.ixsanix.client.vo.VoUser;
import com.ixsanix.client.widget.SerializableHashMap;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.norretro.api.util.StrUtil;

//登录界面
public class LoginMobileActivity extends BaseNewActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Message codes: EMAIL_LOGIN_OK is handled only by the handler field, and the MSG_* codes only
     * by handleMessage(Message); all values differ, so each code reaches one branch.
     */
    private static final int EMAIL_LOGIN_OK = 16;
    private static final int MSG_TOAST = 1;
    private static final int MSG_AUTH_CANCEL = 4;
    private static final int MSG_AUTH_ERROR = 5;
    private static final int MSG_AUTH_COMPLETE = 6;
    private static final int MSG_SHOW_DIALOG = 7;
    private static final int MSG_CLOSE_DIALOG = 8;

    private boolean running = false;
    /**
     * Created lazily on the first MSG_SHOW_DIALOG and then reused, so repeated show messages never
     * stack several dialogs.
     */
    private WaitingDialog mProgressDialog = null;

    /**
     * Each tag names one kind of request in MHomePageData; stopping a tag before posting cancels
     * an earlier request of the same kind. threadTag is also reused by the popup's create button,
     * so that login and an email request would cancel each other.
     */
    private final String threadTag = "login_new_email";
    private final String threadTag2 = "login_new_wechat";

    private final String threadTag3 = "login_new_sendSms";
    private final String threadTag4 = "login_new_mobileLogin";
    private final String threadTag5 = "role";
    private final String threadTag6 = "sig";
    private final String threadTag7 = "test";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LoginNewActivity";
        ZEnglish.isShowWindow = true;// 在登录的情况下，把标识设为true
        // The screen size is measured only while VStatic.SR is still null, so later screens reuse
        // the first value; for example, a 1080 by 2340 display gives widthPixels 1080,
        // heightPixels 2340 and SR "1080x2340".
        if (VStatic.SR == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            VStatic.widthPixels = dm.widthPixels;
            VStatic.heightPixels = dm.heightPixels;
            VStatic.SR = VStatic.widthPixels + "x" + VStatic.heightPixels;
        }
        // The layout must be in place before initView and initListener call findViewById,
        // otherwise every lookup returns null.
        setContentView(R.layout.activity_login_mobile);
        if (VStatic.widthPixels > 0) {
            int screenSize = VStatic.widthPixels / 8;
        }

        initView();
        init();
        initListener();
    }

    /**
     * Last trimmed phone text read from phoneView. It is refreshed on send-code, on login and when
     * the code field gains focus; the popup's create button reuses it without reading the field
     * again.
     */
    private String myPhone = "";

    private TextView login_mobile_send_code;

    /**
     * Caches the send-code button, which ChangeCodeButton and the SMS callback update, and the
     * phone field read by several click branches.
     */
    private void initView() {
        login_mobile_send_code = findViewById(R.id.login_mobile_send_code);
        phoneView = findViewById(R.id.login_mobile);


    }

    /**
     * Every button reports to this activity's onClick, which tells them apart by view id.
     */
    private void initListener() {
        findViewById(R.id.v_fb_login).setOnClickListener(this);
        findViewById(R.id.v_google_login).setOnClickListener(this);
        findViewById(R.id.v_wx_login).setOnClickListener(this);

        findViewById(R.id.login_mobile_bt).setOnClickListener(this);

        findViewById(R.id.email_icon).setOnClickListener(this);

        findViewById(R.id.login_mobile_country).setOnClickListener(this);
        findViewById(R.id.login_mobile_send_code).setOnClickListener(this);

        findViewById(R.id.v_protocol1).setOnClickListener(this);
        findViewById(R.id.v_protocol2).setOnClickListener(this);


        EditText password_input = findViewById(R.id.login_mobile_code);
        // When the code field gains focus the phone is copied into myPhone, so a value typed just
        // before entering the code is already stored.
        password_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (phoneView != null) {
                        myPhone = phoneView.getText().toString().trim();
                    }
                    String countryText = ((TextView) findViewById(R.id.login_mobile_country)).getText().toString();
                }
            }
        });

    }

    private AutoCompleteTextView phoneView;

    /**
     * At most one popup at a time: showPop replaces it, and onDestroy dismisses it if it is still
     * showing.
     */
    NotificationPopupWindow notificationPopupWindow;

    /**
     * Any visible popup is dismissed before a new one is built. The popup gets this activity as
     * its listener, so its dialog_sign_* buttons come back through onClick.
     */
    private void showPop() {
        if (notificationPopupWindow != null && notificationPopupWindow.isShowing()) {
            notificationPopupWindow.dismiss();
        }
        notificationPopupWindow = new NotificationPopupWindow(this,this);
        notificationPopupWindow.showAtLocation((View) findViewById(R.id.mobile_ll),
                Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.v_fb_login) {
            // On a successful third-party sign-in the uuid is saved and the IM signature request
            // starts, the same path a phone login takes; onFail leaves the screen unchanged.
            ThirdLoginHelperOld.getInstance().loginFacebook(this, new ThirdLoginHelperOld.onThirdLoginListener() {
                @Override
                public void onSuccess(ThirdLoginBean thirdLoginBean) {

                    SpSet.get().setCHUuid(thirdLoginBean.uuid);

                    MHomePageData.getInstance().stopRunning(threadTag6);
                    MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack5(LoginMobileActivity.this));

                }

                @Override
                public void onFail(String msg) {

                }
            });


        } else if (viewId == R.id.v_google_login) {
            ThirdLoginHelperOld.getInstance().loginGoogle(this, new ThirdLoginHelperOld.onThirdLoginListener() {
                @Override
                public void onSuccess(ThirdLoginBean thirdLoginBean) {

                    SpSet.get().setCHUuid(thirdLoginBean.uuid);

                    MHomePageData.getInstance().stopRunning(threadTag6);
                    MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack5(LoginMobileActivity.this));


                }

                @Override
                public void onFail(String msg) {

                }
            });


        } else if (viewId == R.id.v_wx_login) {
            ThirdLoginHelperOld.getInstance().loginWx(this, new ThirdLoginHelperOld.onThirdLoginListener() {
                @Override
                public void onSuccess(ThirdLoginBean thirdLoginBean) {

                    SpSet.get().setCHUuid(thirdLoginBean.uuid);

                    MHomePageData.getInstance().stopRunning(threadTag6);
                    MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack5(LoginMobileActivity.this));


                }

                @Override
                public void onFail(String msg) {

                }
            });


        } else if (viewId == R.id.v_protocol1) {
            AdvertisementUtil.go(this, "https://www.app-site.example/privacy.html");

        } else if (viewId == R.id.v_protocol2) {
            AdvertisementUtil.go(this, "https://www.terms-site.example/Terms%20of%20Use.html");

        } else if (viewId == R.id.login_mobile_send_code) {


            // The number sent is the country text, a dash and the phone; for example "+1" and
            // "5550100" give "+1-5550100". substring(1) drops the leading plus sign only for the
            // log lines.
            if (phoneView != null) {
                myPhone = phoneView.getText().toString().trim();
            }
            String countryText = ((TextView) findViewById(R.id.login_mobile_country)).getText().toString();

            // A blank phone stops here with a toast; no dialog is shown and no request is made.
            if (StrUtil.isBlank(myPhone)) {
                Util.toast(LoginMobileActivity.this, "The Phone is required");
            } else {
                showWaitDialog();

                Log.e("send", countryText + "-" + myPhone + "      " + countryText.substring(1));

                Log.e("true", countryText + "-" + myPhone + "      " + countryText.substring(1));

                MHomePageData.getInstance().stopRunning(threadTag3);
                MHomePageData.getInstance().postData(threadTag3, new sendSmsDataSynCallBack2(LoginMobileActivity.this, countryText + "-" + myPhone));

            }


        } else if (viewId == R.id.email_icon) {
            // Switching to email login finishes this screen, so Back from the email screen does
            // not return here.
            Intent intent = new Intent(this, LoginNewActivity.class);
            startActivity(intent);
            finish();


        } else if (viewId == R.id.login_mobile_country) {
            // The picked country is written as "+" plus its code, e.g. code 44 becomes "+44",
            // which later becomes the prefix of the mobile string.
            CountryPicker.newInstance(null, new OnPick() {
                @Override
                public void onPick(Country country) {
                    ((TextView) findViewById(R.id.login_mobile_country)).setText("+" + country.code);
                }
            }).show(getSupportFragmentManager(), "country");


        } else if (viewId == R.id.login_mobile_bt) {
            // Without a network this branch does nothing. With one, the checks run in order:
            // phone, then code, then the consent checkbox, and only the first failing check shows
            // a toast.
            if (Util.isNetworkAvailable()) {

                if (phoneView != null) {
                    myPhone = phoneView.getText().toString().trim();
                }
                EditText codeView = findViewById(R.id.login_mobile_code);
                String code = codeView.getText().toString();
                String countryText = ((TextView) findViewById(R.id.login_mobile_country)).getText().toString();
                if (StrUtil.isBlank(myPhone)) {
                    Util.toast(LoginMobileActivity.this, "The Phone is required");
                } else if (StrUtil.isBlank(code)) {
                    Util.toast(LoginMobileActivity.this, "Verification code can't be empty");
                } else {

                    CheckBox checkBox = findViewById(R.id.v_check);
                    boolean isChecked = checkBox.isChecked();
                    if (isChecked) {

                        showWaitDialog();
                        MHomePageData.getInstance().stopRunning(threadTag4);
                        // Type 1 marks the normal login from the main form; the popup's create
                        // button sends the same request with type 2.
                        MHomePageData.getInstance().postData(threadTag4, new mobileLoginDataSynCallBack2(LoginMobileActivity.this, countryText + "-" + myPhone, code, 1));


                    }else{
                        Util.toast(LoginMobileActivity.this, "Please agree to Privacy Policy and Terms of Service");

                    }
                }


            }
        }else if (viewId == R.id.dialog_sign_had) {
            // The popup buttons below arrive here because showPop registered this activity as
            // their listener.
            notificationPopupWindow.dismiss();


        } else if (viewId == R.id.dialog_sign_no) {
            // Each tap flips proDisplay between 0 and 1 and swaps the icon to match, so the icon
            // always shows whether the policy is accepted.
            if (proDisplay == 0) {
                proDisplay = 1;
                ImageView imageView = notificationPopupWindow.getContentView().findViewById(R.id.dialog_sign_no);
                imageView.setImageResource(R.drawable.sign_gray);
            } else {
                proDisplay = 0;

                ImageView imageView = notificationPopupWindow.getContentView().findViewById(R.id.dialog_sign_no);
                imageView.setImageResource(R.drawable.sign_no);

            }


        } else if (viewId == R.id.dialog_sign_policy) {
            AdvertisementUtil.go(this, "https://www.app-site.example/privacy.html");


        } else if (viewId == R.id.dialog_sign_create) {
            // Accepted policy resends the login with type 2, using the stored myPhone and the code
            // field as it is now, under threadTag; no wait dialog is shown for this request.
            if (proDisplay == 1) {
                EditText codeView = findViewById(R.id.login_mobile_code);
                String code = codeView.getText().toString();
                String countryText = ((TextView) findViewById(R.id.login_mobile_country)).getText().toString();

                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag, new mobileLoginDataSynCallBack2(LoginMobileActivity.this, countryText + "-" + myPhone, code, 2));

            } else {
                toast("Please accept the private policy");
            }


        }

    }

    private int proDisplay = 0;//0不同意 1同意

    /**
     * Returning false tells the Handler that uses this callback that the message was not consumed,
     * so the Handler's own handleMessage also gets it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_TOAST:
                if (msg.obj instanceof String) {
                    Util.toast(LoginMobileActivity.this, (String) msg.obj);
                }
                break;
            case MSG_SHOW_DIALOG:
                // A failure while creating or showing the dialog is printed and swallowed, so
                // handling of later messages goes on.
                try {
                    if (mProgressDialog == null) {
                        mProgressDialog = new WaitingDialog(LoginMobileActivity.this);
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case MSG_CLOSE_DIALOG:
                // Dismiss only a showing dialog; errors during dismiss are printed, not rethrown.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case MSG_AUTH_CANCEL: {
                Util.toast(LoginMobileActivity.this, getString(R.string.auth_cancel));
            }
            break;
            case MSG_AUTH_ERROR: {
                Util.toast(LoginMobileActivity.this, getString(R.string.auth_error));
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Util.toast(LoginMobileActivity.this, getString(R.string.auth_complete));
            }

            break;
        }
        return false;
    }


    /**
     * Handles EMAIL_LOGIN_OK: the message data must hold a SerializableHashMap under "serMap"
     * whose "sex" entry unboxes to int. Its values feed WechatDataSynCallBack2. initIm also uses
     * this handler for its delayed post.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EMAIL_LOGIN_OK) {
                SerializableHashMap serializableHashMap = (SerializableHashMap) msg.getData().get("serMap");
                String opendid = (String) serializableHashMap.getMap().get("openid");
                String unionid = (String) serializableHashMap.getMap().get("unionid");
                String nickName = (String) serializableHashMap.getMap().get("nickname");
                String imgUrl = (String) serializableHashMap.getMap().get("headimgurl");
                int sex = (int) serializableHashMap.getMap().get("sex");

                MHomePageData.getInstance().stopRunning(threadTag2);
                MHomePageData.getInstance().postData(threadTag2, new WechatDataSynCallBack2(LoginMobileActivity.this, opendid, unionid, nickName, imgUrl, sex));


            }
        }
    };

    private VoUser user;

    /**
     * The countdown is flagged to stop and removed from the button's queue, so no tick touches
     * views after destruction; then the popup is closed and every tagged request is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (changeCodeButton != null) {
            changeCodeButton.stop = true;
            login_mobile_send_code.removeCallbacks(changeCodeButton);
        }
        if (notificationPopupWindow != null && notificationPopupWindow.isShowing()) {
            notificationPopupWindow.dismiss();
        }
        try {

            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().stopRunning(threadTag2);
            MHomePageData.getInstance().stopRunning(threadTag3);
            MHomePageData.getInstance().stopRunning(threadTag4);
            MHomePageData.getInstance().stopRunning(threadTag5);
            MHomePageData.getInstance().stopRunning(threadTag6);
            MHomePageData.getInstance().stopRunning(threadTag7);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
    }

    /**
     * Logs into TUIKit with the identifier and signature from DataSynCallBack5. Both outcomes then
     * run the test-info request under threadTag7; on success that request starts 500 ms later on
     * the main handler.
     */
    public void initIm(String identifier, String usersig) {

        TUIKit.login(identifier, usersig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                MHomePageData.getInstance().stopRunning(threadTag7);
                MHomePageData.getInstance().postData(threadTag7, new getDataSynCallBack(LoginMobileActivity.this));


                L.e("@@@@@@@@@@@@@@@@@@@@初始化IM失败");

            }

            @Override
            public void onSuccess(Object data) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MHomePageData.getInstance().stopRunning(threadTag7);
                        MHomePageData.getInstance().postData(threadTag7, new getDataSynCallBack(LoginMobileActivity.this));

                    }
                }, 500);

                L.e("@@@@@@@@@@@@@@@@@@@@初始化成功");
            }
        });

    }

    /**
     * Results are forwarded to ThirdLoginHelperOld so the sign-in flows started in onClick can
     * reach their onSuccess or onFail listeners.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ThirdLoginHelperOld.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }


    /**
     * The countdown that is running now; a successful SMS send replaces it, and onDestroy stops
     * it.
     */
    private ChangeCodeButton changeCodeButton = null;

    /**
     * Countdown on the send-code button, ticking once a second. The first run shows "Resend the
     * Code(60)s" and count drops to 59. The run that shows "(1)" drops count to 0, which ends the
     * countdown and sets "Get the Code Again". So 60 down to 1 are shown over about sixty seconds.
     */
    class ChangeCodeButton implements Runnable {

        private int count = 60;
        /**
         * Setting stop makes a tick that is already queued or running remove itself instead of
         * posting again.
         */
        private boolean stop = false;

        @Override
        public void run() {
            try {
                if (!stop) {
                    //按钮上显示的字符代码
                    StringBuilder builder = new StringBuilder();
                    builder.append("Resend the Code(").append(count).append(")s");
                    login_mobile_send_code.setText(String.valueOf(builder));
                    //当count减为0的时候，说明计时结束了
                    if (--count == 0) {
                        login_mobile_send_code.removeCallbacks(this);
                        login_mobile_send_code.setText("Get the Code Again");
                        login_mobile_send_code.setEnabled(true);
                        return;
                    }
                    login_mobile_send_code.postDelayed(this, 1000);
                } else {
                    login_mobile_send_code.removeCallbacks(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks the server to send an SMS code to the "+code-number" string; both onErr and onResult
     * hide the wait dialog opened by the click.
     */
    class sendSmsDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {
        String mobile;

        public sendSmsDataSynCallBack2(Context p, String mobileString) {
            super(p);
            mobile = mobileString;


        }

        @Override
        protected String getReqString() {
            return MJson3.sendSmsReq(mobile);
        }

        @Override
        protected VoLogin getRspObject(String json) {
            return MJson3.sendSmsRsp(json);
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            hideWaitDialog();
        }

        @Override
        protected void onResult(VoLogin rsp) {
            hideWaitDialog();
            // A null response only closes the dialog; a nonzero errcode shows the server's errmsg,
            // and the countdown starts only when errcode is 0.
            if (rsp != null) {
                if (rsp.getErrcode() == 0) {
                    try {
                        // The old countdown is stopped before a new one is made, so two runnables
                        // never update the same button text. The new one starts 100 ms later with
                        // the button disabled until it reaches zero.
                        if (changeCodeButton != null) {
                            changeCodeButton.stop = true;
                            SystemClock.sleep(500);
                            login_mobile_send_code.removeCallbacks(changeCodeButton);
                        }
                        // 把按钮变成不可点击，并且显示倒计时（正在获取）
                        login_mobile_send_code.setEnabled(false);
                        changeCodeButton = new ChangeCodeButton();
                        login_mobile_send_code.postDelayed(changeCodeButton, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    Util.toast(LoginMobileActivity.this, rsp.getErrmsg());
                }
            }
        }
    }

    /**
     * Submits the phone string, the SMS code and the type (1 from the form, 2 from the popup) and
     * hides the wait dialog on every outcome.
     */
    class mobileLoginDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {
        String mobile;
        String code;
        int type;

        public mobileLoginDataSynCallBack2(Context p, String mobileString, String code, int type) {
            super(p);
            mobile = mobileString;
            this.code = code;
            this.type = type;


        }

        @Override
        protected String getReqString() {
            return MJson3.mobileLoginReq(mobile, code, type);
        }

        @Override
        protected VoLogin getRspObject(String json) {
            return MJson3.mobileLoginRsp(json);
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            hideWaitDialog();
        }

        @Override
        protected void onResult(VoLogin rsp) {
            hideWaitDialog();
            if (rsp != null) {
                if (rsp.getErrcode() == 0) {
                    // A returned uuid means the login is complete, so it is stored and the IM
                    // signature request follows. A null uuid opens the policy popup, whose create
                    // button retries with type 2.
                    if (rsp.getUuid() != null) {
                        SpSet.get().setCHUuid(rsp.getUuid());

                        MHomePageData.getInstance().stopRunning(threadTag6);
                        MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack5(LoginMobileActivity.this));
                    } else {
                        showPop();
                    }
                } else {
                    Util.toast(LoginMobileActivity.this, rsp.getErrmsg());
                }
            }
        }
    }


    /**
     * Handles the login posted from the handler: on errcode 0 it stores the uuid and closes this
     * screen and MyApplication's tracked activity. It then opens ZEnglish with refresh true, type
     * 1 and CLEAR_TOP, skipping the IM chain.
     */
    class WechatDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {
        String openid;
        String unionid;
        String nickName;
        String avatarUrl;
        int sexType;

        public WechatDataSynCallBack2(Context p, String openid, String unionid, String nickName, String avatarUrl, int sexType) {
            super(p);

            this.openid = openid;
            this.unionid = unionid;
            this.nickName = nickName;
            this.avatarUrl = avatarUrl;
            this.sexType = sexType;


        }

        @Override
        protected String getReqString() {
            return MJson3.wechatAppLoginReq(openid, unionid, nickName, avatarUrl, sexType);
        }

        @Override
        protected VoLogin getRspObject(String json) {
            return MJson3.wechatAppLoginRsp(json);
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        @Override
        protected void onResult(VoLogin rsp) {
            if (rsp != null) {
                if (rsp.getErrcode() == 0) {
                    SpSet.get().setCHUuid(rsp.getUuid());
                    finish();
                    MyApplication.MYAPPLICATION.finishActivity();
                    Intent intent = new Intent(LoginMobileActivity.this, ZEnglish.class);
                    intent.putExtra("refresh", true);
                    intent.putExtra("type", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Util.toast(LoginMobileActivity.this, rsp.getErrmsg());
                }
            }
        }
    }

    /**
     * Email and password login with the same ending as WechatDataSynCallBack2: errcode 0 stores
     * the uuid and opens ZEnglish, and any other errcode shows errmsg.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {
        String email;
        String password;

        public DataSynCallBack2(Context p, String emailString, String pwString) {
            super(p);

            email = emailString;
            password = pwString;


        }

        @Override
        protected String getReqString() {
            return MJson3.emailLoginReq(email, password);
        }

        @Override
        protected VoLogin getRspObject(String json) {
            return MJson3.emailLoginRsp(json);
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        @Override
        protected void onResult(VoLogin rsp) {
            if (rsp != null) {
                if (rsp.getErrcode() == 0) {
                    SpSet.get().setCHUuid(rsp.getUuid());
                    finish();
                    MyApplication.MYAPPLICATION.finishActivity();
                    Intent intent = new Intent(LoginMobileActivity.this, ZEnglish.class);
                    intent.putExtra("refresh", true);
                    intent.putExtra("type", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Util.toast(LoginMobileActivity.this, rsp.getErrmsg());
                }
            }
        }
    }


    /**
     * Fetches the IM identifier and signature after any successful login. The identifier is saved
     * as the real uuid before initIm uses both values to log into TUIKit.
     */
    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<ImLoginInfo> {

        public DataSynCallBack5(Context p) {
            super(p);

        }

        @Override
        protected String getReqString() {
            return MJson4.studentGetSig();
        }

        @Override
        protected ImLoginInfo getRspObject(String json) {
            return MJson4.ImLogin(json);
        }

        @Override
        protected void onResult(ImLoginInfo rsp) {
            SpSet.get().setRealUuid(rsp.getReturnMap().getIdentifier());

            initIm(rsp.getReturnMap().getIdentifier(), rsp.getReturnMap().getUsersig());


        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            L.e("@@@@@@@@@@@@@@@@@@@aaa" + err);
        }
    }

    /**
     * Final step of the login chain. When isDisabled is true the role request runs; when false,
     * GradingBeginActivity opens and this screen finishes. A nonzero errcode shows errmsg and
     * stays here.
     */
    class getDataSynCallBack extends AbstractDataSynCallBack3<VoLogin> {

        public getDataSynCallBack(Context p) {
            super(p);

        }

        @Override
        protected String getReqString() {
            return MJson3.getTestInfoReq();
        }

        @Override
        protected VoLogin getRspObject(String json) {
            return MJson3.getTestInfoRsp(json);
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        @Override
        protected void onResult(VoLogin rsp) {
            if (rsp != null) {
                if (rsp.getErrcode() == 0) {
                    if (rsp.getReturnMap().isDisabled()) {
                        MHomePageData.getInstance().stopRunning(threadTag5);
                        MHomePageData.getInstance().postData(threadTag5, new RoleDataSynCallBack(LoginMobileActivity.this));
                    } else {
                        Intent intent = new Intent(LoginMobileActivity.this, GradingBeginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Util.toast(LoginMobileActivity.this, rsp.getErrmsg());
                }
            }
        }
    }

    /**
     * Reads the account's roles. More than one role opens SelectRoleActivity and leaves this
     * screen open; otherwise this screen and MyApplication's tracked activity close and ZEnglish
     * opens with CLEAR_TOP. For example, a list of 2 opens role selection and a list of 1 goes
     * straight on.
     */
    class RoleDataSynCallBack extends AbstractDataSynCallBackzhibo<VoSelectRole> {

        public RoleDataSynCallBack(Context p) {
            super(p);

        }

        @Override
        protected String getReqString() {
            return MJson4.getRoletReq();
        }

        @Override
        protected VoSelectRole getRspObject(String json) {
            return MJson4.getRoleRsp(json);
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        @Override
        protected void onResult(VoSelectRole rsp) {

            if (rsp != null) {
                if (rsp.getReturnMap().getList().length > 1) {
                    Intent intent = new Intent(LoginMobileActivity.this, SelectRoleActivity.class);

                    startActivity(intent);
                } else {
                    finish();
                    MyApplication.MYAPPLICATION.finishActivity();
                    Intent intent = new Intent(LoginMobileActivity.this, ZEnglish.class);
                    intent.putExtra("refresh", true);
                    intent.putExtra("type", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }


}

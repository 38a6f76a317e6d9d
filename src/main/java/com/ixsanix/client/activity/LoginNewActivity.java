/*
 * Signs a user in by email and password or through Google, Facebook or WeChat, then runs a chain
 * of background steps. A successful login stores the account uuid and fetches an instant-messaging
 * identifier and signature. It then logs into TUIKit and queries test info, which either opens the
 * grading screen or looks up roles before opening the home screen. Each step is posted to
 * MHomePageData under a string tag after stopping any earlier job on that tag. The waiting dialog
 * is shown before network steps and hidden in their result or error handlers.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.ui.auth.role.SelectRoleActivity;
import com.ixsanix.client.booking.bean.VoSelectRole;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.ThirdLoginBean;
import com.ixsanix.client.net.param.LoginEmailParam;
import com.ixsanix.client.helper.ThirdLoginHelperOld;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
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

/**
 * Serves as its own click listener for every button and as a Handler.Callback. Its
 * handleMessage(Message) maps message codes to toasts and to showing or closing the progress
 * dialog.
 */
public class LoginNewActivity extends BaseNewActivity implements View.OnClickListener, Handler.Callback{

    private VoUser user;
    private boolean running = false;
    /**
     * Created on the first MSG_SHOW_DIALOG and reused afterwards, so repeated show requests never
     * stack dialogs.
     */
    private WaitingDialog mProgressDialog = null;

    /**
     * Checked only by the handler field, where it starts the WeChat app login. Its value 16 lies
     * outside the 1 to 8 range used by handleMessage(Message), so the two dispatchers never react
     * to the same code.
     */
    private static final int EMAIL_LOGIN_OK = 16;
    /**
     * Codes 1 to 8 are read by handleMessage(Message). Codes 2 and 3 have no case there, so such
     * messages pass through with no effect.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_USERID_FOUND = 2;
    private static final int MSG_LOGIN = 3;
    private static final int MSG_AUTH_CANCEL = 4;
    private static final int MSG_AUTH_ERROR = 5;
    private static final int MSG_AUTH_COMPLETE = 6;
    private static final int MSG_SHOW_DIALOG = 7;
    private static final int MSG_CLOSE_DIALOG = 8;
    /**
     * Each tag names one background job slot in MHomePageData. Before a new job is posted under a
     * tag, the old one is stopped, and onDestroy stops all five.
     */
    private final String threadTag = "login_new_email";
    private final String threadTag2 = "login_new_wechat";
    private final String threadTag3 = "role";
    private final String threadTag4 = "sig";
    private final String threadTag5 = "getTest";

    /**
     * Holds the trimmed email text. It is refreshed when the password field gains focus and again
     * when the login button is pressed.
     */
    private String myemail = "";


    /**
     * 0 means the password is masked and 1 means it is shown. The eye icon flips it and swaps the
     * icon image to match.
     */
    private int pwdDisplay = 0;
    private TextView emailView;

    // Receives the WeChat profile and starts the WeChat app login request
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The bundle must hold a SerializableHashMap under "serMap". Its map needs openid,
            // unionid, nickname and headimgurl as strings and sex as an Integer. A missing sex
            // entry fails on unboxing with a NullPointerException.
            if (msg.what == EMAIL_LOGIN_OK) {
                SerializableHashMap serMap = (SerializableHashMap) msg.getData().get("serMap");
                String openid = (String) serMap.getMap().get("openid");
                String unionid = (String) serMap.getMap().get("unionid");
                String nickname = (String) serMap.getMap().get("nickname");
                String headimgurl = (String) serMap.getMap().get("headimgurl");
                int sex = (Integer) serMap.getMap().get("sex");
                // Stops any WeChat login job still running so that only the newest profile is
                // sent.
                MHomePageData.getInstance().stopRunning(threadTag2);
                MHomePageData.getInstance().postData(threadTag2,
                        new WechatDataSynCallBack2(LoginNewActivity.this, openid, unionid, nickname, headimgurl, sex));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZEnglish.isShowWindow = true;
        pageName = "LoginNewActivity";

        // Screen size is measured only while VStatic.SR is still null and is kept for later
        // screens. For example, a 1080 by 1920 display stores widthPixels 1080, heightPixels 1920
        // and SR "1080x1920".
        if (VStatic.SR == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dm);

            VStatic.widthPixels = dm.widthPixels;
            VStatic.heightPixels = dm.heightPixels;
            VStatic.SR = VStatic.widthPixels + "x" + VStatic.heightPixels;
        }

        setContentView(R.layout.activity_login_new);


        // Falls back to 30 when the width is unknown, and otherwise uses one eighth of the width.
        // A width of 1080 gives 135, so layoutParams becomes 135 by 135.
        int size = 30;
        if (VStatic.widthPixels > 0) {
            size = VStatic.widthPixels / 8;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

        // initView must run before initListener, because the password focus listener reads
        // emailView.
        initView();

        init();

        initListener();
    }

    private void initView(){
        emailView = (TextView) findViewById(R.id.login_email);
    }

    private void initListener(){
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.v_google_login).setOnClickListener(this);
        findViewById(R.id.v_wx_login).setOnClickListener(this);
        findViewById(R.id.login_password_eye).setOnClickListener(this);
        findViewById(R.id.login_bt).setOnClickListener(this);
        findViewById(R.id.login_sign).setOnClickListener(this);
        findViewById(R.id.login_forgot).setOnClickListener(this);
        findViewById(R.id.mobile_icon).setOnClickListener(this);
        findViewById(R.id.v_protocol1).setOnClickListener(this);
        findViewById(R.id.v_protocol2).setOnClickListener(this);

        EditText edtPassword = (EditText)findViewById(R.id.login_password);
        // When the password field gains focus, this checks the email typed so far. A blank email
        // gives no toast; only a non-blank email in the wrong format shows the email_format
        // message.
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (emailView != null) {
                        myemail = emailView.getText().toString().trim();
                    }

                    if (StrUtil.isNotBlank(myemail)
                            && !StrUtil.isNameAdressFormat(myemail)) {
                        Util.toastInt(LoginNewActivity.this, R.string.email_format);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Two separate if-chains test the id. The first handles back, the policy pages and
        // third-party logins; the second handles sign-up, forgot password, the eye toggle, email
        // login and mobile login. Because each view id differs, a click matches only one branch.
        int id=v.getId();
        if(id==R.id.back){
            finish();
        }else if(id == R.id.v_protocol1){
            // Opens the privacy policy page through AdvertisementUtil. The next branch opens the
            // terms page the same way.
            AdvertisementUtil.go(this, "https://www.app-site.example/privacy.html");
        }else if(id == R.id.v_protocol2){
            AdvertisementUtil.go(this, "https://www.app-terms.example/Terms%20of%20Use.html");
        }else if(id==R.id.v_fb_login){
            // A Facebook success takes the same path as Google and WeChat. It stores the returned
            // uuid and posts DataSynCallBack5 to fetch the messaging signature. A failure is
            // ignored.
            ThirdLoginHelperOld.getInstance().loginFacebook(this, new ThirdLoginHelperOld.onThirdLoginListener() {
                @Override
                public void onSuccess(ThirdLoginBean map) {
                    SpSet.get().setCHUuid(map.uuid);
                    MHomePageData.getInstance().stopRunning(threadTag4);
                    MHomePageData.getInstance().postData(threadTag4, new LoginNewActivity.DataSynCallBack5(LoginNewActivity.this));
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }else if(id==R.id.v_google_login){
            // Unlike the WeChat branch, no waiting dialog is shown before the Google flow starts,
            // so onFail has nothing to hide.
            ThirdLoginHelperOld.getInstance().loginGoogle(this, new ThirdLoginHelperOld.onThirdLoginListener() {
                @Override
                public void onSuccess(ThirdLoginBean map) {
                    SpSet.get().setCHUuid(map.uuid);
                    MHomePageData.getInstance().stopRunning(threadTag4);
                    MHomePageData.getInstance().postData(threadTag4, new LoginNewActivity.DataSynCallBack5(LoginNewActivity.this));
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }else if(id==R.id.v_wx_login){
            // The dialog is shown before the WeChat flow starts. onFail hides it; on success it
            // stays up until DataSynCallBack5 finishes.
            showWaitDialog();
            ThirdLoginHelperOld.getInstance().loginWx(this, new ThirdLoginHelperOld.onThirdLoginListener() {
                @Override
                public void onSuccess(ThirdLoginBean map) {
                    SpSet.get().setCHUuid(map.uuid);
                    MHomePageData.getInstance().stopRunning(threadTag4);
                    MHomePageData.getInstance().postData(threadTag4, new LoginNewActivity.DataSynCallBack5(LoginNewActivity.this));
                }

                @Override
                public void onFail(String msg) {
                    LoginNewActivity.this.hideWaitDialog();
                }
            });
        }


        if( R.id.login_sign == id ){
            // Passes email_type "1" to the sign-up screen. The forgot-password branch below passes
            // password_type "1" in the same way.
            Intent intent = getIntent(SignUpActivity.class);
            intent.putExtra("email_type", "1");
            startActivity(intent);
        }else if( R.id.login_forgot == id ){
            Intent intent = getIntent(LoginForgotActivity.class);
            intent.putExtra("password_type", "1");
            startActivity(intent);
        }else if( R.id.login_password_eye == id ){
            EditText edtPassword = (EditText)findViewById(R.id.login_password);
            if( pwdDisplay == 0 ){
                pwdDisplay = 1;
                ((ImageView)findViewById(R.id.login_password_eye)).setImageResource(R.drawable.login_password_eye2);
                if (edtPassword != null) {
                    //显示密码
                    edtPassword.setTransformationMethod(null);
                    //显示完后把光标定位种数据的最后面
                    edtPassword.setSelection(edtPassword.getText().toString().length());
                }
            }else {
                pwdDisplay = 0;
                ((ImageView)findViewById(R.id.login_password_eye)).setImageResource(R.drawable.login_password_eye);

                if (edtPassword != null) {
                    //隐藏密码
                    edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    //显示完后把光标定位种数据的最后面
                    edtPassword.setSelection(edtPassword.getText().toString().length());
                }
            }
        }else if ( R.id.login_bt == id ) {
            // With no network the click is dropped without any message.
            if (!Util.isNetworkAvailable()) {
                return;
            }
            if (emailView != null) {
                myemail = emailView.getText().toString().trim();
            }
            String myPassword = "";

            EditText edtPwd = (EditText)findViewById(R.id.login_password);
            if( edtPwd != null ){
                myPassword = edtPwd.getText().toString();
            }
            // Checks run in this order: blank email, blank password, email format, then password
            // rule, and only the first failure is toasted. For example, "a@b" with an empty
            // password reports the missing password rather than the bad format.
            if( StrUtil.isBlank(myemail) ){
                Util.toastInt(this, R.string.email_no);
            }else if( StrUtil.isBlank(myPassword) ){
                Util.toastInt(this, R.string.passoword_no);
            }else if( !StrUtil.isNameAdressFormat(myemail) ){
                Util.toastInt(this, R.string.email_format);
            }else if( !Util.checkPwd(myPassword) ){
                Util.toastInt(this, R.string.passoword_num);
            }else {
                // The consent checkbox must be ticked before any request is sent; otherwise only a
                // toast is shown.
                CheckBox checkBox = (CheckBox)findViewById(R.id.v_check);
                if(checkBox.isChecked()){
                    // On errcode 0 the uuid is stored, the dialog is shown and the signature job
                    // is posted. Any other errcode shows the server's errmsg in an alert with an
                    // Ok button. A null response or onFail leaves the screen unchanged.
                    Request.send(this,
                            ApiManager.getApiP2M().emailLogin(new IParam<>(
                                    new LoginEmailParam(myemail, myPassword))),
                            new Request.OnRequestListener<VoLogin>() {
                                @Override
                                public void onSuccess(VoLogin res) {
                                    if (res != null) {
                                        if (res.getErrcode() == 0) {
                                            SpSet.get().setCHUuid(res.getUuid());
                                            LoginNewActivity.this.showWaitDialog();
                                            MHomePageData.getInstance().stopRunning(threadTag4);
                                            MHomePageData.getInstance().postData(threadTag4, new LoginNewActivity.DataSynCallBack5(LoginNewActivity.this));
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginNewActivity.this);
                                            builder.setMessage(res.getErrmsg());
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        }
                                    }
                                }

                                @Override
                                public void onFail(Object msg) {

                                }
                            });
                }else {
                    Util.toast(this,"Please agree to Privacy Policy and Terms of Service");
                }
            }
        }else if(R.id.mobile_icon == id){
            // Switches to mobile login and closes this screen, so pressing back from there does
            // not return here.
            startActivity(getIntent(LoginMobileActivity.class));
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Lets BaseNewActivity handle the message first; the cases below then act on the same
        // message.
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_TOAST: {
                if (msg.obj instanceof String) {
                    Util.toast(this, (String) msg.obj);
                }
            }
            break;
            case MSG_AUTH_CANCEL: {
                Util.toast(this, getString(R.string.auth_cancel));
            }
            break;
            case MSG_AUTH_ERROR: {
                Util.toast(this, getString(R.string.auth_error));
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Util.toast(this, getString(R.string.auth_complete));
            }
            break;
            case MSG_SHOW_DIALOG: {
                // Any exception from creating or showing the dialog is only printed, so a failed
                // show does not crash the screen.
                try {
                    if (mProgressDialog == null) {
                        mProgressDialog = new WaitingDialog(this);
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case MSG_CLOSE_DIALOG: {
                // Dismiss runs only when a dialog exists and is showing, so a close request before
                // any show does nothing.
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        try {
                            mProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }
        // Always returns false, so the message is reported as not consumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops every job this screen may have posted, one per tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
        MHomePageData.getInstance().stopRunning(threadTag4);
        MHomePageData.getInstance().stopRunning(threadTag5);
    }

    /**
     * Sends the WeChat profile fields, parses the reply with MJson3 and, on errcode 0, goes
     * straight home. This path skips the messaging signature step used by the other logins.
     */
    class WechatDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {

        String openid;
        String unionid;
        String nickName;
        String avatarUrl;
        int sexType;

        public WechatDataSynCallBack2(Context context, String openid,
                                      String unionid, String nickName, String avatarUrl, int sexType ) {
            super(context);

            this.openid = openid;
            this.unionid = unionid;
            this.nickName = nickName;
            this.avatarUrl = avatarUrl;
            this.sexType = sexType;
        }

        @Override
        protected String getReqString() {
            return MJson3.wechatAppLoginReq(
                    openid,
                    unionid,
                    nickName,
                    avatarUrl,
                    sexType);
        }

        @Override
        protected VoLogin getRspObject(String rspStr) {
            return MJson3.wechatAppLoginRsp(rspStr);
        }

        @Override
        protected void onResult(VoLogin rsp) {
            if( rsp != null ){
                if( rsp.getErrcode() == 0 ){
                    SpSet.get().setCHUuid(rsp.getUuid());
                    // The screen is finished before startActivity. This still works because the
                    // Activity object stays usable for the rest of this call.
                    LoginNewActivity.this.finish();
                    MyApplication.MYAPPLICATION.finishActivity();
                    Intent intent = new Intent(LoginNewActivity.this, ZEnglish.class);
                    intent.putExtra("refresh", true);
                    intent.putExtra("type", 1);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ZEnglish to the front and removes
                    // activities above it, instead of stacking a second copy. It carries refresh
                    // true and type 1.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else { Util.toast(LoginNewActivity.this, rsp.getErrmsg()); }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Last step of the login chain, run after the TUIKit login succeeds or fails. It queries test
     * info and then picks the next screen.
     */
    class getDataSynCallBack extends AbstractDataSynCallBack3<VoLogin> {

        public getDataSynCallBack(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson3.getTestInfoReq();
        }

        @Override
        protected VoLogin getRspObject(String rspStr) {
            return MJson3.getTestInfoRsp(rspStr);
        }

        @Override
        protected void onResult(VoLogin rsp) {
            // Hides the dialog first. If the role lookup runs next, the dialog is shown again for
            // that request.
            LoginNewActivity.this.hideWaitDialog();
            if( rsp != null ){
                if( rsp.getErrcode() == 0 ){
                    // Assumes getReturnMap() is present whenever errcode is 0. true leads to the
                    // role lookup; false opens GradingBeginActivity and closes this screen.
                    if(rsp.getReturnMap().isDisabled()) {
                        showWaitDialog();
                        MHomePageData.getInstance().stopRunning(threadTag3);
                        MHomePageData.getInstance().postData(threadTag3, new LoginNewActivity.DataSynCallBack3(LoginNewActivity.this));
                    }else {
                        Intent intent = new Intent( LoginNewActivity.this, GradingBeginActivity.class );
                        startActivity(intent);
                        LoginNewActivity.this.finish();
                    }
                }else { Util.toast(LoginNewActivity.this, rsp.getErrmsg()); }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            LoginNewActivity.this.hideWaitDialog();
        }

    }

    /**
     * Fetches the account's roles with MJson4 and chooses between role selection and the home
     * screen.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoSelectRole> {

        public DataSynCallBack3(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.getRoletReq();
        }

        @Override
        protected VoSelectRole getRspObject(String strRsp) {
            return MJson4.getRoleRsp(strRsp);
        }

        @Override
        protected void onResult(VoSelectRole rsp) {
            hideWaitDialog();
            if(rsp != null){
                // More than one role opens SelectRoleActivity, and this screen stays open. Zero or
                // one role goes straight home with index 0.
                if(rsp.getReturnMap().getList().length>1){
                    Intent intent = new Intent( LoginNewActivity.this, SelectRoleActivity.class );
                    startActivity(intent);
                }else {
                    // Same home launch as the WeChat path, plus index 0.
                    LoginNewActivity.this.finish();
                    MyApplication.MYAPPLICATION.finishActivity();
                    Intent intent = new Intent(LoginNewActivity.this, ZEnglish.class);
                    intent.putExtra("refresh", true);
                    intent.putExtra("type", 1);
                    intent.putExtra("index", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            hideWaitDialog();
        }
    }

    /**
     * Requests the messaging identifier and user signature for the stored uuid, then hands them to
     * initIm.
     */
    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<ImLoginInfo> {

        public DataSynCallBack5(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.studentGetSig();
        }

        @Override
        protected ImLoginInfo getRspObject(String strRsp) {
            return MJson4.ImLogin(strRsp);
        }

        @Override
        protected void onResult(ImLoginInfo rsp) {
            hideWaitDialog();
            // Assumes a non-null response with a return map. The identifier is saved as the real
            // uuid before the TUIKit login uses it.
            SpSet.get().setRealUuid(rsp.getReturnMap().getIdentifier());
            initIm(rsp.getReturnMap().getIdentifier(), rsp.getReturnMap().getUsersig());
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
            hideWaitDialog();
            // Logs the error text after the base handler and the dialog hide have run.
            L.e("@@@@@@@@@@@@@@@@@@@aaa"+err);
        }

    }

    /**
     * Email login through the MJson3 request path with the given credentials. On errcode 0 it
     * follows the same signature chain as the Request.send path in onClick, but shows errors as a
     * long toast instead of an alert.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {

        String email;
        String password;

        public DataSynCallBack2(Context context, String email, String password) {
            super(context);

            this.email = email;
            this.password = password;
        }

        @Override
        protected String getReqString() {
            return MJson3.emailLoginReq(email, password);
        }

        @Override
        protected VoLogin getRspObject(String rspStr) {
            return MJson3.emailLoginRsp(rspStr);
        }

        @Override
        protected void onResult(VoLogin rsp) {
            LoginNewActivity.this.hideWaitDialog();
            if( rsp != null ){
                if( rsp.getErrcode() == 0 ){
                    SpSet.get().setCHUuid(rsp.getUuid());
                    LoginNewActivity.this.showWaitDialog();
                    MHomePageData.getInstance().stopRunning(threadTag4);
                    MHomePageData.getInstance().postData(threadTag4, new LoginNewActivity.DataSynCallBack5(LoginNewActivity.this));
                }else { ToastUtils.showLong(rsp.getErrmsg()); }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            LoginNewActivity.this.hideWaitDialog();
        }
    }

    /**
     * Shows the dialog and logs into TUIKit with the identifier and signature. Success and error
     * both post getDataSynCallBack under threadTag5, so the test-info check runs either way. On
     * error the dialog stays up until that check returns.
     */
    public void initIm(String identifier, String sig) {
        showWaitDialog();
        Log.d("imdebug","userid:"+identifier);
        TUIKit.login(identifier, sig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideWaitDialog();
                MHomePageData.getInstance().stopRunning(threadTag5);
                MHomePageData.getInstance().postData(threadTag5, new getDataSynCallBack(LoginNewActivity.this));
                L.e("@@@@@@@@@@@@@@@@@@@@初始化成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e("imdebug", "IM 登陆失败,code:" + errCode + ",desc:" + errMsg);
                MHomePageData.getInstance().stopRunning(threadTag5);
                MHomePageData.getInstance().postData(threadTag5, new getDataSynCallBack(LoginNewActivity.this));
            }
        });
    }

    /**
     * Passes every result on to ThirdLoginHelperOld, so results from activities it started for
     * third-party sign-in reach its listeners.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ThirdLoginHelperOld.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }


    private void init(){


    }
}

/*
 * Runs the signed-in user's account screen. On creation it asks the server for the account
 * (DataSynCallBack2), fills the nickname, ID, avatar, email and phone rows from the reply, and
 * then chains a request for temporary OSS credentials that are saved in SpSet. Taps on the rows
 * open popups for binding an email (send code, then bind), binding a phone (send SMS, then verify)
 * or editing the nickname, and each success calls requestData again so the rows redraw from fresh
 * server data. A new avatar comes from the camera or the gallery, is shown at once and is uploaded
 * through OssService, which stores the resulting URL in uploadUrl; the back button sends that URL
 * to the server and finishes only when the server accepts it. Every server call goes through
 * MHomePageData with its own thread tag, preceded by stopRunning on the same tag, and onDestroy
 * stops all nine tags.
 */
package com.ixsanix.client.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.booking.TeacherAuditActivity;
import com.ixsanix.client.booking.TeacherCenterActivity;
import com.ixsanix.client.booking.TeacherIntroductionActivity;
import com.ixsanix.client.booking.TeacherMainActivity;
import com.ixsanix.client.country.Country;
import com.ixsanix.client.country.CountryPicker;
import com.ixsanix.client.country.OnPick;
import com.ixsanix.client.db.DBZZUser;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MEmailAdapter;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.MessageBase;
import com.ixsanix.client.message.MessageBindAccount;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.oss.service.OssService;
import com.ixsanix.client.oss.view.UIDisplayer;
import com.ixsanix.client.popup.EmailPopupWindow;
import com.ixsanix.client.popup.NickPopupWindow;
import com.ixsanix.client.popup.PhonePopupWindow;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.task.MessageAsyncTask;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.UriUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoCH;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.vo.VoLogin;
import com.ixsanix.client.vo.VoOSS;
import com.ixsanix.client.vo.VoUser;
import com.norretro.api.util.StrUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements View.OnClickListener so that one onClick method handles both the rows of this layout
 * and the buttons inside the popups, which are built with this activity as their listener.
 */
public class LoginBindActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Serves as the request code for both startActivityForResult and requestPermissions, so
     * onActivityResult and onRequestPermissionsResult each branch on the same value.
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * Shared in the same way as TAKE_PHOTO, for gallery picks and for the storage permission
     * prompt.
     */
    public static final int CHOOSE_PHOTO = 2;
    /**
     * Each tag names one kind of MHomePageData request, and it is passed to stopRunning before
     * each postData and again in onDestroy; the plain "bind" tag is used for the account fetch in
     * requestData.
     */
    private final String threadTag = "bind";
    private final String threadTag2 = "bind_photo";
    private final String threadTag3 = "bind_sendsms";
    private final String threadTag4 = "bind_sendemail";
    private final String threadTag5 = "bind_email";
    private final String threadTag6 = "bind_nike";
    private final String threadTag7 = "bind_nike2";
    private final String threadTag8 = "oss";
    private final String threadTag9 = "student_role";
    /**
     * Compared against params[0] in BindAccountTask; only this type value copies the id into the
     * request and into the user.
     */
    private String TYPE_WECHAT = "4";//微信
    /**
     * Created in onCreate; BindTask.execute posts to it, so BindAccountTask is built and started
     * on the thread that created the handler.
     */
    private Handler handler;
    /**
     * Phone number as last read from the phone popup, refreshed on "send code" and whenever the
     * code field gains focus; the verify button uses this cached value rather than reading the
     * input again.
     */
    private String myPhone = "";
    /**
     * Assigned only in showPop, so it stays null until the phone popup has been opened once.
     */
    private TextView mobile_send_code;
    /**
     * The running SMS countdown, or null; it is replaced whenever a new code is sent successfully.
     */
    private ChangeCodeButton changeCodeButton = null;
    private ChangeEmailCodeButton changeEmailCodeButton = null;
    private TextView account_send_email;
    private PhonePopupWindow phonePopupWindow;
    /**
     * Email as last read from the email popup; it is set on send-code, on bind and on focus
     * changes in that popup.
     */
    private String myemail = "";
    private EmailPopupWindow emailPopupWindow;
    private AutoCompleteTextView mobileNumberInput;
    private AutoCompleteTextView aetEmail;
    private NickPopupWindow nickPopupWindow;
    private TextView bindWechatText;
    private VoUser user;

    /**
     * 0 means the password field is masked and 1 means it is shown as plain text; the eye button
     * flips it.
     */
    private int pwdDisplay = 0;

    /**
     * Where the camera writes its picture; it is set in the take-photo handler before callCamera
     * and read back in onActivityResult.
     */
    private Uri imageUri;
    private Dialog dialog;
    /**
     * Rotation in degrees as a string, filled only by getImagePath from the media cursor and read
     * by dispalyImage; null or empty means no rotation is applied.
     */
    private String orientation = null;
    /**
     * The latest account payload; it stays null until the first DataSynCallBack2 result, and the
     * change-password row reads the password from it.
     */
    private VoCH.ReturnMap returnMap;
    /**
     * Stays empty until an OSS upload succeeds; the back button sends whatever value it holds at
     * that moment.
     */
    private String uploadUrl = "";

    /**
     * Absolute path of the camera file; it is passed to upload because OssService uploads from a
     * file path.
     */
    private String url;
    /**
     * Object name for the upload, built as the current unix time plus ".jpg" each time the camera
     * or the gallery option is chosen.
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LoginBindActivity";// 页面的名称
        setContentView(R.layout.login_bind);
        // The handler must exist before any BindTask can run.
        handler = new Handler();
        // init reads the launching intent and initListener wires the rows; requestData goes last
        // so the reply fills views that are already set up.
        initView();
        init();
        initListener();
        requestData();
    }

    private void initView() {
        TextView textView = findViewById(R.id.action_text);
        textView.setText("My Account");
    }

    private void init() {
        if (getIntent() != null) {
            // The teacher row is shown only when the "if_student" extra equals "student"; any
            // other value hides it.
            if (getIntent().getStringExtra("if_student").equals("student")) {
                findViewById(R.id.bind_teacher).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.bind_teacher).setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.bind_wechat).setOnClickListener(this);
        findViewById(R.id.bind_change).setOnClickListener(this);
        findViewById(R.id.bind_email_ll).setOnClickListener(this);
        findViewById(R.id.bind_phone_ll).setOnClickListener(this);
        findViewById(R.id.bind_bt).setOnClickListener(this);
        findViewById(R.id.bind_head_ll).setOnClickListener(this);
        findViewById(R.id.bind_name_ll).setOnClickListener(this);
        findViewById(R.id.bind_teacher).setOnClickListener(this);
    }

    private void requestData() {
        // Stop any earlier account fetch before posting a new one; this method runs again after
        // every successful bind, nickname change or password change.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back does not finish right away: it posts the current avatar URL, and
                // ADataSynCallBack2 finishes the activity only after the server reports errcode 0.
                MHomePageData.getInstance().stopRunning(threadTag7);
                MHomePageData.getInstance().postData(threadTag7, new ADataSynCallBack2(this, uploadUrl));
                break;
            case R.id.bind_change:
                // Passes the stored password to the update screen with request code 77; a result
                // code of 77 makes onActivityResult reload the account.
                Intent intent = getIntent(LoginUpdateActivity.class);
                intent.putExtra("bind_password", returnMap.getPassword());
                startActivityForResult(intent, 77);
                break;
            case R.id.bind_teacher:

                // Asks the server for the role-switch status; RoleDataSynCallBack picks the next
                // screen from that status.
                MHomePageData.getInstance().stopRunning(threadTag9);
                MHomePageData.getInstance().postData(threadTag9, new RoleDataSynCallBack(this));

                break;
            case R.id.bind_email_ll:
                showEmailPop();
                break;
            case R.id.bind_name_ll:
                showNikeName();
                break;
            // The send-code button inside the email popup arrives here because EmailPopupWindow
            // was built with this activity as its listener.
            case R.id.account_send_email:
                if (Util.isNetworkAvailable()) {
                    if (aetEmail != null) {
                        myemail = aetEmail.getText().toString().trim();
                    }
                    EditText password = emailPopupWindow.getContentView().findViewById(R.id.account_password);
                    String pwd = "";

                    if (password != null) {
                        pwd = password.getText().toString();
                    }

                    // Checks run in order, blank first and then format, and the first failure
                    // shows its toast and sends nothing.
                    if (StrUtil.isBlank(myemail)) {
                        Util.toastInt(LoginBindActivity.this, R.string.email_no);
                    } else if (!StrUtil.isNameAdressFormat(myemail)) {
                        Util.toastInt(LoginBindActivity.this, R.string.email_format);
                    } else {
                        try {
                            // Any running countdown is told to stop and its pending callback is
                            // removed before a new one starts, so only one timer updates the
                            // label.
                            if (changeEmailCodeButton != null) {
                                changeEmailCodeButton.stop = true;
                                SystemClock.sleep(500);
                                account_send_email.removeCallbacks(changeEmailCodeButton);
                            }
                            // The button stays disabled until the new countdown reaches zero and
                            // enables it again; the timer starts whether or not the request later
                            // succeeds.
                            account_send_email.setEnabled(false);
                            changeEmailCodeButton = new ChangeEmailCodeButton();
                            account_send_email.postDelayed(changeEmailCodeButton, 100);
                            MHomePageData.getInstance().stopRunning(threadTag4);
                            // The value 3 is passed as the code type to MJson3.getAuthCodeReq.
                            MHomePageData.getInstance().postData(threadTag4,
                                    new CodeDataSynCallBack2(this, myemail, 3));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.account_password_eye:
                EditText password = emailPopupWindow.getContentView().findViewById(R.id.account_password);
                // Toggles between plain and masked text; the cursor is put back at the end each
                // time because replacing the transformation method moves it.
                if (pwdDisplay == 0) {
                    pwdDisplay = 1;
                    ImageView reg_psw_eye = emailPopupWindow.getContentView().findViewById(R.id.account_password_eye);
                    reg_psw_eye.setImageResource(R.drawable.login_password_eye2);
                    if (password != null) {
                        // A null transformation method shows the password as typed.
                        password.setTransformationMethod(null);
                        password.setSelection(password.getText().toString().length());
                    }
                } else {
                    pwdDisplay = 0;
                    ImageView reg_psw_eye = emailPopupWindow.getContentView().findViewById(R.id.account_password_eye);
                    reg_psw_eye.setImageResource(R.drawable.login_password_eye);
                    if (password != null) {
                        password = emailPopupWindow.getContentView().findViewById(R.id.account_password);
                        password.setTransformationMethod(new PasswordTransformationMethod());
                        password.setSelection(password.getText().toString().length());

                    }
                }
                break;
            // Bind button in the email popup: it re-reads the email, password and code and
            // validates them before posting.
            case R.id.email_bt:
                if (Util.isNetworkAvailable()) {
                    if (aetEmail != null) {
                        myemail = aetEmail.getText().toString().trim();
                    }

                    EditText password1 = emailPopupWindow.getContentView().findViewById(R.id.account_password);

                    String code = ((EditText) emailPopupWindow.getContentView().findViewById(R.id.account_code)).getText().toString();

                    String pwd = "";

                    if (password1 != null) {
                        pwd = password1.getText().toString();
                    }

                    // Validation order: email blank, password blank, email format, password rule
                    // from Util.checkPwd, code blank, then code length. The first failure shows a
                    // toast and nothing is posted.
                    if (StrUtil.isBlank(myemail)) {
                        Util.toastInt(LoginBindActivity.this, R.string.email_no);
                    } else if (StrUtil.isBlank(pwd)) {
                        Util.toastInt(LoginBindActivity.this, R.string.passoword_no);
                    } else if (!StrUtil.isNameAdressFormat(myemail)) {
                        Util.toastInt(LoginBindActivity.this, R.string.email_format);
                    } else if (!Util.checkPwd(pwd)) {
                        Util.toastInt(LoginBindActivity.this, R.string.passoword_num);
                    } else if (StrUtil.isBlank(code)) {
                        toast("Verification code can't be empty");
                    } else {
                        // The code must be exactly six characters; for example "12345" shows the
                        // format toast and no request is made.
                        if (code.length() != 6) {
                            toast("Incorrect Verification code format");
                        } else {

                            MHomePageData.getInstance().stopRunning(threadTag5);
                            MHomePageData.getInstance().postData(threadTag5,
                                    new bindEmailSynCallBack2(this, myemail, pwd, code));
                        }
                    }
                }
                break;
            case R.id.bind_phone_ll:
                showPop();
                break;
            case R.id.mobile_country:
                // The picker writes "+" and the chosen country code into the popup's country
                // field, and that text later becomes the prefix of the phone number sent to the
                // server.
                CountryPicker picker = CountryPicker.newInstance(null, new OnPick() {
                    @Override
                    public void onPick(Country country) {
                        TextView mobile_country = (TextView) phonePopupWindow.getContentView().findViewById(R.id.mobile_country);
                        mobile_country.setText("+" + country.code);
                    }
                });
                picker.show(this.getSupportFragmentManager(), "country");
                break;
            case R.id.mobile_send_code:

                if (mobileNumberInput != null) {
                    myPhone = mobileNumberInput.getText().toString().trim();
                }

                TextView textView = phonePopupWindow.getContentView().findViewById(R.id.mobile_country);
                String com = textView.getText().toString();

                // Only a blank check is made; the number is sent as country text, a dash, then the
                // digits, so "+44" with "7700900" becomes "+44-7700900".
                if (StrUtil.isBlank(myPhone)) {
                    Util.toast(this, "The Phone is required");
                } else {
                    // substring(1) drops the leading "+" from the country text for the log line.
                    Log.e("send", com + "-" + myPhone + "      " + com.substring(1));
                    Log.e("true", com + "-" + myPhone + "      " + com.substring(1));
                    MHomePageData.getInstance().stopRunning(threadTag3);
                    MHomePageData.getInstance().postData(threadTag3,
                            new sendSmsDataSynCallBack2(this, com + "-" + myPhone));
                }
                break;
            case R.id.mobile_bt:

                // Verify button: the code is sent without local checks, and the number is the
                // cached myPhone joined to the current country prefix with a dash.
                EditText code_text = phonePopupWindow.getContentView().findViewById(R.id.mobile_code);
                String code1 = code_text.getText().toString();

                TextView textView1 = phonePopupWindow.getContentView().findViewById(R.id.mobile_country);
                String com1 = textView1.getText().toString();

                MHomePageData.getInstance().stopRunning(threadTag2);
                MHomePageData.getInstance().postData(threadTag2,
                        new authMobileDataSynCallBack2(this, com1 + "-" + myPhone, code1));

                break;
            case R.id.nike_name_bt:

                // The nickname is sent exactly as typed; NikeDataSynCallBack2 dismisses the popup
                // and refreshes only on errcode 0.
                EditText nike_name = nickPopupWindow.getContentView().findViewById(R.id.nike_name);
                String nike_names = nike_name.getText().toString();

                MHomePageData.getInstance().stopRunning(threadTag6);
                MHomePageData.getInstance().postData(threadTag6, new NikeDataSynCallBack2(this, nike_names));

                break;
            case R.id.bind_bt:
                // Sign-out clears the stored uuid and role before closing this screen, then calls
                // MyApplication.finishActivity and opens the login screen through RouterUtil.
                SpSet.get().setCHUuid("");
                SpSet.get().setROLE("");

                finish();
                MyApplication.MYAPPLICATION.finishActivity();
                RouterUtil.launchLogin(this);
                break;
            case R.id.bind_head_ll:
                showBottomDialog();
                break;
        }
    }

    /**
     * Builds a new nickname popup on every tap and centres it over the name row.
     */
    private void showNikeName() {
        nickPopupWindow = new NickPopupWindow(this, this);
        nickPopupWindow.showAtLocation((View) findViewById(R.id.bind_name_ll), Gravity.CENTER, 0, 0);

    }

    /**
     * Bottom sheet with three choices: camera, gallery or cancel. The sheet stays open until a
     * photo result arrives or cancel is pressed.
     */
    private void showBottomDialog() {
        dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.bind_photo, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every camera shot gets a fresh name and file in the external cache directory,
                // and url keeps the absolute path for the later upload.
                name = DateUtilNew.getUnixTimeByCalendar() + ".jpg";
                File file = new File(getExternalCacheDir(), name);
                url = getExternalCacheDir().getPath() + "/" + name;
                try {
                    // An existing file with the same name is deleted and an empty one created, so
                    // the camera writes into a new file.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(LoginBindActivity.this,
                            "com.ixsanix.client.fileProvider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                // Without camera permission it asks first, and onRequestPermissionsResult with
                // TAKE_PHOTO opens the camera once permission is granted.
                if (ContextCompat.checkSelfPermission(LoginBindActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LoginBindActivity.this,
                            new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
                } else {
                    callCamera();
                }
            }
        });
        dialog.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the upload name is set here; the file path comes later from the picked URI
                // in handleImageOnKitKat or handleImageBeforeKitKat.
                name = DateUtilNew.getUnixTimeByCalendar() + ".jpg";

                if (ContextCompat.checkSelfPermission(LoginBindActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LoginBindActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CHOOSE_PHOTO);
                } else {
                    goPhotoAlbum();
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds an OSS client signed with the STS id, secret and token that DataSynCallBack8 saved in
     * SpSet, so an upload made before that reply arrives uses whatever values SpSet already holds.
     */
    public OssService initOSS(String endpoint, String bucket, UIDisplayer uiDisplayer) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(SpSet.get().getOSSID(),
                SpSet.get().getOSSSecret(), SpSet.get().getOSSToken());

        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 15 seconds each, with at most 5 concurrent requests and
        // 2 retries after an error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        // The endpoint is not used as given; it goes through VStatic2.serverUrl with the "/oss"
        // suffix to form the client address.
        OSSClient ossClient = new OSSClient(getApplicationContext(), com.ixsanix.client.util.VStatic2.serverUrl(endpoint, "/oss"), credentialProvider, conf);
        OSSLog.enableLog();
        return new OssService(ossClient, "xzw-audio", uiDisplayer);
    }

    /**
     * Builds a new phone popup on every open and caches its number field and send button, which
     * the countdown and onClick rely on.
     */
    private void showPop() {

        phonePopupWindow = new PhonePopupWindow(this, this);
        phonePopupWindow.showAtLocation((View) findViewById(R.id.bind_phone_ll), Gravity.CENTER, 0, 0);

        mobileNumberInput = phonePopupWindow.getContentView().findViewById(R.id.mobile_number);
        mobile_send_code = phonePopupWindow.getContentView().findViewById(R.id.mobile_send_code);

        final EditText code_text = phonePopupWindow.getContentView().findViewById(R.id.mobile_code);
        // Focusing the code field refreshes myPhone from the input, which is how a number typed
        // without pressing send still reaches the verify request.
        code_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mobileNumberInput != null) {
                        myPhone = mobileNumberInput.getText().toString().trim();
                    }
                    TextView textView = phonePopupWindow.getContentView().findViewById(R.id.mobile_country);
                    String com = textView.getText().toString();

                    if (StrUtil.isNotBlank(myPhone)) {
                        Log.e("if", com + myPhone + "      " + com.substring(1));
                    }
                }
            }
        });
    }

    /**
     * Builds a new email popup and caches the email field and send button, which onClick and
     * ChangeEmailCodeButton use.
     */
    private void showEmailPop() {
        emailPopupWindow = new EmailPopupWindow(this, this);
        emailPopupWindow.showAtLocation((View) findViewById(R.id.bind_email_ll), Gravity.CENTER, 0, 0);

        aetEmail = emailPopupWindow.getContentView().findViewById(R.id.account_email);
        // The email field gets an MEmailAdapter as its autocomplete adapter.
        aetEmail.setAdapter(new MEmailAdapter(this));
        account_send_email = emailPopupWindow.getContentView().findViewById(R.id.account_send_email);

        final EditText code_text = emailPopupWindow.getContentView().findViewById(R.id.account_code);

        // Leaving the email field for the code or password field re-reads the email and shows the
        // format toast if it is non-blank but malformed; blank input is not reported here.
        code_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (aetEmail != null) {
                        myemail = aetEmail.getText().toString().trim();
                    }

                    if (StrUtil.isNotBlank(myemail)) {
                        if (!StrUtil.isNameAdressFormat(myemail)) {
                            Util.toastInt(LoginBindActivity.this, R.string.email_format);
                        }
                    }
                }
            }
        });

        final EditText password1 = emailPopupWindow.getContentView().findViewById(R.id.account_password);
        password1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (aetEmail != null) {
                        myemail = aetEmail.getText().toString().trim();
                    }

                    if (StrUtil.isNotBlank(myemail)) {
                        if (!StrUtil.isNameAdressFormat(myemail)) {
                            Util.toastInt(LoginBindActivity.this, R.string.email_format);
                        }
                    }
                }
            }
        });

    }

    /**
     * Stops both countdowns so their callbacks stop changing popup views after destroy, then stops
     * every request tag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (changeCodeButton != null) {
                changeCodeButton.stop = true;
                mobile_send_code.removeCallbacks(changeCodeButton);
            }
            if (changeEmailCodeButton != null) {
                changeEmailCodeButton.stop = true;
                account_send_email.removeCallbacks(changeEmailCodeButton);
            }
        } catch (Exception | Error e) {

        }
        try {
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().stopRunning(threadTag2);
            MHomePageData.getInstance().stopRunning(threadTag3);
            MHomePageData.getInstance().stopRunning(threadTag4);
            MHomePageData.getInstance().stopRunning(threadTag5);
            MHomePageData.getInstance().stopRunning(threadTag6);
            MHomePageData.getInstance().stopRunning(threadTag7);
            MHomePageData.getInstance().stopRunning(threadTag8);
            MHomePageData.getInstance().stopRunning(threadTag9);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 77 is the request and result code used with LoginUpdateActivity; a match reloads the
        // account so the rows reflect the change.
        if (requestCode == 77 && resultCode == 77) {
            requestData();
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera has written the full image to imageUri, so it is decoded from
                    // there for the preview while the upload reads the same file through its path
                    // in url.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        Bitmap bitmap = BitmapFactory
                                .decodeStream(in);
                        ImageView head = findViewById(R.id.bind_head);
                        head.setImageBitmap(bitmap);
                        upload(name, url);
                        // The sheet is dismissed only after a successful decode and upload start;
                        // if opening the stream fails it stays open.
                        dialog.dismiss();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Pickers from KitKat onward may return document URIs, so that branch resolves
                    // the path with UriUtil; older versions query the media columns directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Starts an asynchronous upload under a wait dialog; onSuccess keeps the returned URL for the
     * back button, and the dialog is hidden on error or when a non-empty URL arrives.
     */
    private void upload(String name, String uirs) {
        showWaitDialog();
        OssService ossService = initOSS("http://oss-cn-hongkong.aliyuncs.com", "xzw-audio", null);
        ossService.setCallbackAddress("http://oss-demo.aliyuncs.com:23450");

        // The object is uploaded from the local file at the given path under the given name.
        ossService.asyncPutImage(name, uirs, new OssService.ALiCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                uploadUrl = url;
                if (!uploadUrl.equals("")) {
                    hideWaitDialog();
                }
            }

            @Override
            public void onError(PutObjectRequest request, ClientException clientExcepion,
                                ServiceException serviceException) {
                hideWaitDialog();
            }

            @Override
            public void process(long currentSize, long totalSize) {

            }
        });
    }

    private void goPhotoAlbum() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * EXTRA_OUTPUT makes the camera save the full-size image to imageUri, so the result intent
     * carries no bitmap and the picture is read from the URI instead.
     */
    private void callCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TAKE_PHOTO:
                // grantResults can be empty when the prompt is interrupted, so the length is
                // checked before reading index 0; on denial a toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callCamera();
                } else {
                    toast("您没有打开相机的权限");
                }
                break;
            case CHOOSE_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goPhotoAlbum();
                } else {
                    toast("您没有打开相册的权限");
                }
                break;
        }
    }

    /**
     * Resolves the picked URI to a file path using a "cache" folder under the app's external files
     * directory, created if missing, then shows the image and uploads it when a path was found.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {

        File file = new File(getExternalFilesDir(null).getAbsolutePath() + "/cache");
        if (!file.exists()) {
            file.mkdirs();
        }

        String imagePath = null;
        Uri uri = data.getData();
        imagePath = UriUtil.getFilePathFromURI(this, file.getAbsolutePath(), uri);
        dispalyImage(imagePath);
        if (imagePath != null) {
            upload(name, imagePath);
        }
    }


    /**
     * Gets the path from the media provider's DATA column; getImagePath also sets orientation for
     * the preview as a side effect.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        dispalyImage(imagePath);
        if (imagePath != null) {
            upload(name, imagePath);
        }
    }

    /**
     * Reads only the first row and returns null when the query yields no cursor or no rows; the
     * cursor is closed in both cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Decodes the file and, when orientation holds a non-zero number, rotates it before showing
     * it; for example "90" builds a matrix rotated by 90 degrees and a new bitmap of the same
     * source size. A null path shows a failure toast instead.
     */
    private void dispalyImage(String imagePath) {
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            int digress = 0;
            if (orientation != null && !"".equals(orientation)) {
                digress = Integer.parseInt(orientation);
            }

            if (digress != 0) {
                Matrix m = new Matrix();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                m.setRotate(digress); // 旋转angle度
                // The filter flag true smooths pixels during the rotation.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);// 重新生成图片
            }
            ImageView head = findViewById(R.id.bind_head);
            head.setImageBitmap(bitmap);
        } else {
            toast("获取照片失败");
        }
    }

    /**
     * Encodes a bitmap as PNG bytes, where the quality value 100 is ignored because PNG is
     * lossless, and returns them as Base64 text; DEFAULT mode inserts line breaks.
     */
    public static String convertIconToString(Bitmap bitmap)

    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();

        return Base64.encodeToString(appicon, Base64.DEFAULT);

    }

    // 将字符串转换成Bitmap类型
    public static Bitmap convertStringToIcon(String st)

    {

        // Returns null when the text is not valid Base64 or when the bytes do not decode to an
        // image.
        Bitmap bitmap = null;

        try

        {

            byte[] bitmapArray;

            bitmapArray = Base64.decode(st, Base64.DEFAULT);

            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

            return bitmap;

        } catch (Exception e)

        {
            return null;
        }

    }

    /**
     * Drives the SMS button label as a 60-second countdown on the view's own message queue. Each
     * run shows the current count, then decrements it: the first run shows 60 and leaves 59, and
     * the run that shows 1 brings the count to 0, restores the label and enables the button.
     * Setting stop makes the next run remove itself without changing the text.
     */
    class ChangeCodeButton implements Runnable {
        private int count = 60;
        /**
         * Written from outside to cancel the countdown; it is read at each tick.
         */
        private boolean stop = false;

        @Override
        public void run() {
            try {
                if (!stop) {
                    mobile_send_code.setText(String.valueOf("Get the Code Again(" + (count) + ")s"));
                    if (--count == 0) {
                        mobile_send_code.removeCallbacks(this);
                        mobile_send_code.setText("Get the Code Again");
                        mobile_send_code.setEnabled(true);
                    } else {
                        // Reposting every 1000 ms gives one tick per second.
                        mobile_send_code.postDelayed(this, 1000);
                    }
                } else {
                    mobile_send_code.removeCallbacks(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same 60-tick countdown as ChangeCodeButton, but on the email popup's send button.
     */
    class ChangeEmailCodeButton implements Runnable {
        private int count = 60;
        private boolean stop = false;

        @Override
        public void run() {
            try {
                if (!stop) {
                    account_send_email.setText(String.valueOf("Get the Code Again(" + count + ")s"));
                    if (--count == 0) {
                        account_send_email.removeCallbacks(this);
                        account_send_email.setText("Get the Code Again");
                        account_send_email.setEnabled(true);
                    } else {
                        account_send_email.postDelayed(this, 1000);
                    }
                } else {
                    account_send_email.removeCallbacks(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the phone number and code for verification; on errcode 0 it reloads the account and
     * closes the phone popup, otherwise it shows the server message. A null response does nothing.
     */
    class authMobileDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {
        String mobile;
        String code;

        public authMobileDataSynCallBack2(Context context, String mobile, String code) {
            super(context);
            this.mobile = mobile;
            this.code = code;
        }

        @Override
        protected String getReqString() {
            return MJson3.authMobileUserReq(mobile, code);
        }

        @Override
        protected VoLogin getRspObject(String rspString) {
            return MJson3.authMobileUserRsp(rspString);
        }

        @Override
        protected void onResult(VoLogin me) {
            if (me != null) {
                if (me.getErrcode() != 0) {
                    Util.toast(LoginBindActivity.this, me.getErrmsg());
                } else {
                    requestData();
                    phonePopupWindow.dismiss();
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Requests an SMS code; the countdown starts only after the server returns errcode 0, whereas
     * the email flow starts its countdown before the request.
     */
    class sendSmsDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {
        String mobile;

        public sendSmsDataSynCallBack2(Context context, String mobile) {
            super(context);
            this.mobile = mobile;
        }

        @Override
        protected String getReqString() {
            return MJson3.sendSmsReq(mobile);
        }

        @Override
        protected VoLogin getRspObject(String rspString) {
            return MJson3.sendSmsRsp(rspString);
        }

        @Override
        protected void onResult(VoLogin me) {
            if (me != null) {
                if (me.getErrcode() != 0) {
                    Util.toast(LoginBindActivity.this, me.getErrmsg());
                } else {
                    try {
                        // The old countdown is stopped and its callback removed before a new one
                        // is posted, so two timers never write the same label.
                        if (changeCodeButton != null) {
                            changeCodeButton.stop = true;
                            SystemClock.sleep(500);
                            mobile_send_code.removeCallbacks(changeCodeButton);
                        }
                        mobile_send_code.setEnabled(false);
                        changeCodeButton = new ChangeCodeButton();
                        mobile_send_code.postDelayed(changeCodeButton, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Binds the email with the password and code; success reloads the account, which disables the
     * email row and enables the change-password row.
     */
    class bindEmailSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {
        String email;
        String password;
        String code;

        public bindEmailSynCallBack2(Context context, String email, String password, String code) {
            super(context);
            this.email = email;
            this.password = password;
            this.code = code;
        }

        @Override
        protected String getReqString() {
            return MJson3.bindEmailReq(email, password, code);
        }

        @Override
        protected VoLogin getRspObject(String rspString) {
            return MJson3.bindEmailRsp(rspString);
        }

        @Override
        protected void onResult(VoLogin me) {
            if (me != null) {
                if (me.getErrcode() != 0) {
                    Util.toast(LoginBindActivity.this, me.getErrmsg());
                } else {
                    requestData();
                    emailPopupWindow.dismiss();
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Requests an email code; only an error is reported here, because the countdown was already
     * started in onClick.
     */
    class CodeDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {
        String email;
        int type;

        public CodeDataSynCallBack2(Context context, String email, int type) {
            super(context);
            this.email = email;
            this.type = type;
        }

        @Override
        protected String getReqString() {
            return MJson3.getAuthCodeReq(email, type);
        }

        @Override
        protected VoLogin getRspObject(String rspString) {
            return MJson3.getAuthCodeRsp(rspString);
        }

        @Override
        protected void onResult(VoLogin me) {
            if (me != null) {
                if (me.getErrcode() != 0) {
                    Util.toast(LoginBindActivity.this, me.getErrmsg());
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Sends the new nickname; on errcode 0 it closes the popup and reloads the account so the name
     * row shows the stored value.
     */
    class NikeDataSynCallBack2 extends AbstractDataSynCallBack3<VoCH> {
        String nickName;

        public NikeDataSynCallBack2(Context context, String nickName) {
            super(context);
            this.nickName = nickName;
        }

        @Override
        protected String getReqString() {
            return MJson3.updateAccountInfoReq(nickName);
        }

        @Override
        protected VoCH getRspObject(String rspString) {
            return MJson3.updateAccountInfoRsp(rspString);
        }

        @Override
        protected void onResult(VoCH me) {
            if (me != null) {
                if (me.getErrcode() != 0) {
                    Util.toast(LoginBindActivity.this, me.getErrmsg());
                } else {
                    nickPopupWindow.dismiss();
                    requestData();
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Saves the avatar URL as the leaving step of the back button. The wait dialog is shown in
     * onPre and hidden on every outcome, and the activity finishes only on errcode 0, so an error
     * or a null response leaves the user on this screen.
     */
    class ADataSynCallBack2 extends AbstractDataSynCallBack3<VoCH> {
        String avatarUrl;

        public ADataSynCallBack2(Context context, String avatarUrl) {
            super(context);
            this.avatarUrl = avatarUrl;
        }

        @Override
        protected void onPre() {
            super.onPre();
            showWaitDialog();
        }

        @Override
        protected String getReqString() {
            return MJson3.updateAccountInfoReq2(avatarUrl);
        }

        @Override
        protected VoCH getRspObject(String rspString) {
            return MJson3.updateAccountInfoRsp2(rspString);
        }

        @Override
        protected void onResult(VoCH me) {
            if (me != null) {
                if (me.getErrcode() != 0) {
                    Util.toast(LoginBindActivity.this, me.getErrmsg());
                } else {

                    finish();
                }
            }
            hideWaitDialog();
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            hideWaitDialog();
        }
    }

    /**
     * Chooses the teacher screen from the returned status. 200 stores the teacher role, opens
     * TeacherMainActivity with type 1 and CLEAR_TOP and finishes this screen; 0 opens the
     * introduction; 1, 2, 4, 5 and 7 open the audit screen with that status, and 2 adds the class
     * id; 3 opens the centre with the contract URL. Any other value, such as 6, does nothing.
     */
    class RoleDataSynCallBack extends AbstractDataSynCallBackzhibo<VoLiveClass> {

        public RoleDataSynCallBack(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.roleSwitchReq();
        }

        @Override
        protected VoLiveClass getRspObject(String rspString) {
            return MJson4.roleSwitchRsp(rspString);
        }

        @Override
        protected void onResult(VoLiveClass me) {
            if (me != null) {
                if (me.getReturnMap().getStatus() == 200) {
                    SpSet.get().setROLE("teacher");
                    Intent intent = getIntent(TeacherMainActivity.class);

                    intent.putExtra("type", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (me.getReturnMap().getStatus() == 0) {
                    Intent intent = getIntent(TeacherIntroductionActivity.class);

                    startActivity(intent);
                } else if (me.getReturnMap().getStatus() == 1) {
                    Intent intent = getIntent(TeacherAuditActivity.class);

                    intent.putExtra("audit_status", 1);
                    startActivity(intent);
                } else if (me.getReturnMap().getStatus() == 2) {
                    Intent intent = getIntent(TeacherAuditActivity.class);

                    intent.putExtra("audit_status", 2);
                    intent.putExtra("audit_class_id", me.getReturnMap().getClassId());

                    startActivity(intent);
                } else if (me.getReturnMap().getStatus() == 3) {
                    Intent intent = getIntent(TeacherCenterActivity.class);

                    intent.putExtra("audit_status", 3);
                    intent.putExtra("teacher_html", me.getReturnMap().getContractUrl());
                    startActivity(intent);
                } else if (me.getReturnMap().getStatus() == 4) {
                    Intent intent = getIntent(TeacherAuditActivity.class);

                    intent.putExtra("audit_status", 4);
                    startActivity(intent);
                } else if (me.getReturnMap().getStatus() == 5) {
                    Intent intent = getIntent(TeacherAuditActivity.class);

                    intent.putExtra("audit_status", 5);

                    startActivity(intent);
                } else if (me.getReturnMap().getStatus() == 7) {
                    Intent intent = getIntent(TeacherAuditActivity.class);

                    intent.putExtra("audit_status", 7);
                    startActivity(intent);
                }
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Fetches the account and redraws the screen from it, then chains the OSS credential request,
     * so every account refresh also refreshes the upload credentials.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoCH> {
        public DataSynCallBack2(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson3.getMyAccountReq();
        }

        @Override
        protected VoCH getRspObject(String rspString) {
            return MJson3.getMyAccountRsp(rspString);
        }

        @Override
        protected void onResult(VoCH me) {
            if (me != null) {
                // Stored for the change-password button, which reads the password from it.
                returnMap = me.getReturnMap();

                TextView textView = findViewById(R.id.bind_name);
                textView.setText(returnMap.getNickName());
                TextView textView1 = findViewById(R.id.bind_id);
                textView1.setText(String.valueOf(returnMap.getIxsaNixID()));
                ZZImageLoader.getInstance(LoginBindActivity.this).displayHead(
                        (ImageView) findViewById(R.id.bind_head), returnMap.getAvatarUrl(),
                        R.drawable.image_default_head);

                // A non-empty email locks the email row, hides its arrow and enables
                // change-password with the darker text colour; an empty or null email does the
                // opposite and greys the change-password text.
                if (returnMap.getEmail() != null && !returnMap.getEmail().equals("")) {
                    findViewById(R.id.bind_email_ll).setEnabled(false);
                    TextView bind_email = findViewById(R.id.bind_email);
                    bind_email.setText(returnMap.getEmail());
                    ImageView bind_email_right = findViewById(R.id.bind_email_right);
                    bind_email_right.setVisibility(View.GONE);
                    TextView bind_change_password = findViewById(R.id.bind_change_password);
                    bind_change_password.setTextColor(getResources().getColor(R.color.han_333333));
                    LinearLayout bind_change = findViewById(R.id.bind_change);
                    bind_change.setEnabled(true);
                } else {
                    findViewById(R.id.bind_email_ll).setEnabled(true);
                    TextView bind_email = findViewById(R.id.bind_email);
                    bind_email.setVisibility(View.VISIBLE);

                    ImageView bind_email_right = findViewById(R.id.bind_email_right);
                    bind_email_right.setVisibility(View.VISIBLE);
                    TextView bind_change_password = findViewById(R.id.bind_change_password);
                    bind_change_password.setTextColor(getResources().getColor(R.color.han_999999));
                    LinearLayout bind_change = findViewById(R.id.bind_change);
                    bind_change.setEnabled(false);
                }

                // A non-empty mobile number locks the phone row and hides its arrow; otherwise the
                // row stays tappable so showPop can bind a number.
                if (returnMap.getMobile() != null && !returnMap.getMobile().equals("")) {
                    TextView bind_phone = findViewById(R.id.bind_phone);
                    bind_phone.setText(returnMap.getMobile());
                    ImageView bind_phone_right = findViewById(R.id.bind_phone_right);
                    bind_phone_right.setVisibility(View.GONE);
                    findViewById(R.id.bind_phone_ll).setEnabled(false);
                } else {
                    TextView bind_phone = findViewById(R.id.bind_phone);
                    bind_phone.setVisibility(View.VISIBLE);
                    ImageView bind_phone_right = findViewById(R.id.bind_phone_right);
                    bind_phone_right.setVisibility(View.VISIBLE);
                    findViewById(R.id.bind_phone_ll).setEnabled(true);
                }

                MHomePageData.getInstance().stopRunning(threadTag8);
                MHomePageData.getInstance().postData(threadTag8, new DataSynCallBack8(LoginBindActivity.this));
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Saves the STS token, key id and key secret from the reply into SpSet, where initOSS reads
     * them at upload time; a null reply leaves the earlier values in place.
     */
    class DataSynCallBack8 extends AbstractDataSynCallBackzhibo<VoOSS> {

        public DataSynCallBack8(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.getOssTokenReq();
        }

        @Override
        protected VoOSS getRspObject(String rspString) {
            return MJson4.getOssTokenRsp(rspString);
        }

        @Override
        protected void onResult(VoOSS me) {
            if (me != null) {
                SpSet.get().setOSSToken(me.getReturnMap().getSecurityToken());
                SpSet.get().setOSSID(me.getReturnMap().getAccessKeyId());
                SpSet.get().setOSSSecret(me.getReturnMap().getAccessKeySecret());

            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Carries the user, the label, the bind type and the id to the handler thread; execute posts
     * itself, and run builds and starts a new BindAccountTask with type and id as its two
     * parameters.
     */
    private class BindTask implements Runnable {
        private VoUser user;
        private TextView textView;
        private String type;
        private String id;

        private BindTask(VoUser user, TextView textView, String type, String id) {
            this.user = user;
            this.textView = textView;
            this.type = type;
            this.id = id;
        }

        public void execute() {
            handler.post(this);
        }

        @Override
        public void run() {
            // A new task is built on each run, since an AsyncTask-style task can be executed only
            // once, and the field keeps the latest one.
            bindAccountTask = new BindAccountTask(user, textView);
            bindAccountTask.execute(type, id);
        }
    }

    private BindAccountTask bindAccountTask;

    /**
     * Sends an account-binding message. getMessageBase takes the type as params[0] and the id as
     * params[1], and only the WeChat type copies the id into the message and into the user's wxid.
     */
    class BindAccountTask extends MessageAsyncTask {

        private VoUser user;
        private TextView textView;

        public BindAccountTask(VoUser user, TextView textView) {
            super(LoginBindActivity.this);
            this.user = user;
            this.textView = textView;
        }

        @Override
        protected MessageBase getMessageBase(String... params) {
            MessageBindAccount messageBindAccount = new MessageBindAccount();
            String type = params[0];
            String id = params[1];
            if (StringUtil.equals(type, TYPE_WECHAT)) {
                messageBindAccount.setWechatOpenId(id);
                user.setWxid(id);
            }
            return messageBindAccount;
        }

        @Override
        protected void onPreExecute() {
            showDialog("正在绑定...");
        }

        /**
         * The result is read as a String: the exact success text saves the user through DBZZUser
         * and marks the label as bound; any other text marks it unbound and shows that text as a
         * toast; null shows a retry toast.
         */
        @Override
        protected void onPostExecute(Object messageBase, RefreshType refreshType) {
            dismissDialog();
            String msg = (String) messageBase;
            if (msg != null) {
                if (StringUtil.equals(msg, "绑定成功")) {
                    DBZZUser.getInstance().addOrUpdate(user, false, false);
                    textView.setText("已绑定");
                } else {
                    textView.setText("未绑定");
                    toast(msg);
                }
            } else {
                toast("绑定失败，请重试");
            }
        }
    }

    private void setUser() {
    }
}

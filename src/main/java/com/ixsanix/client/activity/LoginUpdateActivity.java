/*
 * Lets a signed-in user change their password. The current, new and confirmation fields are
 * checked locally, then a DataSynCallBack2 built from the typed values is posted to MHomePageData
 * under threadTag. Focus listeners give early feedback without blocking anything: a tick or error
 * icon for the current password, and toasts for the new one. onClick repeats the new-password
 * checks and is the only path that sends the request. A zero errcode in the reply returns result
 * code 77 and closes the screen, while the forgot link hands over to LoginForgotActivity instead.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoCH;
import com.norretro.api.util.StrUtil;

public class LoginUpdateActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * old password.
     */
    private String password;
    /**
     * new password.
     */
    private String newPassword;

    /**
     * Holds the launch extra "bind_password". It is only compared with the typed current password
     * to choose the icon, and it stays null when the extra is absent.
     */
    private String getPassword;
    /**
     * new password check.
     */
    private String checkPassword;

    private final String threadTag = "update";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LoginUpdateActivity";
        setContentView(R.layout.change_password);
        initView();
        init();
        initListener();
    }

    /**
     * init view.
     */
    private void initView() {
        TextView view = findViewById(R.id.action_text);
        view.setText("Change Password");
    }

    /**
     * init data.
     */
    private void init() {
        if (getIntent() != null) {
            getPassword = getIntent().getStringExtra("bind_password");
        }
    }

    /**
     * init listener.
     */
    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.change_password_bt).setOnClickListener(this);
        findViewById(R.id.change_password_forgot).setOnClickListener(this);
        ((EditText) findViewById(R.id.change_password_new)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when the new-password field gains focus, that is, just after the user
                // leaves the current-password field. A null getPassword makes equals false, so the
                // error icon shows.
                if (hasFocus) {
                    password = ((EditText) findViewById(R.id.change_password_current)).getText().toString();
                    if (password.equals(getPassword)) {
                        ((ImageView) findViewById(R.id.change_password_current_iv)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.change_password_current_iv)).setImageResource(R.drawable.change_password_sure);
                    } else {
                        ((ImageView) findViewById(R.id.change_password_current_iv)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.change_password_current_iv)).setImageResource(R.drawable.change_password_erro);
                    }
                }
            }
        });

        ((EditText) findViewById(R.id.change_password_check)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Applies the same blank and checkPwd rules as onClick, but here they only toast,
                // and the user is still stopped again at submit.
                if (hasFocus) {
                    newPassword = ((EditText) findViewById(R.id.change_password_new)).getText().toString();
                    if (StrUtil.isBlank(newPassword)) {
                        Util.toastInt(LoginUpdateActivity.this, R.string.passoword_no);
                    } else {
                        if (!Util.checkPwd(newPassword)) {
                            Util.toastInt(LoginUpdateActivity.this, R.string.passoword_num);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.change_password_bt) {
            password = ((EditText) findViewById(R.id.change_password_current)).getText().toString();
            newPassword = ((EditText) findViewById(R.id.change_password_new)).getText().toString();
            checkPassword = ((EditText) findViewById(R.id.change_password_check)).getText().toString();

            // Mismatch is checked first, so two different entries show the error icon on the
            // confirmation field even when the new one is blank. Only matching entries reach the
            // blank and checkPwd toasts. The current password is sent as typed and is not compared
            // with getPassword here.
            if (!newPassword.equals(checkPassword)) {
                ((ImageView) findViewById(R.id.change_password_check_iv)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.change_password_check_iv)).setImageResource(R.drawable.change_password_erro);
                return;
            } else {
                if (StrUtil.isBlank(newPassword)) {
                    Util.toastInt(LoginUpdateActivity.this, R.string.passoword_no);
                    return;
                } else {
                    if (!Util.checkPwd(newPassword)) {
                        Util.toastInt(LoginUpdateActivity.this, R.string.passoword_num);
                        return;
                    }
                }
            }

            // The same threadTag is passed to stopRunning before each post and again in onDestroy,
            // so this screen's requests are keyed by one tag in MHomePageData.
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(LoginUpdateActivity.this,password,newPassword));
        } else if (id == R.id.change_password_forgot) {
            // Calls the base-class getIntent(Class) helper, not Activity.getIntent(). It passes
            // password_type "2", and finish removes this screen so Back does not return here.
            Intent intent = getIntent(LoginForgotActivity.class);
            intent.putExtra("password_type", "2");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            MHomePageData.getInstance().stopRunning(threadTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request callback for the change. It keeps its own copies of both passwords, taken when the
     * button was pressed, so later edits to the fields do not alter the request built in
     * getReqString.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoCH> {
        String password;
        String newPassword;

        public DataSynCallBack2(Context context, String password, String newPassword) {
            super(context);
            this.password = password;
            this.newPassword = newPassword;
        }
        @Override
        protected String getReqString() {
            return MJson3.updatePasswordReq(password,newPassword);
        }

        @Override
        protected VoCH getRspObject(String rspMsg) {
            return MJson3.updatePasswordRsp(rspMsg);
        }

        @Override
        protected void onResult(VoCH ch) {
            // A null response does nothing and leaves the screen open. Errcode 0 returns result 77
            // with the intent this activity was started with, and any other code toasts the
            // server's errmsg.
            if (ch != null) {
                if (ch.getErrcode() == 0) {
                    Intent intent = LoginUpdateActivity.this.getIntent();
                    setResult(77, intent);
                    finish();
                } else {
                    Util.toast(LoginUpdateActivity.this,ch.getErrmsg());
                }
            }
        }
        @Override
        protected void onErr(String err_msg) {
            super.onErr(err_msg);
        }
    }

}

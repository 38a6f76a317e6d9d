/*
 * Checks the e-mail on every tap except back, then either asks for an e-mail code or registers
 * with e-mail, password and a six-character code. Both requests go through SignUpCallBack under
 * one threadTag, so a new tap stops a pending one. A successful register reply stores the uuid and
 * signs in through IntentUtil.onLogin.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.IntentUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLogin;
import com.norretro.api.util.StrUtil;

/**
 * The older e-mail sign-up (SetupActivity, LoginNewActivity): an e-mail code, then register with e-mail,
 * password and code; the new account is signed in and the home opens.
 */
public class SignUpActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Shared by the code and register requests, so starting either stops the other.
     */
    private final String threadTag = "sign_up";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "SignUpActivity";
        setContentView(R.layout.activity_sign_up);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sign_send_email).setOnClickListener(this);
        findViewById(R.id.sign_bt).setOnClickListener(this);
    }

    /**
     * Trimmed, so surrounding spaces do not count in the checks below.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read before branching so both actions share the e-mail checks. Back is tested first and
        // skips them.
        String email = text(R.id.sign_email);
        if (id == R.id.back) {
            finish();
        } else if (StrUtil.isBlank(email)) {
            Util.toastInt(this, R.string.email_no);
        } else if (!StrUtil.isNameAdressFormat(email)) {
            Util.toastInt(this, R.string.email_format);
        } else if (id == R.id.sign_send_email) {
            MHomePageData.getInstance().stopRunning(threadTag);
            // register is false, so a successful code request shows nothing. Only an error message
            // is toasted.
            MHomePageData.getInstance().postData(threadTag, new SignUpCallBack(this, MJson3.getAuthCodeReq(email, 1), false));
        } else if (id == R.id.sign_bt) {
            String password = text(R.id.sign_password), code = text(R.id.sign_code);
            if (!Util.checkPwd(password)) {
                Util.toastInt(this, R.string.passoword_num);
            } else if (code.length() != 6) {
                toast("Incorrect Verification code format");
            } else {
                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag,
                        new SignUpCallBack(this, MJson3.registerReq(email, password, code), true));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any request still running is stopped when the screen goes away.
        MHomePageData.getInstance().stopRunning(threadTag);
    }

    /** Sends req (the code or the register request); a register answered with a uuid signs in. */
    class SignUpCallBack extends AbstractDataSynCallBack3<VoLogin> {
        private final String req;
        private final boolean register;

        SignUpCallBack(Context context, String req, boolean register) {
            super(context);
            this.req = req;
            this.register = register;
        }

        @Override
        protected String getReqString() {
            return req;
        }

        @Override
        protected VoLogin getRspObject(String rspString) {
            // Replies to both requests are parsed the same way.
            return MJson3.registerRsp(rspString);
        }

        @Override
        protected void onResult(VoLogin vo) {
            if (vo == null) {
                return;
            }
            // A non-zero errcode shows the server's message for either request.
            if (vo.getErrcode() != 0) {
                Util.toast(SignUpActivity.this, vo.getErrmsg());
            } else if (register) {
                // The uuid is stored before onLogin runs, so it is in place for the signed-in
                // session.
                SpSet.get().setCHUuid(vo.getUuid());
                IntentUtil.onLogin(SignUpActivity.this, "register");
                finish();
            }
        }
    }
}

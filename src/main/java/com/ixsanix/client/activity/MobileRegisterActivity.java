/*
 * Phone-number screen serving the register, forgot-password and bind-phone flows, chosen by the
 * "type" extra, which sets the titles and shows or hides the password section. The security-code
 * button checks the network and the number, then drives a ChangeCodeButton countdown posted on the
 * button itself, stopping any earlier countdown first. Submit is guarded by running, and for type
 * 4 it checks the number and code before hiding the keyboard. Results arrive as Messages on
 * mhandler, whose codes close the screen with the number, reset the countdown or toast an error.
 */
package com.ixsanix.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.constant.ResultCode;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.util.Util;
import com.norretro.api.util.StrUtil;

public class MobileRegisterActivity extends BaseNewActivity implements View.OnClickListener, Handler.Callback {
    /**
     * type   -1 :           2 : 注册          3 : 忘记密码        4 : 绑定手机号
     */
    private int type;

    private final String threadTag = "mobile_register";
    private Button get_security_code = null;
    private ChangeCodeButton changeCodeButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "MobileRegisterActivity";
        setContentView(R.layout.activity_mobile_register);
        mhandler = new Handler(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The type stays -1 when the extra is missing, or keeps the field default 0 if there
            // is no intent. Neither value matches a branch below, so the layout's own texts
            // remain.
            type = intent.getIntExtra("type",-1);
        }

        if(type == 2){
            findViewById(R.id.password_parent).setVisibility(View.VISIBLE);
            TextView action_text = (TextView)findViewById(R.id.action_text);
            action_text.setText("注册");
            ((TextView)findViewById(R.id.tv_resetPwd)).setText("设置密码");
            TextView submit = (TextView)findViewById(R.id.submit);
            submit.setText("注册");
        }else if(type == 3){
            findViewById(R.id.password_parent).setVisibility(View.VISIBLE);
            TextView action_text = (TextView)findViewById(R.id.action_text);
            action_text.setText("忘记密码");
            ((TextView)findViewById(R.id.tv_resetPwd)).setText("重置密码");
            TextView submit = (TextView)findViewById(R.id.submit);
            submit.setText("确定");
        }else if(type == 4){
            findViewById(R.id.password_parent).setVisibility(View.GONE);
            TextView action_text = (TextView)findViewById(R.id.action_text);
            action_text.setText("绑定手机号");
            TextView submit = (TextView)findViewById(R.id.submit);
            submit.setText("完成");
        }

        get_security_code = (Button)findViewById(R.id.get_security_code);
        get_security_code.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.back == id) {
            finish();
        } else if (R.id.get_security_code == id) {
            // With no network, the tap does nothing, not even a toast.
            if (Util.isNetworkAvailable()) {
                String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString();
                if (StrUtil.isBlank(mobile)) {
                    toast("请输入手机号");
                    return;
                }
                if (!Util.isMobileNO(mobile)) {
                    toast("请输入正确的手机号");
                    return;
                }
                try {
                    // Sets stop on the old countdown and removes its pending tick, pausing the UI
                    // thread 500 ms in between, so the old and new instances never tick the same
                    // button.
                    if (changeCodeButton != null) {
                        changeCodeButton.stop = true;
                        SystemClock.sleep(500);
                        get_security_code.removeCallbacks(changeCodeButton);
                    }
                    // The button stays disabled until the countdown reaches zero or message -100
                    // re-enables it; the first tick follows 100 ms later.
                    get_security_code.setEnabled(false);
                    changeCodeButton = new ChangeCodeButton();
                    get_security_code.postDelayed(changeCodeButton, 100);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (R.id.submit == id) {

            // Ignores repeat taps once a type 4 submission has passed its checks and set running.
            if(running)
                return;
            String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString();
            String code = ((EditText) findViewById(R.id.security_code)).getText().toString();
            if(type == 4) {

                if (StrUtil.isBlank(mobile)) {
                    toast("请输入手机号");
                    return;
                }
                if (!Util.isMobileNO(mobile)) {
                    toast("请输入正确的手机号");
                    return;
                }
                if (StrUtil.isBlank(code)) {
                    toast("请输入验证码!");
                    return;
                }
                // Codes shorter than six characters are rejected, for example "12345". Longer
                // codes pass, and their characters are not checked.
                if (code.length() < 6) {
                    toast("请输入正确的验证码!");
                    return;
                }
                hideSoftKeyboard(findViewById(R.id.mobile));
                hideSoftKeyboard(findViewById(R.id.security_code));
                running = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown before super.onDestroy keeps a pending tick from writing to a
        // destroyed screen's button, and the tag's request is stopped as well.
        if (changeCodeButton != null) {
            changeCodeButton.stop = true;
            get_security_code.removeCallbacks(changeCodeButton);
        }
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }

    /**
     * Self-reposting countdown on the button's queue: each tick shows the count, decrements it and
     * reposts one second later. Starting at 60, the ticks show 60s down to 1s, and the tick
     * showing 1s brings count to 0, restores the plain retry label and enables the button. That is
     * 60 label changes over about 59 seconds. A set stop flag makes the next tick remove itself.
     */
    class ChangeCodeButton implements Runnable {
        private int count = 60;
        private boolean stop = false;

        @Override
        public void run() {
            try {
                if (!stop) {
                    get_security_code.setText(String.valueOf("重新获取/" + count + "s"));
                    --count;
                    if (count == 0) {
                        get_security_code.removeCallbacks(this);
                        get_security_code.setText("重新获取");
                        get_security_code.setEnabled(true);
                    } else {
                        get_security_code.postDelayed(this, 1000);
                    }
                } else {
                    get_security_code.removeCallbacks(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean running = false;
    private Handler mhandler = null;

    /**
     * Code 110 returns the entered mobile number with ResultCode.BOUND_SUCCESS and closes the screen. Code
     * -100 stops the countdown and re-enables the button. The other codes only show a toast.
     * Always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 110:
                    toast("绑定成功");
                    Intent i = new Intent();
                    // The number is read from the field when the message arrives, so it reflects
                    // any edit made after submitting.
                    String tmp = ((EditText) findViewById(R.id.mobile)).getText().toString();
                    i.putExtra("mobile", tmp);
                    setResult(ResultCode.BOUND_SUCCESS, i);
                    finish();
                    break;
                // Uses the same stop sequence as a new code request, then unlocks the button at
                // once instead of waiting out the countdown.
                case -100:
                    toast("获取验证码失败，请重试!");
                    if (changeCodeButton != null) {
                        changeCodeButton.stop = true;
                        SystemClock.sleep(500);
                        get_security_code.removeCallbacks(changeCodeButton);
                    }
                    get_security_code.setText("重新获取");
                    get_security_code.setEnabled(true);
                    break;
                case -110:
                    toast("验证失败，请重试!");
                    break;
                case -120:
                    toast("系统出错，请重试!");
                    break;
                case -220:
                    toast("该手机号已被其他账号绑定");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

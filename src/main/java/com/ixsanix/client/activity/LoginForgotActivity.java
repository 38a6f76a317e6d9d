/*
 * Runs a reset-password screen: the user types an email, asks for a verification code, then
 * submits a new password with a six-digit code. onClick checks the fields with StrUtil and Util,
 * then posts one of two callback objects to MHomePageData under the shared tag "forgot". Each
 * callback builds its request through MJson3 and parses the reply into a VoLogin. Before each
 * post, any earlier request under that tag is stopped, and onDestroy stops it again along with the
 * countdown. ChangeCodeButton re-posts itself on the send button once a second to show a
 * countdown.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.manage.MEmailAdapter;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.AdvertisementUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLogin;
import com.norretro.api.util.StrUtil;

/**  
 * 修改密码
 *
 */
public class LoginForgotActivity extends BaseNewActivity implements View.OnClickListener{

   
    private AutoCompleteTextView emailInput;
    
    private TextView forgot_send_email;
    
    /**
     * Both requests share this tag, so stopRunning(threadTag) cancels whichever one is in flight.
     * Each post stops the previous request first, so at most one request per tag is posted from
     * this screen at a time.
     */
    private final String threadTag = "forgot";
    
    
    


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        pageName = "LoginForgotActivity";
        setContentView(R.layout.activity_forgot);
        
        // initView looks views up, so it has to follow setContentView. initListener comes last
        // because its focus listeners read emailInput.
        initView();
        init();
        initListener();
        
    }
    
    /**
     * Holds the countdown currently ticking on the send button. A new code request replaces it,
     * and onDestroy halts it.
     */
    private ChangeCodeButton changeCodeButton = null;
    
    // 验证码按钮倒计时
    class ChangeCodeButton implements Runnable {

    	    /**
    	     * With a first post after 100 ms, the label shows 60, then 59 and so on down to 1, one
    	     * per second. When the decrement reaches 0, the text resets and the button is enabled
    	     * again.
    	     */
    	    private int count=60;
    	    /**
    	     * Set from outside, by onDestroy or a new code request. Once set, any tick that is
    	     * already queued only removes its callbacks and stops re-posting.
    	     */
    	    private boolean stop = false;
    	    
            @Override
            public void run() {
            	try{
            		 if(stop == false){
                         forgot_send_email.setText(String.valueOf("Get the Code Again" + "(" + count + ")" + "s"));
                         count--;
                         // Example: a tick that shows "(1)" decrements count to 0 and takes this
                         // branch. No further postDelayed follows, so the chain ends here.
                         if (count == 0) {
                        	 forgot_send_email.removeCallbacks(this);
                        	 forgot_send_email.setText("Get the Code Again");
                        	 forgot_send_email.setEnabled(true);
                         } else {
                        	 forgot_send_email.postDelayed(this, 1000);
                         }
           
            	 }  else {
            		 forgot_send_email.removeCallbacks(this);
            		 
            	 }
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            	
                }
            }

    
    /**
     * 0 means the password is masked and 1 means it is shown in plain text. Each tap on the eye
     * icon flips it.
     */
    private int pwdDisplay = 0;

    private int proDisplay = 0;

   
    private void initView() {
        forgot_send_email = (TextView) findViewById(R.id.forgot_send_email);
        emailInput = (AutoCompleteTextView) findViewById(R.id.forgot_email);
        // MEmailAdapter supplies the completion suggestions for the email field.
        emailInput.setAdapter(new MEmailAdapter(this));
    }
    
    
    private void initListener() {
        findViewById(R.id.forgot_send_email).setOnClickListener(this);
        findViewById(R.id.forgot_password_eye).setOnClickListener(this);
        findViewById(R.id.forgot_bt).setOnClickListener(this);
        findViewById(R.id.v_protocol1).setOnClickListener(this);
        findViewById(R.id.v_protocol2).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        
        ((EditText)findViewById(R.id.forgot_code)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// When the code field gains focus, the email is re-read and a toast warns about a
			// non-blank but malformed address. A blank email is not flagged here; the button
			// clicks report that.
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (emailInput!=null) {
						myemail=emailInput.getText().toString().trim();
					}
					if (StrUtil.isNotBlank(myemail)  && !StrUtil.isNameAdressFormat(myemail) ) {
        				Util.toastInt(LoginForgotActivity.this,R.string.email_format);
        			} 
					
				}
				
			}     	
        });
        ((EditText)findViewById(R.id.forgot_password)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Same email check as for the code field, run when the password field gains focus.
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (emailInput!=null) {
						myemail=emailInput.getText().toString().trim();
					}
					if (StrUtil.isNotBlank(myemail)  && !StrUtil.isNameAdressFormat(myemail) ) {
        				Util.toastInt(LoginForgotActivity.this,R.string.email_format);
        			} 
					
				}
			}     	
        });
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Setting stop and removing the callbacks keeps any queued tick from touching the send
    	// button after the activity is gone.
    	if (changeCodeButton != null){
    		changeCodeButton.stop = true;
    		forgot_send_email.removeCallbacks(changeCodeButton);
    	}
    	// An exception from stopRunning is caught here so it cannot escape onDestroy.
    	try{
    		MHomePageData.getInstance().stopRunning(threadTag);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    
    private void init() {
    }
    
    /**
     * The last trimmed email read from the input, refreshed by the focus listeners and by each
     * click. The callbacks keep their own copy, taken at post time.
     */
    private String myemail="";
    
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.v_protocol1) {
			AdvertisementUtil.go(LoginForgotActivity.this, "https://www.app-one.example/docs/privacy.html");
		}else if (v.getId() == R.id.v_protocol2) {
        	AdvertisementUtil.go(LoginForgotActivity.this, "https://www.app-two.example/Terms%20of%20Use.html");
        } else if (v.getId() == R.id.forgot_send_email) {
    		// Without a network this branch does nothing and shows no message.
    		if (Util.isNetworkAvailable()) {
    		EditText ep = (EditText)findViewById(R.id.forgot_password);
    		String password = "";
			if (emailInput!=null) {
				myemail=emailInput.getText().toString().trim();
			}
			if (ep!=null) {
				password=ep.getText().toString();
			}
        	// The blank check runs before the format check, so an empty field gets the "no email"
        	// toast rather than the format toast.
        	if (StrUtil.isBlank(myemail)) {
        		Util.toastInt(this,R.string.email_no);
        	} else if (!StrUtil.isNameAdressFormat(myemail)) {
        		Util.toastInt(this,R.string.email_format);
        	} else {
        		try{
	        	    // The old countdown is flagged, given 500 ms, then unhooked, so two runnables
	        	    // never update the same label.
	        	    if ( changeCodeButton != null) {
	        	    	changeCodeButton.stop = true;
	        	    	SystemClock.sleep(500);
	        	    	forgot_send_email.removeCallbacks(changeCodeButton);
	        	    	
	        	    }
	        	    
	        	    // The button stays disabled until the countdown reaches zero, which blocks
	        	    // repeated code requests in the meantime.
	        	    forgot_send_email.setEnabled(false);
	            	changeCodeButton = new ChangeCodeButton();
	                forgot_send_email.postDelayed(changeCodeButton, 100);
	                MHomePageData.getInstance().stopRunning(threadTag);
	    			// The 2 is passed unchanged to MJson3.getAuthCodeReq as the request type.
	    			MHomePageData.getInstance().postData(threadTag, new CodeDataSynCallBack2(this, myemail, 2));
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        }
    }else if (v.getId() == R.id.forgot_bt) {
    	if (Util.isNetworkAvailable()) {
	    	EditText ep = (EditText)findViewById(R.id.forgot_password);
	    	EditText ce = (EditText)findViewById(R.id.forgot_code);
	    	String password = "";
	    	String code = ce.getText().toString();
			if (emailInput!=null) {
				myemail=emailInput.getText().toString().trim();
			}
			if (ep!=null) {
				password=ep.getText().toString();
			}
        	// Checks run in this order and only the first failure is shown: blank email, blank
        	// password, email format, Util.checkPwd, blank code, then code length. Example: a
        	// valid email and password with code "12345" reaches the length check and shows the
        	// format toast.
        	if (StrUtil.isBlank(myemail)) {
        		Util.toastInt(this,R.string.email_no);
        	} else if (StrUtil.isBlank(password)) {
        		Util.toastInt(this,R.string.passoword_no);
        	} else if (!StrUtil.isNameAdressFormat(myemail)) {
        		Util.toastInt(this,R.string.email_format);
        	} else if (!Util.checkPwd(password)){
        		Util.toastInt(this, R.string.passoword_num);
        	} else if(StrUtil.isBlank(code)){
        		this.toast("Verification code can't be empty");
        	} else if (code.length() != 6){
        		this.toast("Incorrect Verification code format");
        	} else {
        		CheckBox cb = (CheckBox)findViewById(R.id.v_check);
        		// The reset is sent only when the agreement checkbox is ticked.
        		if(cb.isChecked()) {
        			MHomePageData.getInstance().stopRunning(threadTag);
        			MHomePageData.getInstance().postData(threadTag, new ForgotDataSynCallBack2(this,myemail,password, code));
        		} else {
        			Util.toast(this, "Please agree to Privacy Policy and Terms of Service");
        		}
        	}
    	}
    } else if (v.getId() == R.id.forgot_password_eye){
    		EditText ep = (EditText)findViewById(R.id.forgot_password);
    		if (pwdDisplay == 0) {
				pwdDisplay = 1;
				ImageView im = (ImageView)findViewById(R.id.forgot_password_eye);
				im.setImageResource(R.drawable.login_password_eye2);
				if(ep!=null){
					// A null transformation shows the raw text. setSelection then puts the cursor
					// back at the end of the text.
					ep.setTransformationMethod(null);
					ep.setSelection(ep.getText().toString().length());
				}
			} else {
				pwdDisplay = 0;
				ImageView im = (ImageView)findViewById(R.id.forgot_password_eye);
				im.setImageResource(R.drawable.login_password_eye);
				if(ep!=null){
					ep = (EditText)findViewById(R.id.forgot_password);
					// A fresh PasswordTransformationMethod masks the text again, and the cursor is
					// moved back to the end as in the other branch.
					ep.setTransformationMethod(new PasswordTransformationMethod());
					ep.setSelection(ep.getText().toString().length());
				}
			}}else if (v.getId() == R.id.back) {
				finish();
			}}
    
// 获取邮箱验证码
class CodeDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {

    /**
     * This is an inner class, so onResult can toast through LoginForgotActivity.this. email and
     * type are captured when the request is posted and used by getReqString.
     */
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
        VoLogin vo = MJson3.getAuthCodeRsp(rspString);
        return vo;
    }

    @Override
    protected void onResult(VoLogin vo) {
        // Only a response with a non-zero errcode produces a toast, showing the server's errmsg. A
        // successful send shows nothing while the countdown keeps running.
        if (vo != null) {
            if (vo.getErrcode() != 0) {
                Util.toast(LoginForgotActivity.this, vo.getErrmsg());
            }
        }
    }

    @Override
    protected void onErr(String err) {
        // Error handling is left to AbstractDataSynCallBack3.
        super.onErr(err);
    }

}

// 用验证码重置密码
class ForgotDataSynCallBack2 extends AbstractDataSynCallBack3<VoLogin> {

    /**
     * The values are captured at post time, so later edits to the form do not change the request
     * being sent.
     */
    String email;
    String password;
    String code;

    public ForgotDataSynCallBack2(Context context, String email,
                                  String password, String code) {
        super(context);
        this.email = email;
        this.password = password;
        this.code = code;

    }

    @Override
    protected String getReqString() {
        return MJson3.forgetPasswordReq(email, password, code);
    }

    @Override
    protected VoLogin getRspObject(String rspString) {
        VoLogin vo = MJson3.forgetPasswordRsp(rspString);
        return vo;
    }

    @Override
    protected void onResult(VoLogin vo) {
        // A non-null response is routed by the "password_type" extra. "2" opens LoginBindActivity
        // with if_student=student and closes this screen. "1" stores the returned uuid through
        // SpSet, finishes this screen, calls MyApplication's finishActivity, then starts ZEnglish.
        // Any other value stays on this screen.
        if (vo != null) {
            Intent intent = getIntent();
            if (intent != null) {
                if (getIntent().getStringExtra("password_type")
                        .equals("2")) {
                    /**
                     * 添加学员确认信息
                     */
                    Intent intent1_sp = new Intent(LoginForgotActivity.this,
                            LoginBindActivity.class);
                    intent1_sp.putExtra("if_student", "student");
                    startActivity(intent1_sp);
                    finish();
                 
                } else if (getIntent().getStringExtra("password_type")
                        .equals("1")) {
                    SpSet.get().setCHUuid(vo.getUuid());
                    finish();
                    MyApplication.MYAPPLICATION.finishActivity();
                    Intent intent1_sp = new Intent(LoginForgotActivity.this,
                            ZEnglish.class);
                    intent1_sp.putExtra("refresh", true);
                    intent1_sp.putExtra("type", 1);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ZEnglish in the task forward and
                    // clears the activities above it. Without it, a second instance would be
                    // stacked. The extras refresh=true and type=1 go with it.
                    intent1_sp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1_sp);
                }
            }
        }
    }

    @Override
    protected void onErr(String err) {
        // Error handling is left to AbstractDataSynCallBack3, as in the code request.
        super.onErr(err);
    }

}
}

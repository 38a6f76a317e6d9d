/*
 * Teacher center screen that opens a signing popup over its root layout once the layout has been
 * posted. If the intent carries a teacher_html address, the popup's WebView loads it and keeps
 * link clicks inside the WebView. The activity itself is passed to SignPopupWindow, and onClick
 * handles the popup's two button ids besides back. Cancel tears down the WebView and dismisses the
 * popup. Confirm posts the sign-contract request under threadTag, and a non-null reply tears down
 * the WebView and dismisses the popup. onDestroy dismisses a popup that is still showing and
 * destroys the WebView.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoSelectTeacher;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.popup.SignPopupWindow;

/**
 * 教师中心
 */

public class TeacherCenterActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Read from the intent, but nothing shown here uses it.
     */
    private int auditStatus;

    private SignPopupWindow signPopupWindow;

    private final String threadTag = "TeacherCenter";

    /**
     * Stays null unless teacher_html was given, so every teardown checks for null first.
     */
    private WebView mWebView = null;

    private String auditHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TeacherCenterActivity";
        setContentView(R.layout.activity_teacher_center);
        initView();
        init();
        initListener();
        // Posting waits until the root view is attached, because showAtLocation needs the window
        // token of an attached view.
        findViewById(R.id.teacher_center_rl).post(new Runnable() {
            @Override
            public void run() {
                showSign();
            }
        });
    }

    private void initView() {
        TextView title = ((TextView) (findViewById(R.id.action_text)));
        title.setText("教师中心");
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            auditStatus = intent.getIntExtra("audit_status", 0);
            // May be null or empty; either one leaves the popup without loaded web content.
            auditHtml = intent.getStringExtra("teacher_html");
        }
    }

    /**
     * 显示签约窗口
     *
     */
    private void showSign() {
        signPopupWindow = new SignPopupWindow(this, this);
        signPopupWindow.showAtLocation((View) findViewById(R.id.teacher_center_rl), Gravity.CENTER, 0, 0);
        if (auditHtml != null && !auditHtml.equals("")) {
            // The WebView lives in the popup's content view, not in the activity layout.
            mWebView = (WebView) signPopupWindow.getContentView().findViewById(R.id.audit_html);
            mWebView.loadUrl(auditHtml);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.btn_sign_left://签约取消
                // Clears the history and form data and then frees the WebView before the popup
                // closes.
                if (mWebView != null){
                    mWebView.clearHistory();
                    mWebView.clearFormData();
                    mWebView.destroy();
                }
                signPopupWindow.dismiss();
                break;
            case R.id.btn_sign_right://签约确定
                // Stops any earlier sign request under the same tag before posting a new one.
                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a popup that is still showing before the activity is torn down keeps its
        // window from outliving the activity.
        if (signPopupWindow != null && signPopupWindow.isShowing()) {
            signPopupWindow.dismiss();
        }
        super.onDestroy();
        // Frees the WebView if one was created.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.destroy();
        }

    }

    /**
     * 签约
     */

    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {

        public DataSynCallBack(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.signContractReq();
        }

        @Override
        protected VoSelectTeacher getRspObject(String rspString) {
            return MJson4.signContractRsp(rspString);
        }

        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }

        @Override
        protected void onResult(VoSelectTeacher rsp) {
            //签约成功
            if (rsp != null) {
                // After a non-null sign reply, the same teardown as cancel runs; a null reply
                // leaves the popup open.
                if (mWebView != null){
                    mWebView.clearHistory();
                    mWebView.clearFormData();
                    mWebView.destroy();
                }
                signPopupWindow.dismiss();
            }
        }
    }
}

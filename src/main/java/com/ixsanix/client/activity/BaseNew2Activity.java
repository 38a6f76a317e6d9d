/*
 * Base screen for timed grading tests, which puts a shared frame (back button, skip button,
 * countdown label) around a subclass layout. onCreate builds the frame, sets up the handler,
 * waiting dialog and headset receiver, then calls onBaseCreare so the subclass can add its body
 * through setContentViewId. After that it starts CountDownService and registers CountDownReceiver,
 * whose "countdown_inner" broadcasts refresh the label and whose "countdown_end" opens the report
 * screen. Exiting, skipping or time running out each leave this screen. onDestroy undoes the
 * registrations and stops the service unless another test screen has become VStatic.lastActivity
 * in onResume.
 */
package com.ixsanix.client.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.frame.util.RouterUtil;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.popup.GuidePopupWindow;
import com.ixsanix.client.service.CountDownService;
import com.ixsanix.client.task.AsyncTask;
import com.ixsanix.client.task.MessageAsyncTask;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.norretro.api.media.PlayerEngineImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import permissions.dispatcher.PermissionRequest;

/**
 * Subclasses supply only onBaseCreare. Every other lifecycle step, the dialogs and the countdown
 * wiring are shared here.
 */
public abstract class BaseNew2Activity extends FragmentActivity implements Handler.Callback {
    /**
     * Called from the middle of onCreate, after layoutBody, mHandler and waitingDialog exist, so
     * setContentViewId and showWaitDialog work inside it. The countdown service and receiver are
     * not yet set up at that point.
     */
    public abstract void onBaseCreare(Bundle savedInstanceState);

    /**
     * Empty unless a subclass sets it, and getPageName then returns that empty string.
     */
    protected String pageName = "";
    private LinearLayout layoutBody;
    private View view;
    private InputMethodManager inputMethodManager;
    protected WaitingDialog waitingDialog;

    private HeadsetPlugReceiver headsetPlugReceiver = null;
    /**
     * Built on the main thread in onCreate, so messages 11 and 12 posted from any thread are
     * handled on the UI thread.
     */
    public Handler mHandler = null;

    /**
     * Set to false in onDestroy so a late "show waiting dialog" message is ignored after the
     * screen has gone.
     */
    public boolean isActivityRunning = true;

    /**
     * Checked in onDestroy. When false, the shared MediaPlayerTask is left playing for whatever
     * screen comes next.
     */
    public boolean isStopWhenDestroy = true;//销毁时是否释放 MediaPlayerTask

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared frame must be inflated before the lookups below, because time, layoutBody and
        // the two buttons in initListener all come from it.
        setContentView(R.layout.activity_grading_tests);
        time = findViewById(R.id.grading_cutTime);
        layoutBody = findViewById(R.id.layout_id);
        initListener();
        guidePopupWindow = new GuidePopupWindow(this);
        mHandler = new Handler(this);
        waitingDialog = new WaitingDialog(this);
        waitingDialog.setMessage("loading...");

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        registerHeadsetPlugReceiver();

        // VStatic.SR is static, so the display size is measured by the first screen only and
        // reused by later ones. A 1080 by 1920 display gives SR = "1080x1920".
        if (VStatic.SR == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            VStatic.widthPixels = dm.widthPixels;
            VStatic.heightPixels = dm.heightPixels;
            VStatic.SR = VStatic.widthPixels + "x" + VStatic.heightPixels;
        }

        MyApplication.MYAPPLICATION.addActivity(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The subclass hook runs before the service starts. A subclass that needs the countdown
        // label already ticking cannot rely on it here.
        onBaseCreare(savedInstanceState);
        intentService = new Intent(this, CountDownService.class);
        startService(intentService);
        mReceiver = new CountDownReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("countdown_inner");
        filter.addAction("countdown_end");
        // Two broadcasts share one receiver. "countdown_inner" updates the label and
        // "countdown_end" ends the test.
        registerReceiver(mReceiver, filter);
        fullScreen(this);
    }
    protected GuidePopupWindow guidePopupWindow;

    private TextView time;
    /**
     * Wires the two frame buttons to confirmation dialogs. Nothing happens until the user
     * confirms.
     */
    private void initListener(){
        findViewById(R.id.grading_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialogFromIOS(BaseNew2Activity.this).builder().
                        setMsg("Are you sure to exit the test now without saving results?")
                        .setPositiveButton("Sure, exit", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stopping the service before leaving keeps the countdown from delivering
                        // "countdown_end" after the user has already chosen to exit.
                        if (intentService != null){
                            stopService(intentService);
                        }
                        jumpTTN();
                    }
                }).setNegativeButton("No, continue", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            }
        });
        findViewById(R.id.tests_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialogFromIOS(BaseNew2Activity.this).builder().
                        setMsg("If you skip the test, you will start from L1 without unlocking other levels.\n\nDo you want to skip?\n")
                        .setPositiveButton("No, go back to test", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).setNegativeButton("Yes, skip", new View.OnClickListener() {
                    // The skip action sits on the negative button, and the positive button only
                    // closes the dialog.
                    @Override
                    public void onClick(View view) {
                        if (intentService != null){
                            stopService(intentService);
                        }
                        // Marks the test data as no longer running, then sends the skip request.
                        // DataSynCallBack2 navigates away only if the server answer parses to a
                        // non-null result.
                        MHomePageData.getInstance().stopRunning("skip");
                        MHomePageData.getInstance().postData("skip", new DataSynCallBack2(BaseNew2Activity.this));
                    }
                }).show();
            }
        });
    }

    /**
     * Replaces whatever is in layoutBody with a freshly inflated layout that fills the body area.
     * Calling it again swaps the content instead of stacking it.
     */
    public void setContentViewId(int id) {
        view = getLayoutInflater().inflate(id, null);
        if (layoutBody.getChildCount() > 0) {
            layoutBody.removeAllViews();
        }
        if (view != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutBody.addView(view, params);
        }
    }
    /**
     * Goes to the main screen and finishes this one, which runs onDestroy and its cleanup.
     */
    private void jumpTTN(){
        RouterUtil.launchMain(this);
        finish();
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Messages 11 and 12 come from showWaitDialog and hideWaitDialog. Going through the
        // handler keeps show and hide in posting order on the UI thread.
        switch (msg.what) {
            case 11:// 显示等待框
                if (waitingDialog != null && !waitingDialog.isShowing() && isActivityRunning) {
                    waitingDialog.show();
                }
                break;
            case 12:// 隐藏等待框
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage also receive the message after this
        // callback.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into the same exit confirmation as the frame's back button.
        // It never reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialogFromIOS(this).builder().
                    setMsg("Are you sure to exit the test now without saving results?")
                    .setPositiveButton("Sure, exit", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (intentService != null){
                                stopService(intentService);
                            }
                            jumpTTN();
                        }
                    }).setNegativeButton("No, continue", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    public void stopTask(AsyncTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    public void stopTask(MessageAsyncTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, including after time-up or a normal exit, so the test data is
        // always marked as stopped with the "skip" argument.
        MHomePageData.getInstance().stopRunning("skip");

        MyApplication.MYAPPLICATION.removeActivity(this);

        // Registered unconditionally in onCreate, so it is unregistered unconditionally here.
        unregisterReceiver(headsetPlugReceiver);

        if (isStopWhenDestroy)
            MediaPlayerTask.getInstance().release();

        isActivityRunning = false;
        // Dismissed directly rather than through message 12, because the handler may not run again
        // once the screen is destroyed.
        waitingDialog.dismiss();

        if (mReceiver!=null){
            unregisterReceiver(mReceiver);
            // Mended: a test screen that starts the next one and finishes is destroyed after the next
            // one has started; stopping here ended the countdown the next screen runs on (time-up never
            // came). It stops now unless another test screen has taken over.
            if (intentService != null && !(VStatic.lastActivity instanceof BaseNew2Activity && VStatic.lastActivity != this)){
                stopService(intentService);
            }
        }
        // clear() drops the pending subscriptions but leaves the container usable.
        compositeDisposable.clear();
    }

    /**
     * A subclass that hands playback on to the next screen calls this with false before finishing.
     */
    public void setStopWhenDestroy(boolean isStopWhenDestroy) {
        this.isStopWhenDestroy = isStopWhenDestroy;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume. When test screen A starts test screen B and finishes, B
        // resumes before A's onDestroy, so A sees B here and leaves the countdown service running.
        VStatic.lastActivity = this;
        // Checked on each resume, so the storage warning reappears every time the screen comes
        // back while storage is read-only or not mounted.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            Util.showDialog3(this, "The memory card is read only. You need to read and write the memory card!");
        } else if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Util.showDialog3(this, "Need to read and write memory card, please insert memory card!");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // HEADSET_PLUG is a sticky broadcast, so registering immediately delivers the last known
        // headset state.
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.HEADSET_PLUG")) {
                // An intent without a "state" extra gives -1, which matches neither plugged nor
                // unplugged.
                int state = intent.getIntExtra("state", -1);
                // 耳机拔出时暂停播放
                if (state == 0 && !isInitialStickyBroadcast()) {
                    PlayerEngineImpl.getInstance(MyApplication.MYAPPLICATION).pause();
                }
            }

        }
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Builds an explicit intent for the given screen class. getTagView uses it for its click
     * target.
     */
    public Intent getIntent(Class clazz) {
        return new Intent(this, clazz);
    }

    protected void toast(String s) {
        Util.toast(this, s);
    }

    protected void toastInt(int resId) {
        Util.toastInt(this, resId);
    }

    /**
     * inputMethodManager is set in onCreate after the frame is built, so these keyboard helpers
     * work from onBaseCreare onward.
     */
    public void showSoftKeyboard(View editText) {
        inputMethodManager.showSoftInput(editText, 0);
    }

    public void hideSoftKeyboard(View userName) {
        inputMethodManager.hideSoftInputFromWindow(userName.getWindowToken(), 0);
    }

    /**
     * Only posts message 11, so the dialog appears once the UI thread handles it. It is skipped if
     * the dialog is already showing or the screen is no longer running.
     */
    public void showWaitDialog() {
        mHandler.sendEmptyMessage(11);
    }

    public void hideWaitDialog() {
        mHandler.sendEmptyMessage(12);
    }

    public void log(String s) {
        Log.v("norretro", s);
    }

    /**
     * Both buttons share one listener, which tells them apart by the "which" argument. The dialog
     * is created but not shown, so the caller must call show().
     */
    public AlertDialog alertDialog(String title, String msg, String yes, String no, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(yes, listener);
        builder.setNegativeButton(no, listener);
        return builder.create();
    }

    /**
     * Same pairing as above, but with the app's own dialog class. Both buttons report to the same
     * listener, and the caller shows the dialog.
     */
    public com.ixsanix.client.dialog.AlertDialog alertDialog(String msg, String yes, String no,
            com.ixsanix.client.dialog.AlertDialog.OnClickListener listener) {
        com.ixsanix.client.dialog.AlertDialog dialog = new com.ixsanix.client.dialog.AlertDialog(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton(yes, listener);
        dialog.setNegativeButton(no, listener);
        return dialog;
    }

    public void hideDivider(ListView listView) {
        // Zero height removes the divider space, and the colour drawable only sets what the
        // divider would look like.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_00000000)));
        listView.setDividerHeight(0);
    }

    public View getTagView(String name) {
        return getTagView(name, null);
    }

    /**
     * With a class, the view keeps the name as its tag and, on click, starts that class with the
     * name as extra "tag". Without a class, clicks are cleared, so the view is only a label.
     */
    public View getTagView(String name, Class clazz) {
        View view = getLayoutInflater().inflate(R.layout.page_tag_0, null);
        TextView tagName = (TextView) view.findViewById(R.id.tag_name);
        tagName.setText(name);

        if (clazz != null) {
            // The click handler reads the name back from the tag instead of the parameter, so
            // changing the tag later changes what is sent.
            view.setTag(name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = (String) v.getTag();
                    Intent pageIntent = getIntent(clazz);
                    pageIntent.putExtra("tag", name);
                    startActivity(pageIntent);
                }
            });
        } else {
            view.setOnClickListener(null);
        }

        return view;
    }

    /**
     * These four overloads differ only in the image source and whether a scale type is set. Each
     * returns a new view that is not yet attached.
     */
    public ImageView getGuideImageView(int resId) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);
        return imageView;
    }

    public ImageView getGuideImageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    public ImageView getGuideImageView(Bitmap bitmap, ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    public ImageView getGuideImageView(int resId, ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    protected void openAppSetting(String rationale) {
        //跳转申请权限页面
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app's own package, where the user
                        // can grant permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .create()
                .show();
    }

    // 显示拒绝申请权限对话框
    protected void showRationaleDialog(String rationale, final PermissionRequest request) {
        // The dialog cannot be cancelled with back or an outside tap, so the user has to pick
        // proceed or cancel on the request.
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();// 继续申请权限
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();// 取消申请
                    }
                })
                .setCancelable(false)
                .setMessage(rationale)
                .show();
    }
    /**
     * Stays null until onCreate starts the service. The exit and skip handlers check it before
     * stopping the service.
     */
    private Intent intentService;
    private CountDownReceiver mReceiver = null;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Handles the skip request. The request and response strings go through MJson3, and onResult
     * leaves for the main screen only on a non-null parsed object.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoGradingTestSelect> {

        public DataSynCallBack2(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson3.skipTestReq();
        }

        @Override
        protected VoGradingTestSelect getRspObject(String msgText) {
            return MJson3.skipTestRsp(msgText);
        }

        @Override
        protected void onResult(VoGradingTestSelect obj) {
            // A null result keeps the user on the test screen, even though the service was already
            // stopped by the skip handler.
            if (obj != null) {
                RouterUtil.launchMain(BaseNew2Activity.this);
                BaseNew2Activity.this.finish();
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * 全屏
     */
    private void fullScreen(Activity activity) {
        // Below KitKat nothing changes. KitKat uses the translucent status flag, and Lollipop and
        // later draw the layout under a transparent status bar with the light-status-bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                // Drawing system bar backgrounds must be enabled for setStatusBarColor to take
                // effect.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                activity.getWindow().setAttributes(localLayoutParams);
            }
        }
    }

    public class CountDownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "countdown_inner" carries the remaining time as text in "countdown_time". That text
            // is shown as is and compared as a string.
            if ("countdown_inner".equals(action)) {
                time.setText(intent.getStringExtra("countdown_time"));
                Log.i("countdown", intent.getStringExtra("countdown_time"));
                // Warnings fire only on an exact text match, so "05:00" and "01:00" each give one
                // toast per occurrence of that exact value.
                if (intent.getStringExtra("countdown_time").equals("05:00")){
                    toast("The test will end in 5 minutes. Manage your time and finish it well.");
                }
                if (intent.getStringExtra("countdown_time").equals("01:00")){
                    toast("The test will end in 1min, please finish the test in time.");
                }
            } else if ("countdown_end".equals(action)) {
                jumpReport();
            }
        }

        /**
         * Opens the report screen with "is_count_time" set to "1" and finishes the test screen.
         * The finish runs onDestroy, which unregisters this receiver.
         */
        private void jumpReport(){
            Intent intent = new Intent(BaseNew2Activity.this, GradingReportTest.class);
            intent.putExtra("is_count_time","1");
            startActivity(intent);
            finish();
        }

    }
}

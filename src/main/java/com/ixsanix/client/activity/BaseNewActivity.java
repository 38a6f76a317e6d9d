/*
 * Base activity for full-screen pages. In onCreate it logs the page's class name, registers itself
 * with the application object, measures the screen into VStatic once, builds a waiting dialog,
 * listens for headset unplugging to pause the shared player, and finally extends the layout under
 * a transparent or translucent status bar. Waiting-dialog requests travel through mHandler as
 * messages 11 and 12, so they are handled on the main thread from any caller. onDestroy removes
 * the registrations, optionally releases media, stops further dialog shows and clears the Rx
 * subscriptions. The other members are helpers for dialogs, toasts, the keyboard, tag views, guide
 * images and permission prompts.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.task.AsyncTask;
import com.ixsanix.client.task.MessageAsyncTask;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.norretro.api.media.PlayerEngineImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import permissions.dispatcher.PermissionRequest;

public class BaseNewActivity extends FragmentActivity implements Handler.Callback {
    /**
     * Stays empty unless a subclass sets it; getPageName returns it as it is.
     */
    protected String pageName = "";
    private InputMethodManager inputMethodManager;
    protected WaitingDialog waitingDialog;// 等待页面
    /**
     * Registered in onCreate and unregistered in onDestroy; there is one receiver per activity
     * instance.
     */
    private HeadsetPlugReceiver headsetPlugReceiver = null;

    /**
     * Created in onCreate on the main thread and bound to its looper. It is null until then, so
     * the wait-dialog helpers need onCreate to have run.
     */
    public Handler mHandler = null;
    /**
     * True until onDestroy; handleMessage refuses to show the waiting dialog once it is false.
     */
    public boolean isActivityRunning = true;

    /**
     * Defaults to true, which makes onDestroy release the shared MediaPlayerTask. A page that
     * wants playback to go on sets it false through setStopWhenDestroy.
     */
    public boolean isStopWhenDestroy = true;

    /**
     * Holds subclass Rx subscriptions; onDestroy clears the container and disposes all of them.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the simple class name of each page as it is created, at error level.
        Log.e("jordan","page:" + getClass().getSimpleName());
        mHandler = new Handler(this);
        waitingDialog = new WaitingDialog(this);
        waitingDialog.setMessage("loading...");

        // The volume keys adjust the music stream while this page has focus.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 监听耳机变化
        registerHeadsetPlugReceiver();  

        // The measurement happens only while VStatic.SR is null, so the first activity to get here
        // fills the shared width, height and "WxH" string. A 720 by 1280 display gives "720x1280".
        if (VStatic.SR == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            VStatic.widthPixels = dm.widthPixels;
            VStatic.heightPixels = dm.heightPixels;
            VStatic.SR = VStatic.widthPixels + "x" + VStatic.heightPixels;
        }
        // Joins the application object's activity set; onDestroy takes the same instance out.
        MyApplication.MYAPPLICATION.addActivity(this);
        // Used by showSoftKeyboard and hideSoftKeyboard.
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Runs inside super.onCreate, before a subclass sets its layout, so the window flags are
        // in place before the first draw.
        fullScreen(this);
    }

    private void fullScreen(Activity activity) {
        // Below KitKat nothing changes. KitKat gets a translucent status bar, and Lollipop and
        // later get a transparent one drawn by the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //布局延伸到状态栏，状态栏使用深色图标
                Window window = activity.getWindow();
                // LAYOUT_FULLSCREEN lets the content extend under the status bar, and
                // LIGHT_STATUS_BAR asks for dark status icons to suit a light background.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                                          | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                //5.0以上隐藏状态
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // ORs in the translucent flag, so the flags already set on the window are kept.
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }

    }

    /**
     * 11 shows the waiting dialog until onDestroy, and 12 hides it. The isShowing checks make
     * repeated requests harmless.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                // 等待对话框显示
                if (waitingDialog != null && !waitingDialog.isShowing() && isActivityRunning) {
                    waitingDialog.show();
                }
                break;
            case 12:
                // 等待对话框隐藏
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                break;
            default:
                break;
        }
        // Returning false passes the message on to the Handler's own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigateUp() {
        // Treats Up the same as Back and reports the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * 结束一个异步任务
     *
     * @param asyncTask
     */
    public void stopTask(AsyncTask asyncTask) {
        // Null is skipped, so a task that was never created can be passed safely.
        if (asyncTask != null) {
            asyncTask.cancel();
        }

    }

    /**
     * 结束一个异步任务
     *
     * @param msgAsyncTask
     */
    public void stopTask(MessageAsyncTask msgAsyncTask) {
        if (msgAsyncTask != null) {
            msgAsyncTask.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Reverses onCreate's registrations. The receiver was registered on this activity's
        // context, so it has to be removed before the activity goes away.
        super.onDestroy();
        MyApplication.MYAPPLICATION.removeActivity(this);
        // UnRegister耳机监听
        unregisterReceiver(headsetPlugReceiver);
        //页面销毁时释放正在播放的媒体
        if(isStopWhenDestroy)
            MediaPlayerTask.getInstance().release();

        // Set before the dismiss, so a show message still queued in mHandler finds the flag false
        // and does nothing.
        isActivityRunning = false;
        // Dismissed directly instead of through message 12, so the dialog is closed before
        // onDestroy finishes.
        waitingDialog.dismiss();

        // clear disposes each held subscription while keeping the container able to accept new
        // ones.
        compositeDisposable.clear();
    }

    /**
     * 在onDestroy时是否释放媒体播放
     *
     * @param isStopWhenDestroy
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
        // 记录最后一次显示的Activity
        VStatic.lastActivity = this;
        // Checked on each resume. A read-only card shows the read-only prompt; every other state
        // except MEDIA_MOUNTED, for example removed, shows the insert-card prompt. A card that is
        // mounted read-write shows nothing.
        String stateString = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(stateString)) {
            Util.showDialog3(this, "检测到存储卡只读，需要读写存储卡！");
        } else if (!Environment.MEDIA_MOUNTED.equals(stateString)) {
            Util.showDialog3(this, "需要读写存储卡，请插入存储卡！");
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

    /**
     * HEADSET_PLUG is sticky. Registration delivers the current state immediately; the receiver
     * skips that replay, so only a real unplug pauses the player.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetPlugReceiver, localIntentFilter);
    }

    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 耳机断开的广播
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")
                    && intent.getIntExtra("state", -1) == 0 && !isInitialStickyBroadcast()) {
                // The player engine is fetched with the application context, so the activity
                // itself is not handed to it.
                PlayerEngineImpl.getInstance(MyApplication.MYAPPLICATION).pause();
            }
        }
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Adds an overload next to the framework's getIntent(), which still returns the launching
     * intent.
     */
    public Intent getIntent(Class<?> cls) {
        return new Intent(this, cls);
    }

    protected void toast(String msg) {
        Util.toast(this, msg);
    }

    protected void toastInt(int msg) {
        Util.toastInt(this, msg);
    }

    public void showSoftKeyboard(View view) {
        // Flag 0 requests a plain show with no extra behaviour.
        inputMethodManager.showSoftInput(view, 0);
    }

    public void hideSoftKeyboard(View view) {
        // Any view attached to this window works here, because only its window token is used.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showWaitDialog() {
        // Posting message 11 instead of calling show() lets background threads use this; the
        // dialog shows when the main thread handles it.
        mHandler.sendEmptyMessage(11);
    }

    public void hideWaitDialog() {
        // The queue keeps the order of posting, so a show immediately followed by a hide ends with
        // the dialog hidden.
        mHandler.sendEmptyMessage(12);
    }

    public void log(String msg) {
        // Writes at verbose level under one fixed tag.
        Log.v("norretro", msg);
    }

    /**
     * 确认操作提示框
     *
     * @param title
     * @param msg
     * @param posBtnTitle
     * @param negBtnTitle
     * @param listener
     */
    public AlertDialog alertDialog(String title, String msg, String posBtnTitle, String negBtnTitle, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart through which (BUTTON_POSITIVE
        // or BUTTON_NEGATIVE). The dialog is only created; showing it is up to the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(posBtnTitle, listener);
        builder.setNegativeButton(negBtnTitle, listener);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    public com.ixsanix.client.dialog.AlertDialog alertDialog(String msg, String posBtnTitle, String negBtnTitle, com.ixsanix.client.dialog.AlertDialog.OnClickListener listener) {
        // Built and configured but not shown here; the same listener handles both buttons.
        com.ixsanix.client.dialog.AlertDialog alertDialog = new com.ixsanix.client.dialog.AlertDialog(this);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(posBtnTitle, listener);
        alertDialog.setNegativeButton(negBtnTitle, listener);
        return alertDialog;
    }

    /**
     * 隐藏ListView的Divider
     *
     * @param listView
     */
    public void hideDivider(ListView listView) {
        // Uses a drawable made from the c_00000000 color resource as the divider and sets its
        // height to 0, so rows sit directly against each other.
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.c_00000000)));
        listView.setDividerHeight(0);
    }

    /**
     * 获取标签视图
     *
     * @param tag
     * @return
     */
    public View getTagView(String tag) {
        return getTagView(tag, null);
    }

    public View getTagView(String tag, final Class<?> clazz) {
        // Inflated without a parent, so the root's layout params are dropped until the caller
        // attaches the view.
        View v = this.getLayoutInflater().inflate(R.layout.page_tag_0, null);
        TextView textView = (TextView) v.findViewById(R.id.tag_name);
        textView.setText(tag);

        if (clazz != null) {
            // The text is kept on the view and read back when it is clicked, then sent to clazz as
            // the "tag" extra. Tag "music" starts clazz with tag=music.
            v.setTag(tag);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    Intent intent = getIntent(clazz);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                }
            });
        } else {
            // With no target class, any previous listener is removed, so a click opens nothing.
            v.setOnClickListener(null);
        }

        return v;
    }

    public ImageView getGuideImageView(int resourceId) {
        // Every getGuideImageView overload returns a bare ImageView without layout params, leaving
        // size and placement to the caller.
        ImageView img = new ImageView(this);
        img.setImageResource(resourceId);
        return img;
    }

    public ImageView getGuideImageView(Bitmap bitmap) {
        ImageView img = new ImageView(this);
        img.setImageBitmap(bitmap);
        return img;
    }

    public ImageView getGuideImageView(Bitmap bitmap, ImageView.ScaleType scaleType) {
        ImageView img = new ImageView(this);
        img.setImageBitmap(bitmap);
        img.setScaleType(scaleType);
        return img;
    }

    public ImageView getGuideImageView(int resourceId,
                                       ImageView.ScaleType scaleType) {
        ImageView img = new ImageView(this);
        img.setImageResource(resourceId);
        img.setScaleType(scaleType);
        return img;
    }

    protected void openAppSetting(String msg) {
        // The single button opens the system details page of this app, using "package:" plus
        // getPackageName() as the data URI, where the user can grant permissions.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(
                                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:"
                                        + getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }).create().show();
    }

    protected void showRationaleDialog(String msg, final PermissionRequest request) {
        // Because the dialog cannot be cancelled, the user has to pick a button, so the
        // PermissionRequest is always resolved by proceed, which asks again, or by cancel, which
        // records the denial.
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(msg).show();
    }
}

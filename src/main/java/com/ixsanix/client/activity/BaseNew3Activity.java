/*
 * Base activity for the app's pages. On creation it registers itself with the application object,
 * measures the screen into VStatic once, builds a waiting dialog and a guide popup, and listens
 * for headset unplugging so it can pause the shared player. Requests to show or hide the waiting
 * dialog go through mHandler as messages 11 and 12, so they run on the main thread whichever
 * thread sends them. onDestroy removes the registrations, can release media, stops further dialog
 * shows and clears the Rx subscriptions. The other methods are helpers for dialogs, toasts, the
 * soft keyboard, tag views, guide images and permission prompts.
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
import com.ixsanix.client.popup.GuidePopupWindow;
import com.ixsanix.client.task.AsyncTask;
import com.ixsanix.client.task.MessageAsyncTask;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.norretro.api.media.PlayerEngineImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import permissions.dispatcher.PermissionRequest;

public class BaseNew3Activity extends FragmentActivity implements Handler.Callback {
    /**
     * Empty until a subclass assigns it; getPageName returns it unchanged.
     */
    protected String pageName = "";
    private InputMethodManager inputMethodManager;
    protected WaitingDialog waitingDialog;// 等待页面
    protected GuidePopupWindow guidePopupWindow;// 教程显示窗口

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so each activity instance
     * holds exactly one receiver.
     */
    private HeadsetPlugReceiver headsetPlugReceiver = null;

    /**
     * Built in onCreate on the main thread, so it hands messages to handleMessage on the main
     * looper. It is null before onCreate, so showWaitDialog and hideWaitDialog must not be called
     * earlier.
     */
    public Handler mHandler = null;
    /**
     * Starts true and is set false in onDestroy; handleMessage checks it before it shows the
     * waiting dialog.
     */
    public boolean isActivityRunning = true;

    /**
     * When true, onDestroy releases the shared MediaPlayerTask. Calling setStopWhenDestroy(false)
     * lets playback continue after this page closes.
     */
    public boolean isStopWhenDestroy = true;

    /**
     * Subclasses add their Rx subscriptions here; onDestroy clears it, which disposes every
     * subscription still held.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with this activity as its owner; this class never shows it itself.
        guidePopupWindow = new GuidePopupWindow(this);
        mHandler = new Handler(this);
        waitingDialog = new WaitingDialog(this);
        waitingDialog.setMessage("loading...");

        // While this page is in front, the hardware volume keys change the music stream rather
        // than the ringer.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 监听耳机变化
        registerHeadsetPlugReceiver();

        // The display is measured only while VStatic.SR is still null, so the first activity
        // created fills the shared size fields and later ones reuse them. For a 1080 by 1920
        // display, SR becomes "1080x1920".
        if (VStatic.SR == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            VStatic.widthPixels = dm.widthPixels;
            VStatic.heightPixels = dm.heightPixels;
            VStatic.SR = VStatic.widthPixels + "x" + VStatic.heightPixels;
        }
        // Adds this instance to the application object's set of activities; onDestroy removes the
        // same instance.
        MyApplication.MYAPPLICATION.addActivity(this);
        // Kept for showSoftKeyboard and hideSoftKeyboard.
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上隐藏状态
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }

    }

    /**
     * 11 shows the waiting dialog until onDestroy, and 12 hides it. The isShowing checks make
     * repeated show or hide requests harmless.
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
        // Returning false lets the Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigateUp() {
        // Up navigation behaves exactly like the back key; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * 结束一个异步任务
     *
     * @param asyncTask
     */
    public void stopTask(AsyncTask asyncTask) {
        // A null task is ignored, so callers can pass a task field that was never started.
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
        // Undoes what onCreate set up. The receiver is unregistered here because it was registered
        // on this activity's context and would otherwise outlive it.
        super.onDestroy();
        MyApplication.MYAPPLICATION.removeActivity(this);
        // UnRegister耳机监听
        unregisterReceiver(headsetPlugReceiver);
        //页面销毁时释放正在播放的媒体
        if(isStopWhenDestroy)
            MediaPlayerTask.getInstance().release();

        // The flag is cleared before the dismiss, so a message 11 still waiting in mHandler's
        // queue cannot show the dialog again on the destroyed page.
        isActivityRunning = false;
        // Called directly rather than through message 12, so the dialog is gone by the time
        // onDestroy returns.
        waitingDialog.dismiss();

        // clear disposes every held subscription but leaves the container usable, unlike dispose.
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
        // The check runs on every resume, so the prompt comes back each time the user returns
        // while storage cannot be written. MEDIA_MOUNTED_READ_ONLY gets the read-only message. Any
        // state other than MEDIA_MOUNTED, such as removed or unmounted, gets the insert-card
        // message.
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
     * HEADSET_PLUG is a sticky broadcast. Registering delivers the last state right away; the
     * receiver skips that replay, so only a real unplug pauses the player.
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
                // Pauses the engine obtained through the application context, not through this
                // activity.
                PlayerEngineImpl.getInstance(MyApplication.MYAPPLICATION).pause();
            }
        }
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Overloads the framework's getIntent(); the version with no arguments still returns the
     * intent that launched this activity.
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
        // Passes 0 for the flags, so the keyboard is shown with no special show flags.
        inputMethodManager.showSoftInput(view, 0);
    }

    public void hideSoftKeyboard(View view) {
        // Uses the view's window token, so any view attached to this window can close the
        // keyboard.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showWaitDialog() {
        // Posts a message instead of showing the dialog directly, so worker threads can call it;
        // the dialog appears when the main looper reaches message 11.
        mHandler.sendEmptyMessage(11);
    }

    public void hideWaitDialog() {
        // Messages are handled in the order they are posted, so a hide sent right after a show
        // leaves no dialog on screen.
        mHandler.sendEmptyMessage(12);
    }

    public void log(String msg) {
        // Logs at verbose level under a fixed tag.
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
        // One listener serves both buttons and tells them apart by its which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE). The dialog is created but not shown; the caller
        // calls show().
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(posBtnTitle, listener);
        builder.setNegativeButton(negBtnTitle, listener);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    public com.ixsanix.client.dialog.AlertDialog alertDialog(String msg, String posBtnTitle, String negBtnTitle, com.ixsanix.client.dialog.AlertDialog.OnClickListener listener) {
        // Returned without a show() call here; the single listener receives clicks from both
        // buttons.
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
        // Replaces the divider with a drawable from the c_00000000 color resource and sets its
        // height to 0, so no gap is left between rows either.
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
        // Inflated with no parent, so the root's layout params are not applied; the caller adds
        // the view to a container.
        View v = this.getLayoutInflater().inflate(R.layout.page_tag_0, null);
        TextView textView = (TextView) v.findViewById(R.id.tag_name);
        textView.setText(tag);

        if (clazz != null) {
            // The tag text is stored on the view and read back in onClick, then passed to clazz as
            // the "tag" extra. For example, tag "news" starts clazz with tag=news.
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
            // With no class given, any earlier listener is removed and a click starts nothing.
            v.setOnClickListener(null);
        }

        return v;
    }

    public ImageView getGuideImageView(int resourceId) {
        // Each getGuideImageView overload builds a bare ImageView with no layout params; the
        // caller places it and sizes it.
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
        // The dialog has one button. It opens this app's system details page through a URI made of
        // "package:" followed by getPackageName(), where the user can change permissions.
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
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // PermissionRequest always ends in proceed, which asks the system again, or in cancel,
        // which reports the denial.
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

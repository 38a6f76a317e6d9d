/*
 * Base screen for the app's activities that sets up and tears down shared per-screen state around
 * the Android lifecycle. onCreate counts the instance, registers it with the application, routes
 * volume keys to music, hooks a headset receiver that pauses playback on unplug, and records once
 * in VStatic the screen size. onDestroy reverses each registration, drops any wake lock and Rx
 * subscriptions, and releases the shared MediaPlayerTask when the count of live instances reaches
 * zero. A flag from the launching intent makes back and up navigation bring ZEnglish forward
 * first. The rest are helpers for the action bar, keyboard, dialogs, tag views and guide images.
 */
package com.ixsanix.client.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.popup.GuidePopupWindow;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.task.AsyncTask;
import com.ixsanix.client.task.MessageAsyncTask;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.norretro.api.media.PlayerEngineImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class BaseActivity extends FragmentActivity {
	/**
	 * Shared by every instance, so it reflects the most recent create or destroy of any of these
	 * activities rather than the live count, which liveActivityCount tracks.
	 */
	public static boolean isActivityRunning = false;

	/** Number of created and not yet destroyed activities of this class and its subclasses. */
	private static int liveActivityCount = 0;

	protected String pageName = "";

	/**
	 * Registered per activity in onCreate and unregistered in onDestroy, so each live screen holds
	 * its own instance.
	 */
	class HeadsetPlugReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
			{
				int i= intent.getIntExtra("state",-1);
				// Headset plug is a sticky broadcast, so registering delivers the last known state
				// at once; skipping the initial sticky delivery keeps a newly opened screen from
				// pausing playback, and only a fresh unplug (state 0) pauses it.
				if(i == 0 && !isInitialStickyBroadcast())
				{
					PlayerEngineImpl.getInstance(MyApplication.MYAPPLICATION).pause();
				}
			}
		}

	}
	private HeadsetPlugReceiver headsetPlugReceiver = null;

	/**
	 * Held only between acquireWakeLock and releaseWakeLock; null means no lock is held.
	 */
	private PowerManager.WakeLock mywakeLock = null;

	/** ActionBar **/
	protected ActionBar actionBar;

	/**
	 * Set from the "from_notification" extra in onCreate and refreshed in onNewIntent, and read by
	 * onBackPressed.
	 */
	private boolean fromNotification;

	protected GuidePopupWindow guidePopupWindow;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("lucas","page:"+this.getClass().getSimpleName());
		
		isActivityRunning = true;
		// Paired with the decrement in onDestroy; the count decides when the shared media player
		// is released.
		liveActivityCount++;
		
		Intent intent = this.getIntent();
		if(intent != null){
			fromNotification = intent.getBooleanExtra("from_notification", false);
		}
		
		actionBar = getActionBar();
		if(actionBar != null)
			actionBar.setDisplayShowHomeEnabled(false);
		guidePopupWindow = new GuidePopupWindow(this);


		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		registerHeadsetPlugReceiver();


		// Screen metrics are captured only by the first activity created; later ones reuse them,
		// e.g. a 1080 by 1920 display gives SR "1080x1920".
		if(VStatic.SR == null) {
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			VStatic.widthPixels = dm.widthPixels;
			VStatic.heightPixels = dm.heightPixels;
			VStatic.SR = VStatic.widthPixels + "x" + VStatic.heightPixels;
		}
		
		MyApplication.MYAPPLICATION.addActivity(this);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	//当本activity处于后台时，通过点击通知栏，跳转回activity
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The activity may be reused with a new intent, so the flag is refreshed here instead of
		// keeping the value from onCreate.
		fromNotification = intent.getBooleanExtra("from_notification", false);
	}
	
	@Override
	public void onBackPressed() {
		try{
			// A screen reached from a notification may have no ZEnglish beneath it, so ZEnglish is
			// brought to the front or started before this screen finishes. Any failure is only
			// logged, and the normal back handling still runs.
			if(!(this instanceof ZEnglish) && fromNotification){
				Intent intent = getIntent(ZEnglish.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		}catch (Exception e) { 
			e.printStackTrace();
		}
		super.onBackPressed();
	}
	
	@Override
	public boolean onNavigateUp() {
		// Makes the action bar up button behave exactly like back, including the notification
		// return path.
		onBackPressed();
		return true;
	}

    public void chekScreenbrighthess(){
        float light = SpSet.get().getScreenbrighthess();
        // A stored value of -100 leaves the window brightness untouched; any other value overrides
        // it for this window only.
        if(-100 != light){
            Window localWindow = getWindow();
            WindowManager.LayoutParams layoutparams =  localWindow.getAttributes();
            layoutparams.screenBrightness =  light;
            localWindow.setAttributes(layoutparams);
        }
    }

	/**
	 * Both overloads accept null so callers can pass a task field that was never started.
	 */
	public void stopTask(AsyncTask task) {
		if(task != null)
			task.cancel();
	}
	
	public void stopTask(MessageAsyncTask task) {
		if(task != null)
			task.cancel();
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		MyApplication.MYAPPLICATION.removeActivity(this);

		unregisterReceiver(headsetPlugReceiver);
		releaseWakeLock();
		// The shared media player is released only when the last of these activities is destroyed.
		liveActivityCount--;
		// Clamped at zero so an extra destroy cannot drive the count negative and delay a later
		// release.
		if (liveActivityCount <= 0) {
			liveActivityCount = 0;
			MediaPlayerTask.getInstance().release();
		}
		isActivityRunning = false;
		// clear() disposes current subscriptions but leaves the container usable.
		compositeDisposable.clear();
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
		VStatic.lastActivity = this;
		// Checked on every resume, so the dialog reappears each time the user returns while
		// storage is read-only or not mounted.
		String sdstatus= Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdstatus)){
			Util.showDialog3(this, "检测到存储卡只读，需要读写存储卡！");
		}else if (!Environment.MEDIA_MOUNTED.equals(sdstatus)){
			Util.showDialog3(this, "需要读写存储卡，请插入存储卡！");
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	//重写onTouchEvent  
	@Override  
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		return super.onKeyUp(keyCode, event);
	}

   private void registerHeadsetPlugReceiver(){
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

	
	public String getPageName(){
		return pageName;
	}

	protected void acquireWakeLock() {

		// Acquires at most one lock per activity; repeated calls while one is held do nothing. The
		// partial lock keeps the CPU running with the screen off, tagged with the class name.
		if (null == mywakeLock) {
			try {
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				mywakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
				mywakeLock.acquire();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void releaseWakeLock() {
		try {
			// Nulling the field after release lets acquireWakeLock take a fresh lock later and
			// makes repeat calls harmless.
			if (mywakeLock != null) {
				mywakeLock.release();
				mywakeLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* ActionBar */
	protected void setActionBarTitle(int title){
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	
	protected void setActionBarTitle(String title){
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	
	public Intent getIntent(Class c){
		return new Intent(this, c);
	}
	
	/** Util **/
	protected void toast(String text){
		Util.toast(this, text);
	}
	
	public void showSoftKeyboard(final View aView){
		inputMethodManager.showSoftInput(aView, 0);
	}
	
	public void hideSoftKeyboard(final View aView){
		inputMethodManager.hideSoftInputFromWindow(aView.getWindowToken(), 0);
	}
	
	public void log(String text){
		Log.v("norretro", text);
	}
	
	/**
	 * The same listener is attached to both buttons, so it tells them apart by the which argument
	 * it receives.
	 */
	public AlertDialog alertDialog(String title, String content, String str1, String str2, DialogInterface.OnClickListener onClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(str1, onClickListener);
		builder.setNegativeButton(str2, onClickListener);
		AlertDialog mAlertDialog = builder.create();
		return mAlertDialog;
	}

	public com.ixsanix.client.dialog.AlertDialog alertDialog(String content, String str1, String str2, com.ixsanix.client.dialog.AlertDialog.OnClickListener onClickListener){
		com.ixsanix.client.dialog.AlertDialog mAlertDialog = new com.ixsanix.client.dialog.AlertDialog(this);
		mAlertDialog.setMessage(content);
		mAlertDialog.setPositiveButton(str1, onClickListener);
		mAlertDialog.setNegativeButton(str2, onClickListener);
		return mAlertDialog;
	}
	
	public void hideDivider(ListView listView){
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_00000000)));
		listView.setDividerHeight(0);
	}

	public View getTagView(String tag){
		return getTagView(tag, null);
	}
	
	/**
	 * The tag text is stored on the view and read back on click, then passed to the target
	 * activity as the "tag" extra; with no class the view gets no click listener.
	 */
	public View getTagView(String tag, final Class clazz){
		LayoutInflater layoutInflater = getLayoutInflater();
        View myView = layoutInflater.inflate(R.layout.page_tag_0, null);
        ((TextView)myView.findViewById(R.id.tag_name)).setText(tag);
        if(clazz != null){
        	myView.setTag(tag);
        	myView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String ta = (String)v.getTag();
					Intent intent = getIntent(clazz);
					intent.putExtra("tag", ta);
					startActivity(intent);
				}
			});
        }else{
        	myView.setOnClickListener(null);
        }
        return myView;
	}

    public ImageView getGuideImageView(int res){
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(res);
        return imageView;
    }

    public ImageView getGuideImageView(Bitmap bitmap){
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    public ImageView getGuideImageView(Bitmap bitmap, ImageView.ScaleType scaleType){
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    public ImageView getGuideImageView(int res, ImageView.ScaleType scaleType){
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(res);
        imageView.setScaleType(scaleType);
        return imageView;
    }
    /**
     * Subclasses add their subscriptions here so onDestroy disposes them with the screen.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
}

/*
 * Fetches a grammar lesson for the level and unit passed in the intent, plays its video in a
 * SurfaceView through one MediaPlayer, lists its pictures, and on submit fetches a task and opens
 * the screen for that task's question type. onCreate reads the extras and real screen size, builds
 * views, listeners, player and surface, then posts DataSynCallBack2; its result stores returnMap
 * and videoUrl and hands off to isWifi, which starts loading. startPlayVideo and stopPlayVideo
 * keep the shared playback state in step: playPosition, isMediaPrepared, isPause, the seek-bar
 * polling flag and the controller countdown. Orientation changes resize the video container and
 * surface and toggle the full-screen controls.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsanix.R;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.GradingListview;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class LearnGrammarActivity extends BaseNew3Activity implements
		View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener {
	/**
	 * Key for the content request in MHomePageData; requestData calls stopRunning with it before
	 * posting, and onDestroy calls it again.
	 */
	private final String threadTag = "learn_grammar";
	private final String threadTag2 = "learn_grammar_submit";
	private ImageView play;
	private ProgressBar progressBar;
	private SurfaceView surfaceView;// 播放视频
	private SurfaceHolder surfaceHolder;
	private SeekBar seekBar;
	/**
	 * Stays null until the content response arrives, so a submit click before then does nothing.
	 */
	private VoLearnTasksWord.ReturnMap returnMap;
	private MediaPlayer mediaPlayer;
	/**
	 * Read once in init; the sizing methods treat them as the portrait width and height and swap
	 * them in landscape.
	 */
	private int realWidthPixels, realHeightPixels;
	public DisplayMetrics mMetrics;
	private int source = 0;
	private int poid = 0;
	private int paperId = 0;
	/**
	 * 题目类型
	 */
	private int practiceType = 0;
	/**
	 * 当前播放媒体类型
	 */
	private int currentMediaType = 0;
	/**
	 * 是否关闭声音
	 */
	private boolean isSoundClose = false;
	/**
	 * 视频地址
	 */
	private String videoUrl = "";
	// 等级单元
	private int level = 0, unit = 0;

	/**
	 * The order matters: init must fill the screen size before initView sizes the container,
	 * initView must find play and seekBar before initListener uses them, and initMedia must create
	 * the player before the surface callback can attach it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "LearnGrammarActivity";
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_learn_grammar);
		init();
		initView();
		initListener();
		initMedia();
		initSurfaceView();
		requestData();
	}

	/**
	 * Any earlier request posted under the same tag is stopped before this one is posted.
	 */
	private void requestData() {
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().postData(threadTag,
				new DataSynCallBack2(this, level, unit));
	}

	private void initListener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.learn_grammar_submit).setOnClickListener(this);
		play.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		findViewById(R.id.full_screen).setOnClickListener(this);
		findViewById(R.id.back_full_screen).setOnClickListener(this);
		findViewById(R.id.surfaceView).setOnClickListener(this);
	}

	private void initView() {
		changeVideoContainer();
		play = (ImageView) findViewById(R.id.video_play);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
	}

	private void initSurfaceView() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		// This type only matters on older platform versions; newer ones set it automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceCallback());
	}

	private void init() {
		if (getIntent() != null) {
			// Both default to 0 when the extras are missing.
			level = getIntent().getIntExtra("learn_tasks_level", 0);
			unit = getIntent().getIntExtra("learn_tasks_unit", 0);
		}
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		// getRealMetrics exists from API 17; older devices fall back to the sizes kept in VStatic.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(realDisplayMetrics);
			realWidthPixels = realDisplayMetrics.widthPixels;
			realHeightPixels = realDisplayMetrics.heightPixels;// 高度包括NavigationBar

		} else {
			realWidthPixels = VStatic.widthPixels;
			realHeightPixels = VStatic.heightPixels;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		View decorView = getWindow().getDecorView();
		// Reapplies the immersive flags whenever focus changes in landscape so the system bars are
		// hidden again; below KitKat the flags are cleared instead.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}

	private void initMedia() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(mCompletionListener);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			keyBack();
		} else if (id == R.id.learn_grammar_submit) {
			if (returnMap != null) {
				MHomePageData.getInstance().stopRunning(threadTag2);
				MHomePageData.getInstance().postData(
						threadTag2,
						new SubmitDataSynCallBack2(this, returnMap
								.getPaperId(), level, unit));
			}
		} else if (id == R.id.video_play) {
			// The player is only null after onDestroy released it; a fresh one is built, attached
			// to the surface and loaded from videoUrl.
			if (mediaPlayer == null) {
				initMedia(); // 只做播放装备
				mediaPlayer.setDisplay(surfaceHolder);
				startPlayVideo(false);
				return;
			}
			if (mediaPlayer.isPlaying()) {
				stopPlayVideo(); // 暂停播放
			} else {
				// isMediaPrepared picks the path: true resumes the prepared player at
				// playPosition, false reloads the video from the URL.
				startPlayVideo(isMediaPrepared); // 开始播放
			}
		} else if (id == R.id.full_screen) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (id == R.id.back_full_screen) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (id == R.id.surfaceView) {
			// A tap while the controller is shown hides it if playing, otherwise resumes; a tap
			// while hidden shows it and pauses playback.
			if (isControllerShow) {
				if (mediaPlayer.isPlaying()) {
					isControllerShow = false;
					findViewById(R.id.controller).setVisibility(View.GONE);
					stopTimer();
				} else
					startPlayVideo(isMediaPrepared); // 开始播放
			} else {
				isControllerShow = true;
				findViewById(R.id.controller).setVisibility(View.VISIBLE);
				stopPlayVideo(); // 暂停播放
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 如果视频没有加载成功便切出了当前Activity，则不显示加载进度
		findViewById(R.id.progressBar).setVisibility(View.GONE);
		findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
		stopPlayVideo(); // 停止播放视频
		isPause = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			stopPlayVideo();
			// Resets the saved position after stopPlayVideo recorded it; the try also catches
			// failures of the player calls here.
			playPosition = -1;
			mediaPlayer.release();
			mediaPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().stopRunning(threadTag2);
	}

	/**
	 * -1 means no saved position; onPrepared seeks only when it is 0 or more and then resets it to
	 * -1.
	 */
	private int playPosition = -1;
	// 媒体文件是否加载完成
	private boolean isMediaPrepared = false;

	/**
	 * Callers pass isMediaPrepared: true seeks to playPosition and starts at once, false shows the
	 * spinner and calls playVideo, whose asynchronous preparation ends in onPrepared starting
	 * playback. Both paths switch the icon to pause and start the polling thread and the
	 * controller countdown.
	 */
	private void startPlayVideo(boolean isPaused) {
		try {
			if (isPaused) {
				mediaPlayer.seekTo(playPosition);
				mediaPlayer.start();
			} else {
				progressBar.setVisibility(View.VISIBLE);
				playVideo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		play.setImageResource(R.drawable.video_pause);
		startMediaThread();
		startTimer();
	}

	/**
	 * 执行定时
	 */
	private Timer mTimer;

	private void startTimer() {
		// The countdown is reset even when a timer is already running, so each play restarts the
		// three-second hide delay.
		recLen = 3;
		if (mTimer == null) {
			mTimer = new Timer();
			mControllerTask = new ControllerTask();
			// Fires at once and then each second; recLen goes 2, 1, 0, -1 at 0, 1, 2 and 3
			// seconds, so the controller hides about three seconds after playback starts.
			mTimer.schedule(mControllerTask, 0, 1000);
		}
	}

	private boolean seekBarAutoFlag = false;
	private boolean isPause = false;

	/**
	 * Polls every 100 ms on a background thread while seekBarAutoFlag is set and writes the
	 * position in milliseconds, matching the max set to the duration in onPrepared.
	 */
	private Runnable seekBarRunnable = new Runnable() {
		@Override
		public void run() {
			try {

				while (seekBarAutoFlag) {
					Thread.sleep(100);
					int progress = 0;
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						progress = mediaPlayer.getCurrentPosition();
						seekBar.setProgress(progress);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private void stopVideoThread() {
		seekBarAutoFlag = false;
	}

	private void startMediaThread() {
		// The flag check keeps at most one polling thread alive; stopVideoThread clears it and the
		// thread exits after its next sleep.
		if (!seekBarAutoFlag) {
			seekBarAutoFlag = true;
			new Thread(seekBarRunnable).start();
		}
	}

	private void stopPlayVideo() {
		stopVideoThread();
		stopTimer();
		// The position is recorded before pausing so the next resume can seek back to it; onPause
		// and onDestroy rely on this.
		playPosition = mediaPlayer.getCurrentPosition();
		progressBar.setVisibility(View.GONE);
		play.setImageResource(R.drawable.video_play);
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止计时
	 */
	private void stopTimer() {
		// -1 makes any tick that is already queued see a finished countdown.
		recLen = -1;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mControllerTask != null) {
			mControllerTask.cancel();
			mControllerTask = null;
		}
	}

	private class SeekBarChangeListener implements
			SeekBar.OnSeekBarChangeListener {

		/**
		 * progress: 可变值，滑块的位置 fromUser: 用户拖动为true，其他为false
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek the player, and only once it is prepared; updates from the
			// polling thread just refresh the time label and playPosition.
			if (progress >= 0) {
				if (fromUser && isMediaPrepared)
					mediaPlayer.seekTo(progress);
				((TextView) findViewById(R.id.video_current_time))
						.setText(getShowTime(progress));
				playPosition = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/** 缓冲进度监听器（空实现） */
	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}
	};

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The spinner hides even when paused; if the activity is in the background the method
		// returns before marking the player prepared, so the next play reloads the video.
		progressBar.setVisibility(View.GONE);
		if (isPause)
			return;
		isMediaPrepared = true;
		if (playPosition >= 0) {
			mp.seekTo(playPosition);
			playPosition = -1;
		}
		// With the max set to the duration, seek-bar progress is in milliseconds.
		seekBar.setMax(mp.getDuration());
		((TextView) findViewById(R.id.video_current_time)).setText(getShowTime(mp.getCurrentPosition()));
		((TextView) findViewById(R.id.video_all_time)).setText(getShowTime(mp.getDuration()));
		// The video's own dimensions are known only now, so the surface is fitted here.
		changeVideoSize();
		mp.start();
	}

	/**
	 * Formats a millisecond position as a clock, for example 95000 gives "01:35". The hour pattern
	 * is used from 60 whole minutes on.
	 */
	public String getShowTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// time / 60000 is whole minutes; for 3725000 ms that is 62, so the hour pattern gives
		// "01:02:05".
		SimpleDateFormat dateFormat = time / 60000 >= 60 ? new SimpleDateFormat(
				"HH:mm:ss") : new SimpleDateFormat("mm:ss");
		// The millisecond value is formatted as an instant from the epoch, so UTC keeps the local
		// offset from shifting the shown time.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(c.getTime());
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false lets MediaPlayer go on to call the completion listener after an error.
		return false;
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {

		public SurfaceCallback() {
		}

		// 当Surface尺寸等格式改变时会触发此方法
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Attaches the player to the new surface; it needs the player that initMedia created
			// earlier.
			if (mediaPlayer != null && surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);// 设置显示对象
				mediaPlayer.setScreenOnWhilePlaying(true);
				surfaceHolder.setKeepScreenOn(true);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The view reference is fetched again because changeVideoSize sets layout params on
			// it.
			surfaceView = null;
			surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		}
	}

	private void keyBack() {
		finish();
	}

	MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			// Rewinds to 0 and saves 0 so the next resume starts at the beginning; in the
			// foreground it also leaves landscape.
			playPosition = 0;
			mp.seekTo(0);
			if (!isPause) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	private void playVideo() {
		try {
			if (mediaPlayer != null && StringUtil.isNotBlank(videoUrl)) {
				// reset returns the player to the idle state, so setDataSource is allowed even
				// after an earlier load; with a blank URL nothing is loaded and the spinner stays.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoUrl);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepareAsync();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Only IOException is handled here; other exceptions reach the catch in
			// startPlayVideo.
			Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		View decorView = getWindow().getDecorView();
		// Landscape hides the top bar and full-screen button, shows the control that leaves full
		// screen, and resizes container and surface for the swapped screen sizes.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.back_parent).setVisibility(View.GONE);
			findViewById(R.id.full_screen).setVisibility(View.GONE);
			findViewById(R.id.controller_back).setVisibility(View.VISIBLE);
			changeVideoContainer();
			changeVideoSize();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				decorView
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else {
			findViewById(R.id.back_parent).setVisibility(View.VISIBLE);
			findViewById(R.id.full_screen).setVisibility(View.VISIBLE);
			findViewById(R.id.controller_back).setVisibility(View.GONE);
			changeVideoContainer();
			changeVideoSize();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}

	public void changeVideoContainer() {
		// The dp_200 height is only a starting value; both sizes are overwritten below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.dp_200));
		int width, height;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = realHeightPixels;
			height = realWidthPixels;
		} else {
			width = realWidthPixels;
			// 0.5625 is 9/16, so a 1080 px wide screen gets a 607 px high container.
			height = (int) (width * 0.5625);
		}
		lp.width = width;
		lp.height = height;
		findViewById(R.id.video_container).setLayoutParams(lp);
	}

	public void changeVideoSize() {
		double width, height;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = realHeightPixels;
			height = realWidthPixels;
		} else {
			width = realWidthPixels;
			height = width * 0.5625;
		}

		// 获取视频的原始尺寸
		double videoWidth = mediaPlayer.getVideoWidth();
		double videoHeight = mediaPlayer.getVideoHeight();
		// Before preparation the video sizes are 0 and the surface is left unchanged.
		if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
			double videoFactor = videoWidth / videoHeight;
			double displayFactor = width / height;
			// Fits the video inside the area keeping its aspect ratio: for a 1080 by 607.5 area
			// and a 640 by 480 video, 1.333 is less than 1.778, so the width becomes 1.333 times
			// 607.5, giving 810 by 607 centred.
			if (videoFactor < displayFactor) { // 按高来适配播放器,会上下铺满，左右有遗留空间
				width = videoFactor * height;
			} else { // 按宽度适配播放器，会左右铺满，上下有遗留空间
				height = width / videoFactor;
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int) width, (int) height);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			surfaceView.setLayoutParams(lp);
		}
	}

	private void isWifi() {
		// Asks only off Wi-Fi and while the VStatic flag is set; Continue clears the flag for
		// later loads, Cancel leaves the video stopped, and when the activity is not running no
		// dialog shows and nothing plays.
		if (!Util.isWifi(this) && VStatic.SHOW_TRAFFIC_TIP1) {
			progressBar.setVisibility(View.GONE);
			play.setImageResource(R.drawable.video_play);
			if (isActivityRunning)
				new AlertDialogFromIOS(this).builder().setTitle("Tips")
						.setMsg("You are currently in a non WiFi environment,continue?")
						.setCancelable(false)
						.setPositiveButton("Continue", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								VStatic.SHOW_TRAFFIC_TIP1 = false;
								startPlayVideo(false);
							}
						})
						.setNegativeButton("Cancel", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
		} else
			startPlayVideo(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape Back returns to portrait and consumes the key instead of closing the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// 横屏才需关闭横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	public int px(float dpVale) {
		if (mMetrics == null)
			mMetrics = getResources().getDisplayMetrics();
		// Rounds to the nearest pixel with a minimum of 1: 3 dp at density 1.5 gives 5, and 0.2 dp
		// at density 1 gives 0, raised to 1.
		int px = (int) (dpVale * mMetrics.density + 0.5f);
		if (px <= 0)
			px = 1;
		return px;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 视频播放层 start
	 */
	// -------------------------------------------------------------------
	private boolean isControllerShow;
	private ViewGroup.MarginLayoutParams lp1;
	private ControllerTask mControllerTask;
	/**
	 * Seconds left before the controller hides; -1 once stopped.
	 */
	private int recLen;

	/**
	 * Runs on the Timer thread and posts each tick to the UI thread, so recLen and the controller
	 * view change only on the main thread.
	 */
	class ControllerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() { // UI thread
				@Override
				public void run() {
					recLen--;
					if (recLen < 0) {
						isControllerShow = false;
						stopTimer();
						findViewById(R.id.controller).setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * 视频播放层 end
	 */
	// ---------------------------------------------------------------------------

	/**
	 * 网络请求-获取Tasks
	 * 
	 */
	class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
		/**
		 * Copies of the level and unit at construction, used to build the request.
		 */
		int level, unit;

		public DataSynCallBack2(Context pcontext, int level, int unit) {
			super(pcontext);
			this.level = level;
			this.unit = unit;
		}

		@Override
		protected String getReqString() {
			return MJson3.getGrammarContentReq(level, unit);
		}

		@Override
		protected VoLearnTasksWord getRspObject(String jsonStr) {
			return MJson3.getGrammarContentRsp(jsonStr);
		}

		@Override
		protected void onResult(final VoLearnTasksWord result) {
			// A null result changes nothing, so the loading view stays.
			if (result != null) {
				returnMap = result.getReturnMap();
				videoUrl = returnMap.getVideoUrl();
				findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
				// Playback begins here, only after videoUrl is set.
				isWifi();
				GradingListview listView = (GradingListview) findViewById(R.id.learn_grammar_title_list);
				ArrayList<VoLearnTasksWord.ReturnMap.List> lists = returnMap
						.getList();
				TasksListAdapter tasksListAdapter = new TasksListAdapter(
						LearnGrammarActivity.this, lists);
				listView.setAdapter(tasksListAdapter);
				tasksListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onErr(String errorStr) {
			super.onErr(errorStr);
		}
	}

	/**
	 * Submits paper id, level and unit and routes the returned task by question type.
	 */
	class SubmitDataSynCallBack2 extends
			AbstractDataSynCallBack3<VoLearnTasksWord> {
		int paperId, level, unit;

		public SubmitDataSynCallBack2(Context pcontext, int paperId, int level,
				int unit) {
			super(pcontext);
			this.paperId = paperId;
			this.level = level;
			this.unit = unit;
		}

		@Override
		protected String getReqString() {
			return MJson3.getGrammarTaskReq(paperId, level, unit);
		}

		@Override
		protected VoLearnTasksWord getRspObject(String jsonStr) {
			return MJson3.getGrammarTaskRsp(jsonStr);
		}

		@Override
		protected void onResult(final VoLearnTasksWord result) {
			if (result != null) {
				// Types 1 to 5 each open their own screen with the return map as an extra and then
				// finish this one; any other type leaves this screen open.
				if (result.getReturnMap().getQuestion().getQuestionType() == 5) {
					Intent intent = new Intent(LearnGrammarActivity.this,
							LearnGrammarWordActivity.class);
					intent.putExtra("learn_tasks_returnmap",
							result.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (result.getReturnMap().getQuestion().getQuestionType() == 3) {
					Intent intent = new Intent(LearnGrammarActivity.this,
							LearnGrammarSelect3Activity.class);
					intent.putExtra("learn_tasks_returnmap",
							result.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (result.getReturnMap().getQuestion().getQuestionType() == 2) {
					Intent intent = new Intent(LearnGrammarActivity.this,
							LearnGrammarSelect2Activity.class);
					intent.putExtra("learn_tasks_returnmap",
							result.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (result.getReturnMap().getQuestion().getQuestionType() == 1) {
					Intent intent = new Intent(LearnGrammarActivity.this,
							LearnGrammarSelect1Activity.class);
					intent.putExtra("learn_tasks_returnmap",
							result.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
				}
				if (result.getReturnMap().getQuestion().getQuestionType() == 4) {
					Intent intent = new Intent(LearnGrammarActivity.this,
							LearnGrammarSelect4Activity.class);
					intent.putExtra("learn_tasks_returnmap",
							result.getReturnMap());
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_no, R.anim.anim_no);// 取消Activity切换时的动画效果
				}
			}
		}

		@Override
		protected void onErr(String errorStr) {
			super.onErr(errorStr);
		}
	}

	/**
	 * Adapter
	 * 
	 */
	class TasksListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<VoLearnTasksWord.ReturnMap.List> taskslist;

		public TasksListAdapter(Context context,
				ArrayList<VoLearnTasksWord.ReturnMap.List> taskslist) {
			this.context = context;
			this.taskslist = taskslist;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getView is never asked for a row.
			return taskslist != null ? taskslist.size() : 0;
		}

		@Override
		public VoLearnTasksWord.ReturnMap.List getItem(int i) {
			return taskslist != null ? taskslist.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			ItemViewHolder_OnlineCourse holder;
			// A recycled row without a holder tag is inflated again rather than reused.
			if (view == null || view.getTag() == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_learning_grammar, parent, false);
				holder = new ItemViewHolder_OnlineCourse();
				holder.learn_grammar_title_pic = (ImageView) view
						.findViewById(R.id.learn_grammar_title_pic);
				view.setTag(holder);
			} else
				holder = (ItemViewHolder_OnlineCourse) view.getTag();
			ZZImageLoader.getInstance(context).displayImage(
					holder.learn_grammar_title_pic,
					taskslist.get(i).getPictrueUrl(),
					R.drawable.image_default_video_with_corner,
					context.getResources().getDimensionPixelSize(
							R.dimen.dp_5));
			return view;
		}

		class ItemViewHolder_OnlineCourse {
			ImageView learn_grammar_title_pic;
		}
	}
}

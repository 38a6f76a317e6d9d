/*
 * Shows one booked class to the signed-in user: it loads the class detail by id, fills the page
 * from the reply and offers actions that depend on the reply's status. Requests go through
 * MHomePageData as tagged DataSynCallBack objects, and each is stopped by its tag before it is
 * posted again; their results write the shared fields returnMap, videoUrl, teacherId and
 * evaluateId that the click handlers read. A MediaPlayer drawn on a SurfaceView plays the class
 * video, with a seek bar polled by a worker thread and a controller overlay hidden by a Timer. The
 * fields mediaPlayer, isMediaPrepared, playPosition and isPause link the play, pause, prepare and
 * teardown paths. Two CountDownTimers reload the detail when they finish, so the page follows
 * status changes.
 */
package com.ixsanix.client.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.ui.commom.WebActivity;
import com.ixsanix.client.adapter.FragmentPagerAdapterCompat;
import com.ixsanix.client.booking.utils.RatingStar;
import com.ixsanix.client.dialog.AlertDialogFroSelectTeacher;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.module.courses.InteractionClassActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.ixsanix.client.tim.ChatActivity;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.ScreenUtils;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.GradingListview;
import com.ixsanix.client.widget.HorizontalListView;
import com.ixsanix.client.widget.MyGridView;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class TACourseDetailActivity extends BaseNewActivity implements View.OnClickListener,
		TICManager.TICIMStatusListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
	/**
	 * Read from the "course_detail_id" intent extra, or 0 when it is absent; it is sent by the
	 * detail request, by both cancel requests and as "switch_course_id" when the teacher is
	 * replaced.
	 */
	private int courseDetailId;
	/**
	 * Each tag names one kind of request in MHomePageData; a click stops the same tag before it
	 * posts, and onDestroy stops all six.
	 */
	private final String threadTag = "coursedetail";
	private final String threadTag2 = "getCancelClassInfo";
	private final String threadTag3 = "cancelClass";
	private final String threadTag5 = "getIClass";
	private final String threadTag6 = "evaluate";
	private final String threadTag7 = "uuid";
	/**
	 * Most recent detail reply. It stays null until the first DataSynCallBack2 result, so the
	 * click handlers that read it check for null first.
	 */
	private VoLiveClass.ReturnMap returnMap;
	/**
	 * Countdown for hiding the controller. startTimer sets it to 3, each ControllerTask tick
	 * lowers it by one, and stopTimer sets it to -1.
	 */
	private int recLen;
	private int teacherId;
	private MyCount mc;
	/**
	 * Copied from returnMap.getId() by each detail result; until then it is 0, and showEvaluate
	 * posts nothing unless it is above 0.
	 */
	private int evaluateId;
	/**
	 * Countdown for status 2, which writes the time left into the main button; it is cancelled by
	 * destroyTime and onDestroy.
	 */
	private CountDownTimer timer;
	/**
	 * Hides the controller; it is null whenever no countdown runs, and startTimer uses that to
	 * create at most one Timer per start.
	 */
	private Timer mTimer;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private ProgressBar progressBar;
	/**
	 * Becomes true only in onPrepared. startPlayVideo(true) resumes with seekTo and start, while
	 * false resets the player and prepares it again.
	 */
	private boolean isMediaPrepared = false;
	private ControllerTask mControllerTask;
	/**
	 * Saved position in milliseconds, or -1 when none is saved. stopPlayVideo and the seek bar
	 * write it; onPrepared seeks to it once and then sets it back to -1.
	 */
	private int playPosition = -1;
	/**
	 * Both sizes are measured once in init. changeVideoContainer and changeVideoSize swap them in
	 * landscape, so they treat the values as portrait width and height.
	 */
	private int realWidthPixels;
	private int realHeightPixels;
	private TextView content1_SA;
	private ImageView head_pic_SA;
	private TextView course_detail_SA_Msg;
	private TextView course_detail_student_resume;
	private ImageView play;
	/**
	 * True while the controller overlay is visible; ControllerTask clears it when the countdown
	 * ends.
	 */
	private boolean isControllerShow;
	private ArrayList<String> imageList;
	/**
	 * Loop condition for seekBarRunnable. startMediaThread starts a new polling thread only while
	 * it is false, and stopVideoThread clears it so the loop ends after its current sleep.
	 */
	private boolean seekBarAutoFlag = false;
	/**
	 * Courseware list from the DataSynCallBack5 reply, stored just before the login that opens the
	 * interactive class.
	 */
	private ArrayList<VoLiveClass.ReturnMap.Courseware> courseware;
	protected TICManager mTicManager;
	/**
	 * True between onPause and onResume. onPrepared and the completion listener check it so that
	 * an async prepare finishing in the background does not start playback.
	 */
	private boolean isPause = false;
	protected static final String USER_ID = "USER_ID";

	protected static final String USER_SIG = "USER_SIG";

	protected static final String USER_ROLE = "USER_ROLE";

	protected static final String USER_ROOM = "USER_ROOM";
	/**
	 * Filled from the first grammar entry of a detail reply; the middle tab checks it to choose
	 * between the video area and its placeholder.
	 */
	private String videoUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: init measures the screen before initView sizes the video container,
		// and initView sets mTicManager before the listener is added to it. initMedia runs before
		// initSurfaceView so that surfaceCreated finds a player to attach.
		super.onCreate(savedInstanceState);
		pageName = "TACourseDetailActivity";
		setContentView(R.layout.activity_ta_course_);
		init();
		initView();
		// Registered for force-offline and expired-signature callbacks; onDestroy removes it.
		mTicManager.addIMStatusListener(this);
		initListener();
		initMedia();
		initSurfaceView();
		requestData();
	}
	private void initView() {
		((TextView) findViewById(R.id.action_text)).setText("Class Details");
		// The TICManager belongs to the application object and is shared; this activity only adds
		// and removes its status listener and calls login.
		mTicManager = ((MyApplication) getApplication()).getTICManager();
		// Needs realWidthPixels and realHeightPixels from init; with zeros the container would get
		// width 0.
		changeVideoContainer();
		play = (ImageView) findViewById(R.id.video_play);
		progressBar =(ProgressBar) findViewById(R.id.progressBar);
		seekBar = (SeekBar)findViewById(R.id.video_seek_bar);
		content1_SA = (TextView) findViewById(R.id.content1_SA);
		head_pic_SA = (ImageView) findViewById(R.id.head_pic_SA);
		course_detail_SA_Msg = (TextView) findViewById(R.id.course_detail_SA_Msg);
		course_detail_SA_Msg.setOnClickListener(this);
		course_detail_student_resume = (TextView) findViewById(R.id.course_detail_student_resume);
		course_detail_student_resume.setOnClickListener(this);
	}
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			courseDetailId = intent.getIntExtra("course_detail_id",0);
		}
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics exists from API 17 and measures the whole display, system bars included;
		// older devices use the sizes kept in VStatic.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(dm);
			this.realWidthPixels = dm.widthPixels;
			this.realHeightPixels = dm.heightPixels;
		} else {
			this.realWidthPixels = VStatic.widthPixels;
			this.realHeightPixels = VStatic.heightPixels;
		}
	}
	private void initListener() {
		findViewById(R.id.v_change_teacher).setOnClickListener(this);
		findViewById(R.id.line_detail_button).setOnClickListener(this);
		findViewById(R.id.course_detail_left).setOnClickListener(this);
		findViewById(R.id.course_detail_center).setOnClickListener(this);
		findViewById(R.id.course_detail_right).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.course_praise_add).setOnClickListener(this);
		findViewById(R.id.course_detail_teacher_resume).setOnClickListener(this);
		findViewById(R.id.v_report).setOnClickListener(this);
		play.setOnClickListener(this);
		this.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		findViewById(R.id.full_screen).setOnClickListener(this);
		findViewById(R.id.back_full_screen).setOnClickListener(this);
		findViewById(R.id.surfaceView).setOnClickListener(this);
	}
	private void initMedia(){
		mediaPlayer = new MediaPlayer();
		// The stream type is set again in playVideo after each reset.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Completion and errors both lead back to portrait, because onError returns false and
		// MediaPlayer then calls the completion listener.
		mediaPlayer.setOnCompletionListener(mCompletionListener);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
	}


	private void initSurfaceView(){
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The player is attached to the surface only once the surface exists; see SurfaceCallback.
		surfaceHolder.addCallback(new SurfaceCallback());
	}
	private void requestData() {
		// Reached from onCreate, from both countdowns when they finish and after an evaluation is
		// saved; stopping the tag first keeps detail requests from piling up.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, courseDetailId));

	}
	/**
	 * Seek bar values are milliseconds, because onPrepared sets the maximum to the video's
	 * duration.
	 */
	private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if( progress >= 0){
				// onProgressChanged also fires for the programmatic setProgress calls of
				// seekBarRunnable; only a user drag on a prepared player seeks.
				if(fromUser && isMediaPrepared){
					mediaPlayer.seekTo(progress);
				}
				((TextView)findViewById(R.id.video_current_time)).setText(getShowTime(progress));
				// Keeping the position here means a later startPlayVideo(true) resumes from the
				// dragged or polled point.
				playPosition = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) { }

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) { }
	}
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.v_change_teacher) {
			if (returnMap != null) {
				// A confirmation dialog with confirm and cancel buttons; nothing happens until the
				// user picks one.
				alertDialog("替换教师","确定替换该教师吗？","确定","取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button opens
						// teacher selection.
						if(which == -1){
							final Intent changeIntent = new Intent(TACourseDetailActivity.this,SelectTeacherActivity.class);
							// The unit id is stored in SpSet before SelectTeacherActivity starts;
							// page_type 1 and switch_course_id go with the intent.
							SpSet.get().setCourseNum(returnMap.getClassInfo().getUnitId());
							changeIntent.putExtra("page_type",1);
							changeIntent.putExtra("switch_course_id",courseDetailId);
							startActivity(changeIntent);
						}
					}
				}).show();
			}


		} else if (i == R.id.course_detail_student_resume) {
			if (returnMap != null) {
				Intent intent = new Intent(this, StudentInformationActivity.class);
				intent.putExtra("uuid", returnMap.getStudent().getUuid());
				startActivity(intent);
			}
		} else if (i == R.id.course_detail_SA_Msg) {
			if (returnMap != null) {
				L.e("@@@@@@@@@@@@@@@@@@@@@@@"+returnMap.getSA().toString());
				MHomePageData.getInstance().stopRunning(threadTag7);
				// DataSynCallBack7 resolves this uuid to an identifier and then opens the chat
				// screen.
				MHomePageData.getInstance().postData(threadTag7, new DataSynCallBack7(this, returnMap.getSA().getUuid()));
			}

		} else if (i == R.id.line_detail_button) {
			if (returnMap != null) {
				// Status 1 fetches cancel information and asks for confirmation; status 3 fetches
				// class login data and joins; status 4 opens the reply's video URL in WebActivity.
				// Any other status, such as 2 while its countdown runs, does nothing on tap.
				if (returnMap.getStatus() == 1) {
					MHomePageData.getInstance().stopRunning(threadTag2);
					MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(this, courseDetailId));
				} else if (returnMap.getStatus() == 3) {
					MHomePageData.getInstance().stopRunning(threadTag5);
					MHomePageData.getInstance().postData(threadTag5, new DataSynCallBack5(this, returnMap.getId()));
				} else if(returnMap.getStatus() == 4){
					Intent intent = new Intent();
					intent.setClass(this,WebActivity.class);
					intent.putExtra("HREF",returnMap.getVideoUrl());
					startActivity(intent);
				}
			}
		} else if (i == R.id.course_detail_left) {
			// Leaving the video tab pauses playback and saves the position; the player is kept for
			// the next visit.
			if(mediaPlayer!=null && mediaPlayer.isPlaying()){
				stopPlayVideo();
			}
			findViewById(R.id.course_detail_1).setVisibility(View.VISIBLE);
			findViewById(R.id.course_detail_2).setVisibility(View.GONE);
			findViewById(R.id.course_detail_3).setVisibility(View.GONE);
			((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
			((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
			((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
		} else if (i == R.id.course_detail_center) {
			findViewById(R.id.course_detail_1).setVisibility(View.GONE);
			findViewById(R.id.course_detail_2).setVisibility(View.VISIBLE);
			findViewById(R.id.course_detail_3).setVisibility(View.GONE);
			((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
			((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
			((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_333333));
				// With no video URL the placeholder is shown. Otherwise the player area is shown
				// and isWifi decides whether playback starts at once or after a prompt.
				if(videoUrl.equals("")){
					findViewById(R.id.video_null).setVisibility(View.VISIBLE);
					findViewById(R.id.video_show).setVisibility(View.GONE);
				}else{
					findViewById(R.id.back_parent).setVisibility(View.GONE);
					findViewById(R.id.video_null).setVisibility(View.GONE);
					findViewById(R.id.video_show).setVisibility(View.VISIBLE);
					findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
					isWifi();
				}
		} else if (i == R.id.course_detail_right) {
			if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
				stopPlayVideo();
			}
			findViewById(R.id.course_detail_1).setVisibility(View.GONE);
			findViewById(R.id.course_detail_2).setVisibility(View.GONE);
			findViewById(R.id.course_detail_3).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.course_detail_left)).setTextColor(getResources().getColor(R.color.han_333333));
			((TextView) findViewById(R.id.course_detail_center)).setTextColor(getResources().getColor(R.color.han_333333));
			((TextView) findViewById(R.id.course_detail_right)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
		} else if (i == R.id.back) {
			// destroyTime cancels both countdowns and releases the player before the activity
			// closes.
			destroyTime();
			finish();
		} else if (i == R.id.video_play) {
			// Toggles playback. A player released by destroyTime is null, so a new one is built,
			// given the surface holder and prepared from the start.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					stopPlayVideo();
				} else {
					startPlayVideo(isMediaPrepared);
				}
			} else {
				initMedia();
				mediaPlayer.setDisplay(surfaceHolder);
				startPlayVideo(false);
			}
		} else if (i == R.id.full_screen) {
			// Hides everything around the video and asks for landscape; onConfigurationChanged
			// then resizes the container and the surface.
			findViewById(R.id.course_detail_top_image).setVisibility(View.GONE);
			findViewById(R.id.action_bar).setVisibility(View.GONE);
			findViewById(R.id.course_center).setVisibility(View.GONE);
			findViewById(R.id.course_button).setVisibility(View.GONE);
			findViewById(R.id.course_bottom).setVisibility(View.GONE);
			if (this.getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (i == R.id.back_full_screen) {
			// Restores the page and asks for portrait, then treats the tap like a tap on the
			// video.
			findViewById(R.id.course_detail_top_image).setVisibility(View.VISIBLE);
			findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.course_center).setVisibility(View.VISIBLE);
			findViewById(R.id.course_button).setVisibility(View.VISIBLE);
			findViewById(R.id.course_bottom).setVisibility(View.VISIBLE);
			if (this.getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			if (isControllerShow) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					isControllerShow = false;
					findViewById(R.id.controller).setVisibility(View.GONE);
					stopTimer();
				} else {
					startPlayVideo(isMediaPrepared);
				}
			} else {
				isControllerShow = true;
				findViewById(R.id.controller).setVisibility(View.VISIBLE);
				stopPlayVideo();
			}
		} else if (i == R.id.surfaceView) {
			// While the controller is visible, a tap on playing video hides it and a tap on paused
			// video starts playback. While the controller is hidden, a tap shows it and pauses.
			if (isControllerShow) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					isControllerShow = false;
					findViewById(R.id.controller).setVisibility(View.GONE);
					stopTimer();
				} else {
					startPlayVideo(isMediaPrepared);
				}
			} else {
				isControllerShow = true;
				findViewById(R.id.controller).setVisibility(View.VISIBLE);
				stopPlayVideo();
			}
		} else if (i == R.id.course_praise_add) {
			showEvaluate();
		} else if (i == R.id.course_detail_teacher_resume) {
			Intent intent = new Intent(this, SelectTeacherProfileActivity.class);
			intent.putExtra("teacher_id", teacherId);
			intent.putExtra("teacher_button", "detail");
			startActivity(intent);
		}
	}
	/**
	 * Only on API 22 and above: pads the content view by the platform's status_bar_height
	 * dimension and lets the window lay out beneath the status bar.
	 */
	private void smoothScreen(){
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			content.setPadding(0, getResources().getDimensionPixelSize(resourceId), 0, 0);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
	/**
	 * A bottom sheet 460 dp tall and as wide as the screen, with a star rating and a text box.
	 */
	private void showEvaluate() {
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(View.inflate(this, R.layout.dialog_evaluate, null));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
		dialogWindow.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.dip2px(this, 460));
		dialog.show();
		final RatingStar ratingStar = (RatingStar) dialog.findViewById(R.id.dialog_evalute_ratingstar);
		final EditText content = (EditText) dialog.findViewById(R.id.evaluate_message_input);
		dialog.findViewById(R.id.dialog_evaluate_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a loaded detail, evaluateId is 0 and nothing is sent; the dialog closes
				// in both cases.
				if (evaluateId > 0) {
					MHomePageData.getInstance().stopRunning(threadTag6);
					MHomePageData.getInstance().postData(threadTag6, new DataSynCallBack6(TACourseDetailActivity.this, evaluateId, ratingStar.starNumber(), content.getText().toString()));
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.dialog_evaluate_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
	public void changeVideoContainer(){
		// Portrait gives a 9:16 box across the full width; for example, 1080 px wide gives 0.5625
		// × 1080 = 607.5, which is truncated to 607. Landscape swaps the measured sizes to fill
		// the screen.
		ConstraintLayout.LayoutParams layout = new ConstraintLayout.LayoutParams(
				ConstraintLayout.LayoutParams.MATCH_PARENT,
				ConstraintLayout.LayoutParams.WRAP_CONTENT);
		int width = 0;
		int height = 0;
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			width = this.realHeightPixels;
			height = this.realWidthPixels;
		}else {
			width = this.realWidthPixels;
			height = (int)(0.5625 * width);
		}
		layout.width = width;
		layout.height = height;
		findViewById(R.id.video_container).setLayoutParams(layout);
	}

	@Override
	public void onTICForceOffline() {
		toast("您已被踢下线，请检查后重新登录");
	}

	@Override
	public void onTICUserSigExpired() {
		toast("用户签名已过期！");
	}
	/**
	 * The returnMap parameter comes from the DataSynCallBack5 reply and hides the field of the
	 * same name. Login runs only when the user id and signature are both non-empty; on success the
	 * interactive class opens with that room id, and on failure the error id and message are
	 * shown.
	 */
	public void onLoginClick(String mUserID, String mUserSig, String mRoomId, VoLiveClass.ReturnMap returnMap) {

		if (!TextUtils.isEmpty(mUserID) && !TextUtils.isEmpty(mUserSig)) {
			mTicManager.login(mUserID, mUserSig, new TICManager.TICCallback() {

				@Override
				public void onSuccess(Object data) {
					InteractionClassActivity.Companion.launch(TACourseDetailActivity.this, mRoomId, mUserID, mUserSig, returnMap, "", "");
				}

				@Override
				public void onError(String module, int errId, String errMsg) {
					toast(mUserID + ":登录失败, err:" + errId + "  msg: " + errMsg);
				}
			});
		} else {
			toast("请检查账号信息是否正确");
		}
	}

	private void getCountDownTime(Long l) {
		// Ticks once a second. Example: 3,723,000 ms left gives day 0, hour 1, min 2 and s 3, so
		// the button reads "01:02:03 before the class". Only hours, minutes and seconds are
		// formatted.
		timer = new CountDownTimer(l, 1000) {
			@Override
			public void onTick(long l) {
				long day = l / (24 * 60 * 60 * 1000);
				long hour = (l / (60 * 60 * 1000) - day * 24);
				long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
				long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
				((TextView) findViewById(R.id.line_detail_button)).setText(String.format("%02d:%02d:%02d", hour, min, s) + " before the class");
				Log.i("Count", "timer");
			}

			@Override
			public void onFinish() {
				// When the countdown ends, timers and the player are torn down and the detail is
				// requested again, so the page picks up the new status and button.
				timer.cancel();
				destroyTime();
				requestData();
			}
		};
		timer.start();
	}

	/**
	 * Shared teardown for timers and the player. After it runs, mediaPlayer is null, playPosition is
	 * -1 and isMediaPrepared is false, so the next play starts a fresh prepare from the beginning.
	 */
	private void destroyTime(){
		if (mc != null) {
			mc.cancel();
			Log.i("Count", "mc");
		}
		if (timer != null) {
			timer.cancel();
			Log.i("Count", "timer.cancel()");
		}
		// Errors while releasing the player are printed and ignored, so teardown always returns.
		try{
			if(mediaPlayer != null) {
				stopPlayVideo();
				playPosition = -1;
				mediaPlayer.release();
				mediaPlayer = null;
				isMediaPrepared = false;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in onCreate, because TICManager outlives this activity.
		mTicManager.removeIMStatusListener(this);
		if (mc != null) {
			mc.cancel();
			Log.i("Count", "mc");
		}
		if (timer != null) {
			timer.cancel();
			Log.i("Count", "timer.cancel()");
		}
		// The same teardown as destroyTime; if mediaPlayer is already null, the exception is
		// caught here and the rest of onDestroy still runs.
		try{
			stopPlayVideo();
			playPosition = -1;
			mediaPlayer.release();
			mediaPlayer = null;
		}catch(Exception e){
			e.printStackTrace();
		}
		// Stops every request tag this activity posts, so no result arrives for a finished page.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().stopRunning(threadTag2);
		MHomePageData.getInstance().stopRunning(threadTag3);
		MHomePageData.getInstance().stopRunning(threadTag5);
		MHomePageData.getInstance().stopRunning(threadTag6);
		MHomePageData.getInstance().stopRunning(threadTag7);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing hides both loading indicators and saves the position; isPause then stops a
		// pending prepare from starting playback.
		findViewById(R.id.progressBar).setVisibility(View.GONE);
		findViewById(R.id.surfaceView_loading).setVisibility(View.GONE);
		stopPlayVideo();
		isPause = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The parameter hides the field of the same name; callers pass the field or false. True
	 * resumes at playPosition; false shows the spinner and prepares from scratch, and onPrepared
	 * starts playback.
	 */
	private void startPlayVideo(boolean isMediaPrepared) {
		try {
			if (isMediaPrepared) {
				mediaPlayer.seekTo(playPosition);
				mediaPlayer.start();
			} else {
				progressBar.setVisibility(View.VISIBLE);
				playVideo();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		// These run whether or not an exception was caught above: the icon changes to pause,
		// polling starts and the controller hide countdown begins.
		play.setImageResource(R.drawable.video_pause);
		startMediaThread();
		startTimer();
	}
	private void startTimer(){
		// Setting recLen here extends the visible time on every start even while a Timer already
		// runs. The task runs at once and then every second, so 3 becomes 2, 1, 0 and finally -1,
		// about three seconds later, when the controller hides.
		recLen = 3;
		if(mTimer==null){
			mTimer = new Timer();
			mControllerTask = new ControllerTask();
			mTimer.schedule(mControllerTask, 0, 1000);
		}
	}
	private void stopVideoThread(){
		seekBarAutoFlag = false;
	}
	private void startMediaThread(){
		if(!seekBarAutoFlag){
			seekBarAutoFlag = true;
			new Thread(seekBarRunnable).start();
		}
	}
	private void stopPlayVideo(){
		// Polling and the hide countdown stop first, but the controller keeps its current
		// visibility.
		stopVideoThread();
		stopTimer();
		// Saves where playback stopped so that a later resume or prepare can seek back to it.
		if (mediaPlayer != null && mediaPlayer.getCurrentPosition() >= 0) {
			playPosition = mediaPlayer.getCurrentPosition();
		}
		this.progressBar.setVisibility(View.GONE);
		play.setImageResource(R.drawable.video_play);
		try {
			if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void stopTimer(){
		// A cancelled java.util.Timer cannot schedule again, so the field is set to null to let
		// startTimer create a new one.
		recLen = -1;
		if(mTimer!=null){
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if(mControllerTask!=null){
			mControllerTask.cancel();
			mControllerTask = null;
		}
	}
	MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer arg0) {
			// A video that ends while the page is in the foreground in landscape sends the screen
			// back to portrait; the position and prepared state stay as they are.
			if(!isPause){
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	};
	@Override
	public void onPrepared(MediaPlayer mp) {
		// The spinner is hidden even when paused. In that case isMediaPrepared stays false, so the
		// next play prepares again.
		progressBar.setVisibility(View.GONE);
		if(isPause){
			return;
		}
		isMediaPrepared = true;
		// Example: a pause at 42,000 ms left playPosition at 42000, so the new player seeks there
		// and then forgets it.
		if (playPosition >= 0) {
			mp.seekTo(playPosition);
			playPosition = -1;
		}
		this.seekBar.setMax(mp.getDuration());
		((TextView)findViewById(R.id.video_current_time)).setText(getShowTime(mp.getCurrentPosition()));
		((TextView)findViewById(R.id.video_all_time)).setText(getShowTime(mp.getDuration()));
		// The video's width and height are known only once it is prepared, so the surface is sized
		// here.
		changeVideoSize();
		mp.start();
	}
	/**
	 * Formats a media position as elapsed time. Durations from 60 whole minutes on use hh:mm:ss;
	 * shorter ones use mm:ss. E.g. 3,599,000 ms stays mm:ss, while 3,600,000 ms switches.
	 */
	public String getShowTime(long milliseconds) {
		// Integer division drops the milliseconds; for example, 61,999 ms becomes 61 s and shows
		// "01:01".
		long seconds = milliseconds / 1000;
		if ((milliseconds / 60000) >= 60) {
			return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		} else {
			return String.format("%02d:%02d", seconds / 60, seconds % 60);
		}
	}
	private void keyBack(){
		finish();
	}

	/**
	 * java.util.Timer runs this on its own thread, so the body is posted to the UI thread, where
	 * recLen and the views change; when the count goes below 0, the task stops its own Timer.
	 */
	class ControllerTask extends TimerTask{
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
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
	 * Every 100 ms it copies the player's position into the seek bar while the flag is set.
	 * Through SeekBarChangeListener this also updates the current time label and playPosition.
	 */
	private Runnable seekBarRunnable = new Runnable() {
		@Override
		public void run() {
			try{
				while(seekBarAutoFlag){
					Thread.sleep(100);
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						seekBar.setProgress(mediaPlayer.getCurrentPosition());
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The player is attached only when both the player and the holder exist; while it
			// plays, the screen stays on.
			if(!(mediaPlayer==null||surfaceHolder == null)){
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setScreenOnWhilePlaying(true);
				surfaceHolder.setKeepScreenOn(true);
			}
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {  }
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Only the view reference is looked up again; the player is not detached.
			surfaceView = null;
			surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		}
	}
	private void playVideo(){
		try {
			// A player released by destroyTime is rebuilt first; surfaceCreated attaches it if the
			// surface does not exist yet.
			if(mediaPlayer==null&&StringUtil.isNotBlank(videoUrl)){
				initMedia();
				if (surfaceHolder.getSurface().isValid()) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
			}
			if(mediaPlayer!=null&&StringUtil.isNotBlank(videoUrl)){
				// reset returns the player to its idle state, where setDataSource is allowed.
				// prepareAsync returns at once, and onPrepared continues the flow.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoUrl);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepareAsync();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Only an IOException from setDataSource shows this toast; the player stays as it is.
			Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		View decorview = getWindow().getDecorView();
		// Landscape asks for sticky immersive full screen on API 19 and above, and sends 0 on
		// older devices. This runs on every focus change, so the flags return after a dialog
		// closes.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			int uiOptions = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				//4.4
				uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			decorview.setSystemUiVisibility(uiOptions);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		View decorview = getWindow().getDecorView();
		// Landscape hides the full screen button and shows controller_back; portrait does the
		// opposite. Both paths resize the container and the surface and set or clear the full
		// screen window flag.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			findViewById(R.id.back_parent).setVisibility(View.GONE);
			findViewById(R.id.full_screen).setVisibility(View.GONE);
			findViewById(R.id.controller_back).setVisibility(View.VISIBLE);
			changeVideoContainer();
			changeVideoSize();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			findViewById(R.id.back_parent).setVisibility(View.GONE);
			findViewById(R.id.full_screen).setVisibility(View.VISIBLE);
			findViewById(R.id.controller_back).setVisibility(View.GONE);
			changeVideoContainer();
			changeVideoSize();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Fits the video inside the view while keeping its aspect ratio. Example in portrait: a 1080 ×
	 * 607.5 view and a 640 × 480 video give a ratio of 1.33, below 1.78, so the height becomes
	 * 607.5 and the width 640 × 607.5 / 480 = 810.
	 */
	public void changeVideoSize() {
		double viewHeight = 0.0d;
		double viewWidth = 0.0d;
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			viewWidth = (double) realHeightPixels;
			viewHeight = (double) realWidthPixels;
		}else{
			viewWidth = (double) realWidthPixels;
			viewHeight = viewWidth * 0.5625;
		}
		if (this.mediaPlayer != null) {
			double videoWidth = (double) this.mediaPlayer.getVideoWidth();
			double videoHeight = (double) this.mediaPlayer.getVideoHeight();
			// Before prepare the video sizes are 0, so the surface keeps its current size.
			if (videoWidth > 0.0d && videoHeight > 0.0d && viewWidth > 0.0d && viewHeight > 0.0d) {
				double windowRatio = viewWidth / viewHeight;
				double videoRatio = videoWidth / videoHeight;
				if (videoRatio < windowRatio) {
					videoWidth *= viewHeight / videoHeight;
					videoHeight = viewHeight;
				} else {
					videoHeight *= viewWidth / videoWidth;
					videoWidth = viewWidth;
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) videoWidth, (int) videoHeight);
				// 13 is RelativeLayout.CENTER_IN_PARENT, so the video sits centred in its box.
				lp.addRule(13);
				this.surfaceView.setLayoutParams(lp);
			}
		}
	}
	/**
	 * Refresh timer started by each status 1 or 2 detail result, with the reply's refresh value in
	 * milliseconds; ticks only log, and finishing reloads the detail.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// destroyTime already cancels this timer through mc, and then the page reloads.
			destroyTime();
			mc.cancel();
			requestData();
		}
		@Override
		public void onTick(long millisUntilFinished) {
			Log.i("Count", "MyCount");
		}
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {  }
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false means the error is not handled here, so MediaPlayer calls the completion
		// listener next.
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in landscape only returns to portrait and consumes the key; in portrait the default
		// back handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Rows of reviews for the teacher. A null list counts as empty, and each row reuses its view
	 * holder.
	 */
	class TopEvaluateListAdapter extends BaseAdapter {
		private ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist;
		private Context context;

		public TopEvaluateListAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.ToTeacher> returnMap) {
			taskslist = returnMap;
			this.context = context;
		}

		@Override
		public int getCount() {
			return taskslist != null ? taskslist.size() : 0;
		}

		@Override
		public VoLiveClass.ReturnMap.ToTeacher getItem(int position) {
			return taskslist != null ? taskslist.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder_OnlineCourse itemViewHolder;
			// A row is reused only when it already carries a holder tag; otherwise it is inflated
			// and tagged.
			if (convertView != null && convertView.getTag() != null) {
				itemViewHolder = (ItemViewHolder_OnlineCourse) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.include_evaluate, parent, false);
				itemViewHolder = new ItemViewHolder_OnlineCourse();
				itemViewHolder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
				itemViewHolder.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
				itemViewHolder.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
				itemViewHolder.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
				itemViewHolder.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
				itemViewHolder.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
				itemViewHolder.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
				itemViewHolder.title = (TextView) convertView.findViewById(R.id.title);
				itemViewHolder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
				itemViewHolder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
				itemViewHolder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
				convertView.setTag(itemViewHolder);
			}
			ZZImageLoader.getInstance(TACourseDetailActivity.this).displayHead(itemViewHolder.evaluate_image, taskslist.get(position).getAvatarUrl(), R.drawable.image_default_head);
			itemViewHolder.title.setText(taskslist.get(position).getNickName());
			itemViewHolder.evaluate_class.setText(taskslist.get(position).getClassName());
			if (taskslist.get(position).getTimestamp() != null) {
				itemViewHolder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp().longValue()));
			} else {
				itemViewHolder.evaluate_time.setText("");
			}
			itemViewHolder.evaluate_content.setText(taskslist.get(position).getContent());
			// All six star rows are hidden first because reused rows keep the last row's
			// visibility. Then only the row matching a star count of 0 to 5 is shown; any other
			// count leaves all six hidden.
			itemViewHolder.start_num0.setVisibility(View.GONE);
			itemViewHolder.start_num1.setVisibility(View.GONE);
			itemViewHolder.start_num2.setVisibility(View.GONE);
			itemViewHolder.start_num3.setVisibility(View.GONE);
			itemViewHolder.start_num4.setVisibility(View.GONE);
			itemViewHolder.start_num5.setVisibility(View.GONE);
			if (taskslist.get(position).getStarNum() == 0) {
				itemViewHolder.start_num0.setVisibility(View.VISIBLE);
			} else if (taskslist.get(position).getStarNum() == 1) {
				itemViewHolder.start_num1.setVisibility(View.VISIBLE);
			} else if (taskslist.get(position).getStarNum() == 2) {
				itemViewHolder.start_num2.setVisibility(View.VISIBLE);
			} else if (taskslist.get(position).getStarNum() == 3) {
				itemViewHolder.start_num3.setVisibility(View.VISIBLE);
			} else if (taskslist.get(position).getStarNum() == 4) {
				itemViewHolder.start_num4.setVisibility(View.VISIBLE);
			} else if (taskslist.get(position).getStarNum() == 5) {
				itemViewHolder.start_num5.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ItemViewHolder_OnlineCourse {
			ImageView evaluate_image;
			LinearLayout start_num0;
			LinearLayout start_num1;
			LinearLayout start_num2;
			LinearLayout start_num3;
			LinearLayout start_num4;
			LinearLayout start_num5;
			TextView title;
			TextView evaluate_class;
			TextView evaluate_time;
			TextView evaluate_content;
		}
	}
    /**
     * The same row layout and binding as TopEvaluateListAdapter, for reviews of the student.
     */
    class EvaluateListAdapter extends BaseAdapter {
        private ArrayList<VoLiveClass.ReturnMap.ToStudent> taskslist;
        private Context context;

        public EvaluateListAdapter(Context context, ArrayList<VoLiveClass.ReturnMap.ToStudent> returnMap) {
            taskslist = returnMap;
            this.context = context;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoLiveClass.ReturnMap.ToStudent getItem(int position) {
            return taskslist != null ? taskslist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse itemViewHolder;
            if (convertView != null && convertView.getTag() != null) {
                itemViewHolder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.include_evaluate, parent, false);
                itemViewHolder = new ItemViewHolder_OnlineCourse();
                itemViewHolder.evaluate_image = (ImageView) convertView.findViewById(R.id.evaluate_image);
                itemViewHolder.start_num0 = (LinearLayout) convertView.findViewById(R.id.start_num0);
                itemViewHolder.start_num1 = (LinearLayout) convertView.findViewById(R.id.start_num1);
                itemViewHolder.start_num2 = (LinearLayout) convertView.findViewById(R.id.start_num2);
                itemViewHolder.start_num3 = (LinearLayout) convertView.findViewById(R.id.start_num3);
                itemViewHolder.start_num4 = (LinearLayout) convertView.findViewById(R.id.start_num4);
                itemViewHolder.start_num5 = (LinearLayout) convertView.findViewById(R.id.start_num5);
                itemViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                itemViewHolder.evaluate_class = (TextView) convertView.findViewById(R.id.evaluate_class);
                itemViewHolder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
                itemViewHolder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
                convertView.setTag(itemViewHolder);
            }
            ZZImageLoader.getInstance(TACourseDetailActivity.this).displayHead(itemViewHolder.evaluate_image, taskslist.get(position).getAvatarUrl(), R.drawable.image_default_head);
            itemViewHolder.title.setText(taskslist.get(position).getNickName());
            itemViewHolder.evaluate_class.setText(taskslist.get(position).getClassName());
            if (taskslist.get(position).getTimestamp() != null) {
                itemViewHolder.evaluate_time.setText(DateUtilNew.formatUnixTime(taskslist.get(position).getTimestamp().longValue()));
            } else {
                itemViewHolder.evaluate_time.setText("");
            }
            itemViewHolder.evaluate_content.setText(taskslist.get(position).getContent());
            // Resets all six star rows before one is shown; a star count outside 0 to 5 shows
            // none.
            itemViewHolder.start_num0.setVisibility(View.GONE);
            itemViewHolder.start_num1.setVisibility(View.GONE);
            itemViewHolder.start_num2.setVisibility(View.GONE);
            itemViewHolder.start_num3.setVisibility(View.GONE);
            itemViewHolder.start_num4.setVisibility(View.GONE);
            itemViewHolder.start_num5.setVisibility(View.GONE);
            if (taskslist.get(position).getStarNum() == 0) {
                itemViewHolder.start_num0.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 1) {
                itemViewHolder.start_num1.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 2) {
                itemViewHolder.start_num2.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 3) {
                itemViewHolder.start_num3.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 4) {
                itemViewHolder.start_num4.setVisibility(View.VISIBLE);
            } else if (taskslist.get(position).getStarNum() == 5) {
                itemViewHolder.start_num5.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ItemViewHolder_OnlineCourse {
            ImageView evaluate_image;
            LinearLayout start_num0;
            LinearLayout start_num1;
            LinearLayout start_num2;
            LinearLayout start_num3;
            LinearLayout start_num4;
            LinearLayout start_num5;
            TextView title;
            TextView evaluate_class;
            TextView evaluate_time;
            TextView evaluate_content;
        }
    }

	/**
	 * Shows one thumbnail for each courseware item; clicks are handled by the listener set in
	 * DataSynCallBack2.
	 */
	class CourseAdapter extends BaseAdapter {

		private int mCurrentItem = 1;
		private ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares;

		public CourseAdapter(ArrayList<VoLiveClass.ReturnMap.Courseware> coursewares) {
			this.coursewares = coursewares;
		}

		@Override
		public int getCount() {
			return coursewares != null ? coursewares.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return coursewares != null ? coursewares.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemViewHolder;
			if (convertView != null && convertView.getTag() != null) {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			} else {
				// Uses the activity's inflater, because this adapter is given no Context.
				convertView = getLayoutInflater().inflate(R.layout.item_courseware, parent, false);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.item_courseware_image = (ImageView) convertView.findViewById(R.id.item_courseware_image);
				convertView.setTag(itemViewHolder);
			}
			ZZImageLoader.getInstance(TACourseDetailActivity.this).displayImage(itemViewHolder.item_courseware_image,coursewares.get(position).getPictureUrl(),R.drawable.image_default_head);
			return convertView;
		}

		public void setCurrentItem(int currentItem) {
			this.mCurrentItem = currentItem;
		}

		class ItemViewHolder {
			ImageView item_courseware_image;
		}
	}

	/**
	 * Returns fragments and titles by position from the lists given at construction; a null or
	 * empty fragment list counts as 0 pages.
	 */
	class MyPageAdapter extends FragmentPagerAdapterCompat {
		private ArrayList<Fragment> fragments;
		private String[] titles;
		private FragmentManager fm;

		public MyPageAdapter(ArrayList<Fragment> fragments, String[] titles,FragmentManager fm) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
			this.titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments != null && !fragments.isEmpty() ? fragments.size() : 0;
		}
	}

	/**
	 * Detail request: MJson4 builds the body from the course id and parses the reply, and onResult
	 * fills the whole page.
	 */
	class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
		int courseId;

		public DataSynCallBack2(Context context, int courseId) {
			super(context);
			this.courseId = courseId;
		}

		@Override
		protected String getReqString() {
			return MJson4.taGetCourseDetailsReq(courseId);
		}

		@Override
		protected VoLiveClass getRspObject(String jsonString) {
			return MJson4.taGetCourseDetailsRsp(jsonString);
		}

		@Override
		protected void onResult(final VoLiveClass response) {
			if (response != null) {
				// Stored before any view is filled, so the click handlers see the new reply.
				returnMap = response.getReturnMap();
				((TextView) findViewById(R.id.item_course_className)).setText(response.getReturnMap().getClassInfo().getClassName());
				((TextView) findViewById(R.id.item_course_classNum)).setText(response.getReturnMap().getClassInfo().getClassNum());
				((TextView) findViewById(R.id.item_course_type)).setText(response.getReturnMap().getClassInfo().getType());
				if (response.getReturnMap().getClassInfo().getTimestamp() != null) {
					((TextView) findViewById(R.id.item_course_timestamp)).setText("Time：" + DateUtilNew.formatUnixTime(response.getReturnMap().getClassInfo().getTimestamp().longValue()));
				}
				ZZImageLoader.getInstance(TACourseDetailActivity.this).displayImage((ImageView) findViewById(R.id.course_detail_top_image), returnMap.getPictureUrl(), R.drawable.image_default_0);
				// Status 1 shows the change-teacher control and labels the button from the reply.
				// Status 2 runs the class countdown on the button. Both start a MyCount that later
				// reloads the page; any other status only labels the button.
				if (returnMap.getStatus() == 1) {
					findViewById(R.id.v_change_teacher).setVisibility(View.VISIBLE);
					mc = new MyCount(returnMap.getRefresh(), 1000);
					mc.start();
					((TextView) findViewById(R.id.line_detail_button)).setText(response.getReturnMap().getButton());
				} else if (returnMap.getStatus() == 2) {
					getCountDownTime(returnMap.getCountDown());
					mc = new MyCount(returnMap.getRefresh(), 1000);
					mc.start();
				} else {
					((TextView) findViewById(R.id.line_detail_button)).setText(response.getReturnMap().getButton());
				}
				// The report view is only made visible here, never hidden again.
				if(returnMap.teacherReport)findViewById(R.id.v_report).setVisibility(View.VISIBLE);
				HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.course_detail_hl);
				final ArrayList<VoLiveClass.ReturnMap.Courseware> courseware = returnMap.getCourseware();
				horizontalListView.setAdapter(new CourseAdapter(courseware));
				horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						Intent intent = new Intent();
						intent.setClass(TACourseDetailActivity.this, WebActivity.class);
						// A click opens the URL of the courseware item at that position in
						// WebActivity.
						intent.putExtra("HREF", response.getReturnMap().getCourseware().get(i).getUrl());
						startActivity(intent);
					}
				});
				// Only the first grammar entry is used; with none, videoUrl keeps its previous
				// value.
				if(returnMap.getGrammar()!=null&&returnMap.getGrammar().length>0){
					videoUrl = returnMap.getGrammar()[0];
				}
				TextView v_sa_title = (TextView) findViewById(R.id.v_sa_title);
				// Class type 1 fills the contact card from getSA; any other type fills it from the
				// CC fields. The card's title is set to match.
				if(returnMap.getClassType()==1){
					ZZImageLoader.getInstance(TACourseDetailActivity.this).displayHead(head_pic_SA, returnMap.getSA().getAvatarUrl(), R.drawable.image_default_head);
					content1_SA.setText(returnMap.getSA().getNickName());
					v_sa_title.setText("SA");
				}else{
					ZZImageLoader.getInstance(TACourseDetailActivity.this).displayHead(head_pic_SA, returnMap.CC.avatarUrl, R.drawable.image_default_head);
					content1_SA.setText(returnMap.CC.nickName);
					v_sa_title.setText("CC");
				}
				ZZImageLoader.getInstance(TACourseDetailActivity.this).displayHead((ImageView) findViewById(R.id.head_pic), returnMap.getTeacher().getAvatarUrl(), R.drawable.image_default_head);
				((TextView) findViewById(R.id.name)).setText(returnMap.getTeacher().getNickName());
				// Teacher labels are joined with no separator and followed by the experience
				// hours.
				StringBuffer stringBuffer = new StringBuffer();
				if(returnMap.getTeacher().getLabel().length > 0){
					for (String lable : returnMap.getTeacher().getLabel()) {
						stringBuffer.append(lable);
					}
				}
				((TextView) findViewById(R.id.content1)).setText(stringBuffer.toString()+ "Experience: " + String.valueOf(returnMap.getTeacher().getCount()) + " hours");
				((TextView) findViewById(R.id.content2)).setText("Have got " + String.valueOf(returnMap.getTeacher().getPraise()) + " Likes");
				teacherId = returnMap.getTeacher().getId();
				ZZImageLoader.getInstance(TACourseDetailActivity.this).displayHead((ImageView) findViewById(R.id.head_pic_student), returnMap.getStudent().getAvatarUrl(), R.drawable.image_default_head);
				((TextView) findViewById(R.id.name_student)).setText(returnMap.getStudent().getNickName());
				if(returnMap.getStudent().getLevel()!=null){
					((TextView) findViewById(R.id.content1_student)).setText(returnMap.getStudent().getLevel());
				}
				((TextView) findViewById(R.id.content2_student)).setText("Have got " + returnMap.getStudent().getPraise() + " Likes");
				MyGridView myGridView = (MyGridView) findViewById(R.id.course_detail3);
				// The words grid uses the stock ArrayAdapter row; the getView override returns the
				// default TextView unchanged.
				myGridView.setAdapter(new ArrayAdapter<String>(TACourseDetailActivity.this, R.layout.item_coursedetail_3, returnMap.getWord()) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						TextView textView = (TextView) super.getView(position, convertView, parent);
						return textView;
					}
				});
				// All three views are hidden first, then at most one is shown: the list when there
				// are reviews, or the empty placeholder when there are none and the status is not
				// 4.
				findViewById(R.id.course_tostudent).setVisibility(View.GONE);
				findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
				findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
				if (returnMap.getToStudent().size() > 0) {
					findViewById(R.id.course_tostudent).setVisibility(View.VISIBLE);
					findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
					findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
					GradingListview gradingListview = (GradingListview) findViewById(R.id.course_tostudent);
					ArrayList<VoLiveClass.ReturnMap.ToStudent> toStudent = returnMap.getToStudent();
					EvaluateListAdapter adapter = new EvaluateListAdapter(TACourseDetailActivity.this, toStudent);
					gradingListview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					if (returnMap.getToStudent().size() == 0) {
						if (returnMap.getStatus() != 4) {
							findViewById(R.id.course_tostudent).setVisibility(View.GONE);
							findViewById(R.id.page_course_detail_null_st).setVisibility(View.VISIBLE);
							findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
						} else {
							findViewById(R.id.course_tostudent).setVisibility(View.GONE);
							findViewById(R.id.page_course_detail_null_st).setVisibility(View.GONE);
							findViewById(R.id.page_course_detail_add).setVisibility(View.GONE);
						}
					}
				}
				// With no reviews of the teacher, the placeholder text becomes "no comment yet".
				findViewById(R.id.course_toteacher).setVisibility(View.GONE);
				findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
				if (returnMap.getToTeacher().size() > 0) {
					findViewById(R.id.course_toteacher).setVisibility(View.VISIBLE);
					findViewById(R.id.page_course_detail_null).setVisibility(View.GONE);
					GradingListview gradingListview = (GradingListview) findViewById(R.id.course_toteacher);
					ArrayList<VoLiveClass.ReturnMap.ToTeacher> taskslist = returnMap.getToTeacher();
					TopEvaluateListAdapter adapter = new TopEvaluateListAdapter(TACourseDetailActivity.this, taskslist);
					gradingListview.setAdapter(adapter);
				} else {
					findViewById(R.id.course_toteacher).setVisibility(View.GONE);
					findViewById(R.id.page_course_detail_null).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.course_praise_content)).setText("no comment yet");
				}
				evaluateId = returnMap.getId();
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
		}
	}

	/**
	 * Fetches cancellation details and asks the user to confirm in a dialog; a missing timestamp
	 * shows as an empty time.
	 */
	class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
		int id;

		public DataSynCallBack3(Context context, int id) {
			super(context);
			this.id = id;
		}

		@Override
		protected String getReqString() {
			return MJson4.teacherGetCancelClassInfoReq(id);
		}

		@Override
		protected VoLiveClass getRspObject(String jsonString) {
			return MJson4.teacherGetCancelClassInfoRsp(jsonString);
		}

		@Override
		protected void onResult(final VoLiveClass response) {
			if (response != null) {
				new AlertDialogFroSelectTeacher(TACourseDetailActivity.this).builder().setTitle("Cancel Reservation").setClass(new String[]{response.getReturnMap().getType(), response.getReturnMap().getClassName(), response.getReturnMap().getTeacherName(),
						response.getReturnMap().getTimestamp() != null ? DateUtilNew.formatUnixTime(response.getReturnMap().getTimestamp().longValue()) : ""}).setMsg2(response.getReturnMap().getContent()).setPositiveButton("Yes", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MHomePageData.getInstance().stopRunning(threadTag3);
						// Yes posts the actual cancellation through DataSynCallBack4 for this
						// page's course id; No has an empty handler.
						MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(TACourseDetailActivity.this, courseDetailId));
					}
				}).setNegativeButton("No", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
		}
	}

	/**
	 * Sends the cancellation; a reply only shows a toast, and this callback does not reload the
	 * page.
	 */
	class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
		int id;

		public DataSynCallBack4(Context context, int id) {
			super(context);
			this.id = id;
		}

		@Override
		protected String getReqString() {
			return MJson4.taCancelClassReq(id);
		}

		@Override
		protected VoLiveClass getRspObject(String jsonString) {
			return MJson4.taCancelClassRsp(jsonString);
		}

		@Override
		protected void onResult(VoLiveClass response) {
			if (response != null) {
				toast("Cancel Successful");
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
		}
	}

	/**
	 * Fetches the class login data, keeps its courseware, then logs in with the reply's user id
	 * and signature and uses the class id as the room id.
	 */
	class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
		int id;

		public DataSynCallBack5(Context context, int id) {
			super(context);
			this.id = id;
		}

		@Override
		protected String getReqString() {
			return MJson4.taGetIClassReq(id);
		}

		@Override
		protected VoLiveClass getRspObject(String jsonString) {
			return MJson4.taGetIClassRsp(jsonString);
		}

		@Override
		protected void onResult(VoLiveClass response) {
			if (response != null) {
				courseware = response.getReturnMap().getCourseware();
				onLoginClick(response.getReturnMap().getUser_id(),
						response.getReturnMap().getUser_sig(),
						String.valueOf(response.getReturnMap().getClass_id()),
						response.getReturnMap());
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
		}
	}

	/**
	 * Saves an evaluation with the class id, the star count and the text.
	 */
	class DataSynCallBack6 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
		int id;
		int count;
		String content;

		public DataSynCallBack6(Context context, int id, int count, String content) {
			super(context);
			this.id = id;
			this.count = count;
			this.content = content;
		}

		@Override
		protected String getReqString() {
			return MJson4.teacherevaluateReq(id, count, content);
		}

		@Override
		protected VoLiveClass getRspObject(String jsonString) {
			return MJson4.teacherevaluateRsp(jsonString);
		}

		@Override
		protected void onResult(VoLiveClass response) {
			if (response != null) {
				// On success, the onCreate setup is rerun without setContentView. destroyTime
				// first releases the old player, so initMedia can create a fresh one, attached to the
				// surface if it already exists, before the details reload.
				destroyTime();
				init();
				initView();
				initListener();
				initMedia();
				initSurfaceView();
				if (surfaceHolder.getSurface().isValid()) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
				requestData();
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
		}
	}


	/**
	 * Looks up the chat identifier for a uuid; the chat name comes from the stored returnMap, not
	 * from this reply.
	 */
	class DataSynCallBack7 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
		String uuid;

		public DataSynCallBack7(Context context, String uuid) {
			super(context);
			this.uuid = uuid;
		}

		@Override
		protected String getReqString() {
			return MJson4.getIdentifier(uuid);
		}

		@Override
		protected VoLiveClass getRspObject(String jsonString) {
			return MJson4.studentGetIClassRsp(jsonString);
		}

		@Override
		protected void onResult(VoLiveClass response) {
			if(response.getReturnMap()!=null){
				ChatInfo info1 = new ChatInfo();
				// A one-to-one conversation; FLAG_ACTIVITY_NEW_TASK is added to the intent before
				// ChatActivity starts.
				info1.setType(TIMConversationType.C2C.value());
				info1.setId(response.getReturnMap().getIdentifier());
				info1.setChatName(returnMap.getSA().getNickName());
				Intent intent1 = new Intent(TACourseDetailActivity.this, ChatActivity.class);
				intent1.putExtra("chatInfo", info1);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
			}
		}

		@Override
		protected void onErr(String msg) {
			super.onErr(msg);
			L.e("@@@@@@@@@@@@@@@@@@@aaa"+msg);

		}
	}


	/**
	 * Off Wi-Fi, while VStatic.SHOW_TRAFFIC_TIP1 is set, playback waits for a dialog that cannot
	 * be dismissed by tapping outside. Continue clears the static flag, so later plays skip the
	 * question, and starts a fresh prepare. Cancel leaves the video stopped. On Wi-Fi playback
	 * starts at once.
	 */
	private void isWifi(){
		if (!Util.isWifi(this)&&VStatic.SHOW_TRAFFIC_TIP1) {
			progressBar.setVisibility(View.GONE);
			play.setImageResource(R.drawable.video_play);
			// The dialog is only shown while the activity is running; otherwise playback does not
			// start.
			if (isActivityRunning) {
				new AlertDialogFromIOS(this).builder().setTitle("Tips").setMsg("You are currently in a non WiFi environment,continue?").setCancelable(false).setPositiveButton("Continue", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						VStatic.SHOW_TRAFFIC_TIP1 = false;
						startPlayVideo(false);
					}
				}).setNegativeButton("Cancel", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				}).show();
			}
		} else {
			startPlayVideo(false);
		}
	}
}

/*
 * Runs a read-aloud practice screen: it fetches a spoken task for the level and unit passed in the
 * intent, shows each sentence as a group in an expandable list, and plays the open item's model
 * audio after downloading it to a cache file. Tapping an item's record button builds evaluation
 * parameters and records through TAIOralEvaluation. When the final evaluation chunk arrives, the
 * result is posted to the server, the returned scores fill the row, and the learner's recording
 * and then the model voice play back. Recording and playback share one state: play() stops
 * whatever currentMediaType names before starting the next mode, and each stop method resets it to
 * 0. Submit opens LearnWordComActivity only once every item holds a score.
 */
package com.ixsanix.client.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixsanix.R;
import com.ixsanix.client.adapter.LearnLanguageFirstAdapter;
import com.ixsanix.client.constant.MessageCode;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.param.SpokenTaskParam;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.media.PcmPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.google.gson.Gson;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LearnLanguageFirstActivity extends BaseNewActivity implements View.OnClickListener{
	/**
	 * Task data from the server; its list is indexed in step with score, recordList, groups,
	 * voiceList and childs.
	 */
	private VoLearnTasksWord.ReturnMap returnMap;
	/**
	 * Latest save response, which supplies the total, accuracy, fluency and integrity scores and
	 * the rewritten sentence text for the row just recorded.
	 */
	private VoLearnTasksWord.ReturnMap saveReturnMap;
	/**
	 * Handled in handleMessage by stopping the recording.
	 */
	private final int MSG_RECORD_END = 0x333;
	/**
	 * Posted by the PCM player listener so that stopPlayRecord runs from handleMessage rather than
	 * inside the player callback.
	 */
	private final int MSG_PLAY_RECORD_END = 0x444;
	private final String threadTag = "learnLanguage";
	/**
	 * Job tag for the background save of an evaluation result; stopping it by tag cancels a
	 * pending save before a new one is posted.
	 */
	private final String threadTag2 = "saveLearnLanguage";
	private ExpandableListView learn_expandableListView;
	private LearnLanguageFirstAdapter learnLanguageFirstAdapter;
	private List<String> score;
	/**
	 * Per item, the audio URL returned by the evaluation, or an empty string until that item has
	 * been recorded and saved.
	 */
	private List<String> recordList;
	private List<String> groups;
	/**
	 * Per item, the score as text; an empty string marks an item not yet scored, which keeps
	 * submit blocked.
	 */
	private StringBuilder scoreText;
	private String content;
	private int point = 0;
	/**
	 * Static, so the value is shared by every instance of this activity; group clicks are refused
	 * while it is true.
	 */
	private static boolean isRecording;

	private ImageView record;
	private ImageView recordPlay;
	private TextView recordScore;
	private ImageView recordScoreBg;
	private TextView state;
	/**
	 * Index of the item whose record button was tapped last; stays -1 until then, and the save
	 * callback writes its results at this index.
	 */
	private int selectPosition = -1;
	private RelativeLayout sound_right;
	private LinearLayout sound_left;
	private List<String> voiceList;
	/**
	 * One-column array: childs[k][0] holds the name of item k, the only child of group k.
	 */
	private String[][] childs;
	private AnimationDrawable recordAnimation;

	static class MediaType {
		static int VOICE = 1;
		static int RECORD = 2;
		static int PLAY_RECORD = 3;
		static int Audio = 4;
	}
	/**
	 * 0 means idle; otherwise one of the MediaType values, telling play() which mode to stop
	 * first.
	 */
	private int currentMediaType = 0;

	private MediaPlayerTask mediaPlayerTask;
	private MediaPlayerTask mediaPlayerTask2;
	private PcmPlayerTask mPcmPlayerTask;
	private TAIOralEvaluation oral;
	/**
	 * Set back to true on every stopRecord.
	 */
	private boolean uploadFlag = true;
	private TAIOralEvaluationParam param = null;
	private ImageView mVideoReplay;
	private boolean isSoundClose = false;
	private AnimationDrawable playAnimation;
	private boolean isRecordPlaying = false;
	private boolean isVoicePlaying = false;
	private boolean isAudio = false;
	/**
	 * Cleared by play() and set when a save result starts playback of the new recording.
	 */
	private boolean isFromRecord = false;
	/**
	 * Set after a save result so that, when the learner's recording finishes, stopPlayRecord
	 * chains into secondVoice once.
	 */
	private boolean isFirst = false;
	private boolean isLastSubject = false;
 	private VoLearnTasksWord.ReturnMap.VoiceTips voiceTips;
	private String audioPath = "";
	private String firstPath = "";
	private String recordPathAmr = "";
	private String recordPathPcm = "";
	private String path = "";
	/**
	 * Last evaluation result from the SDK; the save callback reads its audio URL and does nothing
	 * unless it is non-null.
	 */
	private TAIOralEvaluationRet resultTal;
	private int level = 0;
	private int unit = 0;
	/**
	 * True only once no entry in score is empty; onClick checks it before allowing submit.
	 */
	private boolean flag = false;
	/**
	 * Index of the item whose model audio should play; a download finishing for another index is
	 * cached but not played.
	 */
	private int voicePosition;
	private int recLen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before requestData because it reads level and unit from the intent, and
		// initView before initListener because submit is assigned in initView.
		super.onCreate(savedInstanceState);
		pageName = "LearnLanguageFirstActivity";
		setContentView(R.layout.activity_learn_language_first);
		init();
		initView();
		initListener();
		requestData(level,unit);
	}

	private TextView submit;

	/**
	 * Loads the task for this level and unit and builds the list; everything that needs returnMap
	 * is wired up only inside onSuccess, so the buttons exist only after data arrives.
	 */
	private void requestData(int level, int unit) {
		Request.send(this,ApiManager.getApiP2M().getSpokenTask(new IParam(new
				SpokenTaskParam(SpSet.get().getCHUuid(),
				level, unit))), new Request.OnRequestListener<VoLearnTasksWord>() {
			@Override
			public void onSuccess(VoLearnTasksWord result) {
				if(result!=null){
					returnMap=result.getReturnMap();
					// Assumes the task list is non-empty: get(0) below starts the first item's
					// model audio, and group 0 is expanded to match.
					childs = new String[returnMap.getList().size()][1];
					for (int k = 0; k < returnMap.getList().size(); k++) {
						childs[k][0] = returnMap.getList().get(k).getName();
					}
					voicePosition = 0;
					DownloadAndPlayTask downloadAndPlayTask = new DownloadAndPlayTask();
					downloadAndPlayTask.execute(returnMap.getList().get(0).getVoiceUrl());
					score = new ArrayList<String>();
					recordList = new ArrayList<String>();
					groups = new ArrayList<String>();
					voiceList = new ArrayList<String>();
					// Fills the per-item lists to the same length so index k refers to the same
					// item in each; for example with three items score becomes three empty
					// strings.
					for(int k = 0; k < returnMap.getList().size(); k++){
						score.add("");
						recordList.add("");
						groups.add(k, returnMap.getList().get(k).getContent());
						voiceList.add("");
					}
					voiceTips = returnMap.getVoiceTips();
					learn_expandableListView = (ExpandableListView) findViewById(R.id.learn_expandableListView);
					learnLanguageFirstAdapter = new LearnLanguageFirstAdapter(groups, childs, score, voiceTips);
					learn_expandableListView.setAdapter(learnLanguageFirstAdapter);
					learn_expandableListView.setGroupIndicator(null);
					learn_expandableListView.expandGroup(0);
					//设置group监听
					learn_expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							reset();
							//在View中需要获取到数据适配器
							int groupCount = learn_expandableListView.getExpandableListAdapter().getGroupCount();
							for (int i = 0; i < groupCount; i++) {
								if (groupPosition != i) {
									learn_expandableListView.collapseGroup(i);
								}
							}
						}
					});
					// Returning true consumes the click, so during a recording the group neither
					// expands nor collapses; otherwise playback stops, voicePosition moves to this
					// item and its model audio is downloaded or taken from cache, and returning
					// false lets the default toggle happen.
					learn_expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
							if (isRecording) {
								toast("Please finish the task");
								return true;
							}
							reset();
							voicePosition = groupPosition;
							DownloadAndPlayTask downloadAndPlayTask = new DownloadAndPlayTask();
							downloadAndPlayTask.execute(returnMap.getList().get(groupPosition).getVoiceUrl());
							return false;
						}
					});
					// The three adapter buttons are: play model voice, record, and play the
					// learner's recording.
					learnLanguageFirstAdapter.setmOnListener2(onButtonClickListener2);
					learnLanguageFirstAdapter.setmOnListener(onButtonClickListener);
					learnLanguageFirstAdapter.setmOnListener3(onButtonClickListener3);
				}
			}

			@Override
			public void onFail(Object result) {

			}
		});
	}

	/**
	 * submit is assigned in initView, so this must run after it.
	 */
	private void initListener() {
		submit.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.action_text)).setText("Read aloud");
		mediaPlayerTask = MediaPlayerTask.getInstance();
		mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
		mediaPlayerTask2 = MediaPlayerTask.getInstance();
		mediaPlayerTask2.setOnMediaPlayerListener(mMediaPlayerListener2);
		mPcmPlayerTask = PcmPlayerTask.getInstance();
		mPcmPlayerTask.setOnPlayerListener(mOnPlayerListener);
		submit = (TextView) findViewById(R.id.learn_language_first_submit);
	}

	private void init() {
		if(getIntent()!=null){
			// Missing extras fall back to level 0 and unit 0.
			level = getIntent().getIntExtra("learn_tasks_level", 0);
			unit = getIntent().getIntExtra("learn_tasks_unit", 0);
		}
		// oral may be reset to null later (back key, play buttons), and startRecord recreates it
		// in that case.
		if(oral == null){
			oral = new TAIOralEvaluation();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			keyBack();
		} else if (id == R.id.learn_language_first_submit) {
			// flag turns true only when every item has a score, so submit is refused until all
			// items are recorded.
			if(!flag){
				toastInt(R.string.unfinished);
				return;
			}
			Intent intent = new Intent(this, LearnWordComActivity.class);
			intent.putExtra("learn_tasks_word", returnMap);
			intent.putExtra("learn_tasks_taskType", 5);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case MSG_RECORD_END:
				stopRecord();
				break;
			case MSG_PLAY_RECORD_END:
				stopPlayRecord();
				break;
			case MessageCode.SHOW_DLG:
				showWaitDialog();
				break;
			case MessageCode.DIMSS_DLG:
				hideWaitDialog();
				break;
			case MessageCode.TOAST_ERROR:
				if (msg.obj instanceof String) {
					Util.toast(LearnLanguageFirstActivity.this, (String) msg.obj);
				}
				break;
			case MessageCode.SHOW_DLG_2:
				showWaitDialog();
				break;
			case MessageCode.DIMSS_DLG_2:
				hideWaitDialog();
				break;
			case MessageCode.TOAST_ERROR_2:
				if (msg.obj instanceof String) {
					Util.toast(LearnLanguageFirstActivity.this, (String) msg.obj);
				}
				break;
		}
		return false;
	}

	private void keyBack() {
		// Stops an active recording and drops the evaluator before leaving; nothing is released if
		// it is idle.
		if (oral != null && oral.isRecording()) {
			stopRecord();
			oral = null;
		}
		finish();
	}

	/**
	 * Record button. It rebinds the row view fields to the tapped row, so later methods that touch
	 * record, state, score or replay views act on this row. It then builds evaluation parameters
	 * for the row's sentence and sets per-position file paths, for example learnLanguage2.amr and
	 * learnLanguage2.pcm for position 2. A second tap while recording stops it.
	 */
	private LearnLanguageFirstAdapter.OnButtonClickListener onButtonClickListener = new LearnLanguageFirstAdapter.OnButtonClickListener()  {
		public void onButtonClick(View v, int Position) {
			selectPosition = Position;
			Log.e("record", "record");
			record = (ImageView)v.findViewById(R.id.record);
			recordPlay = (ImageView)v.findViewById(R.id.record_play);
			state = (TextView)v.findViewById(R.id.state);
			recordScore = (TextView) v.findViewById(R.id.score);
			recordScoreBg = (ImageView) v.findViewById(R.id.score_bg);
			mVideoReplay = (ImageView) v.findViewById(R.id.video_replay);
			sound_left = (LinearLayout) v.findViewById(R.id.sound_left);
			sound_right = (RelativeLayout) v.findViewById(R.id.sound_right);
			sound_left.setVisibility(View.GONE);
			sound_right.setVisibility(View.GONE);
			String content = returnMap.getList().get(Position).getContent();
			paramOral(content);
			recordPathAmr = FileUtil.RECORD_PROCTISE_PATH + threadTag + Position + ".amr";
			recordPathPcm = FileUtil.RECORD_PROCTISE_PATH + threadTag + Position + ".pcm";
			if (isRecording) {
				stopRecord();
			} else {
				play(MediaType.RECORD);
			}
		}
	};

	/**
	 * Model voice button: plays the cached download path for this position, or toggles it off if
	 * voice is already playing; any recording in progress is stopped and the evaluator discarded
	 * first.
	 */
	private LearnLanguageFirstAdapter.OnButtonClickListener2 onButtonClickListener2 = new LearnLanguageFirstAdapter.OnButtonClickListener2() {
		@Override
		public void onButtonClick2(View v, int position) {
			Log.e("recordPlay", "recordPlay");
			// Empty until the download for this position completes; startPlayVoice then sets the
			// playing flags but plays nothing.
			audioPath = voiceList.get(position);
			if (oral != null && oral.isRecording()) {
				stopRecord();
				oral = null;
			}
			if (isVoicePlaying) {
				stopPlayVoice();
			} else {
				play(MediaType.VOICE);
			}
		}
	};

	/**
	 * Playback button for the learner's own recording, using the audio URL saved for this
	 * position; toggles like the model voice button.
	 */
	private LearnLanguageFirstAdapter.OnButtonClickListener3 onButtonClickListener3 = new LearnLanguageFirstAdapter.OnButtonClickListener3() {
		@Override
		public void onButtonClick3(View v, int position) {
			path = recordList.get(position);
			if (oral != null && oral.isRecording()) {
				stopRecord();
				oral = null;
			}
			if (isRecordPlaying) {
				stopPlayRecord();
			} else {
				play(MediaType.PLAY_RECORD);
			}
		}
	};

	/**
	 * Central switch: stops the mode named by currentMediaType, then starts the requested one. For
	 * example, tapping record while model audio plays calls stopAudio and then the permission
	 * check before recording.
	 */
	private void play(int mediaType) {
		isFromRecord = false;
		if (currentMediaType == MediaType.VOICE) {
			stopPlayVoice();
		} else if (currentMediaType == MediaType.RECORD) {
			stopRecord();
		} else if (currentMediaType == MediaType.PLAY_RECORD) {
			stopPlayRecord();
		} else if (currentMediaType == MediaType.Audio) {
			stopAudio();
		}
		if (mediaType == MediaType.VOICE) {
			startPlayVoice(audioPath);
		} else if (mediaType == MediaType.RECORD) {
			// From API 23 the runtime permissions must be checked first; permissionForM either
			// starts recording or requests them and starts from onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				permissionForM();
			} else {
				startRecord();
			}
		} else if (mediaType == MediaType.PLAY_RECORD) {
			startPlayRecord();
		} else if (mediaType == MediaType.Audio) {
			startAudio(firstPath);
		}
	}

	/**
	 * Sets the recording state first so group clicks are blocked, hides the playback row and
	 * disables submit until a score arrives, then clears the old result and files.
	 */
	private void startRecord() {
		isRecording = true;
		currentMediaType = MediaType.RECORD;
		findViewById(R.id.record_play_parent).setVisibility(View.GONE);
		submit.setEnabled(false);
		mVideoReplay.setVisibility(View.GONE);
		resetRecord();
		if (oral == null) {
			oral = new TAIOralEvaluation();
		}
		if (oral != null) {
		// Audio chunks for one session are written to a file named from the start time in whole
		// seconds.
		String mp3FileName = String.format("taisdk_%d.mp3",
				System.currentTimeMillis() / 1000);
		// The listener receives evaluation data in fragments; every callback switches to the UI
		// thread before touching views or shared fields.
		oral.setListener(new TAIOralEvaluationListener() {
			public void onEvaluationData(final TAIOralEvaluationData data,
										 final TAIOralEvaluationRet result, final TAIError error) {
				Util.writeFileToSDCard(data.audio, "com.tencent.taidemo",
						mp3FileName, true, false);
				runOnUiThread(new Runnable() {
					public void run() {
						// A nonzero error code shows the fifth tip text; processing of the result
						// continues regardless.
						if (error.code != 0) {
							state.setText(voiceTips.getVoiceTips5());
						}
						Gson gson = new Gson();
						String retString = gson.toJson(result);
						String errorString = gson.toJson(error);
						Log.i("retString", retString);
						resultTal = result;
						// Only the final fragment triggers a save: any earlier save job under
						// threadTag2 is stopped, then the JSON result is posted for the item at
						// selectPosition.
						if (data.bEnd) {
							MHomePageData.getInstance().stopRunning(threadTag2);
							MHomePageData.getInstance()
									.postData(
											threadTag2,
											new saveVocabularyVoiceNewDataSynCallBack2(
													LearnLanguageFirstActivity.this,
											returnMap.getPaperId(), returnMap.getList().get(selectPosition).getSort(),
											returnMap.getList().get(selectPosition).getId(),
											retString));
						}
						setResponse(String
								.format("oralEvaluation:seq:%d, end:%d, error:%s, ret:%s",
										data.seqId, data.bEnd ? 1 : 0,
										errorString, retString));
					}
				});
			}

			// Fired when voice activity detection hears the end of speech, which ends the
			// recording without a second tap.
			public void onEndOfSpeech() {
				runOnUiThread(new Runnable() {
					public void run() {
						setResponse("onEndOfSpeech");
						stopRecord();
					}
				});
			}

			public void onVolumeChanged(final int volume) {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		});
			// k is 1.0, so each audio fragment is 1024 bytes; vadInterval bounds the silence
			// detection window.
			float k = Float.parseFloat("1.0");
			TAIRecorderParam tAIRecorderParam = new TAIRecorderParam();
			tAIRecorderParam.fragSize = (int) (1024.0 * k);
			tAIRecorderParam.fragEnable = true;
			tAIRecorderParam.vadEnable = true;
			tAIRecorderParam.vadInterval = 60000;
			oral.setRecorderParam(tAIRecorderParam);
			oral.startRecordAndEvaluation(param,
					new TAIOralEvaluationCallback() {
						@Override
						public void onResult(final TAIError result) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A start result with code 0 shows the fourth tip; in every
									// case any playback is stopped.
									if (result.code == 0) {
										state.setText(voiceTips.getVoiceTips4());
									}
									reset();
									Gson gson = new Gson();
									String errorString = gson.toJson(result);
									setResponse(String.format(
											"startRecordAndEvaluation:%s",
											errorString));
								}
							});
						}
					});
		}
		// Runs whether or not the evaluator started, so the animation reflects the tap at once.
		startRecordAnimation();
	}

	/**
	 * Clears the local state and animation before the asynchronous stop; the SDK stop is requested
	 * only if the evaluator is still recording, and its callback shows the fifth tip.
	 */
	private void stopRecord() {
		isRecording = false;
		uploadFlag = true;
		currentMediaType = 0;
		stopRecordAnimation();
		if (oral != null && oral.isRecording()) {
			oral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
				public void onResult(final TAIError result) {
					runOnUiThread(new Runnable() {
						public void run() {
							Gson gson = new Gson();
							String errorString = gson.toJson(result);
							setResponse(String.format(
									"stopRecordAndEvaluation:%s", errorString));
							state.setText(voiceTips.getVoiceTips5());
						}
					});
				}
			});
		}
	}

	/**
	 * Hides the score badge while the recording plays; stopPlayRecord shows it again.
	 */
	private void startPlayRecord() {
		isRecordPlaying = true;
		currentMediaType = MediaType.PLAY_RECORD;
		recordScore.setVisibility(View.GONE);
		recordScoreBg.setVisibility(View.GONE);
		recordPlay.setImageResource(R.drawable.media_practise_record_pause);
		playAudio(path);
	}

	/**
	 * Stops both the PCM and the media player, since playAudio may have used either. When isFirst
	 * is set, this is the end of the playback after a save, and the model voice follows.
	 */
	private void stopPlayRecord() {
		isRecordPlaying = false;
		currentMediaType = 0;
		if (mPcmPlayerTask.isPlaying()) {
			mPcmPlayerTask.destroy();
		}
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
		recordScore.setVisibility(View.VISIBLE);
		recordScoreBg.setVisibility(View.VISIBLE);
		recordPlay.setImageResource(R.drawable.media_practise_record_play);
		if (isFirst) {
			secondVoice();
		}
	}

	/**
	 * 播放示范音频
	 */
	private void startAudio(String path) {
		// Flags are set even for a blank path, so the next play() still calls stopAudio.
		isAudio = true;
		currentMediaType = MediaType.Audio;
		if (StringUtil.isNotBlank(path)) {
			mediaPlayerTask.play(path);
		}
	}

	private void stopAudio() {
		isAudio = false;
		currentMediaType = 0;
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
	}

	/**
	 * 播放声音练习音频
	 */
	private void startPlayVoice(String path) {
		isVoicePlaying = true;
		currentMediaType = MediaType.VOICE;
		if (StringUtil.isNotBlank(path)) {
			// Fetches the singleton again and reattaches the voice listener, because the recording
			// path may have attached listener2 to the same instance type.
			mediaPlayerTask = MediaPlayerTask.getInstance();
			mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
			mediaPlayerTask.play(path);
			startVoiceAnimation();
		}
	}

	private void stopPlayVoice() {
		isVoicePlaying = false;
		currentMediaType = 0;
		stopVoiceAnimation();
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
	}

	/**
	 * 播放声音的动画
	 */
	private void startVoiceAnimation() {
		mVideoReplay .clearAnimation();
		playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.grading_tests_listen_voice);
		mVideoReplay .setImageDrawable(playAnimation);
		playAnimation.start();
	}

	/**
	 * 停止播放动画
	 */
	private void stopVoiceAnimation() {
		// Returns the replay icon to its still image.
		mVideoReplay.clearAnimation();
		if (playAnimation != null) {
			playAnimation.stop();
			playAnimation = null;
		}
		mVideoReplay.setImageResource(R.drawable.voice02);
	}

	private void startRecordAnimation() {
		record.clearAnimation();
		recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.video_practice_record);
		record.setImageDrawable(recordAnimation);
		recordAnimation.start();
	}

	/**
	 * 停止录音动画
	 */
	private void stopRecordAnimation() {
		record.clearAnimation();
		if (recordAnimation != null) {
			recordAnimation.stop();
			recordAnimation = null;
		}
		record.setImageResource(R.drawable.media_practise_record_2);
	}

	/**
	 * Ends model voice or model audio when playback completes or fails; both flags are checked
	 * because either mode uses this player.
	 */
	private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
		@Override
		public void onError() {
			if (isVoicePlaying) {
				stopPlayVoice();
			}
			if (isAudio) {
				stopAudio();
			}
		}

		@Override
		public void onCompletion() {
			if (isVoicePlaying) {
				stopPlayVoice();
			}
			if (isAudio) {
				stopAudio();
			}
		}

		@Override
		public void onPrepared() {

		}
	};

	/**
	 * Attached to the player used for the learner's recording; any end of playback goes through
	 * stopPlayRecord.
	 */
	private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener2 = new MediaPlayerTask.OnMediaPlayerListener() {
		@Override
		public void onError() {
			if (isRecordPlaying) {
				stopPlayRecord();
			}
		}

		@Override
		public void onCompletion() {
			if (isRecordPlaying) {
				stopPlayRecord();
			}
		}

		@Override
		public void onPrepared() {

		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

		}
	};

	/**
	 * PCM player events are turned into MSG_PLAY_RECORD_END and handled through mHandler.
	 */
	private PcmPlayerTask.OnPlayerListener mOnPlayerListener = new PcmPlayerTask.OnPlayerListener() {
		public void onError() {
			mHandler.sendEmptyMessage(MSG_PLAY_RECORD_END);
		}

		public void onCompletion() {
			mHandler.sendEmptyMessage(MSG_PLAY_RECORD_END);
		}
	};

	/**
	 * Chooses the player by file type: any path containing .pcm or .wav goes to the PCM player,
	 * anything else to the media player with listener2. A blank path plays nothing and no end
	 * event follows.
	 */
	private void playAudio(String path) {
		if (StringUtil.isNotBlank(path)) {
			if (path.contains(".pcm") || path.contains(".wav")) {
				mPcmPlayerTask.play(path);
			} else {
				mediaPlayerTask2 = MediaPlayerTask.getInstance();
				mediaPlayerTask2.setOnMediaPlayerListener(mMediaPlayerListener2);
				mediaPlayerTask2.play(path);
			}
		}
	}

	/**
	 * Formats tenths of a second as seconds with one decimal: 35 gives "3.5", and 7 gives an empty
	 * left part, replaced by "0", giving "0.7".
	 */
	private String parseRecordTime(int recLen) {
		String rTime = String.valueOf(recLen);
		String lTime = rTime.substring(0, rTime.length() - 1);
		lTime = "".equals(lTime) ? "0" : lTime;
		rTime = lTime + "." + rTime.substring(rTime.length() - 1, rTime.length());
		return rTime;
	}

	/**
	 * Clears the previous attempt: hides and zeroes the score badge and deletes this position's
	 * .amr and .pcm files.
	 */
	private void resetRecord() {
		if (oral != null
				&& oral.isRecording()) {
			stopRecord();
		}
		recordScore.setText(String.valueOf(0));
		recordScore.setVisibility(View.INVISIBLE);
		recordScoreBg.setVisibility(View.INVISIBLE);
		FileUtil.get().deleteFile(recordPathAmr);
		FileUtil.get().deleteFile(recordPathPcm);
	}

	/**
	 * True only for a non-blank path to an existing file longer than zero bytes; any exception
	 * yields false.
	 */
	private boolean isValidFile(String path) {
		boolean isValid = false;
		try {
			if (StringUtil.isNotBlank(path)) {
				File file = new File(path);
				isValid = file.exists() && file.length() > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

	/**
	 * Negative scores hide the badge. Below 60 uses the first colour, 60 to 79 the second, 80 and
	 * above the third; for example 75 gives the second colour.
	 */
	private void displayScore(int score) {
		boolean show = score >= 0;
		recordScore.setVisibility(show ? View.VISIBLE : View.GONE);
		recordScoreBg.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			if (score >= 0 && score < 60) {
				recordScoreBg.setBackgroundResource(R.drawable.circle_score_bg_color_1);
			} else if (score >= 60 && score < 80) {
				recordScoreBg.setBackgroundResource(R.drawable.circle_score_bg_color_2);
			} else {
				recordScoreBg.setBackgroundResource(R.drawable.circle_score_bg_color_3);
			}
			recordScore.setText(String.valueOf(score));
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void permissionForM() {
		// Both microphone and storage must be granted, else both are requested with code 1.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		} else {
			startRecord();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			// an interrupted request delivers an empty result array
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startRecord();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// Code 1234 comes from requestPermission in paramOral; once the microphone is granted,
			// the permission check runs again and starts recording.
			if (requestCode == 1234 && grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permissionForM();
			}
		}
	}

	private void paramOral(String addWord) {
		// This request uses code 1234. onRequestPermissionsResult passes it to super and, once it
		// is granted, continues with permissionForM.
		requestPermission();
		// A fresh session id per recording ties each evaluation to one attempt.
		param = new TAIOralEvaluationParam();
		param.context = this;
		param.sessionId = UUID.randomUUID().toString();
		param.appId = "YOUR_APP_ID";
		param.soeAppId = "";
		param.secretId = "YOUR_SECRET_ID";
		param.secretKey = "YOUR_SECRET_KEY";
		param.token = "";
		param.workMode = 0;
		param.evalMode = 2;
		param.storageMode = 1;
		param.fileType = 3;
		param.serverType = 1;
		param.textMode = 0;
		float k = Float.parseFloat("1.0");
		param.scoreCoeff = k;
		// An empty sentence leaves refText unset.
		if (!TextUtils.isEmpty(addWord)) {
			param.refText = addWord;
		}
		// workMode is set to 0 just above, so this always takes the first branch: timeout 5 and 5
		// retries.
		if (param.workMode == 0) {
			param.timeout = 5;
			param.retryTimes = 5;
		} else {
			param.timeout = 30;
			param.retryTimes = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases every player and stops both background jobs, the task load and the result save,
		// so no callback touches views after destroy.
		if (oral != null && oral.isRecording()) {
			stopRecord();
			oral = null;
		}
		if (mPcmPlayerTask.isPlaying()) {
			mPcmPlayerTask.destroy();
		}
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
		if (mediaPlayerTask2.isPlaying()) {
			mediaPlayerTask2.stop();
		}
		mediaPlayerTask2.release();
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().stopRunning(threadTag2);
		super.onDestroy();
	}

	/**
	 * Stops only the playback modes whose flags are set; recording is not touched.
	 */
	private void reset() {
		if (isRecordPlaying) {
			stopPlayRecord();
		}
		if (isVoicePlaying) {
			stopPlayVoice();
		}
		if (isAudio) {
			stopAudio();
		}
	}

	/**
	 * Clears isFirst first so the chain from stopPlayRecord plays the model voice only once after
	 * each save.
	 */
	private void secondVoice() {
		isFirst = false;
		audioPath = voiceList.get(voicePosition);
		if (isVoicePlaying) {
			stopPlayVoice();
		} else {
			play(MediaType.VOICE);
		}
	}

	private void requestPermission() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO },
					1234);
		}
	}

	/**
	 * Logs the raw text and a copy prefixed with a 12-hour timestamp with milliseconds.
	 */
	public void setResponse(String rsp) {
		String str = String.format("%s %s", new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss:SSS").format(new Date(System
				.currentTimeMillis())), rsp);
		Log.i("oralresultrsp",rsp);
		Log.i("oralresultnewS",str);
	}

	/**
	 * Downloads an item's model audio to a cache file and plays it if the item is still current.
	 */
	private class DownloadAndPlayTask extends AsyncTask<String, Void, String> {

		/**
		 * Captured when the task object is created, so a later group click cannot change which
		 * item this download belongs to.
		 */
		private final int itemPosition = voicePosition;

		@Override
		protected void onPreExecute() {
			// Releases all players before the download so nothing keeps playing from the previous
			// item.
			mediaPlayerTask.release();
			mediaPlayerTask2.release();
			mPcmPlayerTask.release();
		}

		@Override
		protected String doInBackground(String... params) {
			String fileName = null;
			String resourceUrl = params[0];
			InputStream inputStream = null;
			try {
				// The cache name is an MD5 of the URL plus its extension, so a repeated URL reuses
				// the file and skips the request. A URL with no dot throws inside the try, and
				// null is returned.
				String sffix = resourceUrl.substring(resourceUrl.lastIndexOf("."));
				fileName = FileUtil.TMP_PATH + "/zz_audio/"
						+ Util.md5file(resourceUrl) + sffix;
				File file = new File(fileName);
				if (!file.exists()) {
					// 创建http请求
					HttpGet httpGet = new HttpGet(resourceUrl);// 实例化HttpGet
					HttpClient httpClient = new DefaultHttpClient();// 实例化HttpClient
					HttpResponse httpResponse = httpClient.execute(httpGet);
					if (httpResponse != null
							&& httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = httpResponse.getEntity();
						if (httpEntity != null) {
							inputStream = httpEntity.getContent();
							if (inputStream != null) {
								// 将流写入本地文件
								FileUtil.get().writeToFile(fileName, Util.getStreamByte(inputStream));
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Returns the computed path whether or not the download succeeded; a failed request
			// leaves no file at that path.
			return fileName;
		}

		@Override
		protected void onPostExecute(String path) {
			// Stored at the position the download was started for.
			voiceList.set(itemPosition, path);
			if (itemPosition != voicePosition) {
				return;
			}
			firstPath = voiceList.get(itemPosition);
			// If model audio is already flagged as playing, this download only stops it; otherwise
			// it starts playing the cached file.
			if (isAudio) {
				stopAudio();
			} else {
				play(MediaType.Audio);
			}
		}

	}

	/**
	 * Save job that sends the separate scores, audio URL and duration through MJson3 and keeps the
	 * returned task data.
	 */
	class SaveSpokenVoiceDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord>{

		int paperId;
		int sort;
		int questionId;
		String voiceUrl;
		int voiceTime;
		int accuracyScore;
		int fluencyScore;
		int integrityScore;
		String content;

		public SaveSpokenVoiceDataSynCallBack2(Context context, int paperId, int sort, int questionId, String voiceUrl, int voiceTime,
										int accuracyScore, int fluencyScore, int integrityScore, String content) {
			super(context);
			this.paperId = paperId;
			this.sort = sort;
			this.questionId = questionId;
			this.voiceUrl = voiceUrl;
			this.voiceTime = voiceTime;
			this.accuracyScore = accuracyScore;
			this.fluencyScore = fluencyScore;
			this.integrityScore = integrityScore;
			this.content = content;
		}

		@Override
		protected String getReqString() {
			return MJson3.saveSpokenVoiceReq(paperId, sort, questionId, voiceUrl,
					voiceTime, accuracyScore, fluencyScore, integrityScore, content);
		}

		@Override
		protected VoLearnTasksWord getRspObject(String s) {
			return MJson3.saveSpokenVoiceRsp(s);
		}

		@Override
		protected void onResult(VoLearnTasksWord o) {
			if(o!=null){
				saveReturnMap = o.getReturnMap();
				URLDecoder.decode(saveReturnMap.getWords());
			}
		}

		@Override
		protected void onErr(String err) {
			super.onErr(err);
		}
	}


	/**
	 * Save job for one evaluation: sends the raw JSON result with paper, sort and question ids
	 * and, on success, fills the recorded row.
	 */
	class saveVocabularyVoiceNewDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord>{

		int paperId;
		int sort;
		int questionId;
		String result;

		public saveVocabularyVoiceNewDataSynCallBack2(Context context, int paperId, int sort, int questionId,
											   String result) {
			super(context);
			this.paperId = paperId;
			this.sort = sort;
			this.questionId = questionId;
			this.result = result;
		}

		@Override
		protected String getReqString() {
			return MJson3.saveSpokenVoiceNewReq(paperId, sort, questionId, result);
		}

		@Override
		protected VoLearnTasksWord getRspObject(String s) {
			return MJson3.saveSpokenVoiceNewRsp(s);
		}

		@Override
		protected void onResult(VoLearnTasksWord o) {
			if(o!=null){
				saveReturnMap = o.getReturnMap();
				// Works only when an evaluation result is held; its audio URL becomes this item's
				// recording path.
				if (resultTal != null) {
					point = saveReturnMap.getTotalScore();
					displayScore(point);
					path = resultTal.audioUrl;
					recordList.set(selectPosition, path);
					LinearLayout progress = (LinearLayout) findViewById(R.id.item_learn_language_first_progress);
					progress.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.num_text1)).setText(String.valueOf(saveReturnMap.getAccuracyScore()));
					((TextView) findViewById(R.id.num_text2)).setText(String.valueOf(saveReturnMap.getFluencyScore()));
					((TextView) findViewById(R.id.num_text3)).setText(String.valueOf(saveReturnMap.getIntegrityScore()));
					mVideoReplay.setVisibility(View.VISIBLE);
					sound_left.setVisibility(View.VISIBLE);
					sound_right.setVisibility(View.VISIBLE);
					findViewById(R.id.record_play_parent).setVisibility(View.VISIBLE);
					// Storing the score here is what lets the empty-string check below turn on
					// submit; the group text is replaced by the words returned from the server.
					score.set(selectPosition, String.valueOf(point));
					groups.set(selectPosition, saveReturnMap.getWords());
					learnLanguageFirstAdapter = new LearnLanguageFirstAdapter(groups, childs, score, voiceTips);
					learnLanguageFirstAdapter.refresh(learn_expandableListView, selectPosition);
					// For example, with three items and scores ["80", "", "65"] submit stays grey
					// and blocked; once all three are set it turns active.
					if (score.contains("")) {
						flag = false;
						findViewById(R.id.learn_language_first_submit).setBackgroundResource(R.drawable.bg_learn_word_button_999999);
					} else {
						flag = true;
						findViewById(R.id.learn_language_first_submit).setBackgroundResource(R.drawable.bg_learn_word_button10);
					}
					// Plays the new recording at once; with isFirst set, its end then triggers the
					// model voice through stopPlayRecord.
					isFirst = true;
					isFromRecord = true;
					startPlayRecord();
					record.setEnabled(true);
					submit.setEnabled(true);
				}
			}
		}

		@Override
		protected void onErr(String err) {
			super.onErr(err);
		}
	}

}

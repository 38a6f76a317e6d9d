/*
 * Shows a report for one learning level and unit. On creation it reads the level and unit from the
 * launching intent and posts a request under a fixed tag through the MHomePageData instance. The
 * reply fills the title and a list of tasks with one to three stars each, and the unit's star
 * count picks the header image. Two voice slots, follow and advanced, share one MediaPlayerTask,
 * and starting either slot stops the other. A download task caches an audio URL to a local file,
 * stores the path in voiceList at selectPosition, then toggles that slot. Teardown stops both
 * slots, releases the player and calls stopRunning with the same tag.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.GradingListview;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LearnUnitReportActivity extends BaseNewActivity implements
		View.OnClickListener {
	/**
	 * requestData and onDestroy both use this tag, so stopRunning can target this screen's
	 * request.
	 */
	private final String threadTag = "learnUnitReport";

	/**
	 * level and unit stay 0 when the intent or its extras are missing.
	 */
	private int level;

	private int unit;
	private TextView btListenSubmit;

	private AnimationDrawable followVoiceAnimation;
	private AnimationDrawable advancedVoiceAnimation;
	private ImageView followVoice;
	private ImageView advancedVoice;
	private MediaPlayerTask mediaPlayerTask;
	/**
	 * Holds MediaType.FOLLOWVOICE, MediaType.ADVANCEDVOICE, or 0 when no slot is marked; play
	 * reads it to stop the previous slot first.
	 */
	private int currentMediaType;
	/**
	 * 0 is not used as a code here, so stopFollow and stopAdvanced use it to mean "none".
	 */
	static class MediaType {
		static int FOLLOWVOICE = 1;
		static int ADVANCEDVOICE = 2;
	}
	private MediaPlayer mediaPlayer;

	private ArrayList<VoLearnTasksWord.ReturnMap.Question.List> datasBeans;
	private ArrayList<VoLearnTasksWord.ReturnMap.Question.List> allList;
	/**
	 * onResult fills this with one empty string per entry of returnMap.getList(). play reads index
	 * 0 as the follow path and index 1 as the advanced path.
	 */
	private List<String> voiceList;
	private boolean ifCom;
	private VoLearnTasksWord.ReturnMap returnMap;

	/**
	 * init must run before requestData, because DataSynCallBack2 copies level and unit when it is
	 * built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "LearnUnitReportActivity";
		setContentView(R.layout.activity_learn_unit_report);
		initView();
		init();
		initListener();
        requestData();
	}
	
	 /**
	  * Calls stopRunning with the tag before posting, and the callback captures the current level
	  * and unit values.
	  */
	 private void requestData() {
	        MHomePageData.getInstance().stopRunning(threadTag);
	        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, level, unit));
	    }

	 private void init() {
	        if (getIntent() != null) {
	            level = getIntent().getIntExtra("learn_tasks_level", 0);
	            unit = getIntent().getIntExtra("learn_tasks_unit",0);
	        }
	    }
	 
	private void initListener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.learn_unit_report_bt).setOnClickListener(this);
		
	}

	private void initView() {
		mediaPlayerTask = MediaPlayerTask.getInstance();
		mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
	}

	@Override
	public void onClick(View v) {

		// The back view and the report button both just close the screen.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.learn_unit_report_bt:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * followVoice is assigned only when UnitReportAdapter.getView inflates a row. A fresh
	 * AnimationDrawable is loaded on each start because stopFollowAnimation drops the old one.
	 */
	private void startFollowAnimation() {
		followVoice.clearAnimation();
		followVoiceAnimation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.learn_tasks_word_us);
		followVoice.setImageDrawable(followVoiceAnimation);
		followVoiceAnimation.start();
	}

	/**
	 * Stops and drops the running animation, then shows the still learn_tasks_word_us2 image
	 * again.
	 */
	private void stopFollowAnimation() {
		followVoice.clearAnimation();
		if (followVoiceAnimation != null) {
			followVoiceAnimation.stop();
			followVoiceAnimation = null;
		}
		followVoice.setImageResource(R.drawable.learn_tasks_word_us2);
	}
	
	
    /**
     * Mirrors startFollowAnimation for advancedVoice, using the same drawable resources.
     */
    private void startAdvancedAnimation() {
		advancedVoice.clearAnimation();
		advancedVoiceAnimation = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.learn_tasks_word_us);
		advancedVoice.setImageDrawable(advancedVoiceAnimation);
		advancedVoiceAnimation.start();
	}

	private void stopAdvancedAnimation() {
		advancedVoice.clearAnimation();
		if (advancedVoiceAnimation != null) {
			advancedVoiceAnimation.stop();
			advancedVoiceAnimation = null;
		}
		advancedVoice.setImageResource(R.drawable.learn_tasks_word_us2);
	}

	/**
	 * Example: the follow slot is playing (currentMediaType 1) and type 2 is requested. stopFollow
	 * resets the slot and releases the player, then startAdvanced plays voiceList.get(1). Asking
	 * for the slot that is already current restarts it. Type 2 needs voiceList to hold at least
	 * two entries.
	 */
	private void play(int type) {
		if (currentMediaType == MediaType.FOLLOWVOICE) {
			stopFollow();
		} else if (currentMediaType == MediaType.ADVANCEDVOICE) {
			stopAdvanced();
		}
		if (type == MediaType.FOLLOWVOICE) {
			startFollow(voiceList.get(0));
		} else if (type == MediaType.ADVANCEDVOICE) {
			startAdvanced(voiceList.get(1));
		}
	}

	/**
	 * Per-slot playing flags. startFollow and startAdvanced set them, the stop methods clear them,
	 * and onPostExecute and the listener read them.
	 */
	private boolean isPlayfollow = false;
	private boolean isPlayadvanced = false;

	/**
	 * Takes a single URL and returns the local cache path, or null when the path could not be
	 * built.
	 */
	private class DownloadAndPlayTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Releases the shared player on the UI thread before the download starts, so earlier
			// playback stops.
			mediaPlayerTask.release();
		}

		@Override
		protected String doInBackground(String... params) {
			String audioPath = null;
			InputStream in = null;
			String url = params[0];
			try {
				String suffix = url.substring(url.lastIndexOf("."));
				// 音频按URL的MD5缓存，已存在时不再下载
				audioPath = FileUtil.TMP_PATH + "/zz_audio/"
						+ Util.md5file(url) + suffix;

				if (!new File(audioPath).exists()) {
					// The file is written only for a 200 status with a non-null entity and stream.
					// Other outcomes still return audioPath, even though no file exists there.
					HttpGet httpRequest = new HttpGet(url);
					HttpResponse httpResponse = new DefaultHttpClient()
							.execute(httpRequest);
					if (httpResponse != null) {
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							HttpEntity httpEntity = httpResponse.getEntity();
							if (httpEntity != null) {
								in = httpEntity.getContent();
								if (in != null) {
									byte[] audioStream = Util.getStreamByte(in);
									FileUtil.get().writeToFile(audioPath,
											audioStream);
								}
							}
						}
					}
				}

			} catch (Exception e) {
				// An exception after audioPath is built, such as a failed write, still returns
				// that path.
				e.printStackTrace();
			} finally {
				// The stream is closed on every path, including after a caught exception.
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return audioPath;
		}

		@Override
		protected void onPostExecute(String result) {
			// selectPosition must already be 0 or 1, and voiceList must be built. Its initial
			// value of -1 is not a valid index.
			voiceList.set(selectPosition, result);

			// This acts as a toggle: if the slot is already marked playing, the finished download
			// stops it instead of replaying it.
			if (selectPosition == 0) {
				if (isPlayfollow) {
					stopFollow();
				} else {
					play(MediaType.FOLLOWVOICE);
				}
			} else if (selectPosition == 1) {
				if (isPlayadvanced) {
					stopAdvanced();
				} else {
					play(MediaType.ADVANCEDVOICE);
				}
			}
		}
	}

	/**
	 * The flag and the type are set before the blank check. A blank path therefore marks the slot
	 * playing without starting sound or animation.
	 */
	private void startFollow(String audioPath) {
		isPlayfollow = true;
		currentMediaType = MediaType.FOLLOWVOICE;

		if (StringUtil.isNotBlank(audioPath)) {
			startFollowAnimation();
			mediaPlayerTask.play(audioPath);
		}
	}

	/**
	 * State is cleared before the animation is stopped. The player is stopped only while playing,
	 * but it is released every time.
	 */
	private void stopFollow() {
		isPlayfollow = false;
		currentMediaType = 0; // 去掉当前的状态标记
		stopFollowAnimation();

		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
	}

	/**
	 * Mirrors startFollow for the advanced slot, including marking it playing when the path is
	 * blank.
	 */
	private void startAdvanced(String selestElement) {
		isPlayadvanced = true;
		currentMediaType = MediaType.ADVANCEDVOICE;

		if (StringUtil.isNotBlank(selestElement)) {
			startAdvancedAnimation();
			mediaPlayerTask.play(selestElement);
		}
	}

	private void stopAdvanced() {
		isPlayadvanced = false;
		currentMediaType = 0; // 去掉当前的状态标记
		stopAdvancedAnimation();
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
	}

	/**
	 * The stop helpers touch followVoice and advancedVoice, which exist only after a row was
	 * inflated, hence the null checks. The player is then stopped and released once more, and the
	 * tagged request is stopped before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		if (followVoice != null) {
			stopFollow();
		}

		if (advancedVoice != null) {
			stopAdvanced();
		}

		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();

		MHomePageData.getInstance().stopRunning(threadTag);
		super.onDestroy();
	}

	 /**
	  * Lists the tasks from the report reply. A null list gives a count of 0.
	  */
	 class UnitReportAdapter extends BaseAdapter{

		private ArrayList<VoLearnTasksWord.ReturnMap.Tasks> reportList;

		public UnitReportAdapter(ArrayList<VoLearnTasksWord.ReturnMap.Tasks> tasks) {
			this.reportList = tasks;
		}

		@Override
		public int getCount() {
			return reportList != null ? reportList.size() : 0;
		}

		@Override
		public VoLearnTasksWord.ReturnMap.Tasks getItem(int position) {
			// Returns null when the list is null. With a non-null list, an out-of-range position
			// throws.
			return reportList != null ? reportList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		 
		 /**
		  * A recycled view without a tag is inflated again. The follow and advanced image views go
		  * into the activity fields, not the holder, so those fields point at the most recently
		  * inflated row.
		  */
		 @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 ItemViewHolder holder = null;
			 if(convertView == null || convertView.getTag() == null){
				 convertView = getLayoutInflater().inflate(R.layout.item_learn_unit_report, parent, false);
				 holder = new ItemViewHolder();
				 holder.item_learn_unit_report_name = (TextView) convertView.findViewById(R.id.item_learn_unit_report_name);
				 holder.item_learn_unit_report_desc = (TextView) convertView.findViewById(R.id.item_learn_unit_report_desc);
				 holder.item_learn_unit_report_star1 = (ImageView) convertView.findViewById(R.id.item_learn_unit_report_star1);
				 holder.item_learn_unit_report_star2 = (ImageView) convertView.findViewById(R.id.item_learn_unit_report_star2);
				 holder.item_learn_unit_report_star3 = (ImageView) convertView.findViewById(R.id.item_learn_unit_report_star3);
				 // Each row captures its original star backgrounds once, so a recycled row can be
				 // reset before it shows a smaller star count.
				 holder.star1Default = holder.item_learn_unit_report_star1.getBackground();
				 holder.star2Default = holder.item_learn_unit_report_star2.getBackground();
				 holder.star3Default = holder.item_learn_unit_report_star3.getBackground();
				 holder.item_learn_unit_report_ll = (LinearLayout) convertView.findViewById(R.id.item_learn_unit_report_ll);
				 holder.item_learn_unit_report_advanced_ll = (LinearLayout) convertView.findViewById(R.id.item_learn_unit_report_advanced_ll);
				 holder.item_learn_unit_report_follow_ll = (LinearLayout) convertView.findViewById(R.id.item_learn_unit_report_follow_ll);
				 holder.item_learn_unit_report_bt = (Button) convertView.findViewById(R.id.item_learn_unit_report_bt);
				 followVoice = (ImageView) convertView
							.findViewById(R.id.item_learn_unit_report_follow);
				 advancedVoice = (ImageView) convertView
							.findViewById(R.id.item_learn_unit_report_advanced);
				 convertView.setTag(holder);
			 }else {
				 holder = (ItemViewHolder)convertView.getTag();
			 }
			 // Reads reportList directly. With a null list getCount is 0, so getView is not
			 // expected for that case.
			 VoLearnTasksWord.ReturnMap.Tasks tasks = reportList.get(position);
			 holder.item_learn_unit_report_name.setText(tasks.getName());
			 holder.item_learn_unit_report_desc.setText(tasks.getDesc());
			 // A star count of 1 to 3 fills that many stars. Other counts leave every star at its
			 // default background.
			 holder.item_learn_unit_report_star1.setBackgroundDrawable(holder.star1Default);
			 holder.item_learn_unit_report_star2.setBackgroundDrawable(holder.star2Default);
			 holder.item_learn_unit_report_star3.setBackgroundDrawable(holder.star3Default);
			 if(tasks.getStars() == 1){
				 holder.item_learn_unit_report_star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.learning_tasks_star01));
			 }else if (tasks.getStars() == 2) {
				 holder.item_learn_unit_report_star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.learning_tasks_star01));
				 holder.item_learn_unit_report_star2.setBackgroundDrawable(getResources().getDrawable(R.drawable.learning_tasks_star01));
			}else if (tasks.getStars() == 3) {
				holder.item_learn_unit_report_star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.learning_tasks_star01));
				 holder.item_learn_unit_report_star2.setBackgroundDrawable(getResources().getDrawable(R.drawable.learning_tasks_star01));
				 holder.item_learn_unit_report_star3.setBackgroundDrawable(getResources().getDrawable(R.drawable.learning_tasks_star01));
			}
			 // Hides the item_learn_unit_report_ll section on every row.
			 holder.item_learn_unit_report_ll.setVisibility(View.GONE);
			 return convertView;
		 }
		
		 class ItemViewHolder{
			 TextView item_learn_unit_report_name;
			 TextView item_learn_unit_report_desc;
			 ImageView item_learn_unit_report_star1;
			 ImageView item_learn_unit_report_star2;
			 ImageView item_learn_unit_report_star3;
			 Drawable star1Default;
			 Drawable star2Default;
			 Drawable star3Default;
			 LinearLayout item_learn_unit_report_ll;
			 LinearLayout item_learn_unit_report_follow_ll;
			 LinearLayout item_learn_unit_report_advanced_ll;
			 Button item_learn_unit_report_bt;
			 ImageView item_learn_unit_report_follow;
			 ImageView item_learn_unit_report_advanced;
		 }
		 
	}

	/**
	 * Index into voiceList used by DownloadAndPlayTask. It starts at -1.
	 */
	private int selectPosition = -1;

	/**
	 * Builds the request from the captured level and unit, and parses the reply into
	 * VoLearnTasksWord, both through MJson3.
	 */
	class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int level;
        int unit;

        public DataSynCallBack2(Context ctx, int level, int unit) {
            super(ctx);
            this.level = level;
            this.unit = unit;
        }

        @Override
        protected String getReqString() {
            return MJson3.getUnitReportReq(level, unit);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String message) {
            return MJson3.getUnitReportRsp(message);
        }

        /**
         * A null reply changes nothing. A star count outside 0 to 3 leaves the header image
         * unchanged.
         */
        @Override
        protected void onResult(VoLearnTasksWord dataRsp) {
            if (dataRsp != null) {
            	 returnMap = dataRsp.getReturnMap();
                ((TextView) (findViewById(R.id.action_text))).setText(dataRsp.getReturnMap().getTitle());
                GradingListview gradingListview = (GradingListview) findViewById(R.id.learn_unit_report_ls);
                UnitReportAdapter unitReportAdapter = new UnitReportAdapter( returnMap.getTasks() );
                gradingListview.setAdapter(unitReportAdapter);
                unitReportAdapter.notifyDataSetChanged();
                
                if(returnMap.getStars() == 1 ){
                	((ImageView)(findViewById(R.id.learn_unit_report_ph))).setImageResource(R.drawable.learn_unit_report1);
                }else if (returnMap.getStars() == 2) {
                	((ImageView)(findViewById(R.id.learn_unit_report_ph))).setImageResource(R.drawable.learn_unit_report2);
				}
                else if (returnMap.getStars() == 3) {
                	((ImageView)(findViewById(R.id.learn_unit_report_ph))).setImageResource(R.drawable.learn_unit_report3);
				}else if (returnMap.getStars() == 0) {
                	((ImageView)(findViewById(R.id.learn_unit_report_ph))).setImageResource(R.drawable.learn_unit_report0);
				}
                
                // voiceList stays null when the reply list is empty; otherwise it gets one empty
                // path per entry for the download task to fill.
                if (returnMap.getList().size() > 0) {
                    voiceList = new ArrayList<String>();
                    for (int i = 0; i < returnMap.getList().size(); i++) {
                        voiceList.add("");
                    }
                }
            }
        }
        
        
        /**
         * Errors are left to the base class handling.
         */
        @Override
        protected void onErr(String rspString) {
            super.onErr(rspString);
        }

    }

	// 当媒体播放状态发生改变时的处理方式
	private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
		// Preparation needs no action here.
		@Override
		public void onPrepared() {
		}

		// Both flags are checked, so after completion both slots are reset, their still images are
		// restored and the player is released.
		@Override
		public void onCompletion() {
			if (isPlayfollow) {
				stopFollow();
			}
			if (isPlayadvanced) {
				stopAdvanced();
			}
		}

		// An error resets the slots the same way completion does, so no slot stays marked playing.
		@Override
		public void onError() {
			if (isPlayfollow) {
				stopFollow();
			}
			if (isPlayadvanced) {
				stopAdvanced();
			}
		}
	};

}

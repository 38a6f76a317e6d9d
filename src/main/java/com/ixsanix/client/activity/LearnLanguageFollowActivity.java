/*
 * Shows a follow-reading leaderboard. It loads rank data for a level and unit from the server,
 * fills in the user's own score, likes and voice section plus a "new" and a "high" rank list,
 * plays voice clips and sends likes. Data moves from the intent extras into DataSynCallBack2,
 * whose onResult stores returnMap; the row click handlers and like requests later read it. One
 * shared MediaPlayerTask plays one clip at a time: play() first stops whatever currentMediaType
 * names, and the isPlay flags plus the remembered row positions make a second tap on the same item
 * stop it. Every request uses threadTag, and stopRunning is called before each post so that a new
 * request cancels the previous one.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.adapter.LearnLanguageHighRankAdapter;
import com.ixsanix.client.adapter.LearnLanguageNewRankAdapter;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.GradingListview;

/**
 * 跟读页面
 */
public class LearnLanguageFollowActivity extends BaseNewActivity implements
		View.OnClickListener {
	/**
	 * Says which voice button owns the player: WHITEVOICE is the user's own clip, GRAYVOICE1 a
	 * high rank row and GRAYVOICE2 a new rank row; currentMediaType holds one of these, or 0 for
	 * none.
	 */
	static class MediaType {
		static int WHITEVOICE = 1;
		static int GRAYVOICE1 = 2;
		static int GRAYVOICE2 = 3;
	}

	/**
	 * Style codes passed to DataSynCallBackLike so its onResult knows which like view to update:
	 * OWN for the header, NEW and HIGHT for a row in either list.
	 */
	private static final int OWN = 1;
	private static final int NEW = 2;
	private static final int HIGHT = 3;
	private MediaPlayerTask mediaPlayerTask;
	private final String threadTag = "learnLanguageFollow";
	private final String threadTag2 = "learnLanguageFollowId";
	private ImageView whiteVoice;
	private int level = 0;
	private int unit = 0;
	private int paperId = 0;
	private LearnLanguageNewRankAdapter.OnButtonClickListener onButtonClickListener;
	private LearnLanguageHighRankAdapter.OnButtonClickListener onButtonClickListener2;
	private ImageView grayVoice;
	private boolean isPlayWhite = false;
	private boolean isPlayGray1 = false;
	private boolean isPlayGray2 = false;

	/**
	 * Read by play() to decide which clip to stop before starting another; each stop method resets
	 * it to 0.
	 */
	private int currentMediaType = 0;

	private LearnLanguageNewRankAdapter.OnButtonClickListenerLike onLikeClickListener;
	private LearnLanguageHighRankAdapter.OnButtonClickListenerLike onButtonClickListener2Like;
	private AnimationDrawable whiteVoiceAnimation;
	private AnimationDrawable grayVoiceAnimation;

	/**
	 * Set in DataSynCallBack2.onResult. It stays null until the rank response arrives, and the
	 * click handlers index into its lists by row position.
	 */
	private VoLearnTasksWord.ReturnMap returnMap;
	/**
	 * The last tapped row in each list, with -1 meaning none. Comparing a tap's position with it
	 * decides whether to start a new clip or toggle the current one.
	 */
	private int selectNew = -1;
	private int selectHigh = -1;
	/**
	 * whitePath stays empty unless the response carries the user's own voice URL. startWhite skips
	 * playback for a blank path.
	 */
	private String whitePath = "";
	private String grayPath = "";
	/**
	 * The like TextView of the row whose like was tapped last. It is captured at click time so the
	 * asynchronous like response can restyle that row.
	 */
	private TextView newLike;
	private TextView hightLike;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "LearnLanguageFollowActivity";
		setContentView(R.layout.activity_learn_language_follow);
		// initView must run before init, because it looks up whiteVoice and attaches the player
		// listener that later playback depends on.
		initView();
		init();
		initListener();
	}

	/**
	 * 数据请求
	 */
	private void requestData() {
		// Cancels any earlier request under the same tag before posting, so only the latest
		// request goes on running.
		MHomePageData.getInstance().stopRunning(threadTag);
		MHomePageData.getInstance().postData(threadTag,
				new DataSynCallBack2(this, level, unit, paperId));
	}

	private void init() {
		if (getIntent() != null) {
			// Both extras default to 0 when absent.
			level = getIntent().getIntExtra("learn_tasks_level", 0);
			unit = getIntent().getIntExtra("learn_tasks_unit", 0);
			String temp = getIntent().getStringExtra("learn_language");
			// Rank data is loaded only when learn_language is "0". In that case paperId becomes -1
			// and the submit button is relabelled to 再练一次 (practise again). The extra must be
			// present, because equals is called on it directly.
			if (temp.equals("0")) {
				paperId = -1;
				requestData();
				((TextView) findViewById(R.id.learn_language_follow_submit))
						.setText("再练一次");
			}
		}
	}

	/**
	 * 初始化listener
	 */
	private void initListener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.learn_language_follow_voiceWhite).setOnClickListener(
				this);
		findViewById(R.id.learn_language_follow_likeNum).setOnClickListener(
				this);
		findViewById(R.id.learn_language_follow_submit).setOnClickListener(
				this);
	}

	private void initView() {
		((TextView) findViewById(R.id.action_text)).setText("跟读排行榜");

		// The player is a shared singleton. Registering this screen's listener lets completion and
		// error callbacks reset the flags and animations kept here.
		mediaPlayerTask = MediaPlayerTask.getInstance();
		mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
		whiteVoice = (ImageView) findViewById(R.id.learn_language_follow_voiceWhite);
		// Alpha 255 makes the submit button's background fully opaque.
		findViewById(R.id.learn_language_follow_submit).getBackground()
				.setAlpha(255);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一页面
		case R.id.back:
			this.finish();
			break;
		// 播放上一次跟读音频
		case R.id.learn_language_follow_voiceWhite:
			// The own-voice button toggles. play() also stops any row clip before starting this
			// one.
			if (isPlayWhite) {
				stopWhite();
			} else {
				play(MediaType.WHITEVOICE);
			}
			break;
		// 上一次跟读结果点赞
		case R.id.learn_language_follow_likeNum:
			// Nothing can be liked before rank data has loaded. OWN together with position -1
			// tells the callback to update the header's like view.
			if (returnMap == null) {
				break;
			}
			MHomePageData.getInstance().stopRunning(threadTag);
			MHomePageData.getInstance().postData(
					threadTag,
					new DataSynCallBackLike(this, returnMap.getRankId(), -1,
							OWN));
			break;
		case R.id.learn_language_follow_submit:
			// The button's current text picks the action. 完成 opens LearnWordComActivity with the
			// rank data and task type 5; 再练一次 reopens LearnLanguageFirstActivity with the same
			// level and unit. Both branches finish this screen, and any other text does nothing.
			if (((TextView) findViewById(R.id.learn_language_follow_submit))
					.getText().equals("完成")) {
				Intent intent2 = new Intent(this, LearnWordComActivity.class);
				intent2.putExtra("learn_tasks_word", returnMap);
				intent2.putExtra("learn_tasks_taskType", 5);
				startActivity(intent2);
				this.finish();
			} else if (((TextView) findViewById(R.id.learn_language_follow_submit))
					.getText().equals("再练一次")) {
				Intent intent1 = new Intent(this,
						LearnLanguageFirstActivity.class);
				intent1.putExtra("learn_tasks_level", level);
				intent1.putExtra("learn_tasks_unit", unit);
				startActivity(intent1);
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops and releases the shared player and cancels the pending request tagged threadTag
		// before the activity is torn down.
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
		MHomePageData.getInstance().stopRunning(threadTag);
		super.onDestroy();
	}

	private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
		@Override
		public void onPrepared() {

		}

		@Override
		public void onError() {
			// Only the animations are reset here. The isPlay flags keep their values, so the next
			// tap on the same button goes to its stop branch.
			stopWhiteAnimation();
			stopGrayAnimation();
		}

		@Override
		public void onCompletion() {
			// Completion clears all three flags, so the next tap on any voice button starts
			// playback again.
			isPlayWhite = false;
			isPlayGray1 = false;
			isPlayGray2 = false;
			stopWhiteAnimation();
			stopGrayAnimation();
		}
	};

	private void startWhiteAnimation() {
		// 覆盖上一次的动画
		whiteVoice.clearAnimation();
		whiteVoiceAnimation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.learn_language_follow_white);
		whiteVoice.setImageDrawable(whiteVoiceAnimation);
		whiteVoiceAnimation.start();
	}

	private void stopWhiteAnimation() {
		// 清除动画
		whiteVoice.clearAnimation();
		if (whiteVoiceAnimation != null) {
			whiteVoiceAnimation.stop();
			whiteVoiceAnimation = null;
		}
		// Puts back the static icon after the animation is dropped.
		whiteVoice.setImageResource(R.drawable.learn_language_follow_white1);
	}

	private void startGrayAnimation() {
		// 覆盖上一次的动画
		grayVoice.clearAnimation();
		grayVoiceAnimation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.learn_language_follow_gray);
		grayVoice.setImageDrawable(grayVoiceAnimation);
		grayVoiceAnimation.start();
	}

	private void stopGrayAnimation() {
		// 尚未点过榜单条目时没有灰色语音控件
		if (grayVoice == null) {
			return;
		}
		// 清除动画
		grayVoice.clearAnimation();
		if (grayVoiceAnimation != null) {
			grayVoiceAnimation.stop();
			grayVoiceAnimation = null;
		}
		grayVoice.setImageResource(R.drawable.learn_language_follow_gray1);
	}

	private void play(int type) {
		// Example: the own clip is playing and a new rank row is tapped. stopWhite clears the
		// white flag, restores the icon and releases the player, then startGray2 begins the row
		// clip.
		if (currentMediaType == MediaType.WHITEVOICE) {
			stopWhite();
		} else if (currentMediaType == MediaType.GRAYVOICE1) {
			stopGray1();
		} else if (currentMediaType == MediaType.GRAYVOICE2) {
			stopGray2();
		}

		if (type == MediaType.WHITEVOICE) {
			startWhite(whitePath);
		} else if (type == MediaType.GRAYVOICE1) {
			startGray1(grayPath);
		} else if (type == MediaType.GRAYVOICE2) {
			startGray2(grayPath);
		}
	}

	/**
	 * The flag and type are set even for a blank path. In that case the button counts as playing
	 * without sound, and the next tap takes the stop branch.
	 */
	private void startWhite(String path) {
		isPlayWhite = true;
		currentMediaType = MediaType.WHITEVOICE;
		if (StringUtil.isNotBlank(path)) {
			startWhiteAnimation();
			mediaPlayerTask.play(path);
		}
	}

	/**
	 * Every stop releases the player and resets currentMediaType to 0, so a following play() does
	 * not try to stop this clip again.
	 */
	private void stopWhite() {
		isPlayWhite = false;
		currentMediaType = 0;
		stopWhiteAnimation();
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
	}

	/**
	 * High rank rows use this pair together with selectHigh.
	 */
	private void startGray1(String path) {
		isPlayGray1 = true;
		currentMediaType = MediaType.GRAYVOICE1;
		if (StringUtil.isNotBlank(path)) {
			startGrayAnimation();
			mediaPlayerTask.play(path);
		}
	}

	private void stopGray1() {
		isPlayGray1 = false;
		currentMediaType = 0;
		stopGrayAnimation();
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
	}

	/**
	 * New rank rows use this pair together with selectNew.
	 */
	private void startGray2(String path) {
		isPlayGray2 = true;
		currentMediaType = MediaType.GRAYVOICE2;
		if (StringUtil.isNotBlank(path)) {
			startGrayAnimation();
			mediaPlayerTask.play(path);
		}
	}

	private void stopGray2() {
		isPlayGray2 = false;
		currentMediaType = 0;
		stopGrayAnimation();
		if (mediaPlayerTask.isPlaying()) {
			mediaPlayerTask.stop();
		}
		mediaPlayerTask.release();
	}

	{
		// New rank row tap. grayVoice is pointed at the tapped row's icon, and the own clip and
		// any high rank clip are stopped. A different row stops the current new rank clip and
		// plays the tapped one. The same row toggles: tapping row 2 twice while it plays finds
		// isPlayGray2 true and stops it.
		onButtonClickListener = new LearnLanguageNewRankAdapter.OnButtonClickListener() {
			public void onButtonClick(final View view, final int position) {
				grayVoice = (ImageView) view
						.findViewById(R.id.item_learn_language_follow_voiceGray);
				stopWhite();
				stopGray1();
				grayPath = returnMap.getNewRank().get(position).getVoiceUrl();
				if (selectNew != position) {
					stopGray2();
					play(MediaType.GRAYVOICE2);
					selectNew = position;
				} else {
					if (isPlayGray2) {
						stopGray2();
					} else {
						play(MediaType.GRAYVOICE2);
					}
				}
			}
		};
	}
	{
		// Keeps the row's like view for the response, then cancels other requests and posts a like
		// for that row's rank id, tagged NEW with its position.
		onLikeClickListener = new LearnLanguageNewRankAdapter.OnButtonClickListenerLike() {
			public void onButtonClickLike(final View view, final int position) {
				newLike = (TextView) view
						.findViewById(R.id.item_learn_language_follow_likeNum);

				MHomePageData.getInstance().stopRunning(threadTag);
				MHomePageData.getInstance().postData(
						threadTag,
						new DataSynCallBackLike(LearnLanguageFollowActivity.this,
								returnMap.getNewRank().get(position).getId(),
								position, NEW));
			}
		};
	}
	{
		// Mirrors the new rank handler for the high list, using GRAYVOICE1, isPlayGray1 and
		// selectHigh.
		onButtonClickListener2 = new LearnLanguageHighRankAdapter.OnButtonClickListener() {
			public void onButtonClick(final View view, final int position) {
				grayVoice = (ImageView) view
						.findViewById(R.id.item_learn_language_follow_voiceGray);
				stopWhite();
				stopGray2();
				grayPath = returnMap.getHighRank().get(position).getVoiceUrl();
				if (selectHigh != position) {
					stopGray1();
					play(MediaType.GRAYVOICE1);
					selectHigh = position;
				} else {
					if (isPlayGray1) {
						stopGray1();
					} else {
						play(MediaType.GRAYVOICE1);
					}
				}
			}
		};
	}
	{
		// Mirrors the new rank like handler, tagging the request HIGHT so the response updates
		// hightLike.
		onButtonClickListener2Like = new LearnLanguageHighRankAdapter.OnButtonClickListenerLike() {
			public void onButtonClickLike(final View view, final int position) {
				hightLike = (TextView) view
						.findViewById(R.id.item_learn_language_follow_likeNum);

				MHomePageData.getInstance().stopRunning(threadTag);
				MHomePageData.getInstance().postData(
						threadTag,
						new DataSynCallBackLike(LearnLanguageFollowActivity.this,
								returnMap.getHighRank().get(position).getId(),
								position, HIGHT));
			}
		};
	}

	/**
	 * 请求跟读榜数据
	 */
	class DataSynCallBack2 extends
			AbstractDataSynCallBack3<VoLearnTasksWord> {
		/**
		 * These fields capture level, unit and paperId when the callback is built; they have the
		 * same names as the activity's fields.
		 */
		int level = 0;
		int unit = 0;
		int paperId = 0;

		public DataSynCallBack2(Context context, int level, int unit,
				int paperId) {
			super(context);
			this.level = level;
			this.unit = unit;
			this.paperId = paperId;
		}

		@Override
		protected void onPre() {
			// The wait dialog is hidden in onErr, or at the end of onResult when the response is
			// not null.
			LearnLanguageFollowActivity.this.showWaitDialog();
		}

		@Override
		protected String getReqString() {
			// The request is built from the captured values.
			return MJson3.getFollowreadRankReq(level, unit, paperId);
		}

		@Override
		protected VoLearnTasksWord getRspObject(String str) {
			return MJson3.getFollowreadRankRsp(str);
		}

		@Override
		protected void onResult(VoLearnTasksWord vo) {
			if (vo != null) {

				// Stored so the click handlers and like requests can read it. The score circle is
				// then coloured by range: 0 to 59 gets color 1, 60 to 79 color 2, and anything
				// else, negative values included, color 3.
				returnMap = vo.getReturnMap();

				// Each list is filled only when it has entries. Its adapter gets the play and like
				// listeners after being attached.
				if (returnMap.getNewRank() != null
						&& returnMap.getNewRank().size() > 0) {
					GradingListview listView = (GradingListview) findViewById(R.id.learn_language_follow_newRank);
					LearnLanguageNewRankAdapter adapter = new LearnLanguageNewRankAdapter(
							returnMap.getNewRank());
					listView.setAdapter(adapter);
					adapter.changetShow(true);
					adapter.notifyDataSetChanged();
					adapter.setmOnListener(onButtonClickListener);
					adapter.setLikeOnListener(onLikeClickListener);
				}

				if (returnMap.getHighRank() != null
						&& returnMap.getHighRank().size() > 0) {
					GradingListview listView = (GradingListview) findViewById(R.id.learn_language_follow_highRank);
					LearnLanguageHighRankAdapter adapter = new LearnLanguageHighRankAdapter(
							returnMap.getHighRank());
					listView.setAdapter(adapter);
					adapter.changetShow(true);
					adapter.notifyDataSetChanged();

					adapter.setmOnListener(onButtonClickListener2);
					adapter.setLikeOnListener(onButtonClickListener2Like);
				}

				// 设置背景
				if (StringUtil.isNotBlank(returnMap.getPictrueUrl())) {
					ZZImageLoader
							.getInstance(LearnLanguageFollowActivity.this)
							.displayImage(
									(ImageView) findViewById(R.id.learn_language_follow_bg),
									returnMap.getPictrueUrl(),
									R.drawable.image_default_video_with_corner);
				}

				// 设置头像
				if (StringUtil.isNotBlank(returnMap.getHeadurl())) {
					ZZImageLoader
							.getInstance(LearnLanguageFollowActivity.this)
							.displayHead(
									(ImageView) findViewById(R.id.learn_language_follow_headurl),
									returnMap.getHeadurl(),
									R.drawable.image_default_head);
				}

				// 设置课文名
				if (StringUtil.isNotBlank(returnMap.getUnitName())) {
					((TextView) findViewById(R.id.learn_language_follow_title))
							.setText(returnMap.getUnitName());
				}

				// 设置句子
				if (StringUtil.isNotBlank(returnMap.getTitle())) {
					((TextView) findViewById(R.id.learn_language_follow_title2))
							.setText(returnMap.getTitle());
				}

				// 设置上一次声音
				if (StringUtil.isNotBlank(returnMap.getVoiceUrl())) {
					// Without a voice URL, the user's own section is hidden and whitePath stays
					// blank.
					whitePath = returnMap.getVoiceUrl();
				} else {
					findViewById(R.id.learn_language_follow_ifshowOwn)
							.setVisibility(View.GONE);
				}

				// 设置上一次声音时间
				((TextView) findViewById(R.id.learn_language_follow_voiceTime))
						.setText(returnMap.getVoiceStr());

				// 设置分数
				((TextView) findViewById(R.id.learn_language_follow_score))
						.setText(String.valueOf(returnMap.getScore()));

				// 设置点赞数
				((TextView) findViewById(R.id.learn_language_follow_likeNum))
						.setText(String.valueOf(returnMap.getLikeNum()));

				// 设置圈圈背景
				if (returnMap.getScore() >= 0 && returnMap.getScore() < 60) {
					((TextView) findViewById(R.id.learn_language_follow_score))
							.setBackgroundResource(R.drawable.circle_score_bg_color_1);

				} else if (returnMap.getScore() >= 60
						&& returnMap.getScore() < 80) {
					((TextView) findViewById(R.id.learn_language_follow_score))
							.setBackgroundResource(R.drawable.circle_score_bg_color_2);

				} else {
					((TextView) findViewById(R.id.learn_language_follow_score))
							.setBackgroundResource(R.drawable.circle_score_bg_color_3);
				}
				// Both drawables get explicit bounds because setCompoundDrawables draws each
				// drawable at the bounds it already has. isDisabled true shows the liked colour
				// and icon on the header like view.
				Drawable likedrawable = getResources().getDrawable(
						R.drawable.learn_language_follow_like01);
				likedrawable.setBounds(0, 0,
						likedrawable.getIntrinsicWidth(),
						likedrawable.getIntrinsicHeight());

				Drawable unlikedrawable = getResources().getDrawable(
						R.drawable.learn_language_follow_like02);
				unlikedrawable.setBounds(0, 0,
						unlikedrawable.getIntrinsicWidth(),
						unlikedrawable.getIntrinsicHeight());
				// 设置是否是被点过的赞
				if (returnMap.isDisabled()) {
					((TextView) findViewById(R.id.learn_language_follow_likeNum))
							.setTextColor(getResources().getColor(
									R.color.l_FF5555));
					((TextView) findViewById(R.id.learn_language_follow_likeNum))
							.setCompoundDrawables(null, likedrawable, null,
									null);
				} else {
					((TextView) findViewById(R.id.learn_language_follow_likeNum))
							.setTextColor(getResources().getColor(
									R.color.font_color_9));
					((TextView) findViewById(R.id.learn_language_follow_likeNum))
							.setCompoundDrawables(null, unlikedrawable, null,
									null);
				}
				// In the success path the dialog is hidden only here, after every view has been
				// filled.
				LearnLanguageFollowActivity.this.hideWaitDialog();

			}
		}

		@Override
		protected void onErr(String str) {
			super.onErr(str);
			// Hides the wait dialog that onPre showed once the base class has handled the error.
			LearnLanguageFollowActivity.this.hideWaitDialog();
		}
	}

	/**
	 * 点赞
	 * 
	 */
	class DataSynCallBackLike extends
			AbstractDataSynCallBack3<VoLearnTasksWord> {
		/**
		 * The style defaults to 1, the same value as OWN.
		 */
		int rankId = 0;
		int position = 0;
		int style = 1;

		public DataSynCallBackLike(Context context, int rankId, int position,
				int style) {
			super(context);
			this.rankId = rankId;
			this.position = position;
			this.style = style;
		}

		@Override
		protected String getReqString() {
			return MJson3.likeFollowreadReq(rankId);
		}

		@Override
		protected VoLearnTasksWord getRspObject(String str) {
			return MJson3.likeFollowreadRsp(str);
		}

		@Override
		protected void onResult(VoLearnTasksWord vo) {
			if (vo != null) {
				// Position -1 marks the header like. It gets the liked colour, the like01 icon
				// above the text and the new count from the response.
				if (position == -1) {// 个人
					Drawable likedrawable = getResources().getDrawable(
							R.drawable.learn_language_follow_like01);
					likedrawable.setBounds(0, 0,
							likedrawable.getIntrinsicWidth(),
							likedrawable.getIntrinsicHeight());
					((TextView) findViewById(R.id.learn_language_follow_likeNum))
							.setTextColor(getResources().getColor(
									R.color.l_FF5555));
					((TextView) findViewById(R.id.learn_language_follow_likeNum))
							.setCompoundDrawables(null, likedrawable, null,
									null);
					((TextView) findViewById(R.id.learn_language_follow_likeNum))
							.setText(String.valueOf(vo.getReturnMap()
									.getLikeNum()));

				} else {
					// Rows use the like01_01 icon on the left of the text. The style picks which
					// captured TextView is updated with the liked colour and the returned count.
					Drawable unlikedrawable = getResources().getDrawable(
							R.drawable.learn_language_follow_like01_01);
					unlikedrawable.setBounds(0, 0,
							unlikedrawable.getIntrinsicWidth(),
							unlikedrawable.getIntrinsicHeight());
					if (style == NEW) {
						newLike.setTextColor(getResources().getColor(
								R.color.l_FF5555));
						newLike.setCompoundDrawables(unlikedrawable, null,
								null, null);
						newLike.setText(String
								.valueOf(vo.getReturnMap().getLikeNum()));
					} else if (style == HIGHT) {
						hightLike.setTextColor(getResources().getColor(
								R.color.l_FF5555));
						hightLike.setCompoundDrawables(unlikedrawable, null,
								null, null);
						hightLike.setText(String
								.valueOf(vo.getReturnMap().getLikeNum()));
					}
				}
			}
		}

		@Override
		protected void onErr(String str) {
			// Only delegates to the base class. This callback shows no wait dialog of its own, so
			// there is none to hide.
			super.onErr(str);
		}
	}
}

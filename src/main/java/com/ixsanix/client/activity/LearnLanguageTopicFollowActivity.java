/*
 * Shows a topic ranking page. One request fetches the user's own recording plus a latest-rank list
 * and a high-rank list for a level, unit and paper, and its callback fills the page views and
 * binds both list adapters. Clicks on rows and on the own-voice icon play clips through the shared
 * MediaPlayerTask, swapping static icons for frame animations while a clip plays. Like clicks send
 * a request whose callback recolors the clicked count. Click handlers read returnMap, so they
 * depend on the fetch having succeeded, and the submit label chosen in init decides the next
 * screen.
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

public class LearnLanguageTopicFollowActivity extends BaseNewActivity implements View.OnClickListener  {
    /**
     * Tag for every MHomePageData request here. Each post is preceded by stopRunning with this
     * tag, and onDestroy calls it too, so the fetch and all like requests share one tag.
     */
    private final String threadTag = "learnLanguageTopicFollow";
    private int level = 0;
    private int unit = 0;
    private int paperId = 0;
    private ImageView whiteVoice;
    private AnimationDrawable whiteVoiceAnimation;
    private MediaPlayerTask mediaPlayerTask;
    private boolean isPlayWhite = false;
    private boolean isPlayGray1 = false;
    private boolean isPlayGray2 = false;
    /**
     * Holds the MediaType value of the clip started last, or 0 once any stop method has run;
     * play() reads it to stop that clip before starting another.
     */
    private int currentMediaType = 0;
    private ImageView grayVoice;
    private AnimationDrawable grayVoiceAnimation;

    private TextView newLike;
    private TextView hightLike;
    /**
     * Row position last played in the latest-rank and high-rank lists, -1 before any click; a
     * second click on the same row toggles playback instead of restarting it.
     */
    private int selectNew = -1;
    private int selectHigh = -1;

    /**
     * Style values passed to DataSynCallBackLike to pick the view its result updates: OWN goes
     * with position -1 and the page's own count, NEW and HIGHT with the row views saved in newLike
     * and hightLike.
     */
    private static final int OWN = 1;
    private static final int NEW = 2;
    private static final int HIGHT = 3;

    private VoLearnTasksWord.ReturnMap returnMap;
    /**
     * whitePath is filled from the fetched voice URL; grayPath is shared by both lists and
     * overwritten with the clicked row's URL just before play() reads it.
     */
    private String whitePath = "";
    private String grayPath = "";
    /**
     * 最新排名回调
     */
    private LearnLanguageNewRankAdapter.OnButtonClickListener onButtonClickListener = new LearnLanguageNewRankAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View v, int position) {
            // The row's icon becomes grayVoice before the stop calls, so the gray animation
            // helpers act on this row's view; the own clip and the other list's clip are stopped
            // first so only one source plays.
            grayVoice = (ImageView) v.findViewById(R.id.item_learn_language_follow_voiceGray);
            stopWhite();
            stopGray1();
            grayPath = returnMap.getNewRank().get(position).getVoiceUrl();
            // Example: the first click on row 3 finds selectNew -1, plays and stores 3; a second
            // click while it plays sees isPlayGray2 true and stops; a third click plays it again.
            if (selectNew != position){
                stopGray2();
                play(MediaType.GRAYVOICE2);
                selectNew = position;
            } else {
                if (isPlayGray2){
                    stopGray2();
                } else {
                    play(MediaType.GRAYVOICE2);
                }
            }
        }
    };

    private LearnLanguageNewRankAdapter.OnButtonClickListenerLike onLikeClickListener = new LearnLanguageNewRankAdapter.OnButtonClickListenerLike() {
        @Override
        public void onButtonClickLike(View v, int position) {
            // Only the most recently clicked row's count view is kept, and DataSynCallBackLike
            // updates whatever newLike holds when its result arrives.
            newLike = (TextView) v.findViewById(R.id.item_learn_language_follow_likeNum);
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag,
                    new DataSynCallBackLike(LearnLanguageTopicFollowActivity.this, returnMap.getNewRank().get(position).getId(), position, NEW));
        }
    };

    /**
     * 走心排名
     */
    private LearnLanguageHighRankAdapter.OnButtonClickListener onButtonClickListener2 = new LearnLanguageHighRankAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View v, int position) {
            grayVoice = (ImageView) v.findViewById(R.id.item_learn_language_follow_voiceGray);
            stopWhite();
            stopGray2();
            grayPath = returnMap.getHighRank().get(position).getVoiceUrl();
            // Same toggle as the latest-rank list, but tracked by selectHigh and isPlayGray1 with
            // GRAYVOICE1 as the type.
            if (selectHigh != position){
                stopGray1();
                play(MediaType.GRAYVOICE1);
                selectHigh = position;
            } else {
                if (isPlayGray1){
                    stopGray1();
                } else {
                    play(MediaType.GRAYVOICE1);
                }
            }
        }
    };

    private LearnLanguageHighRankAdapter.OnButtonClickListenerLike onButtonClickListener2Like = new LearnLanguageHighRankAdapter.OnButtonClickListenerLike() {
        @Override
        public void onButtonClickLike(View v, int position) {
            // Saved so the HIGHT branch of DataSynCallBackLike can recolor this row's count;
            // position here only picks the rank id.
            hightLike = (TextView) v.findViewById(R.id.item_learn_language_follow_likeNum);

            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag,
                    new DataSynCallBackLike(LearnLanguageTopicFollowActivity.this, returnMap.getHighRank().get(position).getId(), position, HIGHT));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnLanguageTopicFollowActivity";
        setContentView(R.layout.activity_learn_language_topic_follow);
        // initView runs first so mediaPlayerTask and whiteVoice exist before any click handler or
        // callback can use them; listeners are attached last.
        initView();
        init();
        initListener();
    }

    /**
     * 网络请求
     */
    private void requestData() {
        // The callback copies level, unit and paperId when constructed, so later changes to the
        // fields do not alter this request.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag,
                new DataSynCallBack2(LearnLanguageTopicFollowActivity.this, level, unit, paperId));
    }


    private void init() {
        if (getIntent() != null){
            level = getIntent().getIntExtra("learn_tasks_level",0);
            unit = getIntent().getIntExtra("learn_tasks_unit",0);
            // Mode "0" sends paperId -1 and labels the submit button for practicing again; mode
            // "1" reads the paper id from the intent and labels it as done. Any other value sends
            // no request and leaves the label unchanged, and onClick later compares this label
            // text to choose the next screen.
            if (getIntent().getStringExtra("learn_language").equals("0")){
                paperId = -1;
                requestData();
                ((TextView) findViewById(R.id.learn_language_follow_submit)).setText("再练一次");
            } else if (getIntent().getStringExtra("learn_language").equals("1")){
                // Defaults to 0 when the intent carries no paper id.
                paperId = getIntent().getIntExtra("learn_tasks_paperId",0);
                requestData();
                ((TextView) findViewById(R.id.learn_language_follow_submit)).setText("完成");
            }
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learn_language_follow_voiceWhite).setOnClickListener(this);
        // This is the page's own like count; its click posts a like only once returnMap has been
        // fetched.
        findViewById(R.id.learn_language_follow_likeNum).setOnClickListener(this);
        findViewById(R.id.learn_language_follow_submit).setOnClickListener(this);


    }

    /**
     * 初始化View
     */
    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("话题排行榜");

        // The player is a shared instance, and this activity installs its own listener on it so
        // completion and error callbacks reset the icons here.
        mediaPlayerTask = MediaPlayerTask.getInstance();
        mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
        whiteVoice = (ImageView) findViewById(R.id.learn_language_follow_voiceWhite);
        // Alpha 255 makes the submit button's background fully opaque.
        findViewById(R.id.learn_language_follow_submit).getBackground().setAlpha(255);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back) {
            finish();

        } else if (id == R.id.learn_language_follow_voiceWhite) {
            // Toggles the user's own clip; play() first stops whatever currentMediaType names, so
            // a playing row clip ends before this one starts.
            if (isPlayWhite) {
                stopWhite();
            } else {
                play(MediaType.WHITEVOICE);
            }

        } else if (id == R.id.learn_language_follow_likeNum && returnMap != null){
            // rankId comes from the fetched data, and position -1 with OWN tells the callback to
            // update the own count rather than a row.
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag,
                    new DataSynCallBackLike(LearnLanguageTopicFollowActivity.this, returnMap.getRankId(), -1, OWN));
        } else if (id == R.id.learn_language_follow_submit){
            // The label set in init acts as the mode flag: done opens the unit report and practice
            // again reopens the topic activity. Both pass level and unit and finish this page.
            if (((TextView) findViewById(R.id.learn_language_follow_submit)).getText().equals("完成")){
                Intent intent = new Intent(LearnLanguageTopicFollowActivity.this,LearnUnitReportActivity.class);
                intent.putExtra("learn_tasks_level",level);
                intent.putExtra("learn_tasks_unit",unit);
                startActivity(intent);
                this.finish();
            } else if (((TextView) findViewById(R.id.learn_language_follow_submit)).getText().equals("再练一次")) {
                Intent intent = new Intent(LearnLanguageTopicFollowActivity.this, LearnLanguageTopicActivity.class);
                intent.putExtra("learn_tasks_level", level);
                intent.putExtra("learn_tasks_unit", unit);
                startActivity(intent);
                this.finish();
            }
        }
    }


    @Override
    protected void onDestroy() {

        // Stops and releases the shared player, then calls stopRunning with threadTag, before the
        // base class tears down.
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();

        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }

    /**
     * 开始我的声音动画
     */
    private void startWhiteAnimation() {
        whiteVoice.clearAnimation();
        // A new AnimationDrawable is fetched for each start and kept in whiteVoiceAnimation so
        // stopWhiteAnimation can stop it.
        whiteVoiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.learn_language_follow_white);
        whiteVoice.setImageDrawable(whiteVoiceAnimation);
        whiteVoiceAnimation.start();
    }

    /**
     * 停止我的声音动画
     */
    private void stopWhiteAnimation() {
        whiteVoice.clearAnimation();
        if (whiteVoiceAnimation != null) {
            whiteVoiceAnimation.stop();
            whiteVoiceAnimation = null;
        }
        // The static frame replaces the animation whether or not one was running.
        whiteVoice.setImageResource(R.drawable.learn_language_follow_white1);
    }

    /**
     * 开始灰色别人声音动画
     */
    private void startGrayAnimation() {
        grayVoice.clearAnimation();
        grayVoiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.learn_language_follow_gray);
        grayVoice.setImageDrawable(grayVoiceAnimation);
        grayVoiceAnimation.start();
    }

    /**
     * 停止灰色别人声音动画
     */
    private void stopGrayAnimation() {
        // grayVoice must be non-null here. The completion and error callbacks check it, and play()
        // calls the gray stops only when currentMediaType shows a row clip, which needs a row
        // click first.
        grayVoice.clearAnimation();
        if (grayVoiceAnimation != null) {
            grayVoiceAnimation.stop();
            grayVoiceAnimation = null;
        }
        grayVoice.setImageResource(R.drawable.learn_language_follow_gray1);
    }


    /**
     * 音频播放回调
     */
    private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompletion() {
            // Completion resets the icons and clears isPlayWhite and isPlayGray1/isPlayGray2, so
            // the next click on that item plays it again. An error resets only the icons.
            isPlayWhite = false;
            isPlayGray1 = false;
            isPlayGray2 = false;
            stopWhiteAnimation();
            if (grayVoice != null) {
                stopGrayAnimation();
            }
        }

        @Override
        public void onError() {
            // Because the flags stay set after an error, the next click on the own-voice icon sees
            // isPlayWhite true and calls stopWhite instead of playing.
            stopWhiteAnimation();
            if (grayVoice != null) {
                stopGrayAnimation();
            }
        }
    };

    /**
     * 播放
     */
    private void play(int mediaType) {
        // Example: a latest-list clip is playing (currentMediaType 3) and the own-voice icon is
        // clicked; stopGray2 runs, then startWhite with whitePath.
        if (currentMediaType == MediaType.WHITEVOICE) {
            stopWhite();
        } else if (currentMediaType == MediaType.GRAYVOICE1) {
            stopGray1();
        } else if (currentMediaType == MediaType.GRAYVOICE2) {
            stopGray2();
        }
        //开始播放
        if (mediaType == MediaType.WHITEVOICE) {
            startWhite(whitePath);
        } else if(mediaType == MediaType.GRAYVOICE1) {
            // The gray types read grayPath, which the row listener set just before calling here.
            startGray1(grayPath);
        } else if (mediaType == MediaType.GRAYVOICE2) {
            startGray2(grayPath);
        }
    }

    /**
     * 播放我的音频
     */
    private void startWhite(String whiteVoicePath) {
        isPlayWhite = true;
        currentMediaType = MediaType.WHITEVOICE;
        // isPlayWhite and currentMediaType are set even when the path is blank; then nothing plays
        // and no animation starts, but the next click takes the stop branch.
        if (StringUtil.isNotBlank(whiteVoicePath)) {
            startWhiteAnimation();
            mediaPlayerTask.play(whiteVoicePath);
        }
    }

    /**
     * 停止播放我的音频
     */
    private void stopWhite() {
        isPlayWhite = false;
        // Clearing currentMediaType means a later play() has nothing to stop first; the player is
        // released on every stop, even when it was not playing.
        currentMediaType = 0;
        stopWhiteAnimation();

        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
    }

    /**
     * 播放别人的音频
     */
    private void startGray1(String grayVoicePath) {
        isPlayGray1 = true;
        currentMediaType = MediaType.GRAYVOICE1;
        if (StringUtil.isNotBlank(grayVoicePath)) {
            startGrayAnimation();
            mediaPlayerTask.play(grayVoicePath);
        }
    }

    /**
     * 停止
     */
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
     * 播放别人的音频
     */
    private void startGray2(String grayVoicePath) {
        isPlayGray2 = true;
        // Differs from startGray1 only in flag and type, so the two lists keep separate playing
        // flags but share grayVoice and grayPath.
        currentMediaType = MediaType.GRAYVOICE2;
        if (StringUtil.isNotBlank(grayVoicePath)) {
            startGrayAnimation();
            mediaPlayerTask.play(grayVoicePath);
        }
    }

    /**
     * 停止
     */
    private void stopGray2() {
        isPlayGray2 = false;
        // Every stop method resets currentMediaType to 0, no matter which clip was current.
        currentMediaType = 0;
        stopGrayAnimation();
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
    }


    /**
     * 播放类型
     */
    static class MediaType {
        /**
         * Values 1, 2 and 3 are compared against currentMediaType, where 0 means no clip.
         */
        static int WHITEVOICE = 1;
        static int GRAYVOICE1 = 2;
        static int GRAYVOICE2 = 3;
    }


    /**
     * Fetches the page data; onPre shows the wait dialog, and both onResult and onErr hide it.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int level, unit,paperId;
            public DataSynCallBack2 (Context context, int level, int unit, int paperId) {
                super(context);
                this.level = level;
                this.unit = unit;
                this.paperId = paperId;
            }
            @Override
            protected void onPre() {
                showWaitDialog();
            }

            @Override
            protected String getReqString() {
                return MJson3.getTopicRankReq(level,unit,paperId);
            }

            @Override
            protected VoLearnTasksWord getRspObject(String rspString) {
                return MJson3.getTopicRankRsp(rspString);
            }

            @Override
            protected void onResult(VoLearnTasksWord result) {
                if (result != null) {
                        returnMap = result.getReturnMap();
                        // Each list is bound only when it is non-empty, and a new adapter is
                        // created for each result; an empty or missing list leaves its view as it
                        // was.
                        if (returnMap.getNewRank() != null && returnMap.getNewRank().size() > 0){
                            GradingListview newRankList = (GradingListview) findViewById(R.id.learn_language_follow_newRank);
                            LearnLanguageNewRankAdapter adapter = new LearnLanguageNewRankAdapter(returnMap.getNewRank());
                            newRankList.setAdapter(adapter);
                            adapter.changetShow(false);
                            adapter.notifyDataSetChanged();
                            adapter.setmOnListener(onButtonClickListener);
                            adapter.setLikeOnListener(onLikeClickListener);
                        }

                        if (returnMap.getHighRank() != null && returnMap.getHighRank().size() > 0){
                            GradingListview hightRankList = (GradingListview) findViewById(R.id.learn_language_follow_highRank);
                            LearnLanguageHighRankAdapter adapter2 = new LearnLanguageHighRankAdapter(returnMap.getHighRank());
                            hightRankList.setAdapter(adapter2);
                            adapter2.changetShow(false);
                            adapter2.notifyDataSetChanged();
                            adapter2.setmOnListener(onButtonClickListener2);
                            adapter2.setLikeOnListener(onButtonClickListener2Like);
                        }

                        // Images load only for non-blank URLs, with placeholder drawables passed
                        // to the loader.
                        if (StringUtil.isNotBlank(returnMap.getPictrueUrl())){
                            ZZImageLoader.getInstance(LearnLanguageTopicFollowActivity.this).displayImage((ImageView) findViewById(R.id.learn_language_follow_bg), returnMap.getPictrueUrl(),R.drawable.image_default_video_with_corner);
                        }

                        if (StringUtil.isNotBlank(returnMap.getHeadurl())){
                            ZZImageLoader.getInstance(LearnLanguageTopicFollowActivity.this).displayHead((ImageView) findViewById(R.id.learn_language_follow_headurl),returnMap.getHeadurl(),R.drawable.image_default_head);
                        }

                        if (StringUtil.isNotBlank(returnMap.getUnitName())){
                            ((TextView) findViewById(R.id.learn_language_follow_title)).setText(returnMap.getUnitName());
                        }

                        if (StringUtil.isNotBlank(returnMap.getTitle())){
                            ((TextView) findViewById(R.id.learn_language_follow_title2)).setText(returnMap.getTitle());
                        }

                        // With no own recording the own section is hidden and whitePath keeps its
                        // value, which is empty on first load.
                        if (StringUtil.isNotBlank(returnMap.getVoiceUrl())){
                            whitePath = returnMap.getVoiceUrl();
                        } else {
                            findViewById(R.id.learn_language_follow_ifshowOwn).setVisibility(View.GONE);
                        }

                        ((TextView) findViewById(R.id.learn_language_follow_voiceTime)).setText(returnMap.getVoiceStr());
                        ((TextView) findViewById(R.id.learn_language_follow_likeNum)).setText(String.valueOf(returnMap.getLikeNum()));

                        // setCompoundDrawables draws nothing for a drawable without bounds, so
                        // both icons get their intrinsic size first.
                        Drawable drawableTop = getResources().getDrawable(R.drawable.learn_language_follow_like01);
                        drawableTop.setBounds(0,0,drawableTop.getIntrinsicWidth(),drawableTop.getIntrinsicHeight());
                        Drawable drawableTop2 = getResources().getDrawable(R.drawable.learn_language_follow_like02);
                        drawableTop2.setBounds(0,0,drawableTop2.getIntrinsicWidth(),drawableTop2.getIntrinsicHeight());

                        // When isDisabled is true the own count uses the red color and the like01
                        // icon, the same look a successful own like applies.
                        if (returnMap.isDisabled()){
                            ((TextView) findViewById(R.id.learn_language_follow_likeNum)).setTextColor(getResources().getColor(R.color.l_FF5555));
                            ((TextView) findViewById(R.id.learn_language_follow_likeNum)).setCompoundDrawables(null,drawableTop,null,null);
                        } else {
                            ((TextView) findViewById(R.id.learn_language_follow_likeNum)).setTextColor(getResources().getColor(R.color.font_color_9));
                            ((TextView) findViewById(R.id.learn_language_follow_likeNum)).setCompoundDrawables(null,drawableTop2,null,null);
                        }
                }
                // Runs whether or not result was null.
                hideWaitDialog();
            }

            @Override
            protected void onErr(String err) {
                super.onErr(err);
                hideWaitDialog();
            }
        }

    /**
     * Sends a like for one rank id. It has no onPre, so no wait dialog is shown, and errors go
     * only to the base handler.
     */
    class DataSynCallBackLike extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int rankId;
        int position;
        int style;
        public DataSynCallBackLike (Context context,int rankId, int position, int style) {
            super(context);
            this.rankId = rankId;
            this.position = position;
            this.style = style;
        }
        @Override
        protected String getReqString() {
            return MJson3.likeTopicReq(rankId);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String rspString) {
            return MJson3.likeTopicRsp(rspString);
        }

        @Override
        protected void onResult(VoLearnTasksWord result) {
            if (result != null){
                // position -1 marks the own item, which gets like01 on top, while rows get
                // like01_01 on the left. In every case the count shown is the like number from
                // this response.
                if (position == -1){
                    Drawable drawableTop = getResources().getDrawable(R.drawable.learn_language_follow_like01);
                    drawableTop.setBounds(0,0,drawableTop.getIntrinsicWidth(),drawableTop.getIntrinsicHeight());
                    ((TextView) findViewById(R.id.learn_language_follow_likeNum)).setTextColor(getResources().getColor(R.color.l_FF5555));
                    ((TextView) findViewById(R.id.learn_language_follow_likeNum)).setCompoundDrawables(null,drawableTop,null,null);
                    ((TextView) findViewById(R.id.learn_language_follow_likeNum)).setText(String.valueOf(result.getReturnMap().getLikeNum()));
                } else {
                    Drawable drawableTop = getResources().getDrawable(R.drawable.learn_language_follow_like01_01);
                    drawableTop.setBounds(0,0,drawableTop.getIntrinsicWidth(),drawableTop.getIntrinsicHeight());
                    // style picks which saved row view, newLike or hightLike, receives the new
                    // count.
                    if (style == NEW){
                        newLike.setTextColor(getResources().getColor(R.color.l_FF5555));
                        newLike.setCompoundDrawables(drawableTop,null,null,null);
                        newLike.setText(String.valueOf(result.getReturnMap().getLikeNum()));
                    } else if (style == HIGHT){
                        hightLike.setTextColor(getResources().getColor(R.color.l_FF5555));
                        hightLike.setCompoundDrawables(drawableTop,null,null,null);
                        hightLike.setText(String.valueOf(result.getReturnMap().getLikeNum()));
                    }
                }
            }
        }

        @Override
        protected void onErr(String err) {
            // Only the base class's error handling runs; no view changes on failure.
            super.onErr(err);
        }
    }
}

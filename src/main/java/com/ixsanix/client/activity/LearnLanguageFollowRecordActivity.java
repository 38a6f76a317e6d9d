/*
 * Shows a paged list of practice records for one level and unit taken from the launching intent,
 * loading follow-read or topic records depending on the "learn_language_record" extra. Pull-down
 * and load-more gestures on the XRefreshView go through requestData, which adjusts the page
 * counter and posts a cache-capable callback under threadTag. That callback replaces or extends
 * the shared list, refreshes the adapter and header views, and stops the active indicator through
 * onResultViewShow. Row taps come back through two adapter listeners: voice taps drive the shared
 * MediaPlayerTask plus a frame animation on the tapped icon, and like taps post a request whose
 * callback updates the row count or the header count.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.ixsanix.R;
import com.ixsanix.client.adapter.LearnLanguageFollowRecordAdapter;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCache3;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.IRefresh;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.ScrollViewWithListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LearnLanguageFollowRecordActivity extends BaseNewActivity implements View.OnClickListener, IRefresh {
    /**
     * 空数据
     */
    public static final int EMPTY = 1;
    /**
     * 错误
     */
    public static final int ERROR = 2;
    /**
     * 正常数据
     */
    public static final int CONTENT = 3;
    //每页限制数量
    private static final int LOADMORELIMIT = 10;
    /**
     * List page requests are posted under this tag, and each post first calls stopRunning on the
     * same tag.
     */
    private final String threadTag = "learnLanguageFollowRecord";
    /**
     * Like requests are posted under this tag, and each like post first calls stopRunning on it.
     */
    private final String likeTag = "learnLanguageFollowRecordLike";
    private ScrollViewWithListView mListview;
    /**
     * Starts as an empty list bound to the adapter. A refresh replaces it with the response's own
     * list object and a load-more appends to it. Row listeners index into it by adapter position,
     * so it has to match what the adapter shows.
     */
    private ArrayList<VoLearnTasksWord.ReturnMap.List> lists;
    private LearnLanguageFollowRecordAdapter adapter;
    private TextView newLike;
    private CommonShowView mShowView;
    /**
     * Return map of the last response that had a non-empty list. While it is null, header like
     * taps do nothing; otherwise its rankId identifies the header record to like.
     */
    private VoLearnTasksWord.ReturnMap returnMap;
    private int level = 0;//级别
    private int unit = 0; //单元
    //灰度声音文件
    private ImageView grayVoice;//点击时图片
    /**
     * Lets a second tap on the same row choose between stopping and replaying.
     */
    private boolean isPlayGray = false;//是否正在播放灰度音
    //-----------播放音频
    private MediaPlayerTask mediaPlayerTask;
    /**
     * Either 0 (nothing playing) or MediaType.GRAYVOICE; play uses it to stop current playback
     * before starting new audio.
     */
    private int currentMediaType = 0;
    private String grayPath = "";
    /**
     * -1 until a row is tapped, then compared with each tapped position to tell a new row from a
     * repeat tap on the same row.
     */
    private int selectPosition = -1;//当前选择的列表位置
    /**
     * Expected to be "follow" or "topic", which picks the request and callback classes; any other
     * value sends no list or like request.
     */
    private String flag;//判断是topic还是跟读
    private boolean scrollTop = true;
    private AnimationDrawable grayVoiceAnimation;
    protected XRefreshView mRefresh;
    private XScrollView scrollView;
    /**
     * Today's date as yyyy-MM-dd, set in initView and passed to each list callback to choose its
     * cache file.
     */
    private String dateline = null;

    private boolean isInitFinish = false;
    /**
     * Set by every requestData call and read later by the callbacks, stopRefreshView and
     * onListError, so it always reflects the mode of the most recent request.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page index. refresh resets it to 1, load-more adds one, and a failed load-more
     * subtracts one again. Example: with pages 1 and 2 shown, start is 2; load-more requests page
     * 3, and if that fails start returns to 2, so the next load-more asks for page 3 again.
     */
    private int start = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnLanguageFollowRecordActivity";
        setContentView(R.layout.activity_learn_language_follow_record);
        // initView has to run first, because init and the callbacks depend on the list, adapter
        // and show view it creates; init then reads flag, which requestData needs.
        initView();
        init();
        initListener();
        requestData(false);
    }

    /**
     * Each callback copies dateline, level, unit and start when it is built, so later changes to
     * start do not affect a request that is already pending.
     */
    private void requestData(boolean isLoadmore) {
        isLoadMore = isLoadmore;
        if (isLoadmore) {
            if (lists != null) {
                // The page advances before the request is built, so the callback carries the next
                // page number.
                start++;
            }
        }
        if (flag.equals("follow")) {
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this, dateline, level, unit,
                    start, LOADMORELIMIT));
        } else if (flag.equals("topic")) {
            MHomePageData.getInstance().stopRunning(threadTag);
            MHomePageData.getInstance().postData(threadTag, new TopicDataSynCallBack(this, dateline, level, unit,
                    start, LOADMORELIMIT));
        }
    }

    /**
     * Example: the first tap on row 2 finds grayVoice null and selectPosition -1, plays row 2's
     * voice and stores 2. A second tap while it is playing stops it, and a third tap replays it. A
     * tap on row 5 then stops row 2 first, so the old icon returns to its still image before
     * grayVoice is switched.
     */
    private LearnLanguageFollowRecordAdapter.OnButtonClickListener onButtonClickListener = new LearnLanguageFollowRecordAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(View v, int position) {
            if (selectPosition != position && grayVoice != null) {
                stopGray();
            }
            // The icon is looked up inside the tapped row view so that the animation lands on that
            // row.
            grayVoice = (ImageView) v.findViewById(R.id.item_learn_language_follow_voiceGray);
            grayPath = lists.get(position).getVoiceUrl();
            if (selectPosition != position) {
                play(MediaType.GRAYVOICE);
                selectPosition = position;
            } else {
                if (isPlayGray) {
                    stopGray();
                } else {
                    play(MediaType.GRAYVOICE);
                }
            }

        }
    };

    /**
     * Sets up the refresh view with manual load-more, reads level, unit and flag from the intent
     * (level and unit default to 0), and then starts a refresh.
     */
    private void init() {
        mRefresh = (XRefreshView) findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Stops any playing voice before the list is replaced, so no row keeps an animated
                // icon or audio from the old data.
                if (grayVoice != null)
                    stopGray();
                // Clears the last-page state left by an earlier empty load-more, so load-more
                // works again after a refresh.
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });
        isInitFinish = true;
        if (getIntent() != null) {
            level = getIntent().getIntExtra("learn_tasks_level", 0);
            unit = getIntent().getIntExtra("learn_tasks_unit", 0);
            flag = getIntent().getStringExtra("learn_language_record");
        }
        mRefresh.startRefresh();
    }

    /**
     * Stores the tapped row's count view in newLike before posting, so the like callback updates
     * that row; a non-negative position marks the request as a row like rather than a header like.
     */
    private LearnLanguageFollowRecordAdapter.OnButtonClickListenerLike onLikeClickListener = new LearnLanguageFollowRecordAdapter.OnButtonClickListenerLike() {
        @Override
        public void onButtonClickLike(View v, int position) {
            newLike = (TextView) v.findViewById(R.id.item_learn_language_follow_likeNum);
            if (flag.equals("follow")) {
                MHomePageData.getInstance().stopRunning(likeTag);
                MHomePageData.getInstance().postData(likeTag, new DataSynCallBackLike(LearnLanguageFollowRecordActivity.this, lists.get(position).getId(), position));
            } else if (flag.equals("topic")) {
                MHomePageData.getInstance().stopRunning(likeTag);
                MHomePageData.getInstance().postData(likeTag, new TopicDataSynCallBackLike(lists.get(position).getId(), position));
            }
        }
    };

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learn_language_follow_record_likeNum).setOnClickListener(this);
        findViewById(R.id.learn_language_follow_record_submit).setOnClickListener(this);

    }

    /**
     * Registers this activity's listener on the MediaPlayerTask singleton, then creates the empty
     * list and adapter before any request can return.
     */
    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("Practice Records");
        // An alpha of 255 makes the submit button background fully opaque.
        findViewById(R.id.learn_language_follow_record_submit).getBackground().setAlpha(255);
        mediaPlayerTask = MediaPlayerTask.getInstance();
        mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
        scrollView = (XScrollView) findViewById(R.id.scrollView);
        mListview = (ScrollViewWithListView) findViewById(R.id.learn_language_follow_record_gl);
        lists = new ArrayList<>();
        adapter = new LearnLanguageFollowRecordAdapter(lists);
        mListview.setAdapter(adapter);

        //--------设置显示的详情布局
        mShowView = new CommonShowView(this, mListview);
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * start is reset before requesting, so a refresh always reloads page 1 no matter how far
     * load-more has gone.
     */
    protected void refresh() {
        //刷新数据请求
        start = 1;
        requestData(false);
    }

    protected void loadMore() {
        //加载更多的数据请求
        requestData(true);
    }

    /**
     * Passing true tells the refresh view there are no further pages; passing false re-enables
     * load-more.
     */
    protected void loadComplete(boolean lastPage) {
        mRefresh.setLoadComplete(lastPage);
    }

    protected void pullToRefresh() {
        mRefresh.startRefresh();
    }

    /**
     * Stops the pull-down indicator or the load-more indicator, depending on which mode the latest
     * request used.
     */
    protected void stopRefreshView(boolean success) {
        boolean isLoadMore = getIsLoadMore();
        if (!isLoadMore)
            mRefresh.stopRefresh(success);
        else
            mRefresh.stopLoadMore(success);
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * Undoes the page increment from a failed load-more, then shows the error view and stops the
     * indicator with failure.
     */
    private void onListError() {
        if (isLoadMore) {
            start--;
        }
        onResultViewShow(ERROR);
    }

    public boolean isInitFinish() {
        return isInitFinish;
    }

    public void setInitFinish(boolean isInitFinish) {
        this.isInitFinish = isInitFinish;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.learn_language_follow_record_submit://提交成绩

                finish();
                break;
            // A header like sends the return map's rankId with position -1, so the callback
            // updates the header view instead of a row.
            case R.id.learn_language_follow_record_likeNum://点赞
                // No non-empty page has arrived yet, so there is no record to like.
                if (returnMap == null) {
                    break;
                }
                if (flag.equals("follow")) {
                    MHomePageData.getInstance().stopRunning(likeTag);
                    MHomePageData.getInstance().postData(likeTag, new DataSynCallBackLike(LearnLanguageFollowRecordActivity.this, returnMap.getRankId(), -1));
                } else if (flag.equals("topic")) {
                    MHomePageData.getInstance().stopRunning(likeTag);
                    MHomePageData.getInstance().postData(likeTag, new TopicDataSynCallBackLike(returnMap.getRankId(), -1));
                }
                break;
        }
    }

    /**
     * 界面数据显示方式
     */
    protected void onResultViewShow(int type) {
        // CONTENT and EMPTY stop the active indicator as successful, ERROR stops it as failed, and
        // any other type changes nothing.
        if (CONTENT == type) {
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == type) {
            stopRefreshView(true);
            mShowView.showByType(EMPTY);
        } else if (ERROR == type) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the shared player and stops the request tags while the activity
        // is going away.
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(likeTag);
        super.onDestroy();
    }

    /**
     * 播放动画
     */
    private void startGrayAnimation() {
        // Loads a fresh AnimationDrawable on every start and keeps it in grayVoiceAnimation so
        // that stopGrayAnimation can stop it.
        grayVoice.clearAnimation();
        grayVoiceAnimation = (AnimationDrawable) this.getResources().getDrawable(R.drawable.learn_language_follow_gray);// 获得动画资源
        grayVoice.setImageDrawable(grayVoiceAnimation);
        grayVoiceAnimation.start(); // 开始执行动画
    }

    /**
     * 停止动画
     */
    private void stopGrayAnimation() {
        // Stops the running animation if there is one and puts the still gray1 image back on the
        // current icon.
        grayVoice.clearAnimation();
        if (grayVoiceAnimation != null) {
            grayVoiceAnimation.stop();
            grayVoiceAnimation = null;
        }
        grayVoice.setImageResource(R.drawable.learn_language_follow_gray1);
    }

    /**
     * 音频类型
     */
    static class MediaType {
        static int GRAYVOICE = 2;//灰度档
    }

    /**
     * Stops any current voice before starting the new one, so only one icon animates at a time.
     */
    private void play(int mediaType) {
        if (currentMediaType == MediaType.GRAYVOICE) {
            stopGray();
        }

        if (mediaType == MediaType.GRAYVOICE) {
            startGray(grayPath);
        }
    }

    /**
     * 重新播放灰度音档
     */
    private void startGray(String voicePath) {
        isPlayGray = true;
        currentMediaType = MediaType.GRAYVOICE;
        if (StringUtil.isNotBlank(voicePath)) {
            startGrayAnimation();
            mediaPlayerTask.play(voicePath);
        }
    }

    /**
     * Resets the flags and icon, stops playback if it is running, and releases the shared player
     * on every call.
     */
    private void stopGray() {
        isPlayGray = false;
        currentMediaType = 0;
        stopGrayAnimation();
        if (mediaPlayerTask.isPlaying())
            mediaPlayerTask.stop();
        mediaPlayerTask.release();
    }

    private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
        @Override
        public void onCompletion() {//播放完成。重置声音档的动画
            // Only the icon and isPlayGray are reset here; currentMediaType keeps its value.
            isPlayGray = false;
            stopGrayAnimation();
        }

        @Override
        public void onPrepared() {

        }

        // Only the icon is reset here; isPlayGray keeps its value, so the next tap on the same row
        // goes to stopGray.
        @Override
        public void onError() {
            stopGrayAnimation();
        }
    };

    /**
     * Sends a follow-read like for rankId. On success, position -1 updates the header count and
     * any other position updates newLike.
     */
    class DataSynCallBackLike extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int rankId;
        int position;

        public DataSynCallBackLike(Context context, int followreadId, int position) {
            super(context);
            this.rankId = followreadId;
            this.position = position;
        }

        @Override
        protected String getReqString() {
            return MJson3.likeFollowreadReq(rankId);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String json) {
            return MJson3.likeFollowreadRsp(json);
        }

        @Override
        protected void onResult(VoLearnTasksWord vo) {
            if (vo != null) {
                // The header gets the like01 drawable above the text and the row gets like01_01 to
                // the left. Both are tinted l_FF5555 and show the like count from the response.
                if (position == -1) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.learn_language_follow_like01);
                    // setCompoundDrawables draws using the drawable's current bounds, so the
                    // bounds are set to the intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setTextColor(getResources().getColor(R.color.l_FF5555));
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setCompoundDrawables(null, drawable, null, null);
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setText(String.valueOf(vo.getReturnMap().getLikeNum()));
                } else {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.learn_language_follow_like01_01);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    // newLike belongs to the most recently tapped row; an earlier pending like
                    // request on likeTag was stopped when that tap posted.
                    newLike.setTextColor(getResources().getColor(R.color.l_FF5555));
                    newLike.setCompoundDrawables(drawable, null, null, null);
                    newLike.setText(String.valueOf(vo.getReturnMap().getLikeNum()));
                }
            }
        }

        @Override
        protected void onErr(String errType) {
            super.onErr(errType);
        }

    }

    /**
     * The topic version of the like callback: it uses the topic like request and response and is
     * built without a context.
     */
    class TopicDataSynCallBackLike extends AbstractDataSynCallBack3<VoLearnTasksWord> {
        int rankId;
        int position;

        public TopicDataSynCallBackLike(int rankId, int position) {
            this.rankId = rankId;
            this.position = position;
        }

        @Override
        protected String getReqString() {
            return MJson3.likeTopicReq(rankId);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String json) {
            return MJson3.likeTopicRsp(json);
        }

        @Override
        protected void onResult(VoLearnTasksWord vo) {
            if (vo != null) {
                if (position == -1) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.learn_language_follow_like01);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setTextColor(getResources().getColor(R.color.l_FF5555));
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setCompoundDrawables(null, drawable, null, null);
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setText(String.valueOf(vo.getReturnMap().getLikeNum()));
                } else {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.learn_language_follow_like01_01);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    newLike.setTextColor(getResources().getColor(R.color.l_FF5555));
                    newLike.setCompoundDrawables(drawable, null, null, null);
                    newLike.setText(String.valueOf(vo.getReturnMap().getLikeNum()));
                }
            }
        }

        @Override
        protected void onErr(String errType) {
            super.onErr(errType);
        }

    }

    /**
     * Requests one page of follow-read records, with a cache file keyed by date. Cached and
     * network responses both go through onResult, and failures go through onListError.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCache3<VoLearnTasksWord> {

        private int level;
        private int unit;
        private String dateline;
        private int pageIndex;
        private int pageSize;

        public DataSynCallBack(Context context, String dateline, int level, int unit, int pageIndex, int pageSize) {
            super(context, true);
            this.level = level;
            this.unit = unit;
            this.dateline = dateline;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected File getCacheJson() {
            // The topic callback uses the same cache file for a given date.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {

            return MJson3.getFollowreadRecordReq(level, unit, pageIndex, pageSize);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String json) {

            return MJson3.getFollowreadRecordRsp(json);
        }

        /**
         * A non-empty page updates the list and adapter and sets the show view to CONTENT. An
         * empty load-more marks the last page, and an empty refresh shows the empty view and
         * returns early. Apart from that early return, the header is then refreshed from
         * returnMap.
         */
        @Override
        protected void onResult(VoLearnTasksWord vo) {
            if (vo != null) {
                if (vo.getReturnMap().getList() != null && vo.getReturnMap().getList().size() > 0) {
                    returnMap = vo.getReturnMap();

                    // Load-more appends to the current list, while a refresh replaces it with the
                    // response's list and hands the new reference to the adapter.
                    if (isLoadMore) {
                        lists.addAll(vo.getReturnMap().getList());
                        adapter.setOnlineCourseList(lists);
                    } else {

                        lists = vo.getReturnMap().getList();
                        adapter.setOnlineCourseList(lists);
                    }


                    mShowView.showByType(CONTENT);
                    // Passes true here and false in the topic callback.
                    adapter.changetShow(true);
                    adapter.notifyDataSetChanged();
                    // Both row listeners are attached again after every non-empty result.
                    adapter.setmOnListener(onButtonClickListener);
                    adapter.setLikeOnListener(onLikeClickListener);


                } else {
                    // The last page is marked but start keeps its increment. Example: with pages 1
                    // and 2 shown, an empty page 3 leaves start at 3, and the shared
                    // onResultViewShow(CONTENT) below then stops the load-more indicator.
                    if (isLoadMore) {
                        loadComplete(true);
                    } else {
                        mShowView.showByType(EMPTY);
                        onResultViewShow(EMPTY);
                        // An empty refresh clears the shown rows and returns before the header
                        // code, so the header keeps its old values.
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Runs in every branch except an empty refresh and also stops the active refresh or
                // load-more indicator.
                onResultViewShow(CONTENT);
                //尚无任何记录时不更新头部信息
                if (returnMap == null) {
                    return;
                }
                // Each header text or image is set only when its value is non-blank, so a blank
                // field leaves the earlier value in place.
                if (StringUtil.isNotBlank(returnMap.getPictrueUrl())) {
                    ZZImageLoader.getInstance(LearnLanguageFollowRecordActivity.this).displayImage((ImageView) findViewById(R.id.learn_language_follow_record_bg),
                            returnMap.getPictrueUrl(),
                            R.drawable.image_default_video_with_corner);
                }
                if (StringUtil.isNotBlank(returnMap.getHeadurl())) {
                    ZZImageLoader.getInstance(LearnLanguageFollowRecordActivity.this).displayHead((ImageView) findViewById(R.id.learn_language_follow_record_headurl),
                            returnMap.getHeadurl(),
                            R.drawable.image_default_head);
                }
                if (StringUtil.isNotBlank(returnMap.getUnitName())) {
                    ((TextView) findViewById(R.id.learn_language_follow_record_title)).setText(returnMap.getUnitName());
                }
                if (StringUtil.isNotBlank(returnMap.getTitle())) {
                    ((TextView) findViewById(R.id.learn_language_follow_record_title2)).setText(returnMap.getTitle());
                }
                if (StringUtil.isNotBlank(returnMap.getContent())) {
                    ((TextView) findViewById(R.id.learn_language_follow_record_content)).setText(returnMap.getContent());
                }
                ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setText(String.valueOf(returnMap.getLikeNum()));
                // Both drawables get bounds so setCompoundDrawables can draw whichever one is
                // chosen.
                Drawable drawable = getResources().getDrawable(
                        R.drawable.learn_language_follow_like01);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                Drawable drawable2 = getResources().getDrawable(
                        R.drawable.learn_language_follow_like02);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
                        drawable2.getIntrinsicHeight());
                // When isDisabled returns true, the count is shown in l_FF5555 with like01;
                // otherwise it is shown in font_color_9 with like02.
                if (returnMap.isDisabled()) {
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setTextColor(getResources().getColor(R.color.l_FF5555));
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setCompoundDrawables(null, drawable, null, null);
                } else {
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setTextColor(getResources().getColor(R.color.font_color_9));
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setCompoundDrawables(null, drawable2, null, null);
                }
            }
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onErr(String errType) {
            // Rolls back a load-more page increment and shows the error view.
            onListError();
        }

        @Override
        protected void onCache(VoLearnTasksWord vo) {
            // Cached data goes through the same path as a network result, including the isLoadMore
            // append-or-replace choice.
            onResult(vo);
        }
    }

    /**
     * Same flow as DataSynCallBack but with the topic record request and response, and it passes
     * false to changetShow.
     */
    class TopicDataSynCallBack extends AbstractDataSynCallBackForCache3<VoLearnTasksWord> {

        private int level;
        private int unit;
        private String dateline;
        private int pageIndex;
        private int pageSize;

        public TopicDataSynCallBack(Context context, String dateline, int level, int unit, int start, int limit) {
            super(context, true);
            this.level = level;
            this.unit = unit;
            this.dateline = dateline;
            this.pageIndex = start;
            this.pageSize = limit;
        }

        @Override
        protected File getCacheJson() {
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {

            return MJson3.getTopicRecordReq(level, unit, pageIndex, pageSize);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String json) {

            return MJson3.getTopicRecordRsp(json);
        }

        @Override
        protected void onResult(VoLearnTasksWord vo) {
            if (vo != null) {
                if (vo.getReturnMap().getList() != null && vo.getReturnMap().getList().size() > 0) {
                    returnMap = vo.getReturnMap();
                    if (isLoadMore) {
                        lists.addAll(vo.getReturnMap().getList());
                        adapter.setOnlineCourseList(lists);
                    } else {
                        lists = vo.getReturnMap().getList();
                        adapter.setOnlineCourseList(lists);
                    }

                    mShowView.showByType(CONTENT);
                    // The follow-read callback passes true here instead.
                    adapter.changetShow(false);
                    adapter.notifyDataSetChanged();
                    adapter.setmOnListener(onButtonClickListener);
                    adapter.setLikeOnListener(onLikeClickListener);
                } else {
                    //判断是否是加载更多
                    if (isLoadMore) {
                        loadComplete(true);
                    } else {
                        mShowView.showByType(EMPTY);
                        onResultViewShow(EMPTY);
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                onResultViewShow(CONTENT);
                //尚无任何记录时不更新头部信息
                if (returnMap == null) {
                    return;
                }
                if (StringUtil.isNotBlank(returnMap.getPictrueUrl())) {
                    ZZImageLoader.getInstance(LearnLanguageFollowRecordActivity.this).displayImage((ImageView) findViewById(R.id.learn_language_follow_record_bg),
                            returnMap.getPictrueUrl(),
                            R.drawable.image_default_video_with_corner);
                }
                if (StringUtil.isNotBlank(returnMap.getHeadurl())) {
                    ZZImageLoader.getInstance(LearnLanguageFollowRecordActivity.this).displayHead((ImageView) findViewById(R.id.learn_language_follow_record_headurl),
                            returnMap.getHeadurl(),
                            R.drawable.image_default_head);
                }
                if (StringUtil.isNotBlank(returnMap.getUnitName())) {
                    ((TextView) findViewById(R.id.learn_language_follow_record_title)).setText(returnMap.getUnitName());
                }
                if (StringUtil.isNotBlank(returnMap.getTitle())) {
                    ((TextView) findViewById(R.id.learn_language_follow_record_title2)).setText(returnMap.getTitle());
                }
                if (StringUtil.isNotBlank(returnMap.getContent())) {
                    ((TextView) findViewById(R.id.learn_language_follow_record_content)).setText(returnMap.getContent());
                }
                ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setText(String.valueOf(returnMap.getLikeNum()));
                Drawable drawable = getResources().getDrawable(
                        R.drawable.learn_language_follow_like01);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                Drawable drawable2 = getResources().getDrawable(
                        R.drawable.learn_language_follow_like02);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
                        drawable2.getIntrinsicHeight());
                if (returnMap.isDisabled()) {
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setTextColor(getResources().getColor(R.color.l_FF5555));
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setCompoundDrawables(null, drawable, null, null);
                } else {
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setTextColor(getResources().getColor(R.color.font_color_9));
                    ((TextView) findViewById(R.id.learn_language_follow_record_likeNum)).setCompoundDrawables(null, drawable2, null, null);
                }
            }
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onErr(String errType) {
            // Follows the same error path as the follow-read callback.
            onListError();
        }

        @Override
        protected void onCache(VoLearnTasksWord vo) {
            // Renders cached topic records through onResult.
            onResult(vo);
        }
    }
}

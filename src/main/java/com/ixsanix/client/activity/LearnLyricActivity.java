/*
 * Shows one numbered text lesson picked by the level, unit and sort extras, plays its audio and
 * keeps a sentence list in step with playback. The lesson reply fills the header and adapter and
 * starts DownloadAndPlayTask; its cached file path goes to startPlay, then an async prepare, then
 * onPrepared, which starts playing. A background loop copies the player position into the seek bar
 * every 100 ms, and the bar's listener saves it in playPosition and calls recycleData to refresh
 * and scroll the list. playPosition holds milliseconds, with -1 meaning none saved. Previous and
 * next restart the activity with a neighbouring sort.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.ixsanix.R;
import com.ixsanix.client.adapter.LyricRecyclerViewAdapter;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.param.TextTaskParam;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.norretro.api.widget.ZCWText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Registers itself as the player's prepared, error and buffering listener and as the click handler
 * for all five buttons wired in initListener.
 */
public class LearnLyricActivity extends BaseNewActivity implements MediaPlayer.OnPreparedListener ,MediaPlayer.OnErrorListener ,MediaPlayer.OnBufferingUpdateListener,View.OnClickListener{

    private LyricRecyclerViewAdapter adapter;
    private LinearLayoutManager mManager;
    private RecyclerView tRecyclerView;
    private ZCWText word;
    private ScrollView scrollView;
    /**
     * seekBar is the bar bound in init; its max is set to the audio duration, so its progress is
     * in milliseconds.
     */
    private SeekBar seekBar,mSeekBar;
    private TextView mTvStart,mTvEnd;


    /**
     * Scratch references reused by recycleData while it scans the items and their sentences.
     */
    private List<VoLearnTasksWord.ReturnMap.List> lists;
    List<VoLearnTasksWord.ReturnMap.List.SentenceInfos> sentenceInfos;
    LinearLayoutManager llm;

    LinearSmoothScroller smoothScroller;
    private VoLearnTasksWord.ReturnMap returnMap;
    /**
     * Lesson number read from the intent; a value of 1 disables the previous button once the reply
     * arrives.
     */
    private int sort;
    /**
     * Local cache file path set by DownloadAndPlayTask; playVideo does nothing while it is blank.
     */
    private String mediaPath;
    private MediaPlayer mediaPlayer;


    private final String threadTag2 = "searchWord";
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    private Handler mHandler = new Handler();



    private int level = 0;
    private int unit = 0;
    /**
     * Display mode flag toggled by the change button and copied into every list item and into each
     * new adapter.
     */
    private boolean change = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnTasksWordActivity";
        setContentView(R.layout.activity_learn_lyric);
        init();
        initMedia();
        initListener();
        // The lesson request goes out only after views and player exist, since its reply touches
        // both.
        requestData();
    }


    /**
     * Builds a fresh player; the play button also calls this when mediaPlayer is null, and the new
     * player must then be prepared again.
     */
    private void initMedia() {
        mediaPlayer = new MediaPlayer();

        // 设置媒体流类型
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Completion stops playback and rewinds the bar; preparation starts playback through
        // onPrepared.
        mediaPlayer.setOnCompletionListener(mCompletionListener);

        // 设置播放器
        mediaPlayer.setOnPreparedListener(this);

        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.learn_lyric_change).setOnClickListener(this);
        findViewById(R.id.learn_lyric_left).setOnClickListener(this);
        findViewById(R.id.learn_lyric_right).setOnClickListener(this);
        findViewById(R.id.learn_lyric_play).setOnClickListener(this);
        // Progress changes, whether from a drag or from the polling loop, drive seeking, the time
        // label and list scrolling.
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
    }

    private void requestData() {
        // The request carries the value from SpSet's getCHUuid plus level, unit and sort, so it
        // relies on init having read the extras first.
        IParam param = new IParam(new TextTaskParam(SpSet.get().getCHUuid(),level,unit,sort));
        Request.send(this, ApiManager.getApiP2M().getTextTask(param), new Request.OnRequestListener<VoLearnTasksWord>() {
            @Override
            public void onFail(Object o) {

            }
            @Override
            public void onSuccess(VoLearnTasksWord voLearnTasksWord) {
                returnMap = voLearnTasksWord.getReturnMap();

                // Greys out and disables the previous button on the first lesson; this checks the
                // requested sort, not the sort in the reply.
                if(sort == 1){
                    ((TextView)findViewById(R.id.learn_lyric_left)).setTextColor(getResources().getColor(R.color.han_999999));
                    ((TextView) findViewById(R.id.learn_lyric_left)).setEnabled(false);
                }else{
                    ((TextView)findViewById(R.id.learn_lyric_left)).setTextColor(getResources().getColor(R.color.han_333333));
                    ((TextView) findViewById(R.id.learn_lyric_left)).setEnabled(true);
                }
                // On the last lesson the next button reads Finished, and onClick then closes the
                // screen instead of advancing.
                if(returnMap.getSort() == returnMap.getSum()){
                    ((TextView) findViewById(R.id.learn_lyric_right)).setText("Finished");
                }
                ((TextView) findViewById(R.id.action_text)).setText("Text "+returnMap.getSort()+"/"+returnMap.getSum());
                ((TextView) findViewById(R.id.learn_lyric_title)).setText(returnMap.getTitle());
                ((TextView) findViewById(R.id.learn_lyric_titleEn)).setText(returnMap.getTitleEn());
                // The download runs off the main thread; playback starts from its onPostExecute.
                new LearnLyricActivity.DownloadAndPlayTask().execute(returnMap.getVoiceUrl());

                // The position is passed in whole seconds: integer division truncates, so -1 gives
                // "0" and 12345 gives "12".
                adapter = new LyricRecyclerViewAdapter(LearnLyricActivity.this, returnMap.getList(), change,String.valueOf(playPosition/1000));

                tRecyclerView.setAdapter(adapter);

            }
        });
    }
    /**
     * Jumps without animation so that item n sits at the top edge of the list.
     */
    public void moveToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
    }

    private boolean ifCom = true;
    private boolean isMediaPrepared = false;

    /**
     * -1 means no position is saved; onPrepared seeks to a saved value and then clears it.
     */
    private int playPosition = -1;


    /**
     * Treats the millisecond count as a time since the epoch and formats it in UTC, so the clock
     * fields read as an elapsed duration. For example, 3725000 ms is 62 minutes, which is at least
     * 60, so it shows as "01:02:05".
     */
    public String getShowTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        SimpleDateFormat dateFormat;
        // Times from 60 minutes on use an hour field. For example, 125000 ms is 2 minutes and shows
        // as "02:05".
        if ((time / 1000 / 60) >= 60) {

            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        // Without UTC, the device's zone offset would be added to the duration.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(c.getTime());
    }

    private void init() {
        // Missing extras default to 0 for level, unit and sort.
        if (getIntent() != null) {
            level = getIntent().getIntExtra("learn_tasks_level", 0);
            unit = getIntent().getIntExtra("learn_tasks_unit", 0);
            sort = getIntent().getIntExtra("learn_tasks_sort", 0);

        }

        tRecyclerView = findViewById(R.id.recyclerView);

        mManager = new LinearLayoutManager(this);
        tRecyclerView.setLayoutManager(mManager);
        smoothScroller = new TopSmoothScroller(this);
        seekBar = findViewById(R.id.learn_lyric_seekBar);
        word = findViewById(R.id.word);

    }
    /**
     * Smooth scroller that lines the target item up with the start of the list on both axes.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {

            return null;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                try {
                    stopPlay();
                    // Clearing after stopPlay discards the position it just saved before the
                    // player is released.
                    playPosition = -1;

                    destroyPlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.learn_lyric_change:
                // Flips the mode and at once reapplies it to all items at the current position.
                if(change){
                    change = false;
                    recycleData(false);

                }
                else{
                    change = true;
                    recycleData(true);
                }
                break;
            case R.id.learn_lyric_play:
                // Play/pause toggle: a prepared player resumes at playPosition, while an
                // unprepared one loads mediaPath again and onPrepared seeks to any saved position.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        stopPlay();
                    } else {
                        startPlay(isMediaPrepared);
                    }
                } else {
                    // After a release the player is rebuilt and has to be prepared again from
                    // mediaPath.
                    initMedia();
                    startPlay(false);
                }
                break;
            case R.id.learn_lyric_right:
                if (returnMap == null) {
                    return;
                }
                // Pauses before leaving; the next screen loads and plays its own audio.
                stopPlay();
                // For example, sort 3 of sum 5 opens lesson 4, while sort 5 of 5 just closes the
                // screen.
                if (returnMap.getSum() == returnMap.getSort()) {
                    finish();
                } else {
                    Intent intent2 = new Intent(LearnLyricActivity.this, LearnLyricActivity.class);
                    intent2.putExtra("learn_tasks_level", level);
                    intent2.putExtra("learn_tasks_unit", unit);
                    intent2.putExtra("learn_tasks_sort", returnMap.getSort() + 1);
                    startActivity(intent2);
                    finish();
                    // Replaces this screen with no transition animation, so moving between lessons
                    // looks like an in-place update.
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                }
                break;
            case R.id.learn_lyric_left:
                if (returnMap == null) {
                    return;
                }
                Intent intent3 = new Intent(LearnLyricActivity.this, LearnLyricActivity.class);
                intent3.putExtra("learn_tasks_level", level);
                intent3.putExtra("learn_tasks_unit", unit);
                // Uses the reply's sort minus one; the button is disabled only when the requested
                // sort is 1.
                intent3.putExtra("learn_tasks_sort", returnMap.getSort() - 1);
                startActivity(intent3);
                finish();
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                break;
        }
    }

    /**
     * Shared with the polling thread, hence volatile; stopThread clears it to end the loop.
     */
    private volatile boolean seekBarAutoFlag = false;
    /**
     * Marks the current polling thread; an older loop exits once this no longer points at it.
     */
    private volatile Thread seekBarThread;
    /**
     * While true, the prepared and completion callbacks return at once; onResume clears it.
     */
    private boolean isPause = false;
    @Override
    public void onPrepared(MediaPlayer mp) {


        if (isPause) {
            return;
        }
        // Lets startPlay resume with seekTo instead of preparing again.
        isMediaPrepared = true;
        // 恢复之前记录的播放位置
        if (playPosition >= 0) {
            mp.seekTo(playPosition);
            // Cleared so that a later prepare starts from the beginning unless a new position is
            // saved.
            playPosition = -1;
        }
        // The bar's range equals the duration in ms, so progress values can go straight to seekTo.
        seekBar.setMax(mp.getDuration());
        ((TextView) findViewById(R.id.learn_lyric_start)).setText(getShowTime(mp.getCurrentPosition()));
        Log.i("start", mp.getCurrentPosition()+"    "+getShowTime(mp.getCurrentPosition()));
        ((TextView) findViewById(R.id.learn_lyric_end)).setText(getShowTime(mp.getDuration()));
        Log.i("end", mp.getDuration()+"    "+getShowTime(mp.getDuration()));
        mp.start();

    }

    /**
     * Pushes the mode and the current second into each item, scrolls to the item whose sentence
     * matches the current position, then redraws; it returns early until a lesson has loaded.
     */
    private void recycleData(boolean change) {
        if (returnMap == null || returnMap.getList() == null) {
            return;
        }
        for (int i = 0; i < returnMap.getList().size(); i++) {
            VoLearnTasksWord.ReturnMap.List list1 = returnMap.getList().get(i);
            list1.setChange(change);
            // Seconds as a string; for example, playPosition 12345 gives "12".
            list1.setPlayPosition(String.valueOf(playPosition/1000));

        }
        Log.i("returnMap.getList", returnMap+"   ");
        Log.i("playPosition", playPosition+"   "+getShowTime(playPosition));
        lists = returnMap.getList();
        for (VoLearnTasksWord.ReturnMap.List list2 : lists) {
            sentenceInfos = list2.getSentenceInfos();
            for (VoLearnTasksWord.ReturnMap.List.SentenceInfos s : sentenceInfos) {
                // Matches when the sentence's second followed by a zero equals playPosition in
                // tenths of a second: second 12 gives "120", which matches positions 12000 to
                // 12099 ms, so the jump fires only in the first 100 ms of that second.
                if((s.getSecond()+"0").equals(String.valueOf(playPosition/100)))
                    moveToPosition((LinearLayoutManager) tRecyclerView.getLayoutManager(),list2.getIndex());
            }
        }
        // By the time returnMap is non-null, the same reply handler has also created adapter.
        adapter.notifyDataSetChanged();

    }

    /**
     * True resumes the prepared player at playPosition; false prepares mediaPath again, and
     * playback begins in onPrepared. The pause icon and the polling loop are switched on in both
     * cases, even when playVideo prepared nothing.
     */
    private void startPlay(boolean isAfterStop) {
        try {
            if (isAfterStop) {
                // playPosition was saved by stopPlay, so resuming continues where the pause
                // happened.
                mediaPlayer.seekTo(playPosition);
                mediaPlayer.start();
            } else {
                playVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ImageView) findViewById(R.id.learn_lyric_play)).setImageResource(R.drawable.learn_lyric_pause);
        startMediaThread();
    }

    private void startMediaThread() {
        // The flag and seekBarThread keep at most one polling thread alive. stopThread clears the
        // flag, and a loop exits within about 100 ms once it is cleared or a newer thread started.
        if (!seekBarAutoFlag) {
            seekBarAutoFlag = true;
            seekBarThread = new Thread(seekBarRunnable);
            seekBarThread.start();
        }
    }

    /**
     * Resets, then prepares asynchronously; nothing is loaded while mediaPath is blank or the
     * player is null.
     */
    public void playVideo() {
        try {
            if (mediaPlayer != null) {
                if (StringUtil.isNotBlank(mediaPath)) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(mediaPath);
                    mediaPlayer.prepareAsync();
                    ifCom = false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,  "加载错误！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ends the polling loop first, then saves the current position in ms, shows the play icon and
     * pauses if playing.
     */
    private void stopPlay() {
        stopThread();
        playPosition = mediaPlayer.getCurrentPosition();
        ((ImageView) findViewById(R.id.learn_lyric_play)).setImageResource(R.drawable.learn_lyric_play);
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    private void stopThread() {
        // Only lowers the flag; the polling thread ends on its own.
        seekBarAutoFlag = false;
    }

    // 播放时每100毫秒同步一次进度条
    private Runnable seekBarRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Checking the thread identity lets a loop left over from an earlier start exit
                // even if the flag was raised again.
                while (seekBarAutoFlag && seekBarThread == Thread.currentThread()) {
                    Thread.sleep(100);
                    // The bar moves only while audio plays, so it holds still after a pause.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                }
            } catch (Exception e) {
                // Any exception, including an interrupt during sleep, ends the loop without
                // restarting it.
                e.printStackTrace();
            }
        }
    };

    /**
     * At the end of the audio, forces portrait if the screen is in landscape, saves the end
     * position through stopPlay and rewinds the bar.
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (isPause) {
                return;
            }
            if (LearnLyricActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            stopPlay();
            seekBar.setProgress(-1);
        }

    };

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each change, including the 100 ms updates from the polling loop, rewrites the time
            // label and playPosition and reruns recycleData.
            if (progress >= 0) {
                // Only user drags move the player; updates from the loop already reflect its
                // position.
                if (fromUser && isMediaPrepared) {
                    mediaPlayer.seekTo(progress);
                }
                ((TextView) findViewById(R.id.learn_lyric_start)).setText(getShowTime(progress));
                playPosition = progress;
                recycleData(change);

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled, so the player then calls the completion
        // listener.
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            stopPlay();
            playPosition = -1;
            destroyPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the field after release so later calls see no player; the play button then rebuilds
     * one through initMedia.
     */
    private void destroyPlay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void OnClickListener(String keyword){
        // Stops work tagged searchWord, then posts a search for the keyword under the same tag.
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().postData(threadTag2,new WordDataSynCallBack2(this,keyword));
    }

    /**
     * Lesson loader that builds the request and parses the reply through MJson3 strings; on a
     * non-null result it repeats the header, download and adapter setup of requestData's success
     * handler, using its own level, unit and sort.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBack3 <VoLearnTasksWord> {
        int level;
        int unit;
        int sort;
        public DataSynCallBack2(Context context, int level, int unit, int sort) {
            super(context);
            this.level = level;
            this.unit = unit;
            this.sort = sort;
        }
        @Override
        protected String getReqString() {
            return MJson3.getTextTaskReq(level,unit,sort);
        }
        @Override
        protected VoLearnTasksWord getRspObject(String result) {
            return MJson3.getTextTaskRsp(result);
        }
        @Override
        protected void onResult(VoLearnTasksWord o) {
            if (o != null) {
                returnMap = o.getReturnMap();

                // Uses the sort passed to this callback, not the activity field.
                if(sort == 1){
                    ((TextView)findViewById(R.id.learn_lyric_left)).setTextColor(getResources().getColor(R.color.han_999999));
                    ((TextView) findViewById(R.id.learn_lyric_left)).setEnabled(false);
                }else{
                    ((TextView)findViewById(R.id.learn_lyric_left)).setTextColor(getResources().getColor(R.color.han_333333));
                    ((TextView) findViewById(R.id.learn_lyric_left)).setEnabled(true);
                }
                if(returnMap.getSort() == returnMap.getSum()){
                    ((TextView) findViewById(R.id.learn_lyric_right)).setText("Finished");
                }
                ((TextView) findViewById(R.id.action_text)).setText("Text "+returnMap.getSort()+"/"+returnMap.getSum());
                ((TextView) findViewById(R.id.learn_lyric_title)).setText(returnMap.getTitle());
                ((TextView) findViewById(R.id.learn_lyric_titleEn)).setText(returnMap.getTitleEn());
                LearnLyricActivity.DownloadAndPlayTask downloadAndPlayTask = new LearnLyricActivity.DownloadAndPlayTask();
                downloadAndPlayTask.execute(returnMap.getVoiceUrl());
                adapter = new LyricRecyclerViewAdapter(LearnLyricActivity.this, returnMap.getList(), change,String.valueOf(playPosition/1000));

                tRecyclerView.setAdapter(adapter);

            }

        }
        @Override
        protected void onErr(String errString) {
            super.onErr(errString);
        }
    }

    /**
     * Word search callback that builds its request from the keyword and parses the reply into
     * VoLearnTasksWord.
     */
    class WordDataSynCallBack2 extends AbstractDataSynCallBack3 <VoLearnTasksWord> {
        String word;
        public WordDataSynCallBack2(Context context, String word) {
            super(context);
            this.word = word;
        }
        @Override
        protected String getReqString() {
            return MJson3.searchWordReq(word);
        }
        @Override
        protected VoLearnTasksWord getRspObject(String result) {
            return MJson3.searchWordRsp(result);
        }
        @Override
        protected void onResult(VoLearnTasksWord o) {

        }
        @Override
        protected void onErr(String errString) {
            super.onErr(errString);
        }
    }
    /**
     * Caches the lesson audio under the temp folder and returns the local path, which
     * onPostExecute hands to the player.
     */
    private class DownloadAndPlayTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            InputStream inputStream = null;
            String path = null;
            try {
                // 音频文件下载URL
                String url = params[0];
                // The extension is taken from the last dot; a URL without a dot throws here, path
                // stays null and nothing is played.
                String substring = url.substring(url.lastIndexOf("."));
                // 本地缓存音频，已存在则不再下载
                File dirfile = new File(FileUtil.TMP_PATH + "/zz_audio/");
                if (!dirfile.exists()) {
                    dirfile.mkdirs();
                }
                // The file name comes from Util.md5file of the URL plus the extension, and an
                // existing file is reused without downloading.
                path = FileUtil.TMP_PATH + "/zz_audio/" + Util.md5file(url) + substring;
                if (!new File(path).exists()) {

                    // 创建HTTP客户端
                    HttpClient httpClient = new DefaultHttpClient();

                    // 创建HTTP请求
                    HttpGet httpGet = new HttpGet(url);

                    // Runs synchronously on the task's background thread.
                    HttpResponse response = httpClient.execute(httpGet);

                    // 处理HTTP响应
                    if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            // 获取下载的音频文件数据
                            inputStream = entity.getContent();
                            // 将下载的音频文件数据保存到本地
                            if (inputStream != null) {
                                // Reads the whole body into memory before writing it to the cache
                                // file.
                                FileIOUtils.writeFileFromBytesByChannel(path, Util.getStreamByte(inputStream), true);
                            }

                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Null when an exception came before path was built; later failures still return the
            // computed path.
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            // Playback starts as soon as the download task ends, unless the screen is gone.
            if (isDestroyed()) return;
            // The path is stored before startPlay so that playVideo can prepare it.
            mediaPath = path;
            startPlay(false);

        }
    }
}

/*
 * Runs one listening fill-in-the-blank question. It plays the question's audio, shows the word
 * options in a tag layout and the sentences with blanks in a list, lets the user move words into
 * blanks and back out, then grades and saves the answers. The question arrives as a serialized
 * ReturnMap extra. answerList holds one slot per word option and total counts the filled slots;
 * the tag adapter and the list adapter both read and change these, and redraw each other through
 * notifyDataSetChanged and palyData. Submitting takes two taps: the first shows each blank as
 * right or wrong and collects datasBeans, the second posts them, and the server reply picks the
 * next screen.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.adapter.BaseAdapter;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.media.MediaPlayerTask;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;
import com.ixsanix.client.vo.VoLearnAnswer;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.widget.GradingListview;
import com.ixsanix.client.widget.TagLayout.TagLayout;
import com.ixsanix.client.widget.WarpLinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LearnListenBlankActivity extends BaseNewActivity implements View.OnClickListener {

    private TagLayout mTagLayout;

    private ImageView listenVoice;
    private AnimationDrawable listenVoiceAnimation;
    private MediaPlayerTask mediaPlayerTask;

    /**
     * Receives playback events from the shared MediaPlayerTask. Completion clears isPlayListen and
     * restores the still icon. An error only restores the icon and leaves isPlayListen set, so the
     * next tap on the play icon goes to stopListen.
     */
    private MediaPlayerTask.OnMediaPlayerListener mMediaPlayerListener = new MediaPlayerTask.OnMediaPlayerListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompletion() {
            isPlayListen = false;
            stoplistenAnimation();
        }

        @Override
        public void onError() {
            stoplistenAnimation();
        }
    };
    private MediaPlayer mediaPlayer;
    /**
     * True from startListen until playback completes or stopListen runs. onClick uses it to decide
     * whether a tap on the play icon stops or starts the audio.
     */
    private boolean isPlayListen = false;
    /**
     * 0 means nothing is playing. startListen sets it to MediaType.LISTENVOICE and stopListen sets
     * it back to 0; play checks it so it can stop the current audio first.
     */
    private int currentMediaType = 0;
    static class MediaType {
        static int LISTENVOICE = 6;
    }

    private GradingListview gradingListview;

    private BlankAdapter adapter;

    private VoLearnTasksWord.ReturnMap returnMap;

    /**
     * Word options shown in the tag layout. Each option's check flag sets its text colour, and its
     * id is what an answer slot stores as learnId.
     */
    private List<VoLearnTasksWord.ReturnMap.Question.Str> strs;
    /**
     * One slot per word option, each created with an empty name in init; an empty name marks a
     * free slot. The list row at position p shows slot p, so there must be at least as many
     * options as rows.
     */
    private List<VoLearnAnswer> answerList;
    /**
     * Reassigned on every slot change; each change stores a new VoLearnAnswer instead of editing
     * the old one.
     */
    private VoLearnAnswer answerBean;
    /**
     * Sentence rows for the list view. Each row name holds a '*' marking where the blank goes.
     */
    private ArrayList<VoLearnTasksWord.ReturnMap.Question.List> allList;

    private TextView btListenSubmit;

    /**
     * Graded answers collected by BlankAdapter.getView once results are shown.
     * removeDuplicateOrder sorts them by id before they are submitted.
     */
    private  ArrayList<VoGradingTestSelectAnswer> datasBeans;

    /**
     * Request tag for the save call. It is passed to stopRunning before each post and in
     * onDestroy.
     */
    private final String threadTag2 = "saveLearnListen";

    private String audioPath = "";


    /**
     * Id of the word most recently taken out of a blank, -1 before any removal. palyData marks the
     * option with this id as checked, so it shows in the active colour again.
     */
    private int renew = -1;

    /**
     * Set on the first accepted submit tap. After that, a tap on submit sends the answers instead
     * of grading them.
     */
    private boolean ifCom = false;

    /**
     * When set, getView colours each blank green or red and records an entry in datasBeans.
     */
    private boolean ifShow = false;

    /**
     * Number of filled answer slots. It goes up when a word is placed and down when a blank is
     * cleared, and getView lights the submit button when it equals answerList.size().
     */
    private int total = 0;


    /**
     * initView must run first, because init and initListener both use the views it looks up. init
     * fills the adapters and initListener attaches the click handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearnListenBlankActivity";
        setContentView(R.layout
                .activity_learn_listen_blank);
        initView();
        init();
        initListener();

    }

    /**
     * Reads the question from the 'learn_tasks_listen' extra, which must be present because
     * returnMap is used without a null check. It binds the sentence list, creates one empty answer
     * slot per word option, then builds the word tags through palyData.
     */
    private void init() {
        if (getIntent() != null) {
            returnMap = (VoLearnTasksWord.ReturnMap) getIntent().getSerializableExtra("learn_tasks_listen");
            answerList = new ArrayList<>();
            datasBeans = new ArrayList<>();
            allList = returnMap.getQuestion().getList();
            audioPath = returnMap.getQuestion().getVoiceUrl();
            adapter = new BlankAdapter(allList);
            gradingListview.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            strs = returnMap.getQuestion().getStr();
            String[] strings3 = new String[returnMap.getQuestion().getStr().size()];
            for (int i = 0; i < strs.size(); i++) {
                strings3[i] = strs.get(i).getName();
            }



            // One empty slot per word option; the tag click handler finds a free slot by its empty
            // name.
            for (int i = 0; i < returnMap.getQuestion().getStr().size(); i++) {
                answerBean = new VoLearnAnswer();
                answerBean.setName("");
                answerList.add(answerBean);

            }
            palyData();



        }
    }

    /**
     * Rebuilds the whole tag layout from strs. It runs from init and again after a blank is
     * cleared. Before rebuilding, it marks the option whose id equals renew as checked, so the
     * word taken out of the blank shows as available.
     */
    private void palyData() {
        for (int i = 0; i < strs.size(); i++) {
            if (strs.get(i).getId() == renew) {
                strs.get(i).setCheck(true);
            }
        }

        mTagLayout.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return strs.size();
            }

            @Override
            public View getView(final int position, ViewGroup viewGroup) {
                // Checked options get font_color_3 and others get gray. The click handler below
                // turns the tag gray when its word is used.
                final TextView textView = (TextView) LayoutInflater.from(LearnListenBlankActivity.this).inflate(R.layout.item_learn_listen_answer, viewGroup, false);
                textView.setText(strs.get(position).getName());
                if (strs.get(position).isCheck()) {
                    textView.setTextColor(getResources().getColor(R.color.font_color_3));

                } else {
                    textView.setTextColor(getResources().getColor(R.color.gray));
                }
                if(textView.getTextColors()== ColorStateList.valueOf(Color.parseColor("#FF888888"))){
                    textView.setEnabled(false);
                }
                if(textView.getTextColors()== ColorStateList.valueOf(Color.parseColor("#333333"))){
                    textView.setEnabled(true);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The option stays in strs, so its tag is still shown, only unchecked and
                        // greyed.
                        strs.get(position).setCheck(false);


                        textView.setTextColor(getResources().getColor(R.color.gray));

                        // put the chosen word into the first empty answer slot
                        for (int i = 0; i < answerList.size(); i++) {
                            // Slots fill in order. With slots [A, "", ""] and total 1, a tap puts
                            // the word into slot 1 and total becomes 2. If no slot is empty, the
                            // loop ends with no change and total stays the same.
                            if (answerList.get(i).getName().equals("")) {
                                answerBean = new VoLearnAnswer();
                                answerBean.setLearnId(strs.get(position).getId());
                                answerBean.setName(strs.get(position).getName());
                                answerBean.setSelected(true);
                                answerList.set(i, answerBean);
                                total++;

                                break;

                            }

                        }

                        if(textView.getTextColors()== ColorStateList.valueOf(Color.parseColor("#FF888888"))){
                            textView.setEnabled(false);

                        }
                        // Redraws the sentence list, so the row for the filled slot shows the word
                        // and the submit button's alpha is recomputed from total.
                        adapter.notifyDataSetChanged();

                    }
                });
                return textView;
            }
        });


    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel and never returning less than 1. For
     * example, 10 dp at density 2.0 gives 10*2.0+0.5 = 20.5, cast to 20; 0.1 dp at density 1.0
     * gives 0.6, cast to 0, then raised to 1.
     */
    public int px(float dp){
        if(mMetrics == null){
            mMetrics = getResources().getDisplayMetrics();
        }
        int px = (int)(dp * mMetrics.density + 0.5f);
        if(px<=0){px = 1;}
        return px;
    }


    /**
     * Fetched by px on first use and reused afterwards.
     */
    public DisplayMetrics mMetrics;


    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        listenVoice.setOnClickListener(this);
        btListenSubmit.setOnClickListener(this);
    }

    /**
     * Registers this screen's listener on the shared MediaPlayerTask instance. It also starts the
     * submit button at alpha 179, the incomplete state that onClick checks.
     */
    private void initView() {
        mTagLayout = (TagLayout) findViewById(R.id.learn_listen_blank_tl);
        gradingListview = (GradingListview) findViewById(R.id.learn_listen_blank_list);
        btListenSubmit = (TextView) findViewById(R.id.learn_listen_blank_next);

        mediaPlayerTask = MediaPlayerTask.getInstance();
        mediaPlayerTask.setOnMediaPlayerListener(mMediaPlayerListener);
        TextView title = (TextView) findViewById(R.id.action_text);
        title.setText("听力");
        listenVoice = (ImageView) findViewById(R.id.learn_listen_blank_play);
        btListenSubmit.getBackground().setAlpha(179);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.learn_listen_blank_play) {

                        // isPlayListen makes the play icon toggle between stopping and starting
                        // the audio.
                        if (isPlayListen) {
                            stopListen();
                        } else {
                            play(MediaType.LISTENVOICE);
                        }

        } else if (id == R.id.learn_listen_blank_next) {
                if(!ifCom){
                    // getView sets alpha 255 only when total equals the number of slots. Any lower
                    // alpha means a blank is still empty, so the tap only shows a toast.
                    if (answerList != null && btListenSubmit.getBackground().getAlpha() != 255) {
                        toastInt(R.string.unfinished);
                        return;
                    }
                        // First complete tap: redrawing with ifShow set shows the results and also
                        // fills datasBeans for the next tap.
                        ifCom = true;
                        ifShow = true;
                        adapter.notifyDataSetChanged();

                } else {
                    // Second tap: if this is not the last question, the collected answers are
                    // deduplicated and sorted by id, the save tag is stopped, and a new save is
                    // posted. Its callback opens the next screen.
                    if (!returnMap.isEnd()) {
                        List<VoGradingTestSelectAnswer> list = removeDuplicateOrder(datasBeans);
                        MHomePageData.getInstance().stopRunning(threadTag2);
                        MHomePageData.getInstance().postData(threadTag2, new saveListeningTaskDataSynCallBack2(this, returnMap.getPaperId(), returnMap.getQuestion().getSort(), list));

                    }
                }
        }
    }

    /**
     * Draws one row per sentence: the text before the blank, the blank showing the answer slot at
     * the same position, the text after, an optional picture and, once graded, the correct answer.
     * It reads and changes the activity's answerList, total, renew and datasBeans directly.
     */
    class BlankAdapter extends android.widget.BaseAdapter {
        private ArrayList<VoLearnTasksWord.ReturnMap.Question.List> allList;

        public BlankAdapter(ArrayList<VoLearnTasksWord.ReturnMap.Question.List> allList) {
            this.allList = allList;
        }

        @Override
        public int getCount() {
            return allList != null ? allList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            // Reuses a recycled row when it carries a holder tag. Otherwise it inflates a new row
            // and stores its holder as the tag.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_learn_listen_blank, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.item_learn_listen_tv1 = (TextView) convertView.findViewById(R.id.item_learn_listen_tv1);
                 viewHolder.item_learn_listen_tv2= (TextView) convertView.findViewById(R.id.item_learn_listen_tv2);
                viewHolder.item_learn_listen_tv3 = (TextView) convertView.findViewById(R.id.item_learn_listen_tv3);
                viewHolder.item_learn_listen_true = (TextView) convertView.findViewById(R.id.item_learn_listen_true);

                viewHolder.item_learn_listen_pic = (ImageView) convertView.findViewById(R.id.item_learn_listen_pic);
                viewHolder.item_learn_listen_ll = (WarpLinearLayout) convertView.findViewById(R.id.item_learn_listen_ll);
                viewHolder.pic_parent = (RelativeLayout) convertView.findViewById(R.id.pic_parent);

                viewHolder.item_learn_listen_pic.setVisibility(View.GONE);




                convertView.setTag(viewHolder);
            }
            VoLearnTasksWord.ReturnMap.Question.List data = allList.get(position);

            // Rows without a picture URL hide the image. Otherwise the URL becomes the view's tag,
            // so a late download for a recycled row can see that it no longer matches.
            if (data.getPictrueUrl() == null || data.getPictrueUrl().equals("")) {
                viewHolder.item_learn_listen_pic.setVisibility(View.GONE);
            } else {
                viewHolder.item_learn_listen_pic.setVisibility(View.VISIBLE);
                viewHolder.item_learn_listen_pic.setTag(data.getPictrueUrl());
                new DownImgTask(viewHolder.item_learn_listen_pic).execute(data.getPictrueUrl());
            }

            String name = data.getName();

            // The name is split at the first '*': for 'I like * apples', the first view gets 'I
            // like ' and the third gets ' apples'. A name without '*' makes indexOf return -1, and
            // substring(0, -1) throws.
            viewHolder.item_learn_listen_tv1.setText(name.substring(0, name.indexOf("*")));
            viewHolder.item_learn_listen_tv3.setText(name.substring(name.indexOf("*") + 1));


            if (answerList != null && answerList.size() > 0) {
                viewHolder.item_learn_listen_tv2.setText(answerList.get(position).getName());
                // The slot's learnId is kept as the blank's tag. The click handler below compares
                // it with each slot's learnId to find the slot to clear.
                viewHolder.item_learn_listen_tv2.setTag(answerList.get(position).getLearnId());


            }

            if (ifShow) {
                // A blank counts as right when the stored option id equals the row's true option
                // id. A wrong blank turns red and shows the row content as the correct answer
                // beneath it.
                if (data.getTrueOptionId() == answerList.get(position).getLearnId()) {
                 viewHolder.item_learn_listen_tv2.setBackgroundResource(R.drawable.bg_33d395_10);
                    viewHolder.item_learn_listen_tv2.setTextColor(getResources().getColor(R.color.white));
                    viewHolder.item_learn_listen_true.setText("");

                } else {
                    viewHolder.item_learn_listen_tv2.setBackgroundResource(R.drawable.bg_ff4f4f_10);
                    viewHolder.item_learn_listen_tv2.setTextColor(getResources().getColor(R.color.white));

                    viewHolder.item_learn_listen_true.setText("\n正确答案: " + data.getContent());

                }

                // Once results are shown, every redraw of a row replaces the entry for that
                // row, so the list holds one entry per question with its latest answer.
                VoGradingTestSelectAnswer rowAnswer = new VoGradingTestSelectAnswer(Long.valueOf(data.getId()), answerList.get(position).getLearnId());
                // Looping backwards lets entries be removed without skipping the entry that
                // follows each removal.
                for (int i = datasBeans.size() - 1; i >= 0; i--) {
                    if (datasBeans.get(i).getId().compareTo(rowAnswer.getId()) == 0) {
                        datasBeans.remove(i);
                    }
                }
                datasBeans.add(rowAnswer);
                // Reversing after each append changes the list order only; removeDuplicateOrder
                // sorts the entries by id.
                Collections.reverse(datasBeans);


            }

            viewHolder.item_learn_listen_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View finalViewHolder) {

                    // Tapping a filled blank empties it. Every slot whose learnId equals the
                    // blank's tag is reset to an empty answer, total drops by one per reset slot,
                    // and renew records the id. palyData then redraws the tags so that word is
                    // checked again.
                    if(!viewHolder.item_learn_listen_tv2.getText().equals("")){
                        viewHolder.item_learn_listen_tv2.setText("");


                        for (int i = 0; i < answerList.size(); i++) {
                            if (answerList.get(i).getLearnId()==(int)finalViewHolder.getTag()) {
                                renew = answerList.get(i).getLearnId();
                                answerBean = new VoLearnAnswer();
                                answerBean.setName("");
                                answerList.set(i, answerBean);
                                total--;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        palyData();

                    }

                }
            });
            // Recomputed on every row draw: 255 marks all slots filled, which onClick requires
            // before grading; 179 marks an incomplete answer.
            if(total == answerList.size()){
                btListenSubmit.getBackground().setAlpha(255);
            }else{
                btListenSubmit.getBackground().setAlpha(179);
            }

            return convertView;
        }

        class ItemViewHolder {
            TextView item_learn_listen_tv1;
            TextView item_learn_listen_tv2;
            TextView item_learn_listen_tv3;
            TextView item_learn_listen_true;

            ImageView item_learn_listen_pic;
            WarpLinearLayout item_learn_listen_ll;
            RelativeLayout pic_parent;
        }

        /**
         * Downloads one picture off the main thread. It sets the picture only if the image view's
         * tag still equals the requested URL, because list rows are recycled. On a URL or I/O
         * error the bitmap is null and the view is left unchanged.
         */
        class DownImgTask extends AsyncTask<String, Void, Bitmap> {
            ImageView iv;
            String img_url;

            public DownImgTask(ImageView iv) {
                this.iv = iv;
            }

            @Override
            protected Bitmap doInBackground(String... urls) {
                img_url = urls[0];
                HttpURLConnection conn = null;
                InputStream in = null;
                Bitmap bitmap = null;
                URL url;
                try {
                    url = new URL(img_url);
                    conn = (HttpURLConnection) url.openConnection();
                    in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if (result != null && img_url.equals(iv.getTag())) {
                    iv.setImageBitmap(result);
                }
            }
        }
    }

    /**
     * Loads the frame animation fresh on each start and shows it in the play icon.
     * stoplistenAnimation stops it and puts back the still voice02 image.
     */
    @SuppressWarnings("deprecation")
    private void startlistenAnimation() {

        listenVoice.clearAnimation();
        listenVoiceAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.grading_tests_listen_voice);
        listenVoice.setImageDrawable(listenVoiceAnimation);
        listenVoiceAnimation.start();
    }

    @SuppressWarnings("deprecation")
    private void stoplistenAnimation() {
        listenVoice.clearAnimation();

        if (listenVoiceAnimation != null) {
            listenVoiceAnimation.stop();
            listenVoiceAnimation = null;
        }
        listenVoice.setImageResource(R.drawable.voice02);
    }
    /**
     * Stops any audio that is playing, then starts the question audio. LISTENVOICE is the only
     * type this screen plays.
     */
    private void play(int mediaType) {
        if (currentMediaType == MediaType.LISTENVOICE) {
            stopListen();
        }

        if (mediaType == MediaType.LISTENVOICE) {
            startListen(audioPath);
        }
    }

    /**
     * The flags are set even when the path is blank. In that case no animation or playback starts,
     * and the next tap on the play icon goes to stopListen.
     */
    private void startListen(String mediaPath) {
        isPlayListen = true;
        currentMediaType = MediaType.LISTENVOICE;
        if (StringUtil.isNotBlank(mediaPath)) {
            startlistenAnimation();
            mediaPlayerTask.play(mediaPath);
        }
    }

    /**
     * Resets both flags, restores the still icon, stops playback if it is running and releases the
     * shared player.
     */
    private void stopListen() {
        isPlayListen = false;
        currentMediaType = 0;
        stoplistenAnimation();
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
    }

    /**
     * Stops and releases the shared player and passes the save tag to stopRunning before the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        stoplistenAnimation();
        if (mediaPlayerTask.isPlaying()) {
            mediaPlayerTask.stop();
        }
        mediaPlayerTask.release();
        MHomePageData.getInstance().stopRunning(threadTag2);
        super.onDestroy();
    }

    /**
     * Builds the save request from the paper id, question sort and answers through MJson3, and
     * parses the reply. The reply's returnMap decides the next screen.
     */
    class saveListeningTaskDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasksWord> {

        int paperId;
        int sort;
        List<VoGradingTestSelectAnswer> dataList;


        public saveListeningTaskDataSynCallBack2(Context context, int paperId, int sort, List<VoGradingTestSelectAnswer> dataList) {
            super(context);
            this.paperId = paperId;
            this.sort = sort;
            this.dataList = dataList;

        }

        @Override
        protected String getReqString() {
            return MJson3.saveListeningTaskReq(paperId, sort, dataList);
        }

        @Override
        protected VoLearnTasksWord getRspObject(String data) {
            return MJson3.saveListeningTaskRsp(data);
        }

        @Override
        protected void onResult(VoLearnTasksWord baseRsp) {
            // A null reply leaves the screen as it is. Otherwise the reply replaces returnMap and
            // the button goes back to the incomplete alpha.
            if (baseRsp != null) {
                btListenSubmit.getBackground().setAlpha(179);
                returnMap = baseRsp.getReturnMap();
                // Last question: opens the completion screen with task type 3 and closes this one.
                if (returnMap.isEnd()) {
                    Intent intent = new Intent(LearnListenBlankActivity.this, LearnWordComActivity.class);
                    intent.putExtra("learn_tasks_word", returnMap);
                    intent.putExtra("learn_tasks_taskType", 3);
                    startActivity(intent);
                    finish();
                } else {
                    // Question types 1 to 4 go to LearnListenActivity with the
                    // 'learn_tasks_listen_if' flag set to "1". Types 5 and 6 reopen this activity
                    // with the new question. Any other type starts nothing and this screen stays
                    // open.
                    if (returnMap.getQuestionType() == 1 || returnMap.getQuestionType() == 2 || returnMap.getQuestionType() == 3 || returnMap.getQuestionType() == 4) {
                        Intent intent = new Intent(LearnListenBlankActivity.this, LearnListenActivity.class);
                        intent.putExtra("learn_tasks_listen_if", "1");
                        intent.putExtra("learn_tasks_listen", returnMap);
                        startActivity(intent);
                        finish();
                    } else if (returnMap.getQuestionType() == 5 || returnMap.getQuestionType() == 6) {

                        Intent intent = new Intent(LearnListenBlankActivity.this, LearnListenBlankActivity.class);
                        intent.putExtra("learn_tasks_listen", returnMap);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        }
        @Override
        protected void onErr(String err) {
            super.onErr(err);
        }
    }

    /**
     * Sorts the answers by id and drops any entry whose id equals one already added, since TreeSet
     * keeps the first of equal elements. For ids [7, 3, 7] the result is [3, 7], keeping the 7
     * that came first.
     */
    private static List<VoGradingTestSelectAnswer> removeDuplicateOrder(List<VoGradingTestSelectAnswer> list) {
        Set set = new TreeSet(new Comparator<VoGradingTestSelectAnswer>() {
            @Override
            public int compare(VoGradingTestSelectAnswer o1, VoGradingTestSelectAnswer o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });
        set.addAll(list);
        return new ArrayList<VoGradingTestSelectAnswer>(set);
    }

}

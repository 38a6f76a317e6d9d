/*
 * Shows one student's details, identified by the "uuid" intent extra. onCreate posts a
 * student-info request; its callback stores the returned map in returnMap and fills the avatar,
 * the text fields, the comment list, the attribute lines and the optional action button. Clicking
 * that button posts a second request keyed by returnMap.uuid to get a chat identifier, then opens
 * ChatActivity for a one-to-one conversation named after the student. The click handler and the
 * chat callback both read returnMap, which is set only in DataSynCallBack.onResult.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.adapter.CommentApater;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.tim.ChatActivity;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.StudentInfo;
import com.ixsanix.client.vo.VoLiveClass;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudentInformationActivity extends BaseNewActivity implements View.OnClickListener {
    private StudentInfo.ReturnMap returnMap;
    private ImageView student_information_image;
    private TextView student_information_name;
    private TextView student_information_content1;
    private TextView student_information_content2;
    CommentApater commentApater;
    private TextView tv_title;
    private ListView lv_comment;
    private TextView select_teacher_profile_bt;
    /**
     * Today's date, formatted once in onCreate, which selects the cache file for the info request.
     */
    private String dateline = null;
    /**
     * Separate tags for the info request and the chat-identifier request, so stopping one does not
     * affect the other.
     */
    String threadTag = "info";
    String threadTag1 = "msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = StudentInformationActivity.class.getSimpleName();
        // Because the date is formatted once, the cache file stays the same for the whole life of
        // the screen.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        setContentView(R.layout.activity_student_information);
        init();
        initView();
        initListener();
        L.e("@@@@@@@@@@@@@@@@@Z@" + getIntent().getStringExtra("uuid"));
        // The same intent extra that was just logged is the uuid for the info request.
        requestData(getIntent().getStringExtra("uuid"));
    }

    private void requestData(String uuid) {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this, uuid));
    }

    private void init() {
        TextView mtv = (TextView) findViewById(R.id.action_text);
        mtv.setText("学生信息");
        findViewById(R.id.back).setOnClickListener(this);
        select_teacher_profile_bt = findViewById(R.id.select_teacher_profile_bt);
        select_teacher_profile_bt.setOnClickListener(this);
        student_information_image = findViewById(R.id.student_information_image);
        student_information_name = findViewById(R.id.student_information_name);
        student_information_content1 = findViewById(R.id.student_information_content1);
        student_information_content2 = findViewById(R.id.student_information_content2);
        tv_title = findViewById(R.id.tv_title);
        lv_comment = findViewById(R.id.lv_comment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.select_teacher_profile_bt) {
            MHomePageData.getInstance().stopRunning(threadTag1);
            // The request uses the uuid held in the loaded returnMap, not the intent extra.
            MHomePageData.getInstance().postData(threadTag1, new DataSynCallBack1(this, returnMap.uuid));
        }
    }

    private void initListener() {
    }

    private void initView() {
    }

    class DataSynCallBack1 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        String uuid;

        public DataSynCallBack1(Context mContext, String uuid) {
            super(mContext);
            this.uuid = uuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.getIdentifier(uuid);
        }

        @Override
        protected VoLiveClass getRspObject(String json) {
            return MJson4.studentGetIClassRsp(json);
        }

        @Override
        protected void onResult(VoLiveClass vo) {
            // The chat screen opens only when the response has a return map; otherwise the result
            // is ignored.
            if (vo.getReturnMap() != null) {
                ChatInfo info = new ChatInfo();
                // The conversation is C2C; its id is the identifier returned by the server, and
                // its display name is the nickname loaded earlier.
                info.setType(TIMConversationType.C2C.value());
                info.setId(vo.getReturnMap().getIdentifier());
                info.setChatName(returnMap.nickName);
                Intent intent = new Intent(StudentInformationActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", info);
                // FLAG_ACTIVITY_NEW_TASK is added to the intent before ChatActivity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);
            L.e("@@@@@@@@@@@@@@@@@@@aaa" + errMsg);
        }
    }

    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<StudentInfo> {
        private String uuid;

        public DataSynCallBack(Context mContext, String uuid) {
            super(mContext, true);
            this.uuid = uuid;
        }

        @Override
        protected File getCacheJson() {
            // The cache file is chosen by the date captured in onCreate.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson4.getStudent_Info(uuid);
        }

        @Override
        protected StudentInfo getRspObject(String json) {
            return MJson4.staticsAttendanceListRsp_New(json);
        }

        /**
         * The cached result is received but not shown; only onResult updates the views.
         */
        @Override
        protected void onCache(final StudentInfo o) {
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onResult(StudentInfo vo) {
            if (vo != null) {
                returnMap = vo.returnMap;
                ImageView head = findViewById(R.id.student_information_image);
                ZZImageLoader.getInstance(StudentInformationActivity.this).displayHead(head, returnMap.avatarUrl, R.drawable.image_default_head);
                student_information_name.setText(returnMap.nickName);
                // The level is followed by a fixed sentence in which the hour figure is the
                // literal "0", not a field of returnMap.
                student_information_content1.setText(returnMap.level + " " + "已在平台上课" + "0" + "小时");
                student_information_content2.setText("给出" + returnMap.praise + "条好评");
                tv_title.setText(returnMap.evaluate.title);
                // A fresh CommentApater over the evaluation list replaces any earlier adapter on
                // the list view.
                commentApater = new CommentApater(StudentInformationActivity.this, returnMap.evaluate.list);
                lv_comment.setAdapter(commentApater);
                // The button is hidden when its text is null or empty; otherwise it is shown with
                // the server's text as its label, e.g. "" gives GONE.
                if (returnMap.button == null || returnMap.button.length() == 0) {
                    select_teacher_profile_bt.setVisibility(View.GONE);
                } else {
                    select_teacher_profile_bt.setVisibility(View.VISIBLE);
                    select_teacher_profile_bt.setText(returnMap.button);
                }

                // Joins the difficulty entries with a trailing space after each, e.g. ["A","B"]
                // becomes "A B ".
                StringBuilder sb = new StringBuilder();
                List<String> difficulty = vo.returnMap.difficulty;
                for (int i = 0; i < difficulty.size(); i++) {
                    sb.append(difficulty.get(i)).append(" ");
                }

                TextView age = findViewById(R.id.v_age);
                age.setText("年龄:"+vo.returnMap.learnAge);

                TextView sex = findViewById(R.id.v_sex);
                sex.setText("性别:"+vo.returnMap.sex);

                TextView level = findViewById(R.id.v_level);
                level.setText("等级:"+vo.returnMap.levelName);

                TextView county = findViewById(R.id.v_county);
                county.setText("国家:"+vo.returnMap.country);

                TextView diff = findViewById(R.id.v_study_diff);
                diff.setText("学习难度:"+sb.toString());
            }
        }

        @Override
        protected void onErr(String errMsg) {
            // Errors are only logged here; unlike DataSynCallBack1, super.onErr is not called.
            L.e("@@@@@@@@@@@@@@@@@@@@Xx@@" + errMsg);
        }

    }
}

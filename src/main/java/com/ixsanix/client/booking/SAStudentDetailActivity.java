/*
 * Shows one student's profile and statistics, fetched again each time the page resumes, and lets
 * the user open a one-to-one chat with that student. onCreate reads the student uuid and the
 * bottom-bar setting from the launching intent, then wires the click handlers. requestData posts a
 * DataSynCallBack, which builds the request from the uuid with MJson4, parses the reply into VoSA
 * and, in onResult, caches its ReturnMap and fills the views. The chat button reads that cached
 * ReturnMap, so it does nothing until a result has arrived. requestData and onDestroy share one
 * tag for stopping and posting the request.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.tim.ChatActivity;
import com.ixsanix.client.util.DateUtilNew;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class SAStudentDetailActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Tag under which the detail request is posted and stopped; requestData and onDestroy must use
     * the same value for the stop calls to match the post.
     */
    private final String threadTag = "sa_student_detail";
    private TextView sa_Student_bt;
    private String studentUuid;
    /**
     * Latest student record taken from onResult; it stays null until the first non-null response,
     * which is why the chat button checks it.
     */
    VoSA.ReturnMap ReturnMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.pageName = "SAStudentDetailActivity";
        setContentView(R.layout.activity_sa_student_detail);

        // init must run before the first onResume, because requestData reads the studentUuid that
        // init sets.
        init();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    private void init(){
        Intent intent = getIntent();
        if (intent != null) {
            studentUuid = intent.getStringExtra("student_uuid");
            // Only the exact value "gone" hides the bottom area; any other value shows it.
            if(intent.getStringExtra("student_enter").equals("gone")){
                findViewById(R.id.sa_student_detail_bottom).setVisibility(View.GONE);
            } else {
                findViewById(R.id.sa_student_detail_bottom).setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(){
        ((TextView) findViewById(R.id.action_text)).setText("学生信息");

        sa_Student_bt = findViewById(R.id.sa_Student_bt);
        sa_Student_bt.setOnClickListener(this);
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void requestData(){
        // Stopping under the same tag before posting means each resume starts one fresh request
        // rather than stacking a new one on an earlier one.
        MHomePageData.getInstance().stopRunning(threadTag);
        // The callback gets the student uuid read from the intent; if the intent had no uuid, the
        // request is built from null.
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this,studentUuid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sa_Student_bt:
                // student info not loaded yet
                if (ReturnMap == null) {
                    break;
                }
                // Opens a C2C conversation whose peer id is the student uuid and whose title is
                // the nickname from the cached record.
                final ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C.value());
                chatInfo.setId(studentUuid);// 对方的 id
                chatInfo.setChatName(ReturnMap.getNickName());
                Intent intent = new Intent(SAStudentDetailActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);// chatInfo 是聊天的会话信息
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request still running under this page's tag, so no result is handled for a
        // destroyed page.
        MHomePageData.getInstance().stopRunning(threadTag);
    }

    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoSA> {
        /**
         * Holds the uuid given by requestData, which is the student uuid from the intent;
         * getReqString builds the request from it.
         */
        String teacherUuid;

        public DataSynCallBack(Context context, String  teacherUuid ) {
            super(context);
            this.teacherUuid = teacherUuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.getStudentInfoReq(teacherUuid);
        }

        @Override
        protected VoSA getRspObject(String response) {
            return MJson4.getStudentInfoRsp(response);
        }

        @Override
        protected void onResult(VoSA vo) {
            // A null vo leaves both the views and the cached ReturnMap as they were, so the chat
            // button keeps its previous state.
            if(vo != null){
                ReturnMap = vo.getReturnMap();
                L.e(ReturnMap.getIdentity() + "@@@@@@@@@@@@@@@@@@@");
                ZZImageLoader.getInstance(SAStudentDetailActivity.this)
                        .displayHead((ImageView)findViewById(R.id.sa_student_detail_image),vo.getReturnMap().getAvatarUrl(),R.drawable.image_default_head);
                ((TextView) findViewById(R.id.sa_student_detail_name)).setText("姓名：" + vo.getReturnMap().getNickName());
                ((TextView) findViewById(R.id.sa_student_detail_email)).setText("邮箱：" + vo.getReturnMap().getEmail());
                // Without this check, Java string concatenation would append the literal text
                // "null" after the label when the mobile is missing.
                if(vo.getReturnMap().getMobile() != null){
                    ((TextView) findViewById(R.id.sa_student_detail_mobile)).setText("手机号：" + vo.getReturnMap().getMobile());
                } else {
                    ((TextView) findViewById(R.id.sa_student_detail_mobile)).setText("手机号：");
                }
                // Time type 0 formats effectiveTime with DateUtilNew.formatUnixTime, or leaves the
                // label empty when it is null. Type 1 shows a fixed text. Any other type leaves
                // the view as the layout or an earlier result set it.
                if(vo.getReturnMap().getEffectiveTimeType() == 0){
                    if(vo.getReturnMap().getEffectiveTime() != null){
                        ((TextView) findViewById(R.id.sa_student_detail_time)).setText("服务期：" + DateUtilNew.formatUnixTime(vo.getReturnMap().getEffectiveTime()));
                    } else {
                        ((TextView) findViewById(R.id.sa_student_detail_time)).setText("服务期：");
                    }
                } else if(vo.getReturnMap().getEffectiveTimeType() == 1){
                    ((TextView) findViewById(R.id.sa_student_detail_time)).setText("服务期：永久有效");
                }

                // Count type 0 shows the remaining count, type 1 shows a fixed text, and other
                // types leave the view unchanged. After this, each of the four statistics rows
                // takes three counts turned into text with String.valueOf.
                if(vo.getReturnMap().getEffectiveTimesType() == 0){
                    ((TextView) findViewById(R.id.sa_student_detail_s)).setText("剩余课节数：" + vo.getReturnMap().getEffectiveTimes());
                } else if(vo.getReturnMap().getEffectiveTimesType() == 1) {
                    ((TextView) findViewById(R.id.sa_student_detail_s)).setText("剩余课节数：不限次数");
                }
                ((TextView) findViewById(R.id.statistics_n1)).setText(String.valueOf(vo.getReturnMap().getDoneClassNum()));
                ((TextView) findViewById(R.id.statistics_n2)).setText(String.valueOf(vo.getReturnMap().getWaitingClassNum()));
                ((TextView) findViewById(R.id.statistics_n3)).setText(String.valueOf(vo.getReturnMap().getNoneClassNum()));

                ((TextView) findViewById(R.id.statistics_attendance_n1)).setText(String.valueOf(vo.getReturnMap().getAttendNum()));
                ((TextView) findViewById(R.id.statistics_attendance_n2)).setText(String.valueOf(vo.getReturnMap().getLateNum()));
                ((TextView) findViewById(R.id.statistics_attendance_n3)).setText(String.valueOf(vo.getReturnMap().getAbsentNum()));

                ((TextView) findViewById(R.id.statistics_comments_n1)).setText(String.valueOf(vo.getReturnMap().getGoodsEvaluateNum()));
                ((TextView) findViewById(R.id.statistics_comments_n2)).setText(String.valueOf(vo.getReturnMap().getNoneEvaluateNum()));
                ((TextView) findViewById(R.id.statistics_comments_n3)).setText(String.valueOf(vo.getReturnMap().getBadEvaluateNum()));

                ((TextView) findViewById(R.id.statistics_task_n1)).setText(String.valueOf(vo.getReturnMap().getDoneTaskNum()));
                ((TextView) findViewById(R.id.statistics_task_n2)).setText(String.valueOf(vo.getReturnMap().getWaitingTaskNum()));
                ((TextView) findViewById(R.id.statistics_task_n3)).setText(String.valueOf(vo.getReturnMap().getOverTaskNum()));


                // Sex codes 1, 2 and 0 each pick one label; any other code leaves the previous
                // text in place.
                if(vo.getReturnMap().getSexType() == 1){
                    ((TextView)findViewById(R.id.sa_student_detail_sextype)).setText("性别：男");
                }else if(vo.getReturnMap().getSexType() == 2){
                    ((TextView)findViewById(R.id.sa_student_detail_sextype)).setText("性别：女");
                }else if(vo.getReturnMap().getSexType() == 0){
                    ((TextView)findViewById(R.id.sa_student_detail_sextype)).setText("性别：未知");
                }
            }
        }

        /**
         * onErr only defers to the base class, so a failed refresh keeps showing the last
         * successful result.
         */
        @Override
        protected void onErr(String error) {
            super.onErr(error);
        }
    }
}

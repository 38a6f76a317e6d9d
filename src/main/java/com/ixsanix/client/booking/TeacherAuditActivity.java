/*
 * Shows the review state of a trial lecture from the audit_status extra. The three state panels
 * are hidden first, and init then shows one panel and sets the title. Statuses 1 and 7 show the
 * pending panel, 2 shows the result panel and keeps audit_class_id, and 4 and 5 show the other
 * result panel. Any other value, including the default 0, leaves every panel hidden and the title
 * unchanged. The re-apply button opens TeacherIntroductionActivity and closes this screen, and the
 * view-result button opens TeacherTrialDetailActivity with the kept class id. DataSynCallBack
 * builds the teacher review request and parses its response, and its result handler does nothing.
 */
package com.ixsanix.client.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoSelectTeacher;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;

/**
 * 试讲课审核状态
 */

public class TeacherAuditActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Review state from the launching intent; 0 when the extra is missing.
     */
    private int auditStatus;
    /**
     * Read only for status 2; otherwise it stays 0 and is sent as 0 by the view-result button.
     */
    private int classId;

    private final String threadTag = "TeacherAudit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TeacherAuditActivity";
        setContentView(R.layout.activity_teacher_audit);
        initView();
        init();
        initListener();
    }


    private void initView() {
        // Hiding every panel first ensures that at most one panel, the one chosen in init, is
        // visible.
        findViewById(R.id.teacher_audit_1).setVisibility(View.GONE);
        findViewById(R.id.teacher_audit_2).setVisibility(View.GONE);
        findViewById(R.id.teacher_audit_4).setVisibility(View.GONE);
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            auditStatus = intent.getIntExtra("audit_status", 0);
        }

        if (auditStatus == 1) {
            findViewById(R.id.teacher_audit_1).setVisibility(View.VISIBLE);
            TextView title = ((TextView) (findViewById(R.id.action_text)));
            title.setText("审核中");
        } else if (auditStatus == 2) {
            // The intent is non-null here, because auditStatus can only be 2 if it was read from
            // it.
            classId = intent.getIntExtra("audit_class_id", 0);//查看结果传递
            findViewById(R.id.teacher_audit_2).setVisibility(View.VISIBLE);
            TextView title = ((TextView) (findViewById(R.id.action_text)));
            title.setText("审核结果");
        } else if (auditStatus == 4) {
            findViewById(R.id.teacher_audit_4).setVisibility(View.VISIBLE);
            TextView title = ((TextView) (findViewById(R.id.action_text)));
            title.setText("审核结果");
        } else if (auditStatus == 5) {
            // Status 5 shows the same panel and title as status 4.
            findViewById(R.id.teacher_audit_4).setVisibility(View.VISIBLE);
            TextView title = ((TextView) (findViewById(R.id.action_text)));
            title.setText("审核结果");
        } else if (auditStatus == 7) {
            findViewById(R.id.teacher_audit_1).setVisibility(View.VISIBLE);
            TextView title = ((TextView) (findViewById(R.id.action_text)));
            title.setText("审核中");
        }
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.audit_bt).setOnClickListener(this);
        findViewById(R.id.audit_bt_anew).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Re-applying restarts from the introduction screen and closes this one, so back does
            // not return here.
            case R.id.audit_bt_anew://重新审核
                startActivity(getIntent(TeacherIntroductionActivity.class));
                finish();
                break;
            case R.id.audit_bt://查看结果
                // Passes classId, which is set only for status 2, as the course detail id.
                Intent courseIntent = new Intent(this, TeacherTrialDetailActivity.class);
                courseIntent.putExtra("course_detail_id", classId);
                startActivity(courseIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 审核状态
     */

    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {

        public DataSynCallBack(Context context) {
            super(context);
        }

        @Override
        protected String getReqString() {
            return MJson4.getTeacherExamineReq();
        }

        @Override
        protected VoSelectTeacher getRspObject(String rspString) {
            return MJson4.getTeacherExamineRsp(rspString);
        }

        @Override
        protected void onErr(String err) {
            // Leaves error handling entirely to the base class.
            super.onErr(err);
        }

        @Override
        protected void onResult(VoSelectTeacher rsp) {
            //审核信息获取成功

        }
    }
}

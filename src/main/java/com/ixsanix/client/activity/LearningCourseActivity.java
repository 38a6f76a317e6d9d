/*
 * Shows a course centre list. On create it posts a request under threadTag through MHomePageData,
 * and courseDataSynCallBack2 turns the reply into a VoLearnTasks whose groups fill a RecyclerView.
 * OnClickListener(group, child) then picks the next screen from the group index and the reply's
 * scene value, so it reads returnMap and allList as set by onResult. The same tag is passed to
 * stopRunning before each post and again in onDestroy.
 */
package com.ixsanix.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.adapter.CourseRecyclerViewAdapter;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.vo.VoLearnTasks;

import java.util.ArrayList;

/**
 * 课程
 */
public class LearningCourseActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Key passed to MHomePageData both when posting in requestData and when stopping in onDestroy,
     * so both places must use the same value.
     */
    private final String threadTag = "learningCourse";


    private CourseRecyclerViewAdapter adapter;

    private RecyclerView tRecyclerView;

    /**
     * Course groups from the last reply; index 0 and 1 are the groups OnClickListener routes.
     */
    private ArrayList<VoLearnTasks.ReturnMap.CourseList> allList;

    /**
     * Body of the last reply; its scene value decides where a tap in group 0 leads.
     */
    private VoLearnTasks.ReturnMap returnMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "LearningCourseActivity";

        setContentView(R.layout.activity_learn_course);
        init();
        initView();
        initListener();
        requestData();

    }


    private void init() {
        Intent hIntent = getIntent();


    }


    /**
     * Routes a tap by group and child position. In group 0, scene 1 opens GradingBeginActivity,
     * scene 2 opens GradingPlanActivity, and scene 3 opens LearnStudyMapActivity with the tapped
     * task's id and name. In group 1, every tap opens LearnStudyMapActivity with those extras.
     */
    public void OnClickListener(int groupPosition, int childPosition) {
        Intent hIntent = new Intent();
        if (groupPosition == 0) {
            if (returnMap.getScene() == 1) {
                hIntent.setClass(LearningCourseActivity.this, GradingBeginActivity.class);
            } else if (returnMap.getScene() == 2) {
                hIntent.setClass(LearningCourseActivity.this, GradingPlanActivity.class);
            } else if (returnMap.getScene() == 3) {
                hIntent.setClass(LearningCourseActivity.this, LearnStudyMapActivity.class);
                // Example: with scene 3, tapping child 2 of group 0 sends the id and name of
                // allList.get(0).getList().get(2).
                hIntent.putExtra("learn_tasks_id", allList.get(groupPosition).getList().get(childPosition).getId());
                hIntent.putExtra("learn_tasks_name", allList.get(groupPosition).getList().get(childPosition).getName());

            }
        } else if (groupPosition == 1) {
            hIntent.setClass(LearningCourseActivity.this, LearnStudyMapActivity.class);
            hIntent.putExtra("learn_tasks_id", allList.get(groupPosition).getList().get(childPosition).getId());
            hIntent.putExtra("learn_tasks_name", allList.get(groupPosition).getList().get(childPosition).getName());

        }

        startActivity(hIntent);
    }


    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);

    }

    private void initView() {
        TextView text = (TextView) findViewById(R.id.action_text);

        text.setText("Course Center");
        tRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        tRecyclerView.setFocusable(false);
        tRecyclerView.setVerticalScrollBarEnabled(false);
        tRecyclerView.setHorizontalScrollBarEnabled(false);
    }


    /**
     * The earlier work under this tag is stopped before the new callback is posted, so repeated
     * calls reuse one tag.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new courseDataSynCallBack2(this));
    }

    @Override
    protected void onDestroy() {
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:

                break;

        }
    }


    /**
     * Supplies the course centre request body from MJson3 and parses the reply text into a
     * VoLearnTasks with the matching MJson3 parser; onResult binds the parsed data.
     */
    class courseDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnTasks> {

        public courseDataSynCallBack2(Context context) {
            super(context);

        }


        @Override
        protected String getReqString() {

            return MJson3.getCourseCenterReq();
        }

        @Override
        protected VoLearnTasks getRspObject(String rspStr) {

            return MJson3.getCourseCenterRsp(rspStr);
        }

        @Override
        protected void onResult(VoLearnTasks rsp) {
            // A null reply leaves the list as it was. Otherwise a new adapter and layout manager
            // are set on each result, replacing any earlier ones.
            if (rsp != null) {
                returnMap = rsp.getReturnMap();
                allList = rsp.getReturnMap().getList();
                adapter = new CourseRecyclerViewAdapter(LearningCourseActivity.this, allList);
                tRecyclerView.setLayoutManager(new LinearLayoutManager(LearningCourseActivity.this));
                tRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        protected void onErr(String errMsg) {
            // Errors go only to the base class handling; the shown list is not changed.
            super.onErr(errMsg);
        }
    }


}

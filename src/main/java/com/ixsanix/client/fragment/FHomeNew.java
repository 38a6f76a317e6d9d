/*
 * Shows the home course list. On the first view creation it inflates the layout once, wires
 * pull-to-refresh and starts a refresh. Each refresh checks for a stored login id and either opens
 * the login screen or posts a course request through MHomePageData under threadTag. The callback
 * handles a cached and a network response the same way: it rebuilds the RecyclerView adapter from
 * the response's list, shows or hides the error layout, and attaches the two item-button listeners
 * directly or after the storage-write permission check. Both tagged jobs are stopped when the view
 * is destroyed.
 */
package com.ixsanix.client.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ixsanix.R;
import com.ixsanix.client.activity.LearnStudyMapActivity;
import com.ixsanix.client.activity.LoginNewActivity;
import com.ixsanix.client.adapter.NewCourseRecyclerViewAdapter;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBack3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCache3;
import com.ixsanix.client.module.auth.InformationActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.VoLearnMap;
import com.ixsanix.client.vo.VoLearnTasks;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FHomeNew extends FIndexBase implements View.OnClickListener {
    /**
     * Tag the course request is posted under; requestData stops whatever runs under it before
     * posting again, and onDestroyView stops it too.
     */
    private final String threadTag = "f_home_new";
    /**
     * Second tag; it is only ever stopped here, in onDestroyView, alongside threadTag.
     */
    private final String threadTag2 = "f_home_new_experience";
    private XRefreshView mRefresh;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and wired only once per
     * fragment instance; the callbacks also look up the error layout through it.
     */
    private View v = null;
    private VoLearnTasks.ReturnMap returnMap;

    /**
     * Course groups from the latest result; the two button listeners read entries 0 and 1, so it
     * must hold at least two groups before a button is tapped.
     */
    private ArrayList<VoLearnTasks.ReturnMap.CourseList> allList;

    /**
     * Date string passed to each course callback, where it picks the cache file to read.
     */
    private String dateline = null;

    private RecyclerView tRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call: build everything and start a refresh, which fires the listener set in
        // intListener. Later calls reuse the cached view.
        if (null == v) {
            v = inflater.inflate(R.layout.fragment_learn_course, container, false);
            init();
            // intView must run before intListener and startRefresh, because it assigns mRefresh,
            // which both use.
            intView();
            intListener();
            mRefresh.startRefresh();
        } else {
            // The reused view may still be attached to the previous container; detaching it lets
            // the framework add it again without an error.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (null != parent) {
                parent.removeView(v);
            }
        }

        return v;
    }

    /**
     * 刷新数据
     */
    private void requestData(boolean showWaiting) {
        MHomePageData.getInstance().stopRunning(threadTag);
        // The callback captures the current dateline, so the cache file is fixed when the request
        // is posted.
        MHomePageData.getInstance().postData(threadTag, new courseDataSynCallBack2(getContext(), showWaiting, dateline));
    }

    private void intListener() {
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A null or empty stored id counts as logged out: the refresh ends as failed and
                // the login screen opens instead of a request being sent.
                if (null != SpSet.get().getCHUuid()) {
                    if (SpSet.get().getCHUuid().equals("")) {
                        mRefresh.stopRefresh(false);
                        startActivity(new Intent(getContext(), LoginNewActivity.class));
                    } else {
                        // true shows the waiting hint for a pull-down request.
                        requestData(true);
                    }
                } else {
                    mRefresh.stopRefresh(false);
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }
            }
        });
    }

    /**
     * Course-request callback; onCache sends a cached response down the same onResult path as a
     * network one, so both redraw the list the same way.
     */
    class courseDataSynCallBack2 extends AbstractDataSynCallBackForCache3<VoLearnTasks> {
        private String dateline;

        public courseDataSynCallBack2(Context context, boolean showHint, String dateline) {
            super(context, showHint);
            this.dateline = dateline;
        }

        @Override
        protected File getCacheJson() {
            // The cache file depends on the date string captured when this callback was built.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson3.getCourseCenterReq();
        }

        @Override
        protected VoLearnTasks getRspObject(String json) {
            return MJson3.getCourseCenterRsp(json);
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onResult(VoLearnTasks voClassRecord) {
            // A null response counts as failure: the refresh ends as failed and the error layout
            // is shown.
            if (voClassRecord != null) {
                v.findViewById(R.id.v_layout_404).setVisibility(View.GONE);
                mRefresh.stopRefresh(true);
                returnMap = voClassRecord.getReturnMap();

                allList = voClassRecord.getReturnMap().getList();
                // A new adapter and layout manager are built on every result instead of updating
                // the old ones, so the button listeners have to be attached again below.
                adapter = new NewCourseRecyclerViewAdapter(getActivity(), allList);

                tRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                tRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // From API 23 on (greater than LOLLIPOP_MR1, which is 22) runtime permissions
                // apply, so listeners wait for the storage-write check; on older versions they are
                // attached at once.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    permissionForM();
                } else {
                    adapter.setmOnListener(onButtonClickListener);
                    adapter.setmOnListener2(onButtonClickListener2);
                }

                if (!SpSet.get().getIsShow() && returnMap.isDisabled()) {
                    showWindow();
                }

            } else {
                mRefresh.stopRefresh(false);
                v.findViewById(R.id.v_layout_404).setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCache(VoLearnTasks stuAppCourseList) {
            onResult(stuAppCourseList);
        }

        @Override
        protected void onErr(String errMsg) {
            // After the base handling, shows the error layout and ends the refresh as failed.
            super.onErr(errMsg);
            v.findViewById(R.id.v_layout_404).setVisibility(View.VISIBLE);
            mRefresh.stopRefresh(false);
        }
    }

    /**
     * 体验课
     */
    class getExperienceDataSynCallBack2 extends AbstractDataSynCallBack3<VoLearnMap> {
        /**
         * Request type passed through to MJson3.getExperienceReq.
         */
        int type;

        public getExperienceDataSynCallBack2(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        protected String getReqString() {
            return MJson3.getExperienceReq(type);
        }

        @Override
        protected VoLearnMap getRspObject(String json) {
            return MJson3.getExperienceRsp(json);
        }

        @Override
        protected void onResult(VoLearnMap voAppLogin) {
            // A non-null response opens the information screen and starts a refresh to reload the
            // course list.
            if (voAppLogin != null) {
                InformationActivity.Companion.launch(getActivity());
                mRefresh.startRefresh();
            }
        }

        @Override
        protected void onErr(String errMsg) {
            super.onErr(errMsg);

        }
    }

    private void intView() {
        TextView tv = v.findViewById(R.id.action_text);
        tv.setText("Home");

        mRefresh = v.findViewById(R.id.refresh);
        // Computed once per view creation, so every later refresh from this view reads the same
        // cache file, even after the date changes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date currentDateTime = new Date();
        dateline = simpleDateFormat.format(currentDateTime);
        tRecyclerView = v.findViewById(R.id.recyclerView);
        // 取消自动获取焦点
        tRecyclerView.setFocusable(false);
        // 去掉滚动条
        tRecyclerView.setVerticalScrollBarEnabled(false);
        // 去掉水平滚动条
        tRecyclerView.setHorizontalScrollBarEnabled(false);


        // Tapping this view requests directly with the waiting hint, without the login check done
        // on pull-down.
        View view1 = v.findViewById(R.id.v_refresh);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    /**
     * Button in the first group: position indexes the inner list of allList entry 0, and that
     * item's id and name are passed to LearnStudyMapActivity as extras.
     */
    private NewCourseRecyclerViewAdapter.OnButtonClickListener onButtonClickListener = new NewCourseRecyclerViewAdapter.OnButtonClickListener() {
        @Override
        public void onButtonClick(int position) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LearnStudyMapActivity.class);
            intent.putExtra("learn_tasks_id", allList.get(0).getList().get(position).getId());
            intent.putExtra("learn_tasks_name", allList.get(0).getList().get(position).getName());
            startActivity(intent);
        }
    };

    /**
     * Same as above for the second group, allList entry 1.
     */
    private NewCourseRecyclerViewAdapter.OnButtonClickListener2 onButtonClickListener2 = new NewCourseRecyclerViewAdapter.OnButtonClickListener2() {
        @Override
        public void onButtonClick2(int position) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LearnStudyMapActivity.class);
            intent.putExtra("learn_tasks_id", allList.get(1).getList().get(position).getId());
            intent.putExtra("learn_tasks_name", allList.get(1).getList().get(position).getName());
            startActivity(intent);
        }
    };

    private void init() {
    }

    @Override
    public void onDestroyView() {
        // Stops both tagged jobs before the views go away, since the callbacks write to the views
        // held by this fragment.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Stored one-shot flag asking for a reload on resume; clearing it first keeps it from
        // firing again on the next resume.
        if (SpSet.get().isTTNRefresh()) {
            SpSet.get().setTTNRefresh(false);
            mRefresh.startRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Replaced in every onResult; it stays null until the first result arrives.
     */
    private NewCourseRecyclerViewAdapter adapter;

    /**
     * If permission is missing, asks for it with request code 1 and leaves the listeners to
     * onRequestPermissionsResult; otherwise attaches them now.
     */
    private void permissionForM() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            adapter.setmOnListener(onButtonClickListener);
            adapter.setmOnListener2(onButtonClickListener2);
        }
    }

    //权限申请回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request in permissionForM. On grant the listeners are attached;
        // otherwise the current adapter keeps no button listeners and the call goes to the
        // superclass.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adapter.setmOnListener(onButtonClickListener);
                    adapter.setmOnListener2(onButtonClickListener2);
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    private void showWindow() {
    }
}

/*
 * Teacher profile page: loads the user's info and fills in the avatar, nickname and grading
 * indicators. The pull-to-refresh listener is where requests are issued. That listener only calls
 * requestData when SpSet holds a non-empty CH uuid, and otherwise opens the login screen.
 * startRefresh is called on first creation and in onResume when SpSet's refresh flag is set. The
 * rows open other activities. The account row first needs record-audio and external-storage
 * permissions on newer Android versions before it opens LoginBindActivity marked as a teacher.
 */
package com.ixsanix.client.booking.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.andview.refreshview.XRefreshView;
import com.ixsanix.R;
import com.ixsanix.client.activity.LoginBindActivity;
import com.ixsanix.client.activity.LoginNewActivity;
import com.ixsanix.client.ui.auth.role.SelectRoleActivity;
import com.ixsanix.client.booking.SelectTeacherProfile2Activity;
import com.ixsanix.client.booking.TeacherStatisticsActivity;
import com.ixsanix.client.fragment.FIndexBase;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCache3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.VoCH;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FTeacherPersonal extends FIndexBase implements View.OnClickListener {
    //标识（Tag）
    private final String threadTag = "f_teacher_personal";
    private View v = null;
    /**
     * Return map from the latest user-info response; onResult reads the avatar, nickname and count
     * from it.
     */
    private VoCH.ReturnMap returnMap;
    private XRefreshView mRefresh;
    /**
     * Year-month-day string in the device's default locale, used as the cache file key.
     */
    private String dateline = null;//时间

    public FTeacherPersonal() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (v == null) {
            v = inflater.inflate(R.layout.page_teacher_person, container, false);
            intView();
            intListener();
            // intListener must run before this call, since the refresh listener it installs is
            // what issues the request.
            mRefresh.startRefresh();
        } else {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        return v;
    }

    /**
     * requestData用户信息
     *
     * @param isEvaluated 是否刷新
     */
    private void requestData(boolean isEvaluated) {

        // Calls stopRunning with the same tag before posting, as onDestroyView does.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance()
                .postData(threadTag,
                        new DataSynCallBack2(getContext(), isEvaluated, dateline));
    }

    private void intListener() {
        v.findViewById(R.id.v_my_contract).setOnClickListener(this);
        v.findViewById(R.id.account).setOnClickListener(this);
        v.findViewById(R.id.role).setOnClickListener(this);
        v.findViewById(R.id.teacher_home).setOnClickListener(this);
        v.findViewById(R.id.teacher_statistics).setOnClickListener(this);

        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullUp) {
                // A null or empty stored uuid counts as not logged in. In that case the spinner is
                // stopped as failed and the login screen opens, and no request is made.
                if (SpSet.get().getCHUuid() != null) {
                    if (!SpSet.get().getCHUuid().equals("")) {
                        requestData(true);
                    } else {
                        mRefresh.stopRefresh(false);
                        startActivity(new Intent(getContext(), LoginNewActivity.class));
                    }
                } else {
                    mRefresh.stopRefresh(false);
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }
            }
        });
    }

    private void intView() {

        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        dateline = formatter.format(curDate);

        // INVISIBLE hides the back button but keeps its space in the layout, unlike GONE.
        v.findViewById(R.id.back).setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_my_contract:
                break;
            case R.id.account: {

                //android 6.0要申请动态权限
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // Android 6.0 and later (API 23+) need runtime permission checks before the
                    // binding screen opens.
                    permissionForM();
                } else {
                    Intent i = getIntent(LoginBindActivity.class);
                    i.putExtra("if_student", "teacher");
                    startActivity(i);
                }
                break;
            }
            case R.id.role: {
                Intent i = new Intent();
                i.setClass(getContext(), SelectRoleActivity.class);
                startActivity(i);
                break;
            }
            case R.id.teacher_home: {
                Intent i = new Intent();
                i.setClass(getContext(), SelectTeacherProfile2Activity.class);
                startActivity(i);
                break;
            }
            case R.id.teacher_statistics: {
                Intent i = new Intent();
                i.setClass(getContext(), TeacherStatisticsActivity.class);
                startActivity(i);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

                // The flag is reset before refreshing, so one setting causes one refresh. mRefresh
                // already exists here because onCreateView runs before onResume.
                if(SpSet.get().isTTNRefresh()){//true 时刷新
                    SpSet.get().setTTNRefresh(false);
                    mRefresh.startRefresh();
                }
    }

    /**
     * 数据请求接口
     */
    class DataSynCallBack2
            extends AbstractDataSynCallBackForCache3<VoCH> {

        /**
         * Date key chosen when the view was built, fixed for this request.
         */
        private String dateline;

        public DataSynCallBack2(Context context,
                                boolean ifCache, String dateline) {
            super(context, ifCache);
            this.dateline = dateline;
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected File getCacheJson() {
            // Uses the same FileUtil3 cache lookup as the home page, keyed by the date string.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson3.getUserInfoReq();
        }

        @Override
        protected VoCH getRspObject(String json) {
            return MJson3.getUserInfoRsp(json);
        }

        @Override
        protected void onResult(VoCH o) {
            if (o != null) {
                // A non-null result finishes the spinner as success before the views are filled. A
                // null result stops it as failed.
                mRefresh.stopRefresh(true);
                returnMap = o.getReturnMap();
                ZZImageLoader.getInstance(getContext()).displayHead((ImageView) v.findViewById(R.id.personal_avatarUrl), returnMap.getUserInfo().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) v.findViewById(R.id.personal_nickName)).setText(returnMap.getUserInfo().getNickName());
                // A null count leaves the grading views as they were. A count of 2 hides them, and
                // any other value shows them.
                if (returnMap.getUserInfo().getCount() != null) {
                    if (returnMap.getUserInfo().getCount() == 2) {
                        //已经评分
                        v.findViewById(R.id.grading_str).setVisibility(View.GONE);
                        v.findViewById(R.id.grading_iv).setVisibility(View.GONE);
                    } else {
                        v.findViewById(R.id.grading_str).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.grading_iv).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mRefresh.stopRefresh(false);
            }
        }

        @Override
        protected void onErr(String error) {
            // The superclass handling runs first, then the spinner is stopped as failed.
            super.onErr(error);
            mRefresh.stopRefresh(false);
        }

        @Override
        protected void onCache(VoCH o) {
            //缓存使用
            if (o != null) {
                // A cached response fills the page just as a network reply does.
                onResult(o);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Calls stopRunning for this fragment's tag when its view is destroyed; the cached v is
        // reused later.
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroyView();
    }

    private void permissionForM() {
        // If either permission is missing, both are requested together with request code 1.
        // Otherwise the binding screen opens at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {//未开启录音或存储权限
            //申请权限,1是标识码
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            Intent j = getIntent(LoginBindActivity.class);
            j.putExtra("if_student", "teacher");
            startActivity(j);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Opens the binding screen when the first requested permission, record audio, was
                // granted. On denial nothing opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent j = getIntent(LoginBindActivity.class);
                    j.putExtra("if_student", "teacher");
                    startActivity(j);
                }
                // Request code 1 is handled here in full, so the superclass is not called for it.
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Builds the "Me" profile page: the layout is inflated once and the same view is reused whenever
 * the fragment recreates its view. Each refresh runs requestData, which sends a remaining-lessons
 * request and, in parallel, posts a user-info job to MHomePageData under threadTag. That job's
 * DataSynCallBack2 fills in the avatar, nickname, expiry text and grading badge, and stores
 * returnMap for later clicks. The account and grading entries first pass a storage permission
 * check on newer API levels, and flag remembers which entry asked so the permission result can
 * continue it.
 */
package com.ixsanix.client.fragment;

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
import com.ixsanix.client.activity.GradingBeginActivity;
import com.ixsanix.client.activity.GradingReportTest;
import com.ixsanix.client.activity.LoginBindActivity;
import com.ixsanix.client.activity.LoginNewActivity;
import com.ixsanix.client.ui.auth.role.SelectRoleActivity;
import com.ixsanix.client.booking.MyLiveClassActivity;
import com.ixsanix.client.booking.MyOrderActivity;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.RemainingLessonsBean;
import com.ixsanix.client.frame.net.param.EmptyParam;
import com.ixsanix.client.frame.util.TimeUtil;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCache3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tencent.TICLoginActivity;
import com.ixsanix.client.util.AdvertisementUtil;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.VoCH;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FPersonal extends FIndexBase implements View.OnClickListener {
    /**
     * Key for MHomePageData jobs, so requestData can stop the previous user-info job before
     * posting another and onDestroyView can stop the current one.
     */
    private final String threadTag = "f_personal";
    private XRefreshView mRefresh;
    private View rootView = null;
    /**
     * Today's date as yyyy-MM-dd, set once in intView and passed to each callback to pick the
     * cache file. It keeps the creation day even if the page stays open past midnight.
     */
    private String dateline = null;
    /**
     * Records which entry started the permission flow: 1 is account, 2 is grading, 0 is neither
     * yet. It is read again after the permission result arrives.
     */
    private int flag = 0;
    /**
     * Null until the first cached or network user-info result reaches DataSynCallBack2.onResult;
     * jumpNext does nothing while it is null.
     */
    private VoCH.ReturnMap returnMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse it must be detached from its
        // old parent, because a view with a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.page_person, container, false);

            intView();
            intListener();
            // intListener has already attached the refresh listener by this point, so this refresh
            // runs through the same path as a pull-down.
            mRefresh.startRefresh();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * The two requests are independent, and either one can stop the refresh indicator first.
     * refreshfromclick is passed to the callback as its bl flag.
     */
    private void requestData(boolean refreshfromclick) {
        Request.send(getActivity(), ApiManager.getApiP2P().getRemainingLessons(new EmptyParam()), new Request.OnRequestListener<RemainingLessonsBean>() {
            @Override
            public void onSuccess(RemainingLessonsBean data) {
                mRefresh.stopRefresh();
                ((TextView) rootView.findViewById(R.id.v_class_time)).setText("Private Tutor Lessons：" + data.returnMap.count);
                // Only a non-negative timestamp is shown; it is read as epoch milliseconds by
                // Date.
                if (data.returnMap.timestamp >= 0) {
                    ((TextView) rootView.findViewById(R.id.v_valid_time)).setText("Valid Time：" + TimeUtil.INSTANCE.getTimeByFormat("yyyy-MM-dd", new Date(data.returnMap.timestamp)));
                }
            }

            @Override
            public void onFail(Object data) {
                mRefresh.stopRefresh();
            }
        });

        // Stops any job still registered under threadTag before posting the new one.
        MHomePageData.getInstance().stopRunning(threadTag);
        DataSynCallBack2 callBack = new DataSynCallBack2(getContext(), refreshfromclick, dateline);
        MHomePageData.getInstance().postData(threadTag, callBack);
    }

    private void intListener() {
        rootView.findViewById(R.id.v_switch_role).setOnClickListener(this);
        rootView.findViewById(R.id.grading).setOnClickListener(this);
        rootView.findViewById(R.id.v_benifits).setOnClickListener(this);
        rootView.findViewById(R.id.account).setOnClickListener(this);
        rootView.findViewById(R.id.vip).setOnClickListener(this);
        rootView.findViewById(R.id.role).setOnClickListener(this);
        rootView.findViewById(R.id.my_class).setOnClickListener(this);
        rootView.findViewById(R.id.ll_1v4).setOnClickListener(this);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A null uuid and an empty uuid are both treated as logged out: the spinner is
                // stopped and the login screen opens instead of any request.
                if (SpSet.get().getCHUuid() != null) {
                    if (SpSet.get().getCHUuid().equals("")) {
                        mRefresh.stopRefresh(false);
                        startActivity(new Intent(getContext(), LoginNewActivity.class));
                    } else {
                        requestData(true);
                    }
                } else {
                    mRefresh.stopRefresh(false);
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }
            }
        });
    }

    private void intView() {
        TextView title = (TextView) rootView.findViewById(R.id.action_text);
        title.setText("Me");
        mRefresh = (XRefreshView) rootView.findViewById(R.id.refresh);
        // Uses the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateline = sdf.format(new Date());
        ((ImageView) rootView.findViewById(R.id.back)).setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_switch_role) {
            startActivity(new Intent(getContext(), SelectRoleActivity.class));
        } else if (id == R.id.v_benifits) {
            // The stored uuid is appended as a query parameter to the page that is opened.
            AdvertisementUtil.go(requireActivity(), "https://plan.app.example/index.html#/payList?uuid=" + SpSet.get().getCHUuid());
        } else if (id == R.id.account) {
            flag = 1;
            // Above API 22, where runtime permissions apply, the permission check runs first;
            // older devices open the bind screen directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                permissionForM();
            } else {
                Intent intent1 = getIntent(LoginBindActivity.class);
                intent1.putExtra("if_student", "student");
                startActivity(intent1);
            }
        } else if (id == R.id.vip) {
            Intent gotoOrder = new Intent();
            gotoOrder.setClass(getContext(), MyOrderActivity.class);
            startActivity(gotoOrder);
        } else if (id == R.id.role) {
            Intent changeRole = new Intent();
            changeRole.setClass(getContext(), SelectRoleActivity.class);
            startActivity(changeRole);
        } else if (id == R.id.my_class) {
            Intent intent = new Intent();
            intent.setClass(getContext(), MyLiveClassActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_1v4) {
            startActivity(getIntent(TICLoginActivity.class));
        } else if (id == R.id.grading) {
            flag = 2;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                permissionForM();
            } else {
                jumpNext();
            }
        }
    }

    /**
     * Returns silently if user info has not loaded or its count is null. A disabled user opens the
     * report screen with is_count_time "2" and tests_com -1. Any other user has the grading badge
     * hidden and opens GradingBeginActivity.
     */
    private void jumpNext() {
        // user info may not have loaded yet
        if (returnMap == null) {
            return;
        }
        if (returnMap.getUserInfo().getCount() != null) {
            if (returnMap.getUserInfo().isDisabled()) {
                Intent intent = new Intent();
                intent.setClass(getContext(), GradingReportTest.class);
                intent.putExtra("is_count_time", "2");
                intent.putExtra("tests_com", -1);
                startActivity(intent);
            } else {
                rootView.findViewById(R.id.grading_str).setVisibility(View.GONE);
                rootView.findViewById(R.id.grading_iv).setVisibility(View.GONE);
                Intent gotonew = new Intent();
                gotonew.setClass(getContext(), GradingBeginActivity.class);
                startActivity(gotonew);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on return only when a non-empty uuid is stored, so a logged-out user is not
        // sent to login on every resume.
        if (SpSet.get().getCHUuid() != null && !SpSet.get().getCHUuid().equals("")) {
            mRefresh.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the user-info job, so its callback no longer updates this view.
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroyView();
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is missing, it is requested with code 1 and the flow continues in
     * onRequestPermissionsResult. Otherwise it continues right away according to flag.
     */
    private void permissionForM() {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        boolean needPermission = (ContextCompat.checkSelfPermission(getActivity(), permission)
                != PackageManager.PERMISSION_GRANTED);
        if (needPermission) {
            requestPermissions(
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        } else {
            if (flag == 1) {
                Intent intent = getIntent(LoginBindActivity.class);
                intent.putExtra("if_student", "student");
                startActivity(intent);
            } else if (flag == 2) {
                jumpNext();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Continues only when the first result is granted. A denial or an empty result
                // array does nothing and leaves flag unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (flag == 1) {
                        Intent intent = getIntent(LoginBindActivity.class);
                        intent.putExtra("if_student", "student");
                        startActivity(intent);
                    } else if (flag == 2) {
                        jumpNext();
                    }
                }
                break;
            default:
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Inner class, so it can write the fragment's returnMap and views. Cached data and fresh data
     * are handled by the same onResult.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackForCache3<VoCH> {

        private String dateline;

        public DataSynCallBack2(Context context, boolean bl, String dateline) {
            super(context, bl);
            // Keeps the date the fragment held when the callback was built.
            this.dateline = dateline;
        }

        @Override
        protected void onCache(VoCH userInfoVo) {
            // A cached response updates the page exactly like a network response.
            onResult(userInfoVo);
        }


        @Override
        protected void onResult(VoCH mActiveOutVo) {
            // A null response only stops the refresh, marked as failed; the page keeps its
            // previous values.
            if (mActiveOutVo != null) {
                mRefresh.stopRefresh(true);

                returnMap = mActiveOutVo.getReturnMap();
                ZZImageLoader.getInstance(getContext()).displayHead((ImageView) rootView.findViewById(R.id.personal_avatarUrl), returnMap.getUserInfo().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView)rootView.findViewById(R.id.vip_state)).setText(returnMap.getUserInfo().getExpireTime());
                ((TextView)rootView.findViewById(R.id.personal_nickName)).setText(returnMap.getUserInfo().getNickName());
                if(returnMap.getUserInfo().getCount() != null){
                    // A count of 2 hides the grading label and icon, and any other non-null count
                    // shows them. A null count leaves their visibility unchanged.
                    if(returnMap.getUserInfo().getCount() == 2){
                        rootView.findViewById(R.id.grading_str).setVisibility(View.GONE);
                        rootView.findViewById(R.id.grading_iv).setVisibility(View.GONE);
                    }else {
                        rootView.findViewById(R.id.grading_str).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.grading_iv).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mRefresh.stopRefresh(false);
            }
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
            mRefresh.stopRefresh(false);
        }

        @Override
        protected File getCacheJson() {
            // The cache file is chosen by dateline, so cached user info is kept per day.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            // The request body and the parsing of the response are both delegated to MJson3.
            return MJson3.getUserInfoReq();
        }

        @Override
        protected VoCH getRspObject(String s) {
            return MJson3.getUserInfoRsp(s);
        }
    }

}

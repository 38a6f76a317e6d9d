/*
 * Shows a profile page for the signed-in user: avatar, nickname, a role tag, a student count, and
 * entry points to add students, switch role, manage students and view statistics. The view is
 * inflated once and kept; creating it starts a pull-down refresh, and the refresh listener checks
 * the stored user id and either calls requestData or opens the login screen. requestData starts
 * two independent fetches: a cache-backed user info sync posted to MHomePageData under threadTag,
 * whose callback fills the header and ends the refresh, and a separate count request that only
 * writes the number. onResume starts another refresh when a shared flag is set, and onDestroyView
 * stops the pending sync.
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
import com.ixsanix.client.booking.SAStatisticsActivity;
import com.ixsanix.client.booking.SAStudentActivity;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.fragment.FIndexBase;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.SizeBean;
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

public class FSaPersonal extends FIndexBase implements View.OnClickListener{
    /**
     * Key under which this page's user info sync is posted to MHomePageData; requestData and
     * onDestroyView use it to stop the earlier sync before posting again or leaving.
     */
    private final String threadTag = "f_sa_personal";
    /**
     * Root view kept across onCreateView calls so the layout, listeners and loaded data are reused
     * when the fragment's view is recreated.
     */
    private View v = null;
    private XRefreshView mRefresh;
    /**
     * Latest user info payload, assigned in onResult from either a cached or a fresh response.
     */
    private VoCH.ReturnMap returnMap;
    /**
     * Today's date as yyyy-MM-dd in the default locale, set once in intView and handed to the
     * callback, which uses it to pick the cache file.
     */
    private String dateline = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires the view. Later calls detach the kept view from its
        // old parent, because a View can have only one parent and adding it again would throw.
        if (v == null) {
            v = inflater.inflate(R.layout.page_sa_person, container, false);
            intView();
            intListener();
            // Runs after intListener so the refresh listener is already installed when this
            // refresh begins; the listener, not this method, issues the request.
            mRefresh.startRefresh();
        } else {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        return v;
    }

    private void requestData(boolean cache) {
        // Stops the earlier sync under threadTag before posting the new one.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new FSaPersonal.DataSynCallBack2(getContext(), cache, dateline));
        // The student count comes from a separate API call whose result only sets the count text;
        // a failure leaves the previous text as it was.
        Request.send(getActivity(), ApiManager.getApiP2P().getStudentCount(), new Request.OnRequestListener<SizeBean>() {
            @Override
            public void onSuccess(SizeBean response) {
                TextView tv_num = v.findViewById(R.id.v_st_num);
                // Appending an empty string turns size into a String before setText.
                tv_num.setText(response.returnMap.size + "");
            }

            @Override
            public void onFail(Object error) {

            }
        });
    }

    private void intListener() {
        TextView tv_role_tag = v.findViewById(R.id.v_role_tag);
        // The tag shows "CC" only when the stored role equals Role.CC's value. Any other value,
        // including null, shows "SA".
        tv_role_tag.setText(Role.CC.value.equals(SpSet.get().getROLE()) ? "CC" : "SA");
        v.findViewById(R.id.account).setOnClickListener(this);
        v.findViewById(R.id.role).setOnClickListener(this);
        v.findViewById(R.id.sa_student).setOnClickListener(this);
        v.findViewById(R.id.sa_statistics).setOnClickListener(this);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // A null or empty stored user id counts as logged out: the refresh ends as failed
                // and the login screen opens instead of a request.
                if (SpSet.get().getCHUuid() != null) {
                    if (!SpSet.get().getCHUuid().equals("")) {
                        // The true argument becomes the callback's isRefresh flag.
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
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateline = sdf1.format(new Date());
        ImageView back = v.findViewById(R.id.back);
        // INVISIBLE rather than GONE keeps the back button's space, so the header layout does not
        // shift.
        back.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account) {//添加学员
            // Above API 22 the audio and storage permissions are granted at run time and are
            // checked first; older versions open the binding screen directly with if_student set
            // to sa.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                permissionForM();
            } else {
                Intent intent6 = getIntent(LoginBindActivity.class);
                intent6.putExtra("if_student", "sa");
                startActivity(intent6);
            }
        } else if (id == R.id.role) {//切换角色
            Intent intent = new Intent();
            intent.setClass(getContext(), SelectRoleActivity.class);
            startActivity(intent);
        } else if (id == R.id.sa_student) {//学员管理
            Intent intent1 = new Intent();
            intent1.setClass(getContext(), SAStudentActivity.class);
            startActivity(intent1);
        } else if (id == R.id.sa_statistics) {//数据统计
            Intent intent2 = new Intent();
            intent2.setClass(getContext(), SAStatisticsActivity.class);
            startActivity(intent2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one setting of it causes one refresh, not one
        // per resume.
        if (SpSet.get().isTTNRefresh()) {
            SpSet.get().setTTNRefresh(false);
            mRefresh.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the pending sync before the view is torn down, since its callback writes into v
        // and mRefresh.
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroyView();
    }

    private void permissionForM() {
        // If either RECORD_AUDIO or WRITE_EXTERNAL_STORAGE is missing, both are requested with
        // request code 1, and onRequestPermissionsResult continues from there.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent6 = getIntent(LoginBindActivity.class);
            intent6.putExtra("if_student", "sa");
            startActivity(intent6);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result is checked, which is RECORD_AUDIO given the request order;
                // on denial nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent6 = getIntent(LoginBindActivity.class);
                    intent6.putExtra("if_student", "sa");
                    startActivity(intent6);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Callback for the user info sync; it reads the fragment's v and mRefresh and writes
     * returnMap, so it depends on the fragment's view still being in place.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackForCache3<VoCH> {
        private String dateline;

        public DataSynCallBack2(Context ctx, boolean isRefresh, String dateline) {
            super(ctx, isRefresh);
            this.dateline = dateline;
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected File getCacheJson() {
            // The cache file is looked up by the date string given to the constructor.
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
        protected void onResult(VoCH rsp) {
            // A non-null response ends the refresh as successful before filling the header; null
            // ends it as failed and leaves the header unchanged.
            if (rsp != null) {
                mRefresh.stopRefresh(true);
                returnMap = rsp.getReturnMap();
                ZZImageLoader.getInstance(getContext()).displayHead((ImageView) v.findViewById(R.id.personal_avatarUrl), returnMap.getUserInfo().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) v.findViewById(R.id.personal_nickName)).setText(returnMap.getUserInfo().getNickName());
                // The grading label and icon are hidden when count is 2 and shown for any other
                // value; a null count leaves their visibility as it was.
                if (returnMap.getUserInfo().getCount() != null){
                    if (returnMap.getUserInfo().getCount() == 2){
                        v.findViewById(R.id.grading_str).setVisibility(View.GONE);
                        v.findViewById(R.id.grading_iv).setVisibility(View.GONE);
                    }else{
                        v.findViewById(R.id.grading_str).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.grading_iv).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mRefresh.stopRefresh(false);
            }
        }

        @Override
        protected void onCache(VoCH rsp) {
            // A cache hit takes the same path as a fresh response, so it also ends the refresh as
            // successful and fills the header.
            onResult(rsp);
        }

        @Override
        protected void onErr(String msg) {
            // Runs the base error handling first, then ends the refresh as failed.
            super.onErr(msg);
            mRefresh.stopRefresh(false);
        }
    }
}

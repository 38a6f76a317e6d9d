/*
 * A teacher-assistant profile page that loads the signed-in user's info and links to related
 * screens. The layout is inflated once and reused when the view is rebuilt. A pull-to-refresh runs
 * a login check and then starts a DataSynCallBack2 request through MHomePageData under threadTag.
 * The result fills the avatar and nickname and shows or hides the grading views. onResume starts a
 * refresh when a stored SpSet flag is set, and onDestroyView stops the request. The account entry
 * asks for runtime permissions before it opens the bind screen.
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
import com.ixsanix.client.booking.TALectureActivity;
import com.ixsanix.client.booking.TAStatisticsActivity;
import com.ixsanix.client.booking.TASubmitTimeActivity;
import com.ixsanix.client.booking.TATeacherActivity;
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

public class FTAPersonal extends FIndexBase implements View.OnClickListener {
    /**
     * Key for this page's request in MHomePageData; requestData and onDestroyView both stop work
     * by this tag.
     */
    private final String threadTag = "f_teacher_personal";
    /**
     * Root view kept across onCreateView calls so the page is inflated and wired only once.
     */
    private View v = null;
    // 个人信息
    private VoCH.ReturnMap returnMap;
    // 时间线 当前时间
    private String dateline = null;
    private XRefreshView mRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the cached view may still be attached to its old parent. A View can have
        // only one parent, so it is detached first; adding it to a new container otherwise throws
        // IllegalStateException.
        if (v == null) {
            v = inflater.inflate(R.layout.page_ta_person, container, false);
            intView();
            intListener();
            // Runs after intListener, so the refresh listener and its login check are already in
            // place for the first load.
            mRefresh.startRefresh();
        } else {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(v);
            }
        }
        return v;
    }

    private void requestData(boolean refresh) {
        // Stops any task still running under threadTag before posting a new one under the same
        // tag.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag,
                new DataSynCallBack2(getContext(), refresh, dateline));
    }

    /**
     * Supplies the cache file, the user-info request and the parser, then applies the parsed VoCH
     * to the page's views.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackForCache3<VoCH> {
        /**
         * Day string captured when the callback is built; it picks the cache file.
         */
        private String dateline;

        public DataSynCallBack2(Context context, boolean refresh, String dateline) {
            super(context, refresh);
            this.dateline = dateline;
        }

        @Override
        protected void onPre() {
        }

        @Override
        protected File getCacheJson() {
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            return MJson3.getUserInfoReq();
        }

        @Override
        protected VoCH getRspObject(String jsonStr) {
            return MJson3.getUserInfoRsp(jsonStr);
        }

        @Override
        protected void onResult(VoCH result) {
            // A null result ends the refresh as failed and leaves the views unchanged.
            if (null != result) {
                mRefresh.stopRefresh(true);
                returnMap = result.getReturnMap();

                // 头像
                ZZImageLoader.getInstance(getContext())
                        .displayHead(
                                (ImageView) v
                                        .findViewById(R.id.personal_avatarUrl),
                                returnMap.getUserInfo().getAvatarUrl(),
                                R.drawable.image_default_head);
                // 昵称
                ((TextView) v.findViewById(R.id.personal_nickName))
                        .setText(returnMap.getUserInfo().getNickName());
                // A null count leaves the grading label and icon as they are. A count of 2 hides
                // both, and any other value shows both.
                if (returnMap.getUserInfo().getCount() != null) {
                    if (returnMap.getUserInfo().getCount() == 2) {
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
        protected void onCache(VoCH reslut) {
            // Cached data takes the same path as a server result, so it also stops the refresh
            // animation.
            onResult(reslut);
        }

        @Override
        protected void onErr(String errStr) {
            super.onErr(errStr);
            // Ends the pull-to-refresh as failed after the base class has handled the error.
            mRefresh.stopRefresh(false);
        }
    }

    private void intListener() {
        v.findViewById(R.id.account).setOnClickListener(this);
        v.findViewById(R.id.role).setOnClickListener(this);
        v.findViewById(R.id.ta_teacher).setOnClickListener(this);
        v.findViewById(R.id.ta_statistics).setOnClickListener(this);
        v.findViewById(R.id.ta_time).setOnClickListener(this);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A null or empty stored uuid counts as not logged in. In that case the refresh
                // stops as failed and the login screen opens; otherwise user info is reloaded.
                if (SpSet.get().getCHUuid() != null){
                    if (SpSet.get().getCHUuid().equals("")){
                        mRefresh.stopRefresh(false);
                        Intent intent = new Intent(getContext(),LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        requestData(true);
                    }
                } else {
                    mRefresh.stopRefresh(false);
                    Intent intent = new Intent(getContext(),LoginNewActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void intView() {
        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        // Set once per inflation in the device locale, so the cache file follows the day the view
        // was created.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        (v.findViewById(R.id.back)).setVisibility(View.INVISIBLE);
        // Only the main button is wired here; the other click targets are wired in intListener.
        v.findViewById(R.id.ta_main_button).setOnClickListener(this);
    }

    /**
     * The parameter v shadows the root-view field. Each branch opens one screen, chosen by the
     * clicked view's id.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ta_main_button) {
            startActivity(new Intent(getActivity(), TASubmitTimeActivity.class));
        } else if (id == R.id.account) {
            // SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 means API 23 and up, where both permissions must be granted at runtime.
            // Older versions grant them at install, so the bind screen opens directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                permissionForM();
            } else {
                // Opens the bind screen with "if_student" set to "ta", the same extra used on the
                // permission paths.
                Intent intent = getIntent(LoginBindActivity.class);
                intent.putExtra("if_student", "ta");
                startActivity(intent);
            }
        } else if (id == R.id.role) {
            Intent intent = new Intent();
            intent.setClass(getContext(), SelectRoleActivity.class);
            startActivity(intent);
        } else if (id == R.id.ta_teacher) {
            Intent intent = new Intent();
            intent.setClass(getContext(), TATeacherActivity.class);
            startActivity(intent);
        } else if (id == R.id.ta_statistics) {
            Intent intent = new Intent();
            intent.setClass(getContext(), TAStatisticsActivity.class);
            startActivity(intent);
        } else if (id == R.id.ta_time) {
            Intent intent = new Intent();
            intent.setClass(getContext(), TALectureActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the refresh starts, so one setting of the flag causes exactly
        // one reload.
        if (SpSet.get().isTTNRefresh()) {
            // 刷新页面
            SpSet.get().setTTNRefresh(false);
            mRefresh.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the pending request before the view is torn down.
        MHomePageData.getInstance().stopRunning(threadTag);
        super.onDestroyView();
    }

    private void permissionForM() {
        // Opens the bind screen only if both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are held. If
        // either is missing, both are requested under code 1.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = getIntent(LoginBindActivity.class);
            intent.putExtra("if_student", "ta");
            startActivity(intent);

        } else {
            // The fragment's requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult.
            this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Proceeds when the first result, for RECORD_AUDIO, is granted. An empty result
                // array, as from a cancelled dialog, returns without opening anything.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = getIntent(LoginBindActivity.class);
                    intent.putExtra("if_student", "ta");
                    startActivity(intent);
                } else {
                    return;
                }
                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}

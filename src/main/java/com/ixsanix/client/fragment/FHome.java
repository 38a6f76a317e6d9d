/*
 * A home tab that loads the signed-in user's home card and routes its main button to one of three
 * course screens. Pulling down, the first view creation and a pending refresh flag all start a
 * refresh. onRefresh either sends the user to login or posts a request through MHomePageData with
 * a DataSynCallBack2. That callback renders cached data through onCache and fresh data through
 * onResult; both fill the same views and store returnMap, which jumpNext later reads to pick the
 * next screen. On API 23 and above the button first needs audio and storage permissions.
 */
package com.ixsanix.client.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.andview.refreshview.XRefreshView;
import com.ixsanix.R;
import com.ixsanix.client.activity.GradingBeginActivity;
import com.ixsanix.client.activity.GradingPlanActivity;
import com.ixsanix.client.activity.LearningCourseActivity;
import com.ixsanix.client.activity.LoginNewActivity;
import com.ixsanix.client.booking.PurchaseCenterActivity;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCache3;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tencent.TICLoginActivity;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.vo.VoCH;
import com.ixsanix.client.widget.GradingListview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FHome extends FIndexBase implements View.OnClickListener{
    private XRefreshView mRefresh;
    /**
     * The inflated root is kept across view recreation, so the loaded content survives when the
     * fragment's view is rebuilt.
     */
    private View v = null;
    private final String threadTag = "f_home";
    private final String threadTag2 = "f_home_false";
    private final String threadTag3 = "f_home_mobile";
    private final String threadTag4 = "f_home_experience";
    private Handler mHandler = null;
    private VoCH.ReturnMap returnMap;
    /**
     * Today's date as year-month-day in the default locale. It is set once in intView and used to
     * name the cache file, so a view kept past midnight keeps the earlier date.
     */
    private String dateline = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent before it is returned
        // again, since a view can only have one parent.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_ttn2, container, false);
            init();
            intView();
            intListener();
            // This runs after intListener has registered the refresh listener, so the first
            // refresh is handled by onRefresh just like a pull-down.
            mRefresh.startRefresh();
        } else {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        return v;
    }
    class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		
		}
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the one used in permissionForM. Only the first result, for
        // RECORD_AUDIO, is checked before moving on, and a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //说明授权成功
                jumpNext();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    private void init() {
       
    }
    /**
     * 请求数据
     */
    private void requestData(boolean isWarning) {
        // Any request still running under the same tag is cancelled before a new one is posted, so
        // a new refresh replaces an earlier one still in flight.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(getContext(), isWarning, dateline));
    }


    private void intListener() {
        v.findViewById(R.id.index_bt_ttn).setOnClickListener(this);
        v.findViewById(R.id.index_test).setOnClickListener(this);
        v.findViewById(R.id.action_bar_right).setOnClickListener(this);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A null or empty uuid counts as signed out: the refresh is ended as failed and
                // the login screen opens. Otherwise data is requested with isWarning set to true.
                if(SpSet.get().getCHUuid() != null) {
                    if(SpSet.get().getCHUuid().equals("")) {
                        mRefresh.stopRefresh(false);
                        startActivity(new Intent(getContext(),LoginNewActivity.class));
                    }else {
                        requestData(true);
                    }
                }else {
                    mRefresh.stopRefresh(false);
                    startActivity(new Intent(getContext(),LoginNewActivity.class));
                }
            }
        });
    }

    private void intView() {
        ((TextView) v.findViewById(R.id.action_text)).setText("");
        v.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        mRefresh = (XRefreshView) v.findViewById(R.id.refresh);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date();
        dateline = formatter.format(curDate);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so each time it is set elsewhere it causes
        // exactly one refresh on the next resume.
        if (SpSet.get().isTTNRefresh()) {
        	SpSet.get().setTTNRefresh(false);
            mRefresh.startRefresh();
        }
    }

    /**
     * The callback handed to MHomePageData for the home request. It supplies the request body, the
     * date-named cache file and the parser, and receives the parsed VoCH.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackForCache3<VoCH> {
        private String dateline;
        public DataSynCallBack2(Context context, boolean isWarning, String dateline) {
            super(context, isWarning);
            this.dateline = dateline;
        }
        @Override
        protected void onPre() {
        }
        @Override
        protected VoCH getRspObject(String json) {
            return MJson3.getIndexPageRsp(json);
        }
        @Override
        protected void onCache(VoCH ch) {
            // Cached data goes through the same rendering as a network result.
            onResult(ch);
        }
        @Override
        protected File getCacheJson() {
            return FileUtil3.get().getRecordMsgJson(dateline);
        }
        @Override
        protected String getReqString() {
            return MJson3.getIndexPageReq();
        }
        @Override
        protected void onErr(String err) {
            // The base error handling runs first, then the refresh indicator is stopped as failed.
            super.onErr(err);
            mRefresh.stopRefresh(false);
        }
        @Override
        protected void onResult(VoCH ch) {
            // A null VoCH ends the refresh as failed. A non-null one stores returnMap, reveals the
            // card, and fills in the head image, name, title, content list and button text.
            if (ch != null) {
                mRefresh.stopRefresh(true);
                //成功
                returnMap = ch.getReturnMap();
                v.findViewById(R.id.index_ttn_1).setVisibility(View.VISIBLE);
                //头像
                ZZImageLoader.getInstance(getContext()).displayHead((ImageView) v.findViewById(R.id.index_head1), returnMap.getAvatarUrl(), R.drawable.image_default_head);
                //名称
                ((TextView) v.findViewById(R.id.index_nickName1)).setText(returnMap.getNickName());
                //期数
                ((TextView) v.findViewById(R.id.index_title1)).setText(returnMap.getTitle());
                //课程详情
                ((GradingListview) v.findViewById(R.id.index_list_content1)).setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_index_content1, returnMap.getContent()) {
                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        // With this constructor, ArrayAdapter needs the row layout to be a
                        // TextView, so the cast holds and each content line can be centred.
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        view.setGravity(Gravity.CENTER);
                        return view;
                    }
                });
                //按钮
                ((Button) v.findViewById(R.id.index_bt_ttn)).setText(returnMap.getButton());
            } else {
                mRefresh.stopRefresh(false);
                //失败
            }
        }
    }
    @Override
    public void onDestroyView() {
        // Cancels anything still running under each of the four tags before the view goes away.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
        MHomePageData.getInstance().stopRunning(threadTag4);
        super.onDestroyView();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_bt_ttn:
                // Above LOLLIPOP_MR1 means API 23 or later, where audio and storage access must be
                // granted at run time before jumpNext.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    permissionForM();
                } else {
                    jumpNext();
                }
                break;
            case R.id.action_bar_right:
                Intent intent = new Intent();
                intent.setClass(getContext(), PurchaseCenterActivity.class);
                startActivity(intent);
                break;
                case R.id.index_test:
                // Uses getIntent from FBase, so TICLoginActivity is opened with CLEAR_TOP.
                startActivity(getIntent(TICLoginActivity.class));
                break;
            default:
                break;
        }
    }

    private void jumpNext() {
        Intent intent = new Intent();
        // returnMap must already hold a result from onResult. Scene 1 opens GradingBeginActivity,
        // 2 opens GradingPlanActivity and 3 opens LearningCourseActivity.
        if (returnMap.getScene() == 1) {
            //展示开班仪式
            intent.setClass(getContext(), GradingBeginActivity.class);
        } else if (returnMap.getScene() == 2) {
            //试听命题
            intent.setClass(getContext(), GradingPlanActivity.class);
        } else if (returnMap.getScene() == 3) {
            //课程圆满
            intent.setClass(getContext(), LearningCourseActivity.class);
        }
        this.startActivity(intent);
    }

    /**
     * Both permissions must already be granted to continue at once. Otherwise both are requested
     * with code 1, and the answer arrives in onRequestPermissionsResult.
     */
    private void permissionForM() {
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            jumpNext();
        } else {
            //请求权限方法
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

}

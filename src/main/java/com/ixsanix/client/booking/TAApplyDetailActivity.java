/*
 * Shows one examine record's teacher details, loaded by the examineId passed in the intent, and
 * posts a decision on it at one of two stages. onCreate reads the id and posts DataSynCallBack.
 * Its result stores returnMap, fills the profile fields, greys the inactive stage's button pair
 * and fills a grid of qualification images that open full size on tap. Each click is gated by
 * returnMap's status: status 1 lets the first pair act, status 7 the second, and status 2 only
 * shows a notice on the second pair. One button of each pair posts DataSynCallBack2 with code 1
 * and its _no partner with code 2. A non-null reply broadcasts a refresh and closes the screen.
 */
package com.ixsanix.client.booking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.widget.MyGridView;

public class TAApplyDetailActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Read from the "examineId" extra. It is 0 when that extra is missing and stays 0 when there
     * is no intent; both requests send it as is.
     */
    private int examineId;
    /**
     * Detail from the last load, null until that load's reply arrives. onClick relies on the null
     * to ignore early taps, and DataSynCallBack2 reads its status to pick a broadcast.
     */
    private VoTA.ReturnMap returnMap;
    /**
     * Tag under which the detail load and every decision request are both posted and stopped.
     */
    private final String threadTag = "TAapplydetail";
    private final String threadTag2 = "TAapplydetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "TAApplyDetailActivity";
        setContentView(R.layout.activity_ta_applydetail);
        initView();
        // init must run before requestData, because the request is built from the examineId that
        // init sets.
        init();
        initListener();
        requestData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("申请详情");
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            examineId = intent.getIntExtra("examineId", 0);
        }
    }

    private void initListener() {
        findViewById(R.id.ta_applydetail_bt1).setOnClickListener(this);
        findViewById(R.id.ta_applydetail_bt1_no).setOnClickListener(this);
        findViewById(R.id.ta_applydetail_bt2).setOnClickListener(this);
        findViewById(R.id.ta_applydetail_bt2_no).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag,
                new DataSynCallBack(this, examineId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Until the detail arrives, every button except back is ignored, so the status checks
        // below never read a null returnMap.
        if (returnMap == null && id != R.id.back) {
            return;
        }
        if (id == R.id.ta_applydetail_bt1) {
            // The first pair acts only in status 1; in any other status these taps do nothing.
            if (returnMap.getStatus() == 1) {
                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag,
                        new DataSynCallBack2(this, examineId, 1));
            }
        } else if (id == R.id.ta_applydetail_bt1_no) {
            if (returnMap.getStatus() == 1) {
                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag,
                        new DataSynCallBack2(this, examineId, 2));
            }
        } else if (id == R.id.ta_applydetail_bt2) {
            // The second pair posts only in status 7 and shows a notice in status 2. Other
            // statuses do nothing.
            if (returnMap.getStatus() == 7) {
                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag,
                        new DataSynCallBack2(this, examineId, 1));
            } else if (returnMap.getStatus() == 2) {
                toast("与老师完成试讲课才能审核操作哦");
            }
        } else if (id == R.id.ta_applydetail_bt2_no) {
            if (returnMap.getStatus() == 7) {
                MHomePageData.getInstance().stopRunning(threadTag);
                MHomePageData.getInstance().postData(threadTag,
                        new DataSynCallBack2(this, examineId, 2));
            } else if (returnMap.getStatus() == 2) {
                toast("与老师完成试讲课才能审核操作哦");
            }
        } else if (id == R.id.back) {
            finish();
        }
    }

    /**
     * Grid adapter over qualification image URLs; a null array yields an empty grid.
     */
    class QualityAdapter extends BaseAdapter {
        private Context context;
        private String[] picString;

        public QualityAdapter(Context context, String[] picString) {
            this.context = context;
            this.picString = picString;
        }

        @Override
        public int getCount() {
            return picString != null ? picString.length : 0;
        }

        @Override
        public String getItem(int position) {
            return picString != null ? picString[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse iHolder = null;
            // A recycled row is reused only when it carries a holder tag. Otherwise a row is
            // inflated and tagged, so the view lookup runs once per inflated row.
            if (convertView != null && convertView.getTag() != null) {
                iHolder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.ta_teacher_detail_image, parent, false);
                iHolder = new ItemViewHolder_OnlineCourse();
                iHolder.item_ta_teacher = (ImageView) convertView.findViewById(R.id.item_ta_teacher);
                convertView.setTag(iHolder);
            }

            // Binding runs on every call, for reused and new rows alike, so each row gets the URL
            // for its current position.
            ZZImageLoader.getInstance(context)
                    .displayImage(iHolder.item_ta_teacher, picString[position], R.drawable
                            .image_default_0);

            return convertView;
        }

        class ItemViewHolder_OnlineCourse {
            ImageView item_ta_teacher;
        }

    }

    /**
     * Loads the examine detail for id_2; a null reply leaves the screen unchanged.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoTA> {
        int id_2;

        public DataSynCallBack(Context context, int id_2) {
            super(context);
            this.id_2 = id_2;
        }

        @Override
        protected String getReqString() {
            return MJson4.teacherExamineDetailReq(id_2);
        }

        @Override
        protected VoTA getRspObject(String response) {
            return MJson4.teacherExamineDetailRsp(response);
        }

        @Override
        protected void onResult(VoTA object) {
            if (object != null) {
                returnMap = object.getReturnMap();

                ZZImageLoader.getInstance(TAApplyDetailActivity.this)
                        .displayHead((ImageView) findViewById(R.id.ta_applydetail_image),
                                object
                                        .getReturnMap().getTeacherAvatarUrl(), R.drawable
                                        .image_default_head);

                ((TextView) findViewById(R.id.ta_applydetail_name)).setText("姓名："+object.getReturnMap().getTeacherName());
                ((TextView) findViewById(R.id.ta_applydetail_card)).setText("身份证号："+object.getReturnMap().getIdentity());
                ((TextView) findViewById(R.id.ta_applydetail_phone)).setText("手机号："+object.getReturnMap().getMobile());

                // Codes 1, 2 and 0 map to labels; any other code leaves the layout's text
                // untouched.
                if (object.getReturnMap().getSexType() == 1) {
                    ((TextView) findViewById(R.id.ta_applydetail_sextype)).setText("性别："+"男");
                } else if (object.getReturnMap().getSexType() == 2) {
                    ((TextView) findViewById(R.id.ta_applydetail_sextype)).setText("性别："+"女");
                } else if (object.getReturnMap().getSexType() == 0) {
                    ((TextView) findViewById(R.id.ta_applydetail_sextype)).setText("性别："+"未知");
                }

                // Status 1 hides the bottom section and greys the second pair; status 2 or 7 hides
                // the top section and greys the first pair. Any other status changes neither.
                // Greying only sets a background, while click gating stays in onClick.
                if (object.getReturnMap().getStatus() == 1) {
                    findViewById(R.id.ta_applydetail_bottom).setVisibility(View.GONE);
                    findViewById(R.id.ta_applydetail_bottom_text).setVisibility(View.GONE);
                    findViewById(R.id.ta_applydetail_bt2).setBackgroundResource(R.drawable.bg_999999_50);
                    findViewById(R.id.ta_applydetail_bt2_no).setBackgroundResource(R.drawable.bg_999999_50);
                } else if (object.getReturnMap().getStatus() == 2 || object.getReturnMap().getStatus
                        () == 7) {
                    findViewById(R.id.ta_applydetail_top).setVisibility(View.GONE);
                    findViewById(R.id.ta_applydetail_top_text).setVisibility(View.GONE);
                    findViewById(R.id.ta_applydetail_bt1).setBackgroundResource(R.drawable.bg_999999_50);
                    findViewById(R.id.ta_applydetail_bt1_no).setBackgroundResource(R.drawable.bg_999999_50);
                }

                MyGridView gridView = (MyGridView) findViewById(R.id.ta_teacher_detail_grid);
                // The adapter and the tap handler read the same qualification array, so tapping
                // position i opens the image shown at i.
                gridView.setAdapter(new QualityAdapter(TAApplyDetailActivity.this,
                        object.getReturnMap().getQualification()));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showPhoto(object.getReturnMap().getQualification()[position]);
                    }
                });
            }

        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    /**
     * Opens the image at path in a dialog whose window background is transparent; tapping the
     * image cancels the dialog.
     */
    private void showPhoto(String path) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View imgEntryView = inflater.inflate(R.layout.dialog_photo, null); // 加载自定义的布局文件
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        ImageView img = (ImageView) imgEntryView.findViewById(R.id.large_image);
        Glide.with(this).load(path).into(img);
        dialog.setView(imgEntryView); // 自定义dialog
        dialog.getWindow().setBackgroundDrawableResource(android.R
                .color.transparent);
        dialog.show();
        // 点击布局文件（也可以理解为点击大图）后关闭dialog，这里的dialog不需要按钮
        imgEntryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                dialog.cancel();
            }
        });

    }

    /**
     * Posts decision code examineStatus for examineId. On a non-null reply it broadcasts and
     * closes the screen. On error it only defers to the base handling, so the screen stays open.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoTA> {
        int examineId;
        int examineStatus;

        public DataSynCallBack2(Context context, int examineId, int examineStatus) {
            super(context);
            this.examineId = examineId;
            this.examineStatus = examineStatus;
        }

        @Override
        protected String getReqString() {
            return MJson4.examineTeacherReq(examineId, examineStatus);
        }

        @Override
        protected VoTA getRspObject(String response) {
            return MJson4.examineTeacherRsp(response);
        }

        @Override
        protected void onResult(VoTA object) {
            if (object != null) {
                // The broadcast action is chosen by the status loaded before the review, not by
                // this response. Any other status sends no broadcast, yet the screen still closes.
                if (returnMap.getStatus() == 1) {
                    Intent intent = new Intent("examine_button_1");
                    intent.putExtra("data", "refresh");
                    // The same intent goes out through both LocalBroadcastManager and
                    // Context.sendBroadcast, reaching receivers registered with either one.
                    LocalBroadcastManager.getInstance(TAApplyDetailActivity.this).sendBroadcast
                            (intent);
                    sendBroadcast(intent);
                }else if(returnMap.getStatus() == 7){
                    Intent intent = new Intent("examine_button_2");
                    intent.putExtra("data", "refresh");
                    LocalBroadcastManager.getInstance(TAApplyDetailActivity.this).sendBroadcast
                            (intent);
                    sendBroadcast(intent);
                }
                finish();
            }
        }

        @Override
        protected void onErr(String msg) {
            super.onErr(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared tag, covering a detail load or a decision request still in flight.
        MHomePageData.getInstance().stopRunning(threadTag);
    }
}

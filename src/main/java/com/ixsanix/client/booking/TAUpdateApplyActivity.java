/*
 * Shows a teacher's profile, weekly class schedule and review statistics, and lets the user chat
 * with the teacher, open a level-update screen, or pick a TA from a paged list. onCreate runs
 * init, initView, initListener and requestData in that order: init reads the intent extras into
 * teacherUuid and the shared schedule param, and requestData posts DataSynCallBack, whose onResult
 * fills the profile views and the three file grids. Selecting a day in the week view calls
 * refreshTime, which splits that day's classes into morning and afternoon grids. The TA picker
 * dialog pages through DataSynCallBack3 using the shared start and isLoadMore fields, and its
 * confirm button posts DataSynCallBack4 with the chosen TA's uuid. Each background job runs under
 * its own thread tag, is stopped before being re-posted, and all three are stopped in onDestroy.
 */
package com.ixsanix.client.booking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.Glide;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.adapter.TATeacherInfoTimeAdapter;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.view.DataView;
import com.ixsanix.client.dialog.ListViewDialog;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.TATeacherInfoTimeBean;
import com.ixsanix.client.frame.net.param.TATeacherInfoTimeParam;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.tim.ChatActivity;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.widget.CommonShowView;
import com.ixsanix.client.widget.MyGridView;
import com.ixsanix.client.widget.ScrollViewWithListView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the screen and handles clicks on the back, message and level-update views; the inner
 * callbacks and adapters read and write its fields directly.
 */
public class TAUpdateApplyActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Tag for the teacher-profile request. Each tag is passed to stopRunning before postData, so
     * at most one job per tag is in flight.
     */
    private final String threadTag = "update_select_teacher";
    private final String threadTag2 = "ta_list";
    private final String threadTag3 = "update_ta_list";
    private ScrollViewWithListView mListview;
    private VoTA.ReturnMap returnMap;
    private ImageView pic;
    private TextView tv_msg;
    private String teacherUuid;
    /**
     * Request code for TAUpdateLevelActivity; onActivityResult reloads the profile only when this
     * code comes back with RESULT_OK.
     */
    public static final int TA_LEVEL_UPDATE = 1;
    private ListViewDialog dialog;
    /**
     * Backing list of the TA picker. showUpdateTA replaces it with an empty list, a fresh first
     * page replaces it with the response list, and load-more appends to it.
     */
    private ArrayList<VoTA.ReturnMap.LiveList> voTAList;
    protected XRefreshView mRefresh;
    private XScrollView scrollView;
    private SelectAdapter selectAdapter;
    /**
     * Mode of the latest TA-list request, read back when the response arrives to decide between
     * replacing and appending rows and between stopLoadMore and stopRefresh.
     */
    private boolean isLoadMore = false;
    private static final int LOADMORELIMIT = 10;//每页要求加载的数量
    /**
     * Offset of the next TA page. It advances by LOADMORELIMIT on load-more and is rolled back by
     * the same amount if that request fails.
     */
    private int start = 0;//分页参数
    private CommonShowView mShowView;
    /**
     * Today's date as yyyy-MM-dd, set when the picker opens; DataSynCallBack3 uses it to pick its
     * cache file.
     */
    private String dateline = null;
    /**
     * View-state flags passed to onResultViewShow and then on to CommonShowView.showByType.
     */
    public static final int EMPTY = 0x1;
    public static final int ERROR = 0x2;
    public static final int CONTENT = 0x3;
    /**
     * Morning and afternoon class grids, each laid out four columns wide in initView and refilled
     * by refreshTime.
     */
    private TATeacherInfoTimeAdapter amAdapter = new TATeacherInfoTimeAdapter();
    private TATeacherInfoTimeAdapter pmAdapter = new TATeacherInfoTimeAdapter();
    /**
     * Shared schedule request: init sets the teacher uuid, and each day selection sets the start
     * and end times before refreshTime sends it.
     */
    private TATeacherInfoTimeParam param = new TATeacherInfoTimeParam();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pageName = "TAUpdateApplyActivity";
        setContentView(R.layout.activity_ta_update_apply);
        // init has to run first so param already holds the teacher uuid before the week view can
        // report a selection.
        init();
        initView();
        initListener();
        requestData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.action_text)).setText("教师信息");
        DataView dataView = findViewById(R.id.v_week);
        // A day selection asks for that day's classes from the entity's millisecond value to
        // 82,800,000 ms (23 hours) later. For example, a start of 1,000,000,000,000 gives an end
        // of 1,000,082,800,000.
        dataView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity entity) {
                param.setStartTime(entity.million + "");
                param.setEndTime(entity.million + 82800000L + "");
                refreshTime();
            }
        });
        // The selection listener is attached before the week view is asked to load its days.
        dataView.getData("");


        ((RecyclerView) findViewById(R.id.v_am_list)).setLayoutManager(new GridLayoutManager(this, 4));
        ((RecyclerView) findViewById(R.id.v_am_list)).setAdapter(amAdapter);
        ((RecyclerView) findViewById(R.id.v_pm_list)).setLayoutManager(new GridLayoutManager(this, 4));
        ((RecyclerView) findViewById(R.id.v_pm_list)).setAdapter(pmAdapter);

    }

    /**
     * Sends the shared param and, on success, rebuilds both class grids from scratch; a failure
     * leaves the grids as they were.
     */
    private void refreshTime() {
        Request.send(this, ApiManager.getApiP2P().getMyScheduleDetail(param), new Request.OnRequestListener<TATeacherInfoTimeBean>() {
            @Override
            public void onSuccess(TATeacherInfoTimeBean bean) {
                ArrayList<TATeacherInfoTimeBean.ReturnMapBean.ClassesBean> am = new ArrayList<>();
                ArrayList<TATeacherInfoTimeBean.ReturnMapBean.ClassesBean> pm = new ArrayList<>();
                List<TATeacherInfoTimeBean.ReturnMapBean.ClassesBean> list = bean.returnMap.classes;
                for (int i = 0; i < list.size(); i++) {
                    TATeacherInfoTimeBean.ReturnMapBean.ClassesBean temp = list.get(i);
                    // getShowTimeAM returning 0 puts a class in the morning grid and 1 puts it in
                    // the afternoon grid; any other value is dropped from both.
                    if (DataUtils.getShowTimeAM(temp.timestamp) == 0)
                        am.add(temp);
                    if (DataUtils.getShowTimeAM(temp.timestamp) == 1)
                        pm.add(temp);
                }
                // setNewData replaces each grid's contents, so classes from the previously
                // selected day do not remain.
                amAdapter.setNewData(am);
                pmAdapter.setNewData(pm);
            }

            @Override
            public void onFail(Object error) {

            }
        });

    }

    /**
     * Reads the teacher uuid into both the field and the schedule param. The teacher_enter extra
     * decides the bottom bar's visibility: the exact string "gone" hides it and any other value
     * shows it.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            teacherUuid = intent.getStringExtra("teacher_uuid");
            param.setUuid(teacherUuid);
            String enter = intent.getStringExtra("teacher_enter");
            if (enter.equals("gone"))
                findViewById(R.id.update_apply_bottom).setVisibility(View.GONE);
            else
                findViewById(R.id.update_apply_bottom).setVisibility(View.VISIBLE);
        }
    }

    /**
     * tv_msg is looked up here because onClick compares ids against it and it is the chat entry
     * point.
     */
    private void initListener() {
        tv_msg = findViewById(R.id.tv_msg);
        findViewById(R.id.back).setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        findViewById(R.id.update_apply_level).setOnClickListener(this);
    }

    /**
     * Cancels any profile job still running under threadTag before posting a new one, so a reload
     * after the level screen replaces the earlier request.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(this, teacherUuid));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Chat needs the nickname from the loaded profile, so taps before DataSynCallBack has set
        // returnMap do nothing.
        if (id == R.id.tv_msg) {
            if (returnMap == null) {
                return;
            }
            ChatInfo chatInfo = new ChatInfo();
            // Opens a one-to-one conversation keyed by the teacher uuid and titled with the
            // teacher's nickname.
            chatInfo.setType(TIMConversationType.C2C.value());
            chatInfo.setId(teacherUuid);
            chatInfo.setChatName(returnMap.getNickName());
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.update_apply_level) {
            Intent intent2 = new Intent();
            intent2.setClass(TAUpdateApplyActivity.this, TAUpdateLevelActivity.class);
            intent2.putExtra("teacher_uuid", teacherUuid);
            startActivityForResult(intent2, TA_LEVEL_UPDATE);
        }
    }

    /**
     * Shows the image at url full size in a dialog with a transparent window; a tap anywhere on
     * the content cancels it.
     */
    private void showPhoto(String url) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        ImageView photo = contentView.findViewById(R.id.large_image);
        Glide.with(this).load(url).into(photo);
        dialog.setView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Builds the bottom-sheet TA picker, resets paging to the first page with an empty list, and
     * requests page one right away. The refresh view keeps automatic load-more off, so the next
     * page is fetched only when the user pulls up.
     */
    private void showUpdateTA() {
        dialog = new ListViewDialog(this);
        View view = View.inflate(this, R.layout.dialog_ta_update_apply, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//设置弹出位置
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);//设置动画
        // The width fills the screen and the height wraps the list, so the sheet grows with the
        // loaded rows.
        dialogWindow.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  //设置dialog宽充满全屏
        dialog.show();
        mRefresh = dialog.findViewById(R.id.refresh);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);
        // A pull-down first clears any "no more data" state left by an earlier empty load-more, so
        // paging works again after the refresh.
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadComplete(false);
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                loadMore();
            }
        });
        scrollView = dialog.findViewById(R.id.scrollView);
        // These resets happen before the adapter is created and the first request is sent, so a
        // reopened dialog starts again from offset 0.
        start = 0;
        voTAList = new ArrayList<>();
        selectAdapter = new SelectAdapter(voTAList);
        MyGridView lv = dialog.findViewById(R.id.dialog_ta_update_apply_ls);
        lv.setAdapter(selectAdapter);
        selectAdapter.notifyDataSetChanged();
        mShowView = new CommonShowView(this, lv);
        mShowView.setmEmptyMsg("");
        // dateline must be set before requestData because DataSynCallBack3 reads it to locate its
        // cache file.
        dateline = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        requestData(false);
        dialog.findViewById(R.id.dialog_ta_update_apply_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_ta_update_apply_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm posts the TA change only when a row is selected (a position above -1).
                // The dialog closes either way, so confirming with nothing selected acts like
                // cancel.
                if (selectAdapter.getSelectedPosition() > -1) {
                    MHomePageData.getInstance().stopRunning(threadTag3);
                    // The selected position indexes into voTAList, the same list the adapter
                    // displays, so it resolves to the row the user highlighted.
                    MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(TAUpdateApplyActivity.this, teacherUuid, voTAList.get(selectAdapter.getSelectedPosition()).getUuid()));
                }
                dialog.dismiss();
            }
        });
    }


    protected void refresh() {
        // 下拉刷新
        start = 0;
        requestData(false);
    }

    // 上拉加载
    protected void loadMore() {
        requestData(true);
    }

    /**
     * Passing true marks paging as finished so load-more stops; passing false allows it again.
     */
    protected void loadComplete(boolean isNoMore) {
        mRefresh.setLoadComplete(isNoMore);
    }

    /**
     * Ends whichever gesture started the current request, using the mode stored by requestData.
     */
    protected void stopRefreshView(boolean isSuccess) {
        if (getIsLoadMore()) {
            mRefresh.stopLoadMore(isSuccess);
        } else {
            mRefresh.stopRefresh(isSuccess);
        }
    }

    protected boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * Stores the mode for the response handler, moves the offset forward for load-more, then
     * replaces any in-flight TA-list job with a new one. For example, start 0 becomes 10 on the
     * first load-more and asks for rows 10 to 19.
     */
    private void requestData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            if (voTAList != null) {
                start += LOADMORELIMIT;
            }
        }
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(this, start, LOADMORELIMIT, dateline));
    }

    /**
     * Stops the refresh animation (a failure only for ERROR), then switches the list area to
     * content, empty or error. Any other flag value does nothing.
     */
    protected void onResultViewShow(int flag) {
        // 调用之前先设置好其他本地刷新参数
        if (CONTENT == flag) {
            // 有数据
            stopRefreshView(true);
            mShowView.showByType(CONTENT);
        } else if (EMPTY == flag) {
            // 空数据
            stopRefreshView(true);
            mShowView.showByType(EMPTY);
        } else if (ERROR == flag) {
            stopRefreshView(false);
            mShowView.showByType(ERROR);
        }
    }


    /**
     * Sizes the list from its first row only, so every row is taken to share that height.
     */
    private void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = null;
        View listItem = listAdapter.getView(0, null, listView);
        //计算子项view 的宽高
        listItem.measure(0, 0);
        //得到一个子项的高度
        int height = listItem.getMeasuredHeight();
        int listCount = listAdapter.getCount();
        // 最多显示三个子项的高度
        if (listCount <= 3) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * listCount);
        } else if (listCount > 3) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * 3);
        }

        listView.setLayoutParams(layoutParams);
    }

    /**
     * Only a successful return from the level screen reloads the profile; cancelling it leaves the
     * current data shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TA_LEVEL_UPDATE && resultCode == RESULT_OK) {
            requestData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all three background jobs so none of them delivers a result after the activity is
        // gone.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
    }

    /**
     * Loads one teacher's profile through the MJson4 request and response builders and writes it
     * into the header, statistics, tags and file grids.
     */
    class DataSynCallBack extends AbstractDataSynCallBackzhibo<VoTA> {
        String teacherUuid;

        public DataSynCallBack(Context context, String teacherUuid) {
            super(context);
            this.teacherUuid = teacherUuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.taGetTeacherInfoReq(teacherUuid);
        }

        @Override
        protected VoTA getRspObject(String json) {
            return MJson4.taGetTeacherInfoRsp(json);
        }

        @Override
        protected void onResult(VoTA object) {
            if (object != null) {
                // returnMap is kept for the chat button and for the file list read below; nothing
                // is updated when the response is null.
                returnMap = object.getReturnMap();

                ZZImageLoader.getInstance(TAUpdateApplyActivity.this).displayHead(((ImageView) findViewById(R.id.ta_teacher_detail_image)), object.getReturnMap().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) findViewById(R.id.ta_teacher_detail_name)).setText("姓名：" + object.getReturnMap().getNickName());
                ((TextView) findViewById(R.id.ta_teacher_detail_card)).setText("身份证号：" + object.getReturnMap().getIdentity());
                ((TextView) findViewById(R.id.ta_teacher_detail_mobile)).setText("手机号：" + object.getReturnMap().getMobile());
                // A missing timestamp still shows the check-in label, just with no date after it.
                if(object.getReturnMap().getTimestamp()!=null)
                    ((TextView) findViewById(R.id.ta_teacher_detail_time)).setText("入驻时间：" + DateUtilNew.formatUnixTime(object.getReturnMap().getTimestamp()));
                else{
                    ((TextView) findViewById(R.id.ta_teacher_detail_time)).setText("入驻时间：");
                }
                ((TextView) findViewById(R.id.statistics_n1)).setText(String.valueOf(object.getReturnMap().getDoneClassNum()));
                ((TextView) findViewById(R.id.statistics_n2)).setText(String.valueOf(object.getReturnMap().getWaitingClassNum()));
                ((TextView) findViewById(R.id.statistics_n3)).setText(String.valueOf(object.getReturnMap().getNoneClassNum()));
                ((TextView) findViewById(R.id.statistics_attendance_n1)).setText(String.valueOf(object.getReturnMap().getAttendNum()));
                ((TextView) findViewById(R.id.statistics_attendance_n2)).setText(String.valueOf(object.getReturnMap().getLateNum()));
                ((TextView) findViewById(R.id.statistics_attendance_n3)).setText(String.valueOf(object.getReturnMap().getAbsentNum()));
                ((TextView) findViewById(R.id.statistics_comments_n1)).setText(String.valueOf(object.getReturnMap().getGoodsEvaluateNum()));
                ((TextView) findViewById(R.id.statistics_comments_n2)).setText(String.valueOf(object.getReturnMap().getNoneEvaluateNum()));
                ((TextView) findViewById(R.id.statistics_comments_n3)).setText(String.valueOf(object.getReturnMap().getBadEvaluateNum()));

                // Sex type 1, 2 and 0 each map to a label; any other value leaves the view's text
                // unchanged.
                if (object.getReturnMap().getSexType() == 1) {
                    ((TextView) findViewById(R.id.ta_teacher_detail_sextype)).setText("性别：男");
                } else if (object.getReturnMap().getSexType() == 2) {
                    ((TextView) findViewById(R.id.ta_teacher_detail_sextype)).setText("性别：女");
                } else if (object.getReturnMap().getSexType() == 0) {
                    ((TextView) findViewById(R.id.ta_teacher_detail_sextype)).setText("性别：未知");
                }

                // Level labels come first and normal labels follow in one tag list; for example,
                // levels [A] and normal [B, C] give tags A, B, C.
                String[] flag_level = new String[object.getReturnMap().getLevelLabel().size()];
                for (int i = 0; i < object.getReturnMap().getLevelLabel().size(); i++) {
                    flag_level[i] = object.getReturnMap().getLevelLabel().get(i).getName();
                }

                String[] flag_custom = new String[object.getReturnMap().getNormalLabel().size()];
                for (int i = 0; i < object.getReturnMap().getNormalLabel().size(); i++) {
                    flag_custom[i] = object.getReturnMap().getNormalLabel().get(i).getName();
                }

                // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
                // before the custom labels are appended.
                List<String> arrayList = Arrays.asList(flag_level);
                List<String> arrayListCustom = new ArrayList<>(arrayList);
                arrayListCustom.addAll(Arrays.asList(flag_custom));

                String[] flag = new String[arrayListCustom.size()];
                arrayListCustom.toArray(flag);

                TagFlowLayout teacherFlagFlowlayout = findViewById(R.id.item_flag);
                teacherFlagFlowlayout.setAdapter(new TagAdapter<String>(flag) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView tv_tag = (TextView) getLayoutInflater().inflate(R.layout.item_select_teacher_detail_flag, null);
                        tv_tag.setText(o);
                        return tv_tag;
                    }
                });

                // All uploaded files come back in one list and are split into three grids by their
                // type field: 1, 2 and 3.
                List<VoTA.ReturnMap.TeacherExamineFilesBean> files = returnMap.getTeacherExamineFiles();

                // 上传的证书
                MyGridView gv_qu = findViewById(R.id.ta_teacher_detail_grid);
                List<VoTA.ReturnMap.TeacherExamineFilesBean> qu = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    VoTA.ReturnMap.TeacherExamineFilesBean temp = files.get(i);
                    if (temp.type == 1)
                        qu.add(temp);
                }
                gv_qu.setAdapter(new QualityAdapter(TAUpdateApplyActivity.this, qu));
                gv_qu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A certificate tap opens the image at the same index in the qualification
                        // array of the response.
                        showPhoto(object.getReturnMap().getQualification()[i]);
                    }
                });

                // 学历证明
                MyGridView gv_el = findViewById(R.id.v_education_list);
                List<VoTA.ReturnMap.TeacherExamineFilesBean> el = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    VoTA.ReturnMap.TeacherExamineFilesBean temp = files.get(i);
                    if (temp.type == 2)
                        el.add(temp);
                }
                gv_el.setAdapter(new QualityAdapter(TAUpdateApplyActivity.this, el));
                gv_el.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Education and resume taps open the fileUrl of the tapped entry in the
                        // grid's own filtered list.
                        showPhoto(el.get(i).fileUrl);
                    }
                });

                // 履历表
                MyGridView gv_rl = findViewById(R.id.v_resume_list);
                List<VoTA.ReturnMap.TeacherExamineFilesBean> rl = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    VoTA.ReturnMap.TeacherExamineFilesBean temp = files.get(i);
                    if (temp.type == 3)
                        rl.add(temp);
                }
                gv_rl.setAdapter(new QualityAdapter(TAUpdateApplyActivity.this, rl));
                gv_rl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        showPhoto(rl.get(i).fileUrl);
                    }
                });
            }
        }

        @Override
        protected void onErr(String error) {
            super.onErr(error);
        }
    }


    /**
     * Sends the request that assigns the chosen TA to this teacher; its result handler takes no
     * action.
     */
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoTA> {
        String teacherUuid;
        String changeTAUuid;

        public DataSynCallBack4(Context context, String teacherUuid, String changeTAUuid) {
            super(context);
            this.teacherUuid = teacherUuid;
            this.changeTAUuid = changeTAUuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.updateTeacherTAReq(teacherUuid, changeTAUuid);
        }

        @Override
        protected VoTA getRspObject(String json) {
            return MJson4.updateTeacherTARsp(json);
        }

        @Override
        protected void onResult(VoTA object) {

        }

        @Override
        protected void onErr(String error) {
            super.onErr(error);
        }
    }

    /**
     * Fetches one page of TAs for the picker. Cached data is passed to onResult just like a
     * network response, so both update the list the same way.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackForCachezhibo<VoTA> {
        private int curIndex;
        private int pageSize;
        private String dateline;

        public DataSynCallBack3(Context context, int curIndex, int pageSize, String dateline) {
            super(context, true);
            this.curIndex = curIndex;
            this.pageSize = pageSize;
            this.dateline = dateline;
        }

        @Override
        protected void onPre() {

        }

        @Override
        protected File getCacheJson() {
            // The cache file is keyed by today's date, so a cached page can only come from the
            // same day.
            return FileUtil3.get().getRecordMsgJson(dateline);
        }

        @Override
        protected String getReqString() {
            // curIndex and pageSize are fixed when the job is created, so a later change to start
            // does not alter a request already posted.
            return MJson4.taListReq(curIndex, pageSize);
        }

        @Override
        protected VoTA getRspObject(String json) {
            return MJson4.taListRsp(json);
        }

        @Override
        protected void onResult(VoTA object) {
            if (object != null) {
                // A non-empty page is shown as content. An empty page during load-more only marks
                // paging as finished, and an empty first page shows the empty view.
                if (object.getReturnMap().getList() != null && object.getReturnMap().getList().size() > 0) {
                    if (isLoadMore) {
                        voTAList.addAll(object.getReturnMap().getList());
                        selectAdapter.setOnlineCourseList(voTAList);
                        onResultViewShow(CONTENT);
                    } else {
                        // A first page or refresh replaces the backing list with the response
                        // list, so later load-more pages append to that list.
                        voTAList = object.getReturnMap().getList();
                        selectAdapter.setOnlineCourseList(voTAList);
                        onResultViewShow(CONTENT);
                    }
                    selectAdapter.notifyDataSetChanged();

                } else if (isLoadMore) {
                    loadComplete(true);
                } else {
                    onResultViewShow(EMPTY);
                }
            }
        }

        @Override
        protected void onCache(VoTA object) {
            onResult(object);
        }

        @Override
        protected void onErr(String error) {
            // A failed load-more undoes the offset step so the next pull asks for the same page
            // again; for example, 10 goes back to 0. A failed first page shows the error view.
            if (isLoadMore) {
                start -= LOADMORELIMIT;
                stopRefreshView(false);
            } else {
                onResultViewShow(ERROR);
            }
        }
    }

    /**
     * Single-choice adapter for the TA picker: selectedPosition is the only source of truth, and
     * each row's check flag is rewritten from it on every bind.
     */
    class SelectAdapter extends BaseAdapter {
        /**
         * -1 means no row is selected, and the confirm button checks for exactly this value.
         */
        private int selectedPosition = -1;
        private ArrayList<VoTA.ReturnMap.LiveList> selectList;
        /**
         * Returned by isEnabled for every row, so it enables or disables all rows together.
         */
        private boolean isAllItemEnable = true;
        private boolean changePosition = false;

        public SelectAdapter(ArrayList<VoTA.ReturnMap.LiveList> selectList) {
            super();
            this.selectList = selectList;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * 设置选中项并更新界面
         *
         * @param position 当前选中的项
         */
        public SelectAdapter setSelectedPosition(int position) {
            // Notifies the adapter so every visible row is rebound and its background follows the
            // new selection.
            this.selectedPosition = position;
            notifyDataSetChanged();
            return this;
        }

        /**
         * 返回全部ListItem是否启用
         */
        @Override
        public boolean isEnabled(int position) {
            return isAllItemEnable;
        }

        /**
         * 全部的ListItem禁用
         */
        public void disableAllItemChoser() {
            isAllItemEnable = false;
            notifyDataSetChanged();
        }

        /**
         * 全部ListItem启用
         */
        public void enableItemChoser() {
            isAllItemEnable = true;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return selectList != null ? selectList.size() : 0;
        }

        @Override
        public VoTA.ReturnMap.LiveList getItem(int i) {
            return selectList != null ? selectList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // Recycled rows reuse the holder stored in the tag; a fresh row is inflated only when
            // there is none.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.dialog_ta_update_apply_item, parent, false);
                holder = new ItemViewHolder();
                holder.item_image = convertView.findViewById(R.id.item_image);
                holder.item_ll = convertView.findViewById(R.id.item_ll);
                holder.item_name = convertView.findViewById(R.id.item_name);

                convertView.setTag(holder);
            }


            final VoTA.ReturnMap.LiveList item = selectList.get(position);

            // 图片
            ZZImageLoader.getInstance(TAUpdateApplyActivity.this).displayHead(holder.item_image, item.getAvatarUrl(), R.drawable.image_default_head);
            holder.item_name.setText(item.getNickName());
            // The row's check flag is reset from selectedPosition on every bind, so recycled rows
            // never keep an old highlight.
            if(position==selectedPosition) {
                item.setCheck(true);
            }
            else{
                item.setCheck(false);
            }
            holder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row clears the selection, and tapping any other row
                    // selects it. For example, with row 2 selected, tapping row 2 gives -1 and
                    // tapping row 4 gives 4.
                    if (selectAdapter.getSelectedPosition() == -1) {
                        selectAdapter.setSelectedPosition(position);
                    } else if (position == selectAdapter.getSelectedPosition()) {
                        selectAdapter.setSelectedPosition(-1);
                    } else {
                        selectAdapter.setSelectedPosition(position);
                    }
                }
            });

            // The background is chosen after the check flag is set above, so it always matches the
            // current selection.
            if(selectList.get(position).isCheck()) {
                holder.item_ll.setBackgroundResource(R.drawable.bg_6fcfeb_2_1);
            }
            else{
                holder.item_ll.setBackgroundResource(R.drawable.bg_ffffff_2_1);
            }

            return convertView;
        }


        class ItemViewHolder {
            ImageView item_image;
            TextView item_name;
            LinearLayout item_ll;
        }

        /**
         * Swaps in the list to display and redraws; the activity passes voTAList here after each
         * page.
         */
        public void setOnlineCourseList(ArrayList<VoTA.ReturnMap.LiveList> list) {
            this.selectList = list;
            notifyDataSetChanged();
        }

    }

    /**
     * Shows one grid of uploaded files, loading each entry's fileUrl with a default placeholder
     * image.
     */
    class QualityAdapter extends BaseAdapter {
        private Context context;

        public QualityAdapter(Context context, List<VoTA.ReturnMap.TeacherExamineFilesBean> picString) {
            this.context = context;
            this.picString = picString;
        }

        private List<VoTA.ReturnMap.TeacherExamineFilesBean> picString;

        @Override
        public int getCount() {
            // A null list gives an empty grid.
            return picString != null ? picString.size() : 0;
        }

        @Override
        public VoTA.ReturnMap.TeacherExamineFilesBean getItem(int position) {
            return picString != null ? picString.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder_OnlineCourse holder = null;
            if (convertView != null && convertView.getTag() != null) {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.ta_teacher_detail_image, parent, false);
                holder = new ItemViewHolder_OnlineCourse();
                holder.item_ta_teacher = convertView.findViewById(R.id.item_ta_teacher);

                convertView.setTag(holder);
            }


            // The image is set on every bind, so a recycled cell shows the file at its new
            // position.
            ZZImageLoader.getInstance(context).displayImage(holder.item_ta_teacher, picString.get(position).fileUrl, R.drawable.image_default_0);

            return convertView;
        }


        class ItemViewHolder_OnlineCourse {
            ImageView item_ta_teacher;
        }

    }
}

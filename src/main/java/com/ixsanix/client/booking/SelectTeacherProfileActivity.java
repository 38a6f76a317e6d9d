/*
 * Shows one teacher's profile and lets the user book a class with that teacher, message them, or
 * swap them into a course. onCreate reads the intent extras, and then DataSynCallBack2 loads the
 * profile and stores it in returnMap1, which the bottom button and DataSynCallBack7 later read.
 * Booking runs as a chain. The time dialog asks DataSynCallBack3 for one day's slots, tapping a
 * slot asks DataSynCallBack5 for that class's details, and confirming books it through Request or
 * DataSynCallBack4 before CourseDetailActivity opens. The dialog field is shared by showSelectTime
 * and DataSynCallBack3, so slots can only be drawn once the dialog exists.
 */
package com.ixsanix.client.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.ixsanix.R;
import com.ixsanix.client.activity.BaseNewActivity;
import com.ixsanix.client.booking.bean.DateEntity;
import com.ixsanix.client.booking.bean.VoSelectTeacher;
import com.ixsanix.client.booking.utils.DataUtils;
import com.ixsanix.client.booking.view.DataView;
import com.ixsanix.client.dialog.AlertDialogFroSelectTeacher;
import com.ixsanix.client.dialog.AlertDialogFromIOS;
import com.ixsanix.client.frame.ext.FireBaseEventExtKt;
import com.ixsanix.client.frame.net.ApiManager;
import com.ixsanix.client.frame.net.IBean;
import com.ixsanix.client.frame.net.Request;
import com.ixsanix.client.frame.net.bean.SABookClassBean;
import com.ixsanix.client.frame.net.param.BookClassParam;
import com.ixsanix.client.frame.net.param.ReplaceTeacherParam;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackzhibo;
import com.ixsanix.client.message.callback.ErrorBean;
import com.ixsanix.client.module.my.student.circletime.CircleTimeActivity;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tim.ChatActivity;
import com.ixsanix.client.util.DateUtilNew;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.vo.VoSelectTime;
import com.ixsanix.client.widget.GradingListview;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * Handles clicks for the two tabs, the bottom action button and back itself. isProxy switches
 * every request builder below to its Proxy variant, and that variant also carries prosySuid.
 */
public class SelectTeacherProfileActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Tags for MHomePageData jobs. Each background request is posted under one of these tags, with
     * stopRunning called on the same tag just before the post. The first four tags are also
     * stopped in onDestroy.
     */
    private final String threadTag = "selectTeacher";
    private final String threadTag2 = "selectTeacherClass";
    private final String threadTag3 = "bookClass";
    private final String threadTag4 = "getClassInfo";
    private final String threadTag7 = "uuid";

    /**
     * Bottom time-picker dialog, created anew by each showSelectTime call. DataSynCallBack3 looks
     * up its slot rows and placeholders through this field, so the field must hold the picker
     * before that callback's result arrives.
     */
    private Dialog dialog;
    /**
     * Id of the course created by DataSynCallBack4. It is passed to CourseDetailActivity as
     * course_detail_id.
     */
    private int courseId;
    private TextView select_teacher_profile_bt;
    /**
     * Slot data from DataSynCallBack3 for the most recently selected day. Each new result
     * overwrites it.
     */
    private VoSelectTeacher.ReturnMap returnMap;
    /**
     * Teacher profile from DataSynCallBack2, and null until that request returns a non-null
     * result. For that reason the Switch and Message actions check it first and show a toast
     * instead of acting.
     */
    private VoSelectTeacher.ReturnMap returnMap1;
    /**
     * Reassigned on every LevelAdapter row bind, so it holds the tag adapter of whichever row was
     * bound last.
     */
    private TagAdapter nomalAdapter;
    /**
     * Teacher id from the teacher_id extra, 0 when the extra is absent. It keys both the profile
     * request and the slot requests.
     */
    private int teacherId;

    /**
     * One of the two PAGE_TYPE constants below, taken from the page_type extra and defaulting to
     * the student value. The TA value turns the button into Switch and routes its click to
     * replaceTeacher.
     */
    private int page_type = 0;

    public static final int PAGE_TYPE_STUDENT_SELECT_TEACHER = 0;
    public static final int PAGE_TYPE_TA_CHANGE_TEACHER = 1;
    /**
     * When true, each request goes out in its proxy form together with prosySuid, the suid extra.
     * Booking then also uses the Request API instead of DataSynCallBack4.
     */
    private boolean isProxy = false;
    private String prosySuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before init because init uses page_type and teacher_button to choose the
        // button's label and visibility.
        page_type = getIntent().getIntExtra("page_type", PAGE_TYPE_STUDENT_SELECT_TEACHER);
        Log.d("debugger", "page_type:" + page_type);
        teacherId = getIntent().getIntExtra("teacher_id", 0);
        isProxy = this.getIntent().getBooleanExtra("isProxy", false);
        prosySuid = this.getIntent().getStringExtra("suid");
        pageName = "SelectTeacherProfileActivity";
        setContentView(R.layout.activity_select_teacher_profile);
        // init stores select_teacher_profile_bt, and initListener attaches a listener to that
        // field, so init has to run first. requestData comes last so the views it fills in already
        // exist.
        init();
        initView();
        initListener();
        requestData();
    }


    /**
     * Starts the profile load. Any earlier profile job under threadTag is stopped before
     * DataSynCallBack2 is posted for teacherId.
     */
    private void requestData() {
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack2(this, teacherId));
    }

    /**
     * In TA mode the button only gets the Switch label. Otherwise the teacher_button extra decides
     * visibility: the value detail hides the button, and any other value shows it with the label
     * from the layout.
     */
    private void init() {
        TextView btn = findViewById(R.id.select_teacher_profile_bt);
        this.select_teacher_profile_bt = btn;
        if (page_type == PAGE_TYPE_TA_CHANGE_TEACHER) {
            btn.setText("Switch");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                String teacher_button = intent.getStringExtra("teacher_button");
                if (teacher_button.equals("detail")) {
                    select_teacher_profile_bt.setVisibility(View.GONE);
                } else {
                    select_teacher_profile_bt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the edit-info entry that the shared layout includes and sets the page title.
     */
    private void initView() {
        findViewById(R.id.v_edit_info).setVisibility(View.GONE);
        TextView tv = findViewById(R.id.action_text);
        tv.setText("Teacher Page");
    }

    private void initListener() {
        findViewById(R.id.select_teacher_profile_left).setOnClickListener(this);
        findViewById(R.id.select_teacher_profile_right).setOnClickListener(this);
        select_teacher_profile_bt.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * The button's current label is what the student branch below tests. The tab clicks relabel
     * the button, so they decide whether a later press books or messages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Left tab: shows the left pane and highlights its title. It relabels the button Book
            // unless teacher_button is detail, in which case the button stays hidden.
            case R.id.select_teacher_profile_left:
                findViewById(R.id.select_teacher_profile_left_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.select_teacher_profile_right_ll).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.select_teacher_profile_left)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
                ((TextView) findViewById(R.id.select_teacher_profile_right)).setTextColor(getResources().getColor(R.color.han_333333));
                String teacher_button = getIntent().getStringExtra("teacher_button");
                if (teacher_button.equals("detail")) {
                    select_teacher_profile_bt.setVisibility(View.GONE);
                } else {
                    select_teacher_profile_bt.setText("Book");
                    select_teacher_profile_bt.setVisibility(View.VISIBLE);
                }
                break;
            // Right tab: shows the right pane, with the colours swapped from the left-tab case.
            case R.id.select_teacher_profile_right:
                findViewById(R.id.select_teacher_profile_right_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.select_teacher_profile_left_ll).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.select_teacher_profile_right)).setTextColor(getResources().getColor(R.color.han_6FCFEB));
                ((TextView) findViewById(R.id.select_teacher_profile_left)).setTextColor(getResources().getColor(R.color.han_333333));
                // Message is offered only when the stored role is neither teacher nor student. For
                // those two roles the button is hidden on this tab.
                if (!SpSet.get().getROLE().equals("teacher") && !SpSet.get().getROLE().equals("student")) {
                    select_teacher_profile_bt.setText("Message");
                    select_teacher_profile_bt.setVisibility(View.VISIBLE);
                } else {
                    select_teacher_profile_bt.setVisibility(View.GONE);
                }
                break;
            case R.id.select_teacher_profile_bt:
                // Sends the shown teacher's uuid and the switch_course_id extra (0 when absent) to
                // replaceTeacher. The page finishes only on success; a failure shows a toast and
                // leaves the page open.
                if (page_type == PAGE_TYPE_TA_CHANGE_TEACHER) {
                    if (returnMap1 == null) {
                        ToastUtils.showShort("请尝试刷新界面");
                        return;
                    }
                    Request.send(this,
                            ApiManager.getApiP2P().replaceTeacher(new ReplaceTeacherParam(returnMap1.getUuid(),
                                    getIntent().getIntExtra("switch_course_id", 0))),
                            new Request.OnRequestListener<IBean>() {
                                @Override
                                public void onSuccess(IBean iBean) {
                                    Toast.makeText(SelectTeacherProfileActivity.this, "替换成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                                @Override
                                public void onFail(Object o) {
                                    Toast.makeText(SelectTeacherProfileActivity.this, "替换失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    // Any label other than Message opens the time picker, whether that label is
                    // Book or the layout's initial text.
                    if (select_teacher_profile_bt.getText().equals("Message")) {
                        if (returnMap1 == null) {
                            ToastUtils.showShort("请尝试刷新界面");
                            return;
                        }
                        // The chat identifier is not part of the profile, so it is fetched by the
                        // teacher's uuid through DataSynCallBack7 before a chat can open.
                        MHomePageData.getInstance().stopRunning(threadTag7);
                        MHomePageData.getInstance().postData(threadTag7, new DataSynCallBack7(this, returnMap1.getUuid()));
                    } else {
                        showSelectTime();
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Builds a fresh bottom dialog on every call and replaces the dialog field, so later slot
     * results draw into the newest picker. The circle-time entry is shown only when the
     * isShowCircleTime extra is true, and tapping it launches CircleTimeActivity without closing
     * the picker.
     */
    private void showSelectTime() {
        dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.activity_select_time2, null);
        dialog.setContentView(view);
        boolean isShowCircleTime = getIntent().getBooleanExtra("isShowCircleTime", false);
        View vCircleTime = dialog.findViewById(R.id.v_circle_time);
        vCircleTime.setVisibility(isShowCircleTime ? View.VISIBLE : View.GONE);
        vCircleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleTimeActivity.Companion.launch(SelectTeacherProfileActivity.this);
            }
        });

        // Window placement, animation and size are set before show, giving a full-width sheet
        // whose height wraps its content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.main_menu_animStyle); // 添加动画
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // These lookups go through the dialog, not the activity, because the views live in the
        // inflated picker layout.
        TextView tv_info = (TextView) dialog.findViewById(R.id.info);
        DataView dateView = (DataView) dialog.findViewById(R.id.week);

        dateView.setOnSelectListener(new DataView.OnSelectListener() {
            @Override
            public void onSelected(DateEntity item) {
                // tv_info only echoes the chosen day's fields. The request posted below is what
                // loads that day's slots.
                tv_info.setText("日期：" + item.date + "\n"
                        + "周几：" + item.weekName + "\n"
                        + "今日：" + item.isToday + "\n"
                        + "时间戳：" + item.million + "\n");

                Log.e("trace--------------", item.toString() );

                // Each day selection cancels the previous lookup under threadTag2, so a quick
                // second tap replaces the first request. Both bounds are sent as decimal strings.
                // If DataUtils.resultTime returned 1000, the request would carry "1000" and
                // "82801000".
                MHomePageData.getInstance().stopRunning(threadTag2);
                // query window: the selected day's start plus 23 hours
                MHomePageData.getInstance().postData(threadTag2, new DataSynCallBack3(SelectTeacherProfileActivity.this, teacherId, String.valueOf(DataUtils.resultTime(item.million)), String.valueOf(DataUtils.resultTime(item.million) + 82800000L)));
            }
        });
        dateView.getData("");


        // Cancel only closes the picker; any slot request already posted keeps running.
        dialog.findViewById(R.id.select_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Sure also only closes the picker. A booking starts when an available slot is tapped, not
        // through this button.
        dialog.findViewById(R.id.select_time_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }

    /**
     * Resolves a teacher uuid to a chat identifier through MJson4 and opens a one-to-one chat
     * titled with returnMap1's nickname. Nothing opens when the response or its return map is
     * null.
     */
    class DataSynCallBack7 extends AbstractDataSynCallBackzhibo<VoLiveClass> {
        String uuid;

        public DataSynCallBack7(Context context, String uuid) {
            super(context);
            this.uuid = uuid;
        }

        @Override
        protected String getReqString() {
            return MJson4.getIdentifier(uuid);
        }

        @Override
        protected VoLiveClass getRspObject(String jString) {
            return MJson4.studentGetIClassRsp(jString);
        }

        @Override
        protected void onResult(VoLiveClass voLiveClass) {
            if (voLiveClass != null && voLiveClass.getReturnMap() != null) {
                L.e(voLiveClass.getReturnMap().getIdentifier() + "@@@@@@@@@@@@@@getIdentifier");
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C.value());//设置会话类型
                chatInfo.setId(voLiveClass.getReturnMap().getIdentifier());//聊天对方的UserId 或群Id
                // returnMap1 is read here rather than from the response, so this relies on the
                // profile having loaded, which the Message click already checked.
                chatInfo.setChatName(returnMap1.getNickName());
                Intent intent = new Intent(SelectTeacherProfileActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        /**
         * Logs the message after the base class has handled the error.
         */
        @Override
        protected void onErr(String errorMsg) {
            super.onErr(errorMsg);
            L.e("@@@@@@@@@@@@@@@@@@@aaa" + errorMsg);
        }
    }

    /**
     * Fetches one slot's class details and asks the user to confirm them in a dialog. In proxy
     * mode, Confirm books through the Request API with prosySuid, logs a booking event and opens
     * the course detail. Otherwise it hands the booking to DataSynCallBack4 under threadTag3.
     */
    class DataSynCallBack5 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {

        int id;
        int unitId;

        public DataSynCallBack5(Context context, int id, int unitId) {
            super(context);
            this.id = id;
            this.unitId = unitId;
        }

        @Override
        protected void onPre() {
            super.onPre();
            // The wait dialog shown here is hidden in both onResult and onErr, so it closes
            // whether the lookup succeeds or fails.
            showWaitDialog();
        }

        @Override
        protected String getReqString() {
            // The proxy request adds prosySuid to the same slot id and unit id.
            if (isProxy) {
                return MJson4.getClassInfoReqProxy(id, unitId, prosySuid);
            } else {
                return MJson4.getClassInfoReq(id, unitId);
            }
        }

        @Override
        protected VoSelectTeacher getRspObject(String jString) {
            return MJson4.getClassInfoRsp(jString);
        }

        @Override
        protected void onResult(VoSelectTeacher voSelectTeacher) {
            if (voSelectTeacher != null) {
                // The confirmation dialog takes four strings in fixed order: type, class name,
                // teacher name and the formatted class timestamp.
                String[] returnMap5 = {voSelectTeacher.getReturnMap().getType(), voSelectTeacher.getReturnMap().getClassName(), voSelectTeacher.getReturnMap().getTeacherName(), DateUtilNew.formatUnixTime(voSelectTeacher.getReturnMap().getTimestamp())};
                new AlertDialogFroSelectTeacher(SelectTeacherProfileActivity.this).builder()
                        .setTitle("Confirm")
                        .setClass(returnMap5)
                        .setPositiveButton("Confirm", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both booking paths pass the SpSet course number as the unit and
                                // 1 as the type, so the two paths differ only in transport and in
                                // the proxy suid.
                                if (isProxy){
                                    Request.send(SelectTeacherProfileActivity.this,
                                            ApiManager.getApiP2P().bookClass(new BookClassParam(id, SpSet.get().getCourseNum(), 1,prosySuid)),
                                            new Request.OnRequestListener<SABookClassBean>() {
                                                @Override
                                                public void onSuccess(SABookClassBean saBookClassBean) {
                                                    // The booking event is recorded with prosySuid and
                                                    // "0" before the course detail opens.
                                                    FireBaseEventExtKt.bookClassEvent(prosySuid,"0");
                                                    Intent intent = new Intent(SelectTeacherProfileActivity.this,CourseDetailActivity.class);
                                                    intent.putExtra("course_detail_id",saBookClassBean.returnMap.id);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onFail(Object o) {

                                                }
                                            });
                                }else {
                                    // As with every job here, the previous job on the tag is
                                    // stopped first, so a second Confirm replaces the first
                                    // booking job.
                                    MHomePageData.getInstance().stopRunning(threadTag3);
                                    MHomePageData.getInstance().postData(threadTag3, new DataSynCallBack4(SelectTeacherProfileActivity.this, id, SpSet.get().getCourseNum(), 1));
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
            // Runs after the confirmation dialog is shown, and also when the result is null and no
            // dialog appears.
            hideWaitDialog();
        }

        @Override
        protected void onErr(String errorMsg) {
            super.onErr(errorMsg);
            hideWaitDialog();
        }
    }

    /**
     * Books a class for a slot id, unit id and type. On success it stores the new course id in
     * courseId and opens CourseDetailActivity with it.
     */
    class DataSynCallBack4 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {

        int id;
        int unitId;
        int type;

        public DataSynCallBack4(Context context, int id, int unitId, int type) {
            super(context);
            this.id = id;
            this.unitId = unitId;
            this.type = type;
        }

        @Override
        protected void onPre() {
            super.onPre();
            showWaitDialog();
        }

        @Override
        protected String getReqString() {
            return MJson4.bookClassReq(id, unitId, type);
        }

        @Override
        protected VoSelectTeacher getRspObject(String jString) {
            return MJson4.bookClassRsp(jString);
        }

        @Override
        protected void onResult(VoSelectTeacher voSelectTeacher) {
            // Hidden before the null check so the wait dialog also closes when the response has no
            // result.
            hideWaitDialog();
            if (voSelectTeacher != null) {
                courseId = voSelectTeacher.getReturnMap().getId();

                L.e(courseId + "@@@@@@@" + voSelectTeacher.getReturnMap().getTeacher() + "@@@@@@" + voSelectTeacher.getReturnMap().getTencentClassId());
                Intent intent = new Intent(SelectTeacherProfileActivity.this, CourseDetailActivity.class);
                intent.putExtra("course_detail_id",courseId);
                startActivity(intent);
            }
        }

        @Override
        protected void onErr(String errorMsg) {
            hideWaitDialog();
        }

        /**
         * Only error code 10005 gets a dialog here: it shows the server's message and offers a
         * button that opens PurchaseCenterActivity. Every other code is only logged.
         */
        @Override
        protected void onErr2(ErrorBean errorBean) {
            Log.d("debugger", "message.errorCode:" + errorBean.errorCode);
            if (errorBean.errorCode == 10005) {
                new AlertDialogFromIOS(SelectTeacherProfileActivity.this).builder()
                        .setTitle("Confirm")
                        .setMsg(errorBean.errorMsg)
                        .setPositiveButton("Upgate", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(SelectTeacherProfileActivity.this, PurchaseCenterActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton("Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        }
    }

    /**
     * Loads a teacher's classes between startTime and endTime and fills the picker's two tag rows.
     * Each class goes to a row by DataUtils.getShowTimeAM: 0 sends it to item_class, 1 sends it to
     * item_class_pm, and any other value leaves it out of both rows.
     */
    class DataSynCallBack3 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {

        int id;
        String startTime;
        String endTime;

        public DataSynCallBack3(Context context, int id, String start_time, String end_time) {
            super(context);
            this.id = id;
            this.startTime = start_time;
            this.endTime = end_time;
        }

        @Override
        protected void onPre() {
            super.onPre();
            showWaitDialog();
        }

        @Override
        protected String getReqString() {
            // The proxy form adds prosySuid to the same teacher id and time bounds.
            if (isProxy) {
                return MJson4.getTeacherClassReqProxy(id, startTime, endTime,prosySuid);
            } else {
                return MJson4.getTeacherClassReq(id, startTime, endTime);
            }
        }

        @Override
        protected VoSelectTeacher getRspObject(String jString) {
            return MJson4.getTeacherClassRsp(jString);
        }

        @Override
        protected void onResult(VoSelectTeacher voSelectTeacher) {
            if (voSelectTeacher != null) {
                // returnMap is the response's return map. Its class list is walked twice below,
                // once for each row.
                returnMap = voSelectTeacher.getReturnMap();
                TagFlowLayout mFlowLayout = dialog.findViewById(R.id.item_class);
                TagFlowLayout mFlowLayout2 = dialog.findViewById(R.id.item_class_pm);
                ImageView time_am = dialog.findViewById(R.id.select_time_null);
                ImageView time_pm = dialog.findViewById(R.id.select_time_null_pm);
                ArrayList<VoSelectTime> selectTimeArrayList = new ArrayList<>();
                ArrayList<VoSelectTime> selectTimeArrayList2 = new ArrayList<>();

                // Each pass keeps the response order and copies only the flag, id and timestamp
                // into a VoSelectTime. For example, classes whose getShowTimeAM values are 0, 1
                // and 0 put the first and third classes in the first list and the second class in
                // the other list.
                for (int i = 0; i < returnMap.getClasses().size(); i++) {
                    if (DataUtils.getShowTimeAM(returnMap.getClasses().get(i).getTimestamp()) == 0) {
                        VoSelectTime voSelectTime = new VoSelectTime();
                        voSelectTime.setDisabled(returnMap.getClasses().get(i).isDisabled());
                        voSelectTime.setId(returnMap.getClasses().get(i).getId());
                        voSelectTime.setTimestamp(returnMap.getClasses().get(i).getTimestamp());
                        selectTimeArrayList.add(voSelectTime);
                    }
                }
                for (int i = 0; i < returnMap.getClasses().size(); i++) {
                    if (DataUtils.getShowTimeAM(returnMap.getClasses().get(i).getTimestamp()) == 1) {
                        VoSelectTime voSelectTime = new VoSelectTime();
                        voSelectTime.setDisabled(returnMap.getClasses().get(i).isDisabled());
                        voSelectTime.setId(returnMap.getClasses().get(i).getId());
                        voSelectTime.setTimestamp(returnMap.getClasses().get(i).getTimestamp());
                        selectTimeArrayList2.add(voSelectTime);
                    }
                }
                // The label arrays are index-aligned with their lists, so a tag's position is also
                // its slot's index. In the example above, mVals[1] labels the third class, and a
                // tap on position 1 books that class's id.
                String[] mVals = new String[selectTimeArrayList.size()];
                String[] mVals2 = new String[selectTimeArrayList2.size()];
                for (int i = 0; i < selectTimeArrayList.size(); i++) {
                    mVals[i] = DataUtils.getShowTime(selectTimeArrayList.get(i).getTimestamp());
                }
                for (int i = 0; i < selectTimeArrayList2.size(); i++) {
                    mVals2[i] = DataUtils.getShowTime(selectTimeArrayList2.get(i).getTimestamp());
                }
                mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_submit_time,
                                null);
                        tv.setText(s);
                        // A slot gets the highlight style only when isDisabled() is true and its
                        // timestamp is later than DateUtilNew.getUnixTimeByCalendar(). Every other
                        // slot is grey. The click listener tests the same condition, so a grey
                        // slot ignores taps.
                        if (selectTimeArrayList.get(position).isDisabled() && selectTimeArrayList.get(position).getTimestamp() > DateUtilNew.getUnixTimeByCalendar()) {
                            tv.setBackgroundResource(R.drawable.bg_6fcfeb_6_1);
                            tv.setTextColor(getResources().getColor(R.color.han_6FCFEB));
                        } else {
                            tv.setBackgroundResource(R.drawable.bg_dddddd_6);
                            tv.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                        }
                        return tv;
                    }
                });
                mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // An accepted tap requests the slot's class details, with the SpSet course
                        // number as the unit, and then closes the picker. The confirmation dialog
                        // comes from DataSynCallBack5 once that lookup returns.
                        if (selectTimeArrayList.get(position).isDisabled() && selectTimeArrayList.get(position).getTimestamp() > DateUtilNew.getUnixTimeByCalendar()) {
                            MHomePageData.getInstance().stopRunning(threadTag4);
                            MHomePageData.getInstance().postData(threadTag4, new DataSynCallBack5(SelectTeacherProfileActivity.this, selectTimeArrayList.get(position).getId(), SpSet.get().getCourseNum()));
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
                // Both empty-row images start hidden, and each is shown only when its own list is
                // empty. A day that has only afternoon classes therefore shows the morning
                // placeholder and the afternoon tags.
                time_am.setVisibility(View.GONE);
                time_pm.setVisibility(View.GONE);
                if (selectTimeArrayList.size() > 0) {
                    time_am.setVisibility(View.GONE);
                } else {
                    time_am.setVisibility(View.VISIBLE);
                }
                if (selectTimeArrayList2.size() > 0) {
                    time_pm.setVisibility(View.GONE);
                } else {
                    time_pm.setVisibility(View.VISIBLE);
                }
                // Second-row adapter and listener, mirroring the first but reading
                // selectTimeArrayList2 and mVals2.
                mFlowLayout2.setAdapter(new TagAdapter<String>(mVals2) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_submit_time,
                                null);
                        tv.setText(s);
                        if (selectTimeArrayList2.get(position).isDisabled() && selectTimeArrayList2.get(position).getTimestamp() > DateUtilNew.getUnixTimeByCalendar()) {
                            tv.setBackgroundResource(R.drawable.bg_6fcfeb_6_1);
                            tv.setTextColor(getResources().getColor(R.color.han_6FCFEB));
                        } else {
                            tv.setBackgroundResource(R.drawable.bg_dddddd_6);
                            tv.setTextColor(getResources().getColor(R.color.han_9A9A9A));
                        }
                        return tv;
                    }
                });
                mFlowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Same availability rule as the first row, and the request goes under the
                        // same threadTag4 tag, so a tap in either row cancels a pending lookup
                        // from the other.
                        if (selectTimeArrayList2.get(position).isDisabled() && selectTimeArrayList2.get(position).getTimestamp() > DateUtilNew.getUnixTimeByCalendar()) {
                            MHomePageData.getInstance().stopRunning(threadTag4);
                            MHomePageData.getInstance().postData(threadTag4, new DataSynCallBack5(SelectTeacherProfileActivity.this, selectTimeArrayList2.get(position).getId(), SpSet.get().getCourseNum()));
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
            }
            // Runs on both the null and non-null paths, so the wait dialog from onPre always
            // closes here.
            hideWaitDialog();
        }

        @Override
        protected void onErr(String errorMsg) {
            super.onErr(errorMsg);
            hideWaitDialog();
        }
    }

    /**
     * Lists the teacher's normal label groups, one row per group, showing the group name and its
     * labels as tags. A null taskslist gives zero rows.
     */
    class LevelAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<VoSelectTeacher.ReturnMap.NormalLabelList> taskslist;

        public LevelAdapter(Context context, ArrayList<VoSelectTeacher.ReturnMap.NormalLabelList> taskslist) {
            this.context = context;
            this.taskslist = taskslist;
        }

        @Override
        public int getCount() {
            return taskslist != null ? taskslist.size() : 0;
        }

        @Override
        public VoSelectTeacher.ReturnMap.NormalLabelList getItem(int position) {
            return taskslist != null ? taskslist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // A recycled view is reused only when it carries an ItemViewHolder tag. Otherwise a
            // new row is inflated against the parent without being attached.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_level, parent, false);
                holder = new ItemViewHolder();
                holder.item_normal_text = convertView.findViewById(R.id.item_normal_text);
                holder.item_normal_tf = convertView.findViewById(R.id.item_normal_tf);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // Label names are copied into a fresh array on each bind, and a new TagAdapter
            // replaces the row's old one, because a recycled row may have shown another group.
            String[] mVals2 = new String[taskslist.get(position).getList().size()];
            for (int i = 0; i < taskslist.get(position).getList().size(); i++) {
                mVals2[i] = taskslist.get(position).getList().get(i).getName();
            }
            holder.item_normal_tf.setAdapter(nomalAdapter = new TagAdapter<String>(mVals2) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_teacher_profile_flag,
                            null);
                    tv.setText(s);
                    return tv;
                }
            });
            taskslist.get(position).getList();
            holder.item_normal_text.setText(taskslist.get(position).getName());

            return convertView;
        }

        class ItemViewHolder {
            TextView item_normal_text;
            TagFlowLayout item_normal_tf;
        }
    }


    /**
     * Loads the profile for a teacher id and binds it to the page. The bound fields are the
     * avatar, name, taught hours, likes, introduction, level and scope tags, qualification text
     * and images, and the label groups. It also stores the return map in returnMap1, which the
     * Switch and Message actions need.
     */
    class DataSynCallBack2 extends AbstractDataSynCallBackzhibo<VoSelectTeacher> {

        int id;

        public DataSynCallBack2(Context context, int id) {
            super(context);
            this.id = id;
        }

        @Override
        protected String getReqString() {
            // The proxy form adds prosySuid to the teacher id.
            if (isProxy) {
                return MJson4.getTeacherInfoReqProxy(id,prosySuid);
            } else {
                return MJson4.getTeacherInfoReq(id);
            }

        }

        @Override
        protected VoSelectTeacher getRspObject(String jString) {
            return MJson4.getTeacherInfoRsp(jString);
        }

        @Override
        protected void onResult(VoSelectTeacher selectTeacher) {
            if (selectTeacher != null) {
                // Saved before any view is filled, so the button actions see the profile from this
                // point on.
                returnMap1 = selectTeacher.getReturnMap();
                // The avatar falls back to the default head drawable while loading or when no
                // image can be shown.
                ZZImageLoader.getInstance(SelectTeacherProfileActivity.this)
                        .displayHead((ImageView) findViewById(R.id.select_teacher_profile_image),
                                selectTeacher.getReturnMap().getAvatarUrl(), R.drawable.image_default_head);
                ((TextView) findViewById(R.id.select_teacher_profile_name)).setText(selectTeacher.getReturnMap().getNickName());
                ((TextView) findViewById(R.id.select_teacher_profile_content1)).setText("Has Tought " + selectTeacher.getReturnMap().getCount() + " hr");
                ((TextView) findViewById(R.id.select_teacher_profile_content2)).setText("Has Got " + selectTeacher.getReturnMap().getPraise() + " Likes");
                ((TextView) findViewById(R.id.select_teacher_profile_intr)).setText(selectTeacher.getReturnMap().getIntroduction());

                // The level labels and the scope array each back a TagFlowLayout, using different
                // tag layouts. A count of 12 from getCount appears above as "Has Tought 12 hr".
                TagFlowLayout mFlowLayout = findViewById(R.id.item_flag);
                String[] levelLabelList = selectTeacher.getReturnMap().getLevelLabelList();
                mFlowLayout.setAdapter(new TagAdapter<String>(levelLabelList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_teacher_profile_flag,
                                null);
                        tv.setText(s);
                        return tv;
                    }
                });

                TagFlowLayout mFlowLayout2 = findViewById(R.id.item_scope);
                String[] scope = selectTeacher.getReturnMap().getScope();
                mFlowLayout2.setAdapter(new TagAdapter<String>(scope) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_select_teacher_detail_flag,
                                null);
                        tv.setText(s);
                        return tv;
                    }
                });

                ((TextView) findViewById(R.id.select_teacher_profile_cont)).setText(selectTeacher.getReturnMap().getQualification().getContent());

                // The qualification image URLs and the normal label groups fill two
                // GradingListviews through the adapters defined in this class.
                GradingListview pic = findViewById(R.id.select_teacher_profile_pic);
                pic.setAdapter(new TeacherPicAdapter(SelectTeacherProfileActivity.this, selectTeacher.getReturnMap().getQualification().getList()));

                GradingListview normalLevel = findViewById(R.id.level_nomal);
                normalLevel.setAdapter(new LevelAdapter(SelectTeacherProfileActivity.this, selectTeacher.getReturnMap().getNormalLabelList()));

            }
        }

        /**
         * Only the base class handles the error. The profile stays unfilled and returnMap1 stays
         * null, so Switch and Message keep showing the refresh toast.
         */
        @Override
        protected void onErr(String errorMsg) {
            super.onErr(errorMsg);
        }
    }

    /**
     * Shows one image per URL in picString, and a null array gives no rows. Each bind asks
     * ZZImageLoader to load the row's URL, with a default drawable as fallback.
     */
    class TeacherPicAdapter extends BaseAdapter {

        private Context context;
        private String[] picString;

        public TeacherPicAdapter(Context context, String[] picString) {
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
            ItemViewHolder_OnlineCourse holder = null;
            // Same tag-based reuse as LevelAdapter: only a view carrying its holder is reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_teacher_detail_image, parent, false);
                holder = new ItemViewHolder_OnlineCourse();
                holder.item_image = convertView.findViewById(R.id.item_image);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            }
            ZZImageLoader.getInstance(context)
                    .displayImage(holder.item_image, picString[position], R.drawable.image_default_0);

            return convertView;
        }

        class ItemViewHolder_OnlineCourse {
            ImageView item_image;
        }

    }

    /**
     * Stops the profile, slot list, booking and class-detail jobs that were posted under the first
     * four tags.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().stopRunning(threadTag2);
        MHomePageData.getInstance().stopRunning(threadTag3);
        MHomePageData.getInstance().stopRunning(threadTag4);
    }
}

/*
 * Runs a live classroom screen that joins a TIC classroom, shows local and remote video in a
 * TICVideoRootViewFloat3, hosts the TEduBoardController whiteboard view, and carries group chat.
 * onCreate reads the user, room and course data from the Intent, then binds the widgets, starts
 * camera and microphone, and joins the room. The board view is attached later, when
 * MyBoardCallback reports that the board is ready. The role stored in SpSet ("teacher" or anything
 * else) decides which tools are shown, who may draw, and what the back and start buttons do. Board
 * permission and class start are broadcast as small JSON group custom messages that receivers
 * match by exact string. Starting and ending a class go through MHomePageData requests whose
 * callbacks replace returnMap and StatuClass_New.
 */
package com.ixsanix.client.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixsanix.R;
import com.ixsanix.client.bean.ChatInfo;
import com.ixsanix.client.dialog.DioOverRemind;
import com.ixsanix.client.dialog.Tool_Dialog;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.message.callback.AbstractDataSynCallBackForCachezhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.tencent.tic.core.TICClassroomOption;
import com.ixsanix.client.tencent.tic.core.TICManager;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.ScreenUtils;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.widget.HorizontalListView;
import com.ixsanix.client.widget.popmenu.DropPopMenu;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements every listener it registers for itself (clicks, TIC events, IM messages, end-class
 * dialog, notice dialog, unread watcher), so the same instance must be removed from TICManager and
 * ConversationManagerKit in onDestroy.
 */
public class TICClassActivity2 extends BaseActvity implements View.OnClickListener, TICManager.TICEventListener, TICManager.TICMessageListener, DioOverRemind.OverRemindRemindListener, Tool_Dialog.setOnClic, ConversationManagerKit.MessageUnreadWatcher {
    private static final String TAG = "TICClassActivity2";
    /**
     * Undo and redo availability, written only by MyBoardCallback when the board reports a change.
     */
    boolean mCanRedo = false;
    boolean mCanUndo = false;
    boolean mEnableAudio = true;
    boolean mEnableCamera = true;
    boolean mEnableFrontCamera = true;
    boolean mEnableAudioRouteSpeaker = true;
    /**
     * Set once the board finishes replaying history, through onTEBHistroyDataSyncCompleted.
     */
    boolean mHistroyDataSyncCompleted = false;
    TEduBoardController mBoard;
    MyBoardCallback mBoardCallback;
    MySettingCallback mySettingCallback;
    RelativeLayout mBoardContainer;
    TRTCCloud mTrtcCloud;
    TICVideoRootViewFloat3 mTrtcRootView;
    private DropPopMenu mDropPopMenu;
    TICMenuDialog moreDlg;
    /**
     * Tag under which start-class and end-class requests are posted and cancelled, so a new
     * request stops the earlier one first.
     */
    private final String threadTag = "f_ta_attendance";
    /**
     * Passed straight to muteLocalAudio, so true means the uplink is muted, not that the earpiece
     * route is in use.
     */
    private boolean isAudio_earpiece = false;
    /**
     * True while the pen tool is active. While false, horizontal swipes on the board turn pages
     * (see addBoardView); teachers start with it false.
     */
    private boolean istic_pen = true;
    /**
     * Shared by both camera buttons, so tapping either one toggles the same preview state.
     */
    private boolean isLocalVideo = true;
    /**
     * Whether the bottom and side toolbars are shown; toggled by iv_tan.
     */
    private boolean isgongtltie = true;
    private TextView iv_tic_page;
    EditText etMessageInput;
    private RelativeLayout rl_all;
    private LinearLayout ll_portrait;
    private LinearLayout linearLayout;
    private LinearLayout tic_class_paint_id;
    private View tic_input_image;
    private ImageView tic_voice_image;
    private LinearLayout tic_eraser;
    private LinearLayout ll_jiguangbi;
    private LinearLayout ll_quanxian;
    private LinearLayout ll_xiezi;
    private ImageView tic_chat;
    private ImageView tic_danmu;
    private View iv_jiguangbi;
    private ImageView iv_quanxian;
    private ImageView tic_rubber_image;
    private ImageView iv_xiezi;
    private TextView tv_ClassBegins;
    private ImageView tic_pen_image;
    private HorizontalListView course_detail_hl;
    private LinearLayout ll_index;
    private ImageView iv_tan;
    private ImageView iv_shexiangtou;
    private ScrollView scrollView;
    private ImageView iv_xiangji;
    private ImageView iv_xuanzhuan;

    private Button bt_ClassBegins;
    private TextView text_ti;
    private RecyclerView recyclerView;
    /**
     * Chat history backing every ItemAdapter. It is created once and survives layout switches,
     * because initView only creates it when null.
     */
    private ArrayList<ChatInfo> message;
    private VoLiveClass.ReturnMap returnMap;
    private ImageView iv_shexiangtou_big;
    private DioOverRemind mDioOverRemind;
    private View tt_view;
    private ArrayList<VoLiveClass.ReturnMap.Courseware> vcrc;
    private ArrayList<VoLiveClass.ReturnMap.Courseware> courseware;
    public static final String AVATAR = "Avatar";
    public static final String AVATAR_1 = "Avatar1";
    /**
     * Avatar is the teacher-side image and Avatar1 the student-side one; chat rows pick one based
     * on the role and on whether the message is sent or received.
     */
    public String Avatar, Avatar1;
    public int AvatarType = 0;
    private LinearLayout ll_butuon;
    private LinearLayout ll_message_input;
    private ImageView iv_tic_next;
    private ImageView iv_tic_previous;
    private ImageView iv_back;
    /**
     * True while the chat history panel is closed, so the next tic_chat tap opens it.
     */
    private boolean historyMessage = true;
    /**
     * True while the text input bar is hidden; switchShow(4) flips it, and every other tool resets
     * it to true.
     */
    private boolean bottomMessage = true;
    private RelativeLayout tic_pen;
    private RelativeLayout rlChi;
    /**
     * A single mute badge view; onTICUserAudioAvailable moves it onto a user's video view when
     * that user's audio goes away.
     */
    private View viewchi;
    private Tool_Dialog mtooldl;
    private RelativeLayout rl_Title;
    private LinearLayout ll_yanse;
    /**
     * Running count of barrage rows added by both sendGroupMessage paths; from the fourth row on,
     * each add also removes the oldest row.
     */
    private int flag = 0;
    /**
     * Descriptor of the last courseware loaded onto the board, rebuilt before each
     * addTranscodeFile call.
     */
    private TEduBoardController.TEduBoardTranscodeFileResult result;
    /**
     * Passed as the cache key to getRecordMsgJson by both request callbacks; nothing in this class
     * assigns it.
     */
    private String dateline = null;

    /**
     * Swaps in the landscape or portrait layout variant and passes matching focus flags to the
     * video root view: (false, true) in landscape, (true, false) in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            switchRootLayout(R.layout.activity_tic_class_one_landscape);
            mTrtcRootView.isFocusSelf(false, true);
        } else {
            switchRootLayout(R.layout.activity_tic_class_one);
            mTrtcRootView.isFocusSelf(true, false);
        }
    }

    /**
     * Rebuilds the screen from another layout while keeping the live video root view and board
     * render view. Android throws if a View that already has a parent is added elsewhere, so both
     * views are detached from their old parents before being added to the new tree.
     */
    private void switchRootLayout(int rootViewResId) {
        ViewGroup container = (ViewGroup) findViewById(R.id.v_root_view);
        View rootView = LayoutInflater.from(this).inflate(rootViewResId, null, false);
        ViewGroup p = (ViewGroup) mTrtcRootView.getParent();
        p.removeView(mTrtcRootView);
        ViewGroup p2 = boardview != null ? (ViewGroup) boardview.getParent() : null;
        if ( p2 != null ) {
            p2.removeView(boardview);
        }
        /**
         * 画面需要在不同的 layout中来回切换，所以动态切换布局文件
         * 切换时，把视频区和白板挪到新的 rootView 中
         */
        ViewGroup videoContainer = rootView.findViewById(R.id.v_video_container);
        // Clears whatever placeholder the inflated layout holds, so the moved video view is the
        // container's only child.
        videoContainer.removeAllViews();
        videoContainer.addView(mTrtcRootView);
        ViewGroup boardContainer = rootView.findViewById(R.id.board_view_container);
        boardContainer.removeAllViews();
        // boardview is still null until onTEBInit has fired, so a rotation before the board is
        // ready leaves the board container empty.
        if ( boardview != null ) {
            boardContainer.addView(boardview);
        }
        container.removeAllViews();
        container.addView(rootView);
        // Every cached widget field still points into the discarded tree, so initView must run
        // again to re-resolve them all and re-attach the click listeners.
        initView();
        // initView leaves tt_view visible, so it is hidden again after any rebuild.
        findViewById(R.id.tt_view).setVisibility(View.GONE);
    }

    /**
     * The order matters. mBoard must exist before initView, because initView disables drawing for
     * students. initView must run before initTrtc and isStatus, because both use its widgets.
     * USER_ROOM must be a numeric string, or parseInt throws. The live_object extra must be
     * present, because getCourseware is called on it right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tic_dev", "page:" + getClass().getSimpleName());
        setContentView(R.layout.activity_tic_class_one);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mUserID = getIntent().getStringExtra("USER_ID");
        mUserSig = getIntent().getStringExtra("USER_SIG");
        mRoomId = Integer.parseInt(getIntent().getStringExtra("USER_ROOM"));
        returnMap = (VoLiveClass.ReturnMap) getIntent().getSerializableExtra("live_object");
        Avatar = getIntent().getStringExtra(AVATAR);
        Avatar1 = getIntent().getStringExtra(AVATAR_1);
        vcrc = returnMap.getCourseware();
        checkCameraAndMicPermission();
        mBoard = mTicManager.getBoardController();
        // Starts with the largest of the three text sizes the size buttons offer (300, 500, 1000).
        mBoard.setTextSize(1000);

        mTicManager.addIMMessageListener(this);
        mTicManager.addEventListener(this);
        StatuClass_New = returnMap.getStatus();
        initView();
        initTrtc();
        joinClass();
        isStatus(StatuClass_New);
        // The unread watcher is removed again in onDestroy.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        GroupChatManagerKit.getInstance();
    }


    /**
     * Relaunches this screen with the Intent it was started with, so the same user, room and
     * course extras are read again.
     */
    public void restartActivity(Activity act) {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Current class status. It is first read from returnMap and updated by the start and end
     * request callbacks.
     */
    private int StatuClass_New = 0;

    /**
     * Saves the status to SpSet, then sets the start overlay. In landscape the overlay is always
     * hidden. Status 2 shows the overlay with the teacher's start button or the student's waiting
     * label. Status 6, which the start request reports on success, hides everything. Any other
     * value shows only the overlay. Example: a teacher in portrait with status 2 sees tt_view and
     * bt_ClassBegins.
     */
    public void isStatus(int ms) {
        SpSet.get().setClass_Status(ms);
        if ( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
            GoneView();
        } else {
            switch (ms) {
                case 2:
                    tt_view.setVisibility(View.VISIBLE);
                    if ( SpSet.get().getROLE().equals("teacher") ) {
                        bt_ClassBegins.setVisibility(View.VISIBLE);
                    } else {
                        tv_ClassBegins.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    GoneView();
                    break;
                default:
                    tt_view.setVisibility(View.VISIBLE);
                    break;

            }
        }

    }

    /**
     * Hides the start overlay, the teacher start button and the student label together.
     */
    public void GoneView() {
        bt_ClassBegins.setVisibility(View.GONE);
        tt_view.setVisibility(View.GONE);
        tv_ClassBegins.setVisibility(View.GONE);
    }

    /**
     * 加入课堂
     */
    private void joinClass() {
        // The board callback must exist before the option is built, because the board reports init
        // and sync through it. Teachers start with board drawing off and istic_pen false, so the
        // board starts in swipe-to-page mode. The brush is RGBA 228, 98, 133, 255, with smoothing
        // level 0.
        mBoardCallback = new MyBoardCallback(this);
        TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
        if ( SpSet.get().getROLE().equals("teacher") ) {
            param.drawEnable = false;//是否可以在白板上进行绘制
            istic_pen = false;
        }
        param.brushColor = new TEduBoardController.TEduBoardColor(228, 98, 133, 255);//设置画笔颜色
        param.smoothLevel = 0;

        TICClassroomOption option = new TICClassroomOption();
        option.classId = mRoomId;
        option.boardCallback = mBoardCallback;
        option.boardInitPara = param;
        Log.d("tic_dev", "class id:" + mRoomId);
        // Joining is asynchronous, and only toasts the result. Code 6014 also shows a long toast
        // asking the user to log in again, and code 10015 gets the "class does not exist" wording
        // instead of the generic failure text.
        mTicManager.joinClassroom(option, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d("tic_dev", "join class success.");
                postToast("进入课堂成功:" + mRoomId);
            }

            @Override
            public void onError(String module, int code, String desc) {
                if ( code == 6014 ) {
                    ToastUtils.showLong("IM 未连接，请重新登陆后再进入课堂。");
                }
                Log.d("tic_dev", "join class fail. errCode:" + code + ",errMsg:" + desc);
                if ( code == 10015 ) {
                    postToast("课堂不存在:" + mRoomId + " err:" + code + " msg:" + desc);
                } else {
                    postToast("进入课堂失败:" + mRoomId + " err:" + code + " msg:" + desc);
                }
            }
        });

        // 进入课堂时先关闭白板权限
        if ( SpSet.get().getROLE().equals("teacher") ) {
            sendAllRights(false);
        } else {
            isJurisdiction = false;
            Jurisdiction(false);
        }
    }


    /**
     * Finishes the activity in both the success and the error callback, so leaving does not depend
     * on the quit succeeding.
     */
    private void quitClass() {
        mTicManager.quitClassroom(false, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                postToast("quitClassroom#onSuccess: " + data, true);
                TICClassActivity2.this.finish();
            }

            @Override
            public void onError(String module, int code, String desc) {
                ToastUtils.showLong("quitClass onError" + "  errCode:" + code + ",errMsg:" + desc);
                Log.d("tic_dev", "quitClass onError" + "  errCode:" + code + ",errMsg:" + desc);
                postToast("quitClassroom#onError: errCode = " + code + "  description " + desc);
                TICClassActivity2.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops local video and audio, detaches the board view, and unregisters this instance from
        // the TIC and conversation managers so they stop calling into a destroyed activity.
        super.onDestroy();
        unInitTrtc();
        removeBoardView();
        mTicManager.removeIMMessageListener(this);
        mTicManager.removeEventListener(this);
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
    }

    /**
     * 初始化界面，绑定事件
     */
    private void initView() {
        // Binds every widget and click listener against the current view tree. Called from
        // onCreate and again after each switchRootLayout, so it must tolerate running more than
        // once.
        mTrtcRootView = findViewById(R.id.trtc_root_view);
        tic_input_image = findViewById(R.id.tic_input_image);
        iv_jiguangbi = findViewById(R.id.iv_jiguangbi);
        // Inflated again on every call, so after a layout switch the mute badge is a new view.
        viewchi = getLayoutInflater().inflate(R.layout.item_jingyin, null);
        rlChi = viewchi.findViewById(R.id.rl_jing);
        rlChi.setBackground(null);
        tic_danmu = findViewById(R.id.tic_danmu);
        iv_shexiangtou_big = findViewById(R.id.iv_shexiangtou_big);
        iv_xiezi = findViewById(R.id.iv_xiezi);
        tic_rubber_image = findViewById(R.id.tic_rubber_image);
        iv_quanxian = findViewById(R.id.iv_quanxian);
        ll_quanxian = findViewById(R.id.ll_quanxian);
        ll_xiezi = findViewById(R.id.ll_xiezi);
        ll_xiezi.setOnClickListener(this);
        ll_jiguangbi = findViewById(R.id.ll_jiguangbi);
        ll_index = findViewById(R.id.ll_index);
        iv_tan = findViewById(R.id.iv_tan);
        iv_tic_page = findViewById(R.id.iv_tic_page);
        course_detail_hl = findViewById(R.id.course_detail_hl);
        ll_butuon = findViewById(R.id.ll_butuon);
        rl_all = findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);
        ll_portrait = findViewById(R.id.ll_portrait);
        linearLayout = findViewById(R.id.ll_barrage);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Created only on the first call, so chat history survives layout rebuilds.
        if ( message == null ) {
            message = new ArrayList<>();
        }
        tvLog = findViewById(R.id.tv_log);
        etMessageInput = findViewById(R.id.et_message_input);
        tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        scrollView = findViewById(R.id.tic_class_sv);
        tic_voice_image = findViewById(R.id.tic_voice_image);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds a reference to the same list, not a copy, so later additions appear
        // after the next adapter refresh.
        recyclerView.setAdapter(new ItemAdapter(message));
        tic_class_paint_id = findViewById(R.id.tic_class_paint_id);
        findViewById(R.id.btn_send).setOnClickListener(this);
        tic_eraser = findViewById(R.id.tic_eraser);
        tic_eraser.setOnClickListener(this);
        tic_pen = findViewById(R.id.tic_pen);
        tic_pen.setOnClickListener(this);
        iv_shexiangtou_big.setOnClickListener(this);
        findViewById(R.id.tic_input).setOnClickListener(this);
        findViewById(R.id.tic_voice).setOnClickListener(this);
        findViewById(R.id.tic_class_textsize_small).setOnClickListener(this);
        findViewById(R.id.tic_class_textsize_medium).setOnClickListener(this);
        findViewById(R.id.tic_class_textsize_max).setOnClickListener(this);

        findViewById(R.id.tic_class_textsize_red).setOnClickListener(this);
        findViewById(R.id.tic_class_textsize_yellow).setOnClickListener(this);
        findViewById(R.id.tic_class_textsize_green).setOnClickListener(this);
        findViewById(R.id.tic_class_textsize_blue).setOnClickListener(this);
        findViewById(R.id.tic_class_textsize_gray).setOnClickListener(this);
        ll_message_input = findViewById(R.id.ll_message_input);
        ll_jiguangbi.setOnClickListener(this);
        tic_chat = findViewById(R.id.tic_chat);
        tic_chat.setOnClickListener(this);
        findViewById(R.id.tic_message_cancel).setOnClickListener(this);
        ll_quanxian.setOnClickListener(this);
        iv_tic_previous = findViewById(R.id.iv_tic_previous);
        iv_tic_previous.setOnClickListener(this);
        iv_tic_next = findViewById(R.id.iv_tic_next);
        iv_tic_next.setOnClickListener(this);
        tic_pen_image = findViewById(R.id.tic_pen_image);
        tv_ClassBegins = findViewById(R.id.tv_ClassBegins);

        iv_shexiangtou = findViewById(R.id.iv_shexiangtou);
        iv_shexiangtou.setOnClickListener(this);
        bt_ClassBegins = findViewById(R.id.bt_ClassBegins);
        bt_ClassBegins.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_xiangji = findViewById(R.id.iv_xiangji);
        iv_xuanzhuan = findViewById(R.id.iv_xuanzhuan);
        mBoardContainer = findViewById(R.id.board_view_container);

        iv_xuanzhuan.setOnClickListener(this);
        iv_xiangji.setOnClickListener(this);


        iv_tan.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        bt_ClassBegins.setOnClickListener(this);
        tic_danmu.setOnClickListener(this);
        tt_view = findViewById(R.id.tt_view);
        // mutate() gives tt_view its own drawable state, so the 180/255 alpha does not change
        // other views that use the same background resource.
        tt_view.getBackground().mutate().setAlpha(180);
        rl_Title = findViewById(R.id.rl_Title);
        text_ti = findViewById(R.id.text_ti);

        // The title spacer's height is set to the status bar height, so content starts below the
        // status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text_ti.getLayoutParams();
        text_ti = findViewById(R.id.text_ti);

        /**
         * 设置标题栏信息
         */
        int statusHeight = (int) getStatusBarHeight();
        params.height = statusHeight;
        text_ti.setLayoutParams(params);
        ll_yanse = findViewById(R.id.ll_yanse);
        // Only teachers get the courseware strip. Students lose page arrows, the laser button and
        // the permission button, and board drawing is turned off until a boardAllRights true
        // message arrives.
        if ( SpSet.get().getROLE().equals("teacher") ) {
            course_detail_hl.setAdapter(new CourseAdapter(vcrc));
        } else {
            iv_tic_next.setVisibility(View.GONE);
            iv_tic_previous.setVisibility(View.GONE);
            ll_jiguangbi.setVisibility(View.GONE);
            // INVISIBLE keeps the button's space in the landscape bar; GONE collapses it in
            // portrait.
            if ( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
                ll_quanxian.setVisibility(View.INVISIBLE);
            } else {
                ll_quanxian.setVisibility(View.GONE);
            }
            mBoard.setDrawEnable(false);
        }


        /**
         * 判断布局方向
         */
        if ( getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
            ll_portrait.setBackground(null);
            ll_butuon.setBackground(null);
            ll_yanse.setBackgroundResource(R.drawable.tic_paint_bg);
        } else {
            ll_yanse.setBackgroundResource(R.mipmap.juxing_yanse);
            ll_portrait.setBackgroundColor(Color.BLACK);
            ll_portrait.getBackground().mutate().setAlpha(180);
            ll_butuon.setBackgroundColor(Color.BLACK);
            ll_butuon.getBackground().mutate().setAlpha(180);
        }

    }

    /**
     * Runs only when TICManager provides a TRTCCloud. It binds the local user id to the root view
     * and to the video view at index 1, starts camera and microphone, and creates the settings
     * callback and menu dialog once; the null checks keep existing instances.
     */
    private void initTrtc() {
        mTrtcCloud = mTicManager.getTRTCClound();
        if ( mTrtcCloud != null ) {
            mTrtcRootView.setUserId(mUserID);
            mTrtcRootView.getCloudVideoViewByIndex(1).setUserId(mUserID);
            startLocalVideo(true);
            enableAudioCapture(true);
            if ( mySettingCallback == null ) {
                mySettingCallback = new MySettingCallback();
            }
            if ( moreDlg == null ) {
                moreDlg = new TICMenuDialog(this, mySettingCallback);
            }

            // Loads the tapped courseware onto the board by its suffix. mp3 is rejected with a
            // toast. mp4 is added as a board video with synced playback (startSyncVideoStatus(5))
            // and the page indicator hidden. Any other suffix is added as a transcoded document
            // built from the courseware's name, resolution, url and pages, with the page indicator
            // shown.
            course_detail_hl.setOnItemClickListener((parent, view, position, id) -> {
                VoLiveClass.ReturnMap.Courseware courses = (VoLiveClass.ReturnMap.Courseware) parent.getItemAtPosition(position);
                if ( courses.getSuffix().equals("mp3") ) {
                    Toast.makeText(this, "暂时不支持MP3格式", Toast.LENGTH_SHORT).show();
                } else if ( courses.getSuffix().equals("mp4") ) {
                    ll_index.setVisibility(View.INVISIBLE);
                    mBoard.addVideoFile(courses.getUrl());
                    mBoard.showVideoControl(true);
                    mBoard.setSyncVideoStatusEnable(true);
                    mBoard.startSyncVideoStatus(Integer.parseInt("5"));
                    mBoard.playVideo();
                } else {
                    ll_index.setVisibility(View.VISIBLE);
                    result = new TEduBoardController.TEduBoardTranscodeFileResult();
                    result.title = courses.getName();
                    result.resolution = courses.getResolution();
                    result.url = courses.getUrl();
                    result.pages = courses.getPages();
                    mBoard.addTranscodeFile(result, false);
                }

            });
        }


    }

    @Override
    public void onBackPressed() {
        // System back goes straight to quitClass, skipping the teacher's end-class dialog that
        // iv_back shows.
        quitClass();
    }

    /**
     * Stops local camera preview and audio capture; does nothing if TRTC was never obtained.
     */
    private void unInitTrtc() {
        if ( mTrtcCloud != null ) {
            mTrtcCloud.stopLocalPreview();
            enableAudioCapture(false);
        }
    }

    /**
     * 白板与音视频设置回调
     */
    class MySettingCallback implements TICMenuDialog.IMoreListener {

        /**
         * MySettingCallback forwards menu and toolbar choices to mBoard and mTrtcCloud and records
         * the chosen state in the activity's fields. onClick and the board swipe handler call it
         * directly too, so those paths share one set of board commands.
         */
        @Override
        public void onEnableAudio(boolean enable) {
            mEnableAudio = enable;
            enableAudioCapture(mEnableAudio);
        }

        @Override
        public void onSwitchAudioRoute(boolean speaker) {
            mEnableAudioRouteSpeaker = speaker;
            // true selects the speaker route, false the earpiece.
            mTrtcCloud.setAudioRoute(mEnableAudioRouteSpeaker != true ? TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE : TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        }

        @Override
        public void onEnableCamera(boolean enable) {
            mEnableCamera = enable;
            startLocalVideo(mEnableCamera);
        }

        @Override
        public void onSwitchCamera(boolean front) {
            mEnableFrontCamera = front;
            // switchCamera flips whatever camera is active. The argument only updates
            // mEnableFrontCamera, which startLocalVideo passes to the next preview it starts.
            mTrtcCloud.switchCamera();
        }

        @Override
        public void onSetDrawEnable(boolean enable) {
            mBoard.setDrawEnable(enable);
        }

        @Override
        public void onSyncDrawEnable(boolean enable) {
            mBoard.setDataSyncEnable(enable);
        }

        @Override
        public void onSetToolType(int toolType) {
            mBoard.setToolType(toolType);
        }

        @Override
        public void onBrushThin(int thin) {
            mBoard.setBrushThin(thin);
        }

        @Override
        public void onSetTextSize(int textSize) {
            mBoard.setTextSize(textSize);
        }

        @Override
        public void onSetBrushColor(int color) {
            TEduBoardController.TEduBoardColor brushColor = new TEduBoardController.TEduBoardColor(color);
            mBoard.setBrushColor(brushColor);
        }

        @Override
        public void onSetTextColor(int color) {
            TEduBoardController.TEduBoardColor textColor = new TEduBoardController.TEduBoardColor(color);
            mBoard.setTextColor(textColor);
        }

        @Override
        public void onSetTextStyle(int textStyle) {
            mBoard.setTextStyle(textStyle);
        }

        @Override
        public void onSetBackgroundColore(int color) {
            TEduBoardController.TEduBoardColor bkcolor = new TEduBoardController.TEduBoardColor(color);
            mBoard.setBackgroundColor(bkcolor);
        }

        @Override
        public void onSetBackgroundImage(String imagePath) {
            // Empty or null paths are ignored, so the current background stays.
            if ( !TextUtils.isEmpty(imagePath) ) {
                mBoard.setBackgroundImage(imagePath, 0);
            }
        }

        @Override
        public void onSetBackgroundH5(String url) {
            if ( !TextUtils.isEmpty(url) ) {
                mBoard.setBackgroundH5(url);
            }
        }

        @Override
        public void onUndo() {
            mBoard.undo();
        }

        @Override
        public void onRedo() {
            mBoard.redo();
        }

        @Override
        public void onClear() {
            mBoard.clear(true);
        }

        @Override
        public void onReset() {
            mBoard.reset();
        }

        @Override
        public void onAddBoard(String prevBoardId) {
            mBoard.addBoard(prevBoardId);
        }

        @Override
        public void onDeleteBoard(String boardId) {
            mBoard.deleteBoard(boardId);
        }

        @Override
        public void onGotoBoard(String boardId) {
            mBoard.gotoBoard(boardId);
        }

        @Override
        public void onPrevStep() {
            mBoard.prevStep();
        }

        @Override
        public void onNextStep() {
            mBoard.nextStep();
        }

        @Override
        public void onPrevBoard() {
            mBoard.prevBoard();
        }

        @Override
        public void onNextBoard() {
            mBoard.nextBoard();
        }

        @Override
        public void onScale(int scale) {
            mBoard.setBoardScale(scale);
        }

        @Override
        public void onSetRatio(String ratio) {
            mBoard.setBoardRatio(ratio);
        }

        @Override
        public void onSetFitMode(int contentFitMode) {
            mBoard.setBoardContentFitMode(contentFitMode);
        }

        @Override
        public void onTransCodeFile(String fileId) {
            mBoard.applyFileTranscode(fileId, null);
        }

        @Override
        public void onDeleteFile(String fileId) {
            mBoard.deleteFile(fileId);
        }

        @Override
        public void onGotoFile(String fileId) {
            mBoard.switchFile(fileId);
        }
    }


    /**
     * Finds the local video view by the user's own id and makes it visible before starting or
     * stopping the preview, so a stopped preview still leaves its view shown.
     */
    private void startLocalVideo(boolean start) {
        if ( mTrtcCloud != null ) {
            String UserId = mUserID;
            TXCloudVideoView videoView = mTrtcRootView.getCloudVideoViewByUseId(UserId);
            videoView.setUserId(UserId);
            videoView.setVisibility(View.VISIBLE);
            if ( start ) {
                mTrtcCloud.startLocalPreview(mEnableFrontCamera, videoView);
            } else {
                mTrtcCloud.stopLocalPreview();
            }
        }
    }

    /**
     * The flag goes straight to muteLocalAudio: true mutes the uplink and false unmutes it, while
     * capture keeps running. Compare enableAudioCapture, which starts or stops capture itself.
     */
    private void enableAudioCapture_n(boolean enable) {
        if ( mTrtcCloud != null ) {
            if ( enable ) {
                mTrtcCloud.muteLocalAudio(enable);
            } else {
                mTrtcCloud.muteLocalAudio(enable);
            }
        }
    }

    /**
     * Starts or stops microphone capture; a no-op when TRTC is absent.
     */
    private void enableAudioCapture(boolean enable) {
        if ( mTrtcCloud != null ) {
            if ( enable ) {
                mTrtcCloud.startLocalAudio();
            } else {
                mTrtcCloud.stopLocalAudio();
            }
        }
    }

    //向全体发送白板权限
    public void sendAllRights(boolean AllRights) {
        // Sends, for example, {"boardAllRights":true}. Receivers compare the whole string exactly,
        // so the format must not change.
        sendAllmsg("{\"boardAllRights\":" + AllRights + "}");

    }


    /**
     * Payload broadcast once the start request reports status 6; receivers hide their start
     * overlay when they see it.
     */
    private String startClass = "{\"hideStartBtn\":true}";
    /**
     * Payload broadcast by the end-class callback before this device leaves the room.
     */
    private String offClass = "{\"offClass\":true}";

    /**
     * Single click dispatcher for every toolbar button, chosen by view id. Several branches call
     * mySettingCallback, which exists only after initTrtc found a TRTCCloud.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ( id == R.id.tic_danmu ) {
            // offTanmu true means the barrage list is showing; each tap flips both the list and
            // its icon.
            if ( offTanmu ) {
                linearLayout.setVisibility(View.GONE);
                offTanmu = false;
                tic_danmu.setImageResource(R.mipmap.tic_danmu_n);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                offTanmu = true;
                tic_danmu.setImageResource(R.drawable.tic_danmu);
            }
        } else if ( id == R.id.ll_quanxian ) {
            // Teacher-side toggle of the class-wide drawing permission. For example, going from
            // false to true sends {"boardAllRights":true}, and each student's Jurisdiction(true)
            // enables its pen, eraser and text tools.
            if ( isOffJurisdiction ) {
                isOffJurisdiction = false;
                iv_quanxian.setImageResource(R.mipmap.quanxian_n);
            } else {
                isOffJurisdiction = true;
                iv_quanxian.setImageResource(R.mipmap.quanxian);
            }
            sendAllRights(isOffJurisdiction);
        } else if ( id == R.id.ll_xiezi ) {
            switchShow(3);
        } else if ( id == R.id.ll_jiguangbi ) {
            switchShow(0);
        } else if ( id == R.id.iv_tan ) {
            // Hiding the toolbars also hides the palette; showing them again does not bring the
            // palette back.
            if ( isgongtltie ) {
                tic_class_paint_id.setVisibility(View.GONE);
                ll_butuon.setVisibility(View.GONE);
                ll_portrait.setVisibility(View.GONE);
                isgongtltie = false;
            } else {
                ll_butuon.setVisibility(View.VISIBLE);
                ll_portrait.setVisibility(View.VISIBLE);
                isgongtltie = true;
            }
        } else if ( id == R.id.iv_shexiangtou_big ) {
            // Tapping turns the preview off if it was on and back on if it was off;
            // startLocalVideo receives the new state.
            if ( isLocalVideo ) {
                iv_shexiangtou_big.setImageResource(R.mipmap.shexiangtou_big);
                isLocalVideo = false;
            } else {
                iv_shexiangtou_big.setImageResource(R.mipmap.shexiangtou_big_n);
                isLocalVideo = true;
            }
            startLocalVideo(isLocalVideo);
        } else if ( id == R.id.iv_shexiangtou ) {

            if ( isLocalVideo ) {
                iv_shexiangtou.setImageResource(R.mipmap.shexiangtou_n);
                isLocalVideo = false;
            } else {
                iv_shexiangtou.setImageResource(R.mipmap.shexiangtou);
                isLocalVideo = true;
            }
            startLocalVideo(isLocalVideo);
        } else if ( id == R.id.iv_xuanzhuan ) {


            // Requests the opposite orientation, then lets the video root view swap its windows
            // for the new shape.
            if ( getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            }
            mTrtcRootView.switchRoleWindow();
        } else if ( id == R.id.bt_ClassBegins ) {
            // Posts the start-class request; the result is handled in DataSynCallBack.onResult.
            requestData((int) returnMap.getClass_id());
        } else if ( id == R.id.iv_back ) {
            // In landscape, back only returns to portrait. In portrait, a teacher picks quit or
            // end class in DioOverRemind (answered in getCheckedId), while a student leaves at
            // once.
            if ( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                mTrtcRootView.switchRoleWindow();
            } else {
                if ( SpSet.get().getROLE().equals("teacher") ) {
                    mDioOverRemind = new DioOverRemind(this, this);
                    mDioOverRemind.show();
                } else {
                    quitClass();
                }
            }
        } else if ( id == R.id.iv_xiangji ) {
            // Guarded because mySettingCallback exists only after initTrtc found a TRTCCloud.
            if ( mySettingCallback == null ) {
                return;
            }
            mySettingCallback.onSwitchCamera(!mEnableFrontCamera);
        } else if ( id == R.id.tic_eraser ) {
            // Tapping the eraser clears the whole board through onClear, then highlights the
            // eraser icon.
            mySettingCallback.onClear();
            switchShow(2);
        } else if ( id == R.id.tic_pen ) {
            switchShow(1);
        } else if ( id == R.id.tic_class_textsize_small ) {
            // type decides what the size buttons change. With the pen (type 1), brush thickness
            // becomes 50, 100 or 150; with text (type 2), text size becomes 300, 500 or 1000.
            // Example: after choosing the text tool, "medium" sets text size 500.
            if ( type == 1 ) {
                mySettingCallback.onBrushThin(50);
            } else {
                mySettingCallback.onSetTextSize(300);
            }
        } else if ( id == R.id.tic_class_textsize_medium ) {
            if ( type == 1 ) {
                mySettingCallback.onBrushThin(100);
            } else {
                mySettingCallback.onSetTextSize(500);
            }
        } else if ( id == R.id.tic_class_textsize_max ) {
            if ( type == 1 ) {
                mySettingCallback.onBrushThin(150);
            } else {
                mySettingCallback.onSetTextSize(1000);
            }
        } else if ( id == R.id.tic_class_textsize_red ) {
            // The five color buttons map to ColorMap indices 0 to 4 in the order red, yellow,
            // green, blue, gray, and apply to the brush or the text depending on type.
            if ( type == 1 ) {
                mySettingCallback.onSetBrushColor(TICMenuDialog.ColorMap[0].type);
            } else {
                mySettingCallback.onSetTextColor(TICMenuDialog.ColorMap[0].type);
            }
        } else if ( id == R.id.tic_class_textsize_yellow ) {
            if ( type == 1 ) {
                mySettingCallback.onSetBrushColor(TICMenuDialog.ColorMap[1].type);
            } else {
                mySettingCallback.onSetTextColor(TICMenuDialog.ColorMap[1].type);
            }
        } else if ( id == R.id.tic_class_textsize_green ) {
            if ( type == 1 ) {
                mySettingCallback.onSetBrushColor(TICMenuDialog.ColorMap[2].type);
            } else {
                mySettingCallback.onSetTextColor(TICMenuDialog.ColorMap[2].type);
            }
        } else if ( id == R.id.tic_class_textsize_blue ) {
            if ( type == 1 ) {
                mySettingCallback.onSetBrushColor(TICMenuDialog.ColorMap[3].type);
            } else {
                mySettingCallback.onSetTextColor(TICMenuDialog.ColorMap[3].type);
            }
        } else if ( id == R.id.tic_class_textsize_gray ) {
            if ( type == 1 ) {
                mySettingCallback.onSetBrushColor(TICMenuDialog.ColorMap[4].type);
            } else {
                mySettingCallback.onSetTextColor(TICMenuDialog.ColorMap[4].type);
            }
        } else if ( id == R.id.tic_input ) {
            switchShow(4);
        } else if ( id == R.id.tic_voice ) {
            // Each tap flips the mute state; true mutes the uplink and shows the shengyinguanbi
            // icon.
            if ( isAudio_earpiece ) {
                isAudio_earpiece = false;
                tic_voice_image.setImageResource(R.mipmap.shengyinguanbi_n);
            } else {
                isAudio_earpiece = true;
                tic_voice_image.setImageResource(R.mipmap.shengyinguanbi);
            }
            enableAudioCapture_n(isAudio_earpiece);
        } else if ( id == R.id.btn_send ) {
            ChatInfo chat = new ChatInfo();
            String content = etMessageInput.getText().toString();
            // Blank input is ignored. toString never returns null, so the null test never fails.
            if ( content != null && content.length() > 0 ) {
                // Outgoing messages use the sender's own avatar: Avatar for the teacher, Avatar1
                // for a student.
                if ( SpSet.get().getROLE().equals("teacher") ) {
                    chat.msg = content;
                    chat.Avatar = Avatar;

                } else {
                    chat.msg = content;
                    chat.Avatar = Avatar1;
                }
                sendGroupMessage(content, chat.Avatar);
                // Added to the history before the send result is known. The list redraw and the
                // barrage row happen only in sendGroupMessage's success callback.
                message.add(chat);
                etMessageInput.setText("");

            }
        } else if ( id == R.id.tic_chat ) {
            // historyMessage true means the panel is closed, so this tap opens it.
            if ( historyMessage ) {
                findViewById(R.id.tic_message).setVisibility(View.VISIBLE);
                tic_chat.setImageResource(R.drawable.tic_chat);
                historyMessage = false;
            } else {
                findViewById(R.id.tic_message).setVisibility(View.GONE);
                historyMessage = true;
                tic_chat.setImageResource(R.mipmap.tic_chat_n);

            }
        } else if ( id == R.id.tic_message_cancel ) {
            // Closes the panel and resets the flag so the next tic_chat tap reopens it; the
            // tic_chat icon is left as it was.
            findViewById(R.id.tic_message).setVisibility(View.GONE);
            historyMessage = true;
        } else if ( id == R.id.iv_tic_previous ) {

            // Page arrows step through the board's animation steps, the same calls the swipe
            // gesture makes.
            mySettingCallback.onPrevStep();
        } else if ( id == R.id.iv_tic_next ) {

            mySettingCallback.onNextStep();
        }
    }

    @Override
    public void onTICRecvTextMessage(String userId, String text) {
        postToast(String.format("[%s]（C2C）说: %s", userId, text));
    }

    @Override
    public void onTICRecvCustomMessage(String userId, byte[] data) {
        // Custom bytes are decoded with the platform default charset.
        postToast(String.format("[%s]（C2C:Custom）说: %s", userId, new String(data)));
    }

    /**
     * Page indicator state shared by the board callbacks: index is the 1-based current page and
     * fileBoardList holds the board ids of the current file.
     */
    private int index;
    private List<String> fileBoardList;

    /**
     * Incoming group text gets the other role's avatar: a teacher shows Avatar1 and a student
     * shows Avatar. The message is appended to the history, echoed as a barrage row by
     * sendGroupMessage1, which sends nothing, and the adapter is replaced so the list redraws.
     */
    @Override
    public void onTICRecvGroupTextMessage(String groupId, String content) {
        L.e(mUserID + "@@@@@@@@@@@@@@@@@@@@@@" + groupId);
        ChatInfo chat = new ChatInfo();
        if ( SpSet.get().getROLE().equals("teacher") ) {
            chat.msg = content;
            chat.Avatar = Avatar1;
        } else {
            chat.msg = content;
            chat.Avatar = Avatar;
        }
        message.add(chat);
        sendGroupMessage1(content, chat.Avatar);
        recyclerView.setAdapter(new ItemAdapter(message));
        // Scrolling is posted so it runs after the new rows are laid out; calling fullScroll at
        // once would stop short of the bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onTICRecvGroupCustomMessage(String groupId, byte[] data) {

        // Exact string match against the three known payloads; any other custom message is
        // ignored.
        if ( new String(data).equals(startClass) ) {
            GoneView();
        } else if ( new String(data).equals("{\"boardAllRights\":true}") ) {

            Jurisdiction(true);
        } else if ( new String(data).equals("{\"boardAllRights\":false}") ) {
            Jurisdiction(false);
        }
    }

    //控制白板工具权限
    public void Jurisdiction(boolean Msg) {
        // Enables or disables the pen, eraser and text buttons, their icons and board drawing
        // together. Disabling also hides the palette, so a student cannot keep using an open
        // palette after permission is withdrawn.
        if ( Msg ) {
            tic_pen.setEnabled(true);
            tic_pen_image.setImageResource(R.mipmap.huabi);
            mBoard.setDrawEnable(true);
            tic_eraser.setEnabled(true);
            tic_rubber_image.setImageResource(R.drawable.tic_rubber_no);
            ll_xiezi.setEnabled(true);
            iv_xiezi.setImageResource(R.mipmap.xiezi);
        } else {
            tic_pen.setEnabled(false);
            tic_pen_image.setImageResource(R.mipmap.huabi_n);
            mBoard.setDrawEnable(false);
            tic_class_paint_id.setVisibility(View.GONE);
            tic_eraser.setEnabled(false);
            tic_rubber_image.setImageResource(R.mipmap.tic_rubber_no_n);
            ll_xiezi.setEnabled(false);
            iv_xiezi.setImageResource(R.mipmap.xiezi_n);
        }
    }

    @Override
    public void onTICRecvMessage(TIMMessage timMessage) {
        handleTimElement(timMessage);
    }

    private void handleTimElement(TIMMessage timMessage) {
        // Shows one toast per element, so a message with three elements produces three toasts.
        for (int i = 0; i < timMessage.getElementCount(); i++) {
            TIMElem e = timMessage.getElement(i);
            switch (e.getType()) {
                case Text:
                    postToast("This is Text message.");
                    break;
                case Custom:
                    postToast("This is Custom message.");
                    break;
                case GroupTips:
                    postToast("This is GroupTips message.");
                    break;
                default:
                    postToast("This is other message");
                    break;
            }
        }
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        Log.d("tic_dev", "onTICUserVideoAvailable uid:" + userId);
        Log.i(TAG, "onTICUserVideoAvailable:" + userId + "|" + available);
        // Stores whichever user last reported video as mUserIDTeacher.
        mUserIDTeacher = userId;
        L.e(userId + "@@@@@@@@@@@@@@@@@@@@@@@@新加入吗CC" + available);
        // In landscape, remote video slots are not created or updated.
        if ( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
            return;
        }
        final int video = 0;
        // Main-stream slots are keyed by user id plus "0"; for example, user "alice" uses slot
        // "alice0". onMemberEnter returns that slot and may return null.
        TXCloudVideoView view = mTrtcRootView.onMemberEnter(userId + video);
        if ( available ) {
            if ( view != null ) {
                mTrtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                mTrtcCloud.startRemoteView(userId, view);
                view.setUserId(userId + video);
            }
        } else {
            // Stops rendering but leaves the slot in the root view; onTICMemberQuit removes it.
            mTrtcCloud.stopRemoteView(userId);
        }

    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
        Log.d("tic_dev", "onTICUserSubStreamAvailable uid:" + userId);
        // Sub-streams use the suffix "2", so "alice" gets slot "alice2", separate from her main
        // video.
        final int auxiliary = 2;
        L.e(userId + "@@@@@@@@@@@@@@@@@@@@@@@@新加入吗AA");
        if ( available ) {
            TXCloudVideoView view = mTrtcRootView.onMemberEnter(userId + auxiliary);
            if ( view != null ) {
                view.setUserId(userId + auxiliary);
                mTrtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                mTrtcCloud.startRemoteSubStreamView(userId, view);
            }
        } else {
            mTrtcCloud.stopRemoteSubStreamView(userId);
            // Unlike main video, the sub-stream slot is removed as soon as its stream goes away.
            mTrtcRootView.onMemberLeave(userId + auxiliary);
        }

    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        Log.d("tic_dev", "onTICUserAudioAvailable uid:" + userId);
        final int video = 0;
        // 没有音频时在画面上显示静音标记
        TXCloudVideoView view = mTrtcRootView.onMemberEnter(userId + video);
        if ( view != null ) {
            if ( available ) {
                if ( view.indexOfChild(viewchi) != -1 ) {
                    view.removeView(viewchi);
                }
            } else {
                if ( view.indexOfChild(viewchi) == -1 ) {
                    view.addView(viewchi);
                }
            }
        }

    }

    @Override
    public void onTICSendOfflineRecordInfo(int code, String desc) {
        Log.d("tic_dev", "onTICSendOfflineRecordInfo");
        postToast("同步录制信息失败,code:" + code);
    }

    @Override
    public void onTICMemberJoin(List<String> userList) {
        Log.d("tic_dev", "onTICMemberJoin ");
        // In landscape, joins are not shown, which matches the landscape early return in
        // onTICUserVideoAvailable.
        if ( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
            return;
        }
        for (String userId : userList) {
            // 自己也会被加入房间，这里要特殊处理下
            if ( !userId.equals(mUserID) ) {
                final int video = 0;
                // Reserves and shows the "0" slot for each new member so the tile appears before
                // video arrives.
                TXCloudVideoView view = mTrtcRootView.onMemberEnter(userId + video);
                if ( view != null ) {
                    view.setVisibility(View.VISIBLE);
                }
                postToast(userId + " join.", false);
            }
        }
    }

    @Override
    public void onTICMemberQuit(List<String> userList) {
        Log.d("tic_dev", "onTICMemberQuit ");

        for (String userId : userList) {
            // The local user is keyed by the bare id, and others by id plus "0" for main video and
            // "2" for sub-stream. For example, "bob" leaving stops and removes "bob0" and "bob2".
            final String id = userId.equals(mUserID) ? mUserID : userId + 0;
            mTrtcCloud.stopRemoteView(id);
            mTrtcRootView.onMemberLeave(id);
            final String id2 = userId.equals(mUserID) ? mUserID : userId + 2;
            mTrtcCloud.stopRemoteSubStreamView(id2);
            mTrtcRootView.onMemberLeave(id2);
            postToast(userId + " quit.", false);
        }

    }

    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {
        Log.d("tic_dev", "onTICVideoDisconnect");
        return;
    }

    @Override
    public void onTICClassroomDestroy() {
        Log.d("tic_dev", "onTICClassroomDestroy ");
        // Students get a notice dialog whose OK button (PositiveOnclic) tears down the manager and
        // leaves. Teachers get only the toast. The saved class status is reset to 0 in both cases.
        if ( !SpSet.get().getROLE().equals("teacher") ) {
            mtooldl = new Tool_Dialog(this);
            mtooldl.show();
            mtooldl.setTv_title("Notice").setTv_msg("Class is over.").setTv_positive("OK");
            mtooldl.setMsetOnClic(this);
        }
        SpSet.get().setClass_Status(0);
        postToast("课堂已销毁");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches checkCameraAndMicPermission. A denied permission is reported only
        // when shouldShowRequestPermissionRationale says to, and super is called only for this
        // code.
        if ( requestCode == 1 ) {
            for (int ret = 0; ret < grantResults.length; ret++) {
                if ( grantResults[ret] != PackageManager.PERMISSION_GRANTED ) {
                    if ( ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[ret])
                            ) {
                        postToast(permissions[ret] + " 权限未申请");
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 申请录音、摄像头和存储权限
     */
    protected void checkCameraAndMicPermission() {
        // Below Android M, permissions are granted at install, so there is nothing to ask.
        // Otherwise only the missing permissions among microphone, camera and storage are
        // collected, and none are requested if all are held.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        if ( !checkPermissionAudioRecorder() ) {
            permissions.add("android.permission.RECORD_AUDIO");
        }
        if ( !checkPermissionCamera() ) {
            permissions.add("android.permission.CAMERA");
        }
        if ( !checkPermissionStorage() ) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if ( permissions.size() < 1 ) {
            return;
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
    }

    private boolean checkPermissionAudioRecorder() {
        return ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionCamera() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionStorage() {
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onLogoutClick(View view) {
        // Logs out of TIC and only toasts the outcome; the activity stays open.
        mTicManager.logout(new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                postToast(mUserID + ":登出成功", true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                postToast("登出失败, err:" + errCode + " msg: " + errMsg);
            }
        });
    }

    /**
     * The board render view while it is attached here; null until onTEBInit, which uses that to
     * attach it only once.
     */
    private View boardview;
    /**
     * Touch-down and touch-up x positions used to detect a page swipe on the board.
     */
    float x1 = 0;
    float x2 = 0;

    /**
     * Fills the board container with the board's render view and turns on data sync. Outside pen
     * mode, a horizontal move of more than 50 px between down and up turns the page. For example,
     * down at x=300 and up at x=200 gives 100 > 50, so the next step is shown.
     */
    void addBoardView() {
        boardview = mBoard.getBoardRenderView();
        //根据需求指定boardview的位置
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mBoardContainer.addView(boardview, lp);
        mBoard.setDataSyncEnable(true);
        // 非画笔状态下左右滑动翻页
        boardview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ( !istic_pen ) {
                    if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                        x1 = event.getX();
                    }
                    if ( event.getAction() == MotionEvent.ACTION_UP ) {
                        x2 = event.getX();
                        if ( istic_pen == false ) {
                            if ( x1 - x2 > 50 ) {
                                mySettingCallback.onNextStep();
                            } else if ( x2 - x1 > 50 ) {
                                mySettingCallback.onPrevStep();
                            }
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the board still gets every touch
                // for drawing.
                return false;
            }
        });
        // Students cannot draw until a boardAllRights true message enables it.
        if ( !SpSet.get().getROLE().equals("teacher") ) {
            mBoard.setDrawEnable(false);
        }
    }

    /**
     * Asks mBoard for its render view instead of using the cached field, and removes it only if
     * both the container and the view exist.
     */
    private void removeBoardView() {
        if ( mBoard != null ) {
            View boardview = mBoard.getBoardRenderView();
            if ( mBoardContainer != null && boardview != null ) {
                mBoardContainer.removeView(boardview);
            }
        }
    }

    private void onTEBHistroyDataSyncCompleted() {
        mHistroyDataSyncCompleted = true;
        postToast("历史数据同步完成", false);
    }

    /**
     * Receives whiteboard events. Some methods reach the activity through mActivityRef, while
     * others use the outer instance's fields and mBoard directly, as an inner class can.
     */
    private class MyBoardCallback implements TEduBoardController.TEduBoardCallback {
        WeakReference<TICClassActivity2> mActivityRef;

        MyBoardCallback(TICClassActivity2 activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        /**
         * 白板警告回调
         */
        @Override
        public void onTEBWarning(int errCode, String msg) {
            L.e("@@@@@@@@@@@@@@@@@@@BBB");
            // Codes 3, 6 and 7 each carry a file id in msg and switch the board to it. For code 3
            // the page indicator is recomputed. indexOf returns -1 when the current board is not
            // in the file's list, which makes index 0, and the index saved by onTEBGotoBoard is
            // used instead. Example: current board missing and saved index 4 in a 12-board file
            // shows "4/12". Codes 6 and 7 turn on synced video, and code 7 also starts playback.
            if ( errCode == 3 ) {
                mBoard.switchFile(msg);
                fileBoardList = mBoard.getFileBoardList(msg);
                String CurrentBoard = mBoard.getCurrentBoard();
                if ( CurrentBoard == null ) {
                    return;
                }
                index = fileBoardList.indexOf(CurrentBoard) + 1;
                if ( index == 0 ) {
                    index = SpSet.get().getIndex();
                }
                iv_tic_page.setText(index + "/" + fileBoardList.size());
            } else if ( errCode == 6 ) {
                mBoard.switchFile(msg);
                mBoard.setSyncVideoStatusEnable(true);
                mBoard.startSyncVideoStatus(Integer.parseInt("5"));
            } else if ( errCode == 7 ) {
                mBoard.switchFile(msg);
                mBoard.setSyncVideoStatusEnable(true);
                mBoard.startSyncVideoStatus(Integer.parseInt("5"));
                mBoard.playVideo();
            }
        }

        @Override
        public void onTEBError(int code, String msg) {

        }

        @Override
        public void onTEBInit() {
            TICClassActivity2 activity = mActivityRef.get();
            if ( activity != null ) {
                // Attaches the render view only on the first init, so a repeated init does not add
                // it twice.
                if ( boardview == null ) {
                    activity.addBoardView();
                }
            }
        }

        /**
         * 历史数据同步完成
         */
        @Override
        public void onTEBHistroyDataSyncCompleted() {
            L.e("@@@@@@@@@@@@@@@@@@@bb@");
            // After history replay, the first courseware, if any, is loaded as a transcoded file,
            // so the board opens on the class material. An empty or missing list loads nothing.
            TICClassActivity2 activity = mActivityRef.get();
            if ( activity != null ) {

                activity.onTEBHistroyDataSyncCompleted();

                result = new TEduBoardController.TEduBoardTranscodeFileResult();
                if ( returnMap != null && returnMap.getCourseware() != null && returnMap.getCourseware().size() > 0 ) {
                    result.title = returnMap.getCourseware().get(0).getName();
                    result.resolution = returnMap.getCourseware().get(0).getResolution();
                    result.url = returnMap.getCourseware().get(0).getUrl();
                    result.pages = returnMap.getCourseware().get(0).getPages();
                    mBoard.addTranscodeFile(result, false);
                }
            }
        }

        /**
         * 跳转白板
         */
        @Override
        public void onTEBGotoBoard(String boardId, String fileId) {
            // Page number is the current board's position plus one. For example, position 2 in a
            // 10-board file shows "3/10". It is also saved to SpSet, where onTEBWarning can fall
            // back to it.
            fileBoardList = mBoard.getFileBoardList(fileId);
            String CurrentBoard = mBoard.getCurrentBoard();
            if ( fileBoardList == null ) {
                return;
            }
            index = fileBoardList.indexOf(CurrentBoard) + 1;
            SpSet.get().setIndex(index);
            iv_tic_page.setText(index + "/" + fileBoardList.size());
        }

        @Override
        public void onTEBAddBoard(List<String> addBoardList, String fileid) {

        }

        @Override
        public void onTEBDeleteBoard(List<String> boardIdList, String fileid) {

        }

        /**
         * 转码文件
         */
        @Override
        public void onTEBAddTranscodeFile(String fileid) {
            // Updates the page indicator for the newly added file, as onTEBGotoBoard does, but
            // does not save the index.
            L.e("@@@@@@@@@@@@@@@@@@@AAA" + fileid);
            fileBoardList = mBoard.getFileBoardList(fileid);
            String CurrentBoard = mBoard.getCurrentBoard();
            if ( fileBoardList == null ) {
                return;
            }
            index = fileBoardList.indexOf(CurrentBoard) + 1;
            iv_tic_page.setText(index + "/" + fileBoardList.size());
        }


        @Override
        public void onTEBAddImagesFile(String fileid) {

        }

        @Override
        public void onTEBDeleteFile(String fileid) {

        }

        /**
         * 课件切换通知
         */
        @Override
        public void onTEBSwitchFile(String file) {
        }

        /**
         * 课件转码中
         */
        @Override
        public void onTEBFileTranscodeProgress(String tips, String extraJsonData, String s, TEduBoardController.TEduBoardTranscodeFileResult result) {

        }

        @Override
        public void onTEBH5FileStatusChanged(String file, int status) {

        }

        @Override
        public void onTEBH5PPTStatusChanged(int status, String url, String file) {

        }

        @Override
        public void onTEBUndoStatusChanged(boolean status) {
            TICClassActivity2 activity = mActivityRef.get();
            if ( activity != null ) {
                activity.mCanUndo = status;
            }
        }

        @Override
        public void onTEBRedoStatusChanged(boolean status) {
            TICClassActivity2 activity = mActivityRef.get();
            if ( activity != null ) {
                activity.mCanRedo = status;
            }
        }

        @Override
        public void onTEBImageStatusChanged(String url, String error, int status) {

        }

        @Override
        public void onTEBVideoStatusChanged(String url, int status, float duration, float startTime) {

        }


        @Override
        public void onTEBSnapshot(String boardId, int pageIndex, String url) {
        }


        @Override
        public void onTEBAddImageElement(String url) {

        }


        @Override
        public void onTEBRefresh() {

        }

        @Override
        public void onTEBSetBackgroundImage(String fileId) {

        }

        @Override
        public void onTEBRectSelected() {

        }

        @Override
        public void onTEBGotoStep(int bord, int step) {

        }

        @Override
        public void onTEBFileUploadProgress(String fileName, int fileSize, int uploadedBytes, int uploadSpeed, float progress) {
            TXLog.i(TAG, "onTEBFileUploadProgress:" + fileName + " percent:" + progress);
        }

        @Override
        public void onTEBFileUploadStatus(String fileName, int status, int errorCode, String errorMsg) {
            TXLog.i(TAG, "onTEBFileUploadStatus:" + fileName + " status:" + status);
        }

        @Override
        public void onTEBBackgroundH5StatusChanged(String url, String error, int status) {
            TXLog.i(TAG, "onTEBBackgroundH5StatusChanged:" + url + " url:" + url + " status:" + status);
        }

        @Override
        public void onTEBSyncData(String data) {

        }
    }


    boolean temp = false;

    //发送全体消息
    public void sendAllmsg(String msg) {
        // Broadcasts the string's bytes, encoded with the default charset, as a group custom
        // message. Nothing is sent when mTicManager is null, and only a failure shows a toast.
        if ( mTicManager != null ) {
            mTicManager.sendGroupCustomMessage(msg.getBytes(), new TICManager.TICCallback() {

                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    postToast("sendAllmsg##onError##" + errMsg);
                }
            });
        }
    }

    @Override
    public void PositiveOnclic(View view) {
        // Reached from the notice dialog shown when the classroom is destroyed. The manager is
        // uninitialised before quitClass, whose callbacks finish the activity whether the quit
        // succeeds or fails.
        mtooldl.cancel();
        mTicManager.unInit();
        quitClass();
    }

    @Override
    public void CancelOnclic(View view) {
    }

    /**
     * 结束课堂弹窗选择：1 退出课堂，3 结束上课
     */
    @Override
    public void getCheckedId(int checkedId) {
        // Choice 1 leaves the class and choice 3 posts the end-class request; any other id only
        // closes the dialog.
        mDioOverRemind.cancel();
        if ( checkedId == 1 ) {
            quitClass();
        } else if ( checkedId == 3 ) {
            requestData1((int) returnMap.getClass_id());
        }
    }

    @Override
    public void updateUnread(int count) {
    }

    private void sendGroupMessage(String msg, final String Avatar) {
        // The history redraw, scroll and barrage row happen only after a successful send; the chat
        // entry itself was already added in onClick.
        mTicManager.sendGroupTextMessage(msg, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                recyclerView.setAdapter(new ItemAdapter(message));
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                // flag is shared with sendGroupMessage1. With the fourth row and each later row
                // the oldest row is removed, so at most three barrage rows show: flag 4 adds a
                // fourth row and then removes row 0.
                flag++;
                TextView textView = new TextView(TICClassActivity2.this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params1);
                textView.setText(msg);
                textView.setBackgroundResource(R.drawable.bg_333333_2);
                textView.setTextColor(getResources().getColor(R.color.han_FFFFFF));
                textView.setGravity(Gravity.BOTTOM);
                textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView.setSingleLine(true);
                // dip2px converts dp to pixels for the current screen density.
                textView.setCompoundDrawablePadding(ScreenUtils.dip2px(TICClassActivity2.this, 14f)); //设置图片和text之间的间距
                textView.setPadding(ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 3f), ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 3f));
                // getLayoutParams returns the params object set just above, so these margins apply
                // when the row is added below.
                LinearLayout.LayoutParams razorLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                razorLayoutParams.setMargins(ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 5f));
                linearLayout.addView(textView);
                if ( flag >= 4 ) {
                    linearLayout.removeViewAt(0);
                }
                postToast("[我]说: " + msg);

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                postToast("sendGroupMessage##onError##" + errMsg);
            }
        });

    }

    /**
     * Builds a barrage row for a received message without any network call; it counts toward the
     * same three-row limit as sent messages.
     */
    private void sendGroupMessage1(String msg, final String Avatar) {
        flag++;
        TextView textView = new TextView(TICClassActivity2.this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params1);
        textView.setText(msg);
        textView.setBackgroundResource(R.drawable.bg_333333_2);
        textView.setTextColor(getResources().getColor(R.color.han_FFFFFF));
        textView.setGravity(Gravity.BOTTOM);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        textView.setSingleLine(true);
        textView.setCompoundDrawablePadding(ScreenUtils.dip2px(this, 14f)); //设置图片和text之间的间距
        textView.setPadding(ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 3f), ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 3f));
        LinearLayout.LayoutParams razorLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        razorLayoutParams.setMargins(ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 5f), ScreenUtils.dip2px(TICClassActivity2.this, 5f));
        linearLayout.addView(textView);
        if ( flag >= 4 ) {
            linearLayout.removeViewAt(0);
        }
        postToast("[我]说: " + msg);
    }

    /**
     * Thumbnail strip of course materials for teachers. getItem returns the Courseware object that
     * the item click listener in initTrtc casts, and a null list shows zero items.
     */
    public class CourseAdapter extends BaseAdapter {

        private int mCurrentItem = 1;

        private ArrayList<VoLiveClass.ReturnMap.Courseware> vcrc;

        public CourseAdapter(ArrayList<VoLiveClass.ReturnMap.Courseware> vcrc1) {
            this.vcrc = vcrc1;
        }

        @Override
        public int getCount() {
            int count = 0;
            if ( vcrc != null ) {
                count = vcrc.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            if ( vcrc != null ) {
                object = vcrc.get(position);
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // Recycled rows reuse their holder from the tag; a row without a tag is inflated
            // fresh.
            if ( convertView == null || convertView.getTag() == null ) {
                convertView = getLayoutInflater().inflate(R.layout.item_courseware_image_new, parent, false);
                holder = new ItemViewHolder();
                holder.item_courseware_image = (ImageView) convertView.findViewById(R.id.item_courseware_image);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            ZZImageLoader.getInstance(TICClassActivity2.this).displayImage(holder.item_courseware_image, vcrc.get(position).getPictureUrl(), R.drawable.image_default_head);
            return convertView;
        }

        public void setCurrentItem(int currentItem) {
            mCurrentItem = currentItem;
        }

        /**
         * 课件缩略图Item的ViewHolder
         */
        class ItemViewHolder {
            ImageView item_courseware_image;
        }
    }

    /**
     * 聊天消息列表
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
        /**
         * Chat history list showing each ChatInfo's text and avatar. Glide falls back to the
         * default head image when an avatar fails to load.
         */
        private ArrayList<ChatInfo> ItemMessage;

        ItemAdapter(ArrayList<ChatInfo> list) {
            ItemMessage = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tic_chat_message.setText(ItemMessage.get(position).msg);
            Glide.with(TICClassActivity2.this).load(ItemMessage.get(position).Avatar).error(R.drawable.image_default_head).into(holder.avatar);
        }

        @Override
        public int getItemCount() {
            return ItemMessage.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            final TextView tic_chat_message;
            ImageView avatar;

            MyViewHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.recycle_item_list_dialog, parent, false));
                tic_chat_message = (TextView) itemView.findViewById(R.id.tic_chat_message);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
            }
        }
    }

    /**
     * true while the barrage list is visible.
     */
    private boolean offTanmu = true;
    /**
     * offTanmu 是否显示弹幕布局
     * isOffJurisdiction是否授权  type 1是画笔状态 2是其他状态
     */
    private boolean isJurisdiction = false;
    /**
     * Teacher's current broadcast permission state. switchShow also reads it to decide whether the
     * pen icon looks enabled.
     */
    private boolean isOffJurisdiction = false;
    /**
     * Selects what the size and color buttons change: 1 is the brush, set by the pen tool, and 2
     * is text, set by the text tool.
     */
    private int type = 1;

    /**
     * 切换工具栏：0 激光笔，1 画笔，2 橡皮擦，3 文字，4 输入框
     */
    public void switchShow(int position) {
        // Case 0 toggles the laser: selecting it sets board tool 3, and deselecting it sets tool
        // 0. In cases 0, 2, 3 and 4 the pen icon looks enabled only for a teacher or when
        // permission is on.
        switch (position) {
            case 0:
                bottomMessage = true;
                ll_message_input.setVisibility(View.GONE);
                if ( iv_jiguangbi.isSelected() ) {
                    iv_jiguangbi.setSelected(false);
                    mBoard.setToolType(0);
                } else {
                    mBoard.setToolType(3);
                    iv_jiguangbi.setSelected(true);
                }

                if ( isOffJurisdiction || SpSet.get().getROLE().equals("teacher") ) {
                    tic_pen_image.setImageResource(R.mipmap.huabi);//开启画笔

                } else {
                    tic_pen_image.setImageResource(R.mipmap.huabi_n);//关闭笔

                }

                tic_rubber_image.setSelected(false);
                iv_xiezi.setSelected(false);
                tic_input_image.setSelected(false);
                break;
            case 1:
                // Toggles pen mode. Turning it on sets tool 1, opens the palette with its pen
                // background and enables drawing. Turning it off hides the palette and disables
                // drawing, which re-enables swipe paging.
                type = 1;
                bottomMessage = true;
                ll_message_input.setVisibility(View.GONE);
                iv_jiguangbi.setSelected(false);
                tic_rubber_image.setSelected(false);
                iv_xiezi.setSelected(false);
                tic_input_image.setSelected(false);
                if ( istic_pen ) {
                    tic_pen_image.setImageResource(R.mipmap.huabi);
                    tic_class_paint_id.setVisibility(View.GONE);
                    istic_pen = false;
                } else {
                    mBoard.setToolType(1);
                    istic_pen = true;
                    tic_class_paint_id.setVisibility(View.VISIBLE);
                    ll_yanse.setBackgroundResource(R.drawable.tic_paint_bg);
                    tic_pen_image.setImageResource(R.mipmap.huabi_p);
                }
                mBoard.setDrawEnable(istic_pen);
                break;
            case 2:
                // Only updates icons and the input bar; the board clear for the eraser already ran
                // in onClick.
                bottomMessage = true;
                ll_message_input.setVisibility(View.GONE);
                iv_jiguangbi.setSelected(false);
                if ( isOffJurisdiction || SpSet.get().getROLE().equals("teacher") ) {
                    tic_pen_image.setImageResource(R.mipmap.huabi);//开启画笔

                } else {
                    tic_pen_image.setImageResource(R.mipmap.huabi_n);//关闭笔

                }

                tic_rubber_image.setSelected(true);
                iv_xiezi.setSelected(false);
                tic_input_image.setSelected(false);

                break;
            case 3:
                // Selects board tool 11 with text as the palette target and opens the palette with
                // its text background.
                mBoard.setToolType(11);
                type = 2;
                tic_class_paint_id.setVisibility(View.VISIBLE);
                ll_yanse.setBackgroundResource(R.mipmap.juxing_zhong);
                bottomMessage = true;
                ll_message_input.setVisibility(View.GONE);
                iv_jiguangbi.setSelected(false);
                if ( isOffJurisdiction || SpSet.get().getROLE().equals("teacher") ) {
                    tic_pen_image.setImageResource(R.mipmap.huabi);//开启画笔

                } else {
                    tic_pen_image.setImageResource(R.mipmap.huabi_n);//关闭笔

                }
                tic_rubber_image.setSelected(false);
                iv_xiezi.setSelected(true);
                tic_input_image.setSelected(false);

                break;
            case 4:
                // Toggles the text input bar; the other cases reset bottomMessage to true, so the
                // next tap here opens it.
                if ( bottomMessage ) {
                    ll_message_input.setVisibility(View.VISIBLE);
                    tic_input_image.setSelected(true);
                    bottomMessage = false;

                } else {
                    ll_message_input.setVisibility(View.GONE);
                    bottomMessage = true;
                    tic_input_image.setSelected(false);
                }

                iv_jiguangbi.setSelected(false);
                if ( isOffJurisdiction || SpSet.get().getROLE().equals("teacher") ) {
                    tic_pen_image.setImageResource(R.mipmap.huabi);//开启画笔

                } else {
                    tic_pen_image.setImageResource(R.mipmap.huabi_n);//关闭笔

                }

                tic_rubber_image.setSelected(false);
                iv_xiezi.setSelected(false);
                break;
        }
    }

    /**
     * 开始上课 接口
     */
    private void requestData(int class_id) {
        // Cancels any work still running under threadTag, then posts the start-class request.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack(TICClassActivity2.this, class_id));
    }

    /**
     * Start-class request: the body comes from MJson4.classStart and the reply is parsed by
     * staticsAttendanceListRsp. onCache passes cached replies to onResult, so cached and fresh
     * results are handled the same way.
     */
    class DataSynCallBack extends AbstractDataSynCallBackForCachezhibo<VoLiveClass> {
        private int id;

        public DataSynCallBack(Context context, int id) {
            super(context, true);
            this.id = id;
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
            return MJson4.classStart(id);
        }

        @Override
        protected VoLiveClass getRspObject(String rsp) {
            return MJson4.staticsAttendanceListRsp(rsp);
        }

        @Override
        protected void onResult(VoLiveClass rspT) {

            if ( rspT != null ) {
                returnMap = rspT.getReturnMap();
                // Only status 6 counts as started. It broadcasts startClass to the room and hides
                // the teacher's overlay and button. Any other status just replaces returnMap.
                if ( returnMap.getStatus() == 6 ) {

                    StatuClass_New = returnMap.getStatus();
                    sendAllmsg(startClass);
                    tt_view.setVisibility(View.GONE);
                    bt_ClassBegins.setVisibility(View.GONE);

                }
            }
        }

        @Override
        protected void onCache(VoLiveClass rspT) {
            this.onResult(rspT);
        }

        @Override
        protected void onErr(String err) {
            L.e("!@@@@@@@@@@@@@@@" + err);
        }
    }

    /**
     * 结束上课 接口
     */

    private void requestData1(int class_id) {
        Log.d("tic_dev", "id:" + class_id);
        // Cancels any pending start request under the same tag before posting the end-class
        // request.
        MHomePageData.getInstance().stopRunning(threadTag);
        MHomePageData.getInstance().postData(threadTag, new DataSynCallBack1(TICClassActivity2.this, class_id));
    }

    /**
     * End-class request: the body comes from MJson4.ColseStart, and cached replies also go through
     * onResult.
     */
    class DataSynCallBack1 extends AbstractDataSynCallBackForCachezhibo<VoLiveClass> {
        private int id;

        public DataSynCallBack1(Context context, int id) {
            super(context, true);
            this.id = id;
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
            return MJson4.ColseStart(id);
        }

        @Override
        protected VoLiveClass getRspObject(String rsp) {
            {
                VoLiveClass vlc = MJson4.staticsAttendanceListRsp(rsp);
                // Error 10049 shows the server's errmsg as a short toast; the parsed object is
                // still returned and handled.
                if ( vlc.getErrcode() == 10049 ) {
                    ToastUtil.toastShortMessage(vlc.getErrmsg());
                }
                return vlc;
            }
        }

        @Override
        protected void onResult(VoLiveClass rspT) {

            if ( rspT != null ) {
                // Broadcasts offClass before mTicManager.unInit(), then quits; the quit callbacks
                // finish the activity. The status is recorded afterwards.
                sendAllmsg(offClass);
                returnMap = rspT.getReturnMap();
                mTicManager.unInit();
                quitClass();
                StatuClass_New = returnMap.getStatus();

            }
        }

        @Override
        protected void onCache(VoLiveClass rspT) {
            this.onResult(rspT);
        }

        @Override
        protected void onErr(String err) {
            // Shows the request error as a toast.
            postToast(err, true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger lift anywhere on the screen hides the palette, before the event is passed
        // on as usual.
        if ( ev.getAction() == MotionEvent.ACTION_UP ) {
            tic_class_paint_id.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

}

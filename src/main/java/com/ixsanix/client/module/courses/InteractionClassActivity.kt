/*
 * Runs a live class screen that joins a TICManager classroom, hosts the whiteboard render view and
 * one LiveVideoView, and carries chat and control signals between the teacher and the students.
 * initView reads the intent extras and the serialized class data, then calls initSubView,
 * initEvent and initLive in that order. initLive registers the IM listeners and joins the room,
 * and posts attendance once the join succeeds. Control travels as small JSON strings sent as group
 * custom messages, and ticMsgListener matches incoming bytes against the same strings to hide the
 * start UI, switch student drawing on or off, or end the session. Click handlers and SDK callbacks
 * share and change the same fields.
 */
package com.ixsanix.client.module.courses

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsanix.R
import com.ixsanix.client.bean.ChatInfo
import com.ixsanix.client.user.Role
import com.ixsanix.client.dialog.AlertDialog
import com.ixsanix.client.dialog.DioOverRemind
import com.ixsanix.client.frame.base.BaseFrameActivity
import com.ixsanix.client.frame.ext.addFirebaseLog
import com.ixsanix.client.frame.ext.attendClassEvent
import com.ixsanix.client.frame.ext.gone
import com.ixsanix.client.frame.ext.goneById
import com.ixsanix.client.frame.ext.hide
import com.ixsanix.client.frame.ext.isGone
import com.ixsanix.client.frame.ext.isGoneById
import com.ixsanix.client.frame.ext.isShow
import com.ixsanix.client.frame.ext.log
import com.ixsanix.client.frame.ext.logE
import com.ixsanix.client.frame.ext.show
import com.ixsanix.client.frame.ext.showById
import com.ixsanix.client.frame.ext.toast
import com.ixsanix.client.frame.ext.toastLong
import com.ixsanix.client.frame.helper.ReportContent
import com.ixsanix.client.frame.helper.ReportLogHelper
import com.ixsanix.client.frame.net.ApiManager
import com.ixsanix.client.frame.net.Request
import com.ixsanix.client.frame.net.param.ClassIdParam
import com.ixsanix.client.frame.net.param.LessonIdParam
import com.ixsanix.client.frame.net.param.StartClassParam
import com.ixsanix.client.frame.window.InviteFriendWindow
import com.ixsanix.client.sp.SpSet
import com.ixsanix.client.tencent.TICMenuDialog
import com.ixsanix.client.tencent.tic.core.TICClassroomOption
import com.ixsanix.client.tencent.tic.core.TICManager
import com.ixsanix.client.tencent.tic.core.TICManager.TICCallback
import com.ixsanix.client.tencent.tic.core.TICManager.TICIMStatusListener
import com.ixsanix.client.tencent.tic.core.TICManager.TICMessageListener
import com.ixsanix.client.vo.VoLiveClass
import com.ixsanix.client.widget.LiveVideoView
import com.google.gson.Gson
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.imsdk.TIMMessage
import com.tencent.teduboard.TEduBoardController

/**
 * Implements OverRemindRemindListener so that getCheckedId receives the choice the teacher makes
 * in closeWindow. The companion launch helpers put in the extras that the lazy fields below read.
 */
class InteractionClassActivity : BaseFrameActivity(), View.OnClickListener,
    DioOverRemind.OverRemindRemindListener {


    /**
     * Reads the lazily parsed "isTrial" extra, which is false when the extra is absent.
     * roleIsTeacher reads the same extra, so a trial session always takes the teacher path as
     * well.
     */
    private fun isTrial(): Boolean {
        return isTrialDelegate
    }

    /**
     * Handles rotation by inflating the matching layout and moving the existing video and board
     * views into it. Android delivers this callback only when the activity handles orientation
     * changes itself, so the live views are moved to a new parent rather than rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            switchRootLayout(R.layout.activity_interaction_class_landscape)
            "旋转到横屏".addFirebaseLog()
        } else {
            // switchRootLayout has already put videoView into the new tree. It is shown again
            // because iv_shexiangtou_big may have set it to gone before the rotation.
            switchRootLayout(R.layout.activity_interaction_class)
            findViewById<View>(R.id.v_video_view).show()
            "旋转到竖屏".addFirebaseLog()
        }
        // Called only after the swap, so the base class sees the new view tree.
        super.onConfigurationChanged(newConfig)

    }

    /**
     * This is the portrait layout, which is the starting content. onConfigurationChanged swaps
     * between it and the landscape layout.
     */
    override fun layoutId() = R.layout.activity_interaction_class

    /**
     * Holds the single LiveVideoView for the session. switchRootLayout moves this same object into
     * each newly inflated layout, and the setter lets other code replace it.
     */
    private var videoView: LiveVideoView? = null

    fun setVideoView(videoView: LiveVideoView?) {
        this.videoView = videoView
    }

    fun getVideoView() = videoView

    /**
     * Format template for the board-rights signal. With %b, String.format(MSG_BOARD_CONTROLLER,
     * true) yields {"boardAllRights":true}. Receivers compare the whole string exactly, so sender
     * and receiver must format it identically.
     */
    private val MSG_BOARD_CONTROLLER = "{\"boardAllRights\":%b}"
    /**
     * Sent by the teacher after startClass succeeds, and compared byte for byte in
     * onTICRecvGroupCustomMessage.
     */
    private val MSG_START_CLASS = "{\"hideStartBtn\":true}"
    /**
     * Broadcast when the teacher closes the class. On receipt it triggers releaseView and the
     * evaluation dialog.
     */
    private val MSG_CLOSE_CLASS = "{\"offClass\":true}"
    /**
     * Teacher-side state of the rights button, flipped by ll_quanxian. It starts false, which
     * matches the rights-off message initLive sends.
     */
    private var studentBoardController = false
    /**
     * Student-side drawing permission as last received from the teacher. initSubView reapplies it
     * after each layout swap, so a rotation keeps rights granted earlier.
     */
    private var studentMsgBoardController = false
    /**
     * These are Lazy objects, so callers read them through .value. A missing user id or signature
     * becomes an empty string.
     */
    val userId = lazy { intent.getStringExtra("USER_ID") ?: "" }
    val userSign = lazy { intent.getStringExtra("USER_SIG") ?: "" }
    /**
     * Parses the USER_ROOM string extra on first access. The first access is in initView through
     * attendClassEvent, so a missing or non-numeric value throws NumberFormatException there.
     */
    val roomId = lazy { Integer.parseInt(intent.getStringExtra("USER_ROOM")) }
    /**
     * Avatar URLs for the teacher and student tiles and for chat entries. Either one may be null
     * if the extra is missing.
     */
    val tIcon = lazy { intent.getStringExtra("tIcon") }
    val sIcon = lazy { intent.getStringExtra("sIcon") }

    /**
     * Starts as an empty map. initView replaces it with the serialized extra, and a successful
     * startClass replaces it again with the server reply.
     */
    var liveData = VoLiveClass.ReturnMap()
    private val isTrialDelegate by lazy { intent.getBooleanExtra("isTrial", false) }
    /**
     * Also true for trial sessions. A student in a trial therefore gets the teacher controls, the
     * close dialog and teacher attendance logging, although postClassTime returns early for
     * trials.
     */
    val roleIsTeacher = lazy {
        // 老师角色，或者为体验课
        Role.TEACHER.value == SpSet.get().role || intent.getBooleanExtra("isTrial", false)
    }

    /**
     * Starts true. Each iv_shexiangtou tap flips it first, so the first tap makes it false and
     * starts the local camera preview, and the next tap stops it.
     */
    var isShowVideo = true
    /**
     * Passed to startLocalPreview. iv_xiangji flips it together with switchCamera so the next
     * preview opens the camera that is active.
     */
    private var isFaceCamera = true//前置摄像头
    /**
     * Last tool picked from the toolbar. useAction reads it, and the size and colour buttons use
     * it to decide whether they change the brush or the text.
     */
    private var currentBoardAction: BoardAction = BoardAction.NONE
    /**
     * Copied from liveData.class_id in initView and used to close the class. Unlike liveData, it
     * is not refreshed when startClass returns new data.
     */
    private var classId = 0L
    private var isMute = false
    /**
     * Built once in initView from the class members and handed to the video view. Entries with
     * roles other than teacher or student are left out.
     */
    private val userList = ArrayList<ClassUserInfo>()
    private val ticManager: TICManager = TICManager.getInstance()
    private val courseDetailAdapter by lazy { InteractionClassCourseAdapter() }
    private val messageAdapter = InteractionClassMessageAdapter()
    private val barrageAdapter = InteractionBarrageAdapter()
    private val closeWindow by lazy { DioOverRemind(this, this) }
    private val reconnectIMWindow by lazy { AlertDialog(this) }
    /**
     * Order matters here. liveData must be read before initSubView checks its status, the views
     * must exist before initEvent binds them, and initLive comes last because it joins the room.
     */
    override fun initView() {
        // Keeps the display awake for the whole class.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The unchecked cast throws if live_object is missing or of another type. Every launch
        // overload supplies it.
        liveData = intent.getSerializableExtra("live_object") as VoLiveClass.ReturnMap
        classId = liveData.class_id
        // Teachers get the tIcon avatar and students the sIcon avatar. A member whose role maps to
        // neither gets no tile.
        liveData.memberlist.forEach {
            val type = UserRole.getTypeByValue(it.role)
            if (type == UserRole.TEACHER) {
                userList.add(ClassUserInfo(it.uuid, tIcon.value, type))
            }
            if (type == UserRole.STUDENT) {
                userList.add(ClassUserInfo(it.uuid, sIcon.value, type))
            }
        }
        "当前用户是否为老师：${roleIsTeacher.value}".addFirebaseLog()
        // Taken from the portrait layout. After that, this same instance is moved between layouts
        // rather than looked up again.
        videoView = findViewById(R.id.v_video_view)

        videoView?.setUserList(userList)

        videoView?.setTrial(isTrial())




        // This is the first read of roomId, so the USER_ROOM parse happens here.
        attendClassEvent(userId.value, roomId.value)
        // initSubView calls refreshMuteView, which starts or stops local audio. The audio state is
        // set before the classroom is joined.
        initSubView()
        initEvent()
        initLive()
    }

    /**
     * Runs only from the join success callback and posts attendance once per successful join.
     * Trials post nothing. A teacher posts by class id, and a user with the stored student role
     * posts by the courseId extra, which defaults to 0.
     */
    private fun postClassTime() {
        if (isTrial()) {
            return
        }

        if (roleIsTeacher.value) {
            Request.send(
                this,
                ApiManager.getApiP2P().attendanceLogByTeacher(ClassIdParam(liveData.id)),
                null
            )
        }

        if (Role.STUDENT.value == SpSet.get().role) {
            // Inside apply the receiver is the Int course id, which is why the activity is named
            // explicitly as the request context.
            intent.getIntExtra("courseId", 0).apply {
                Request.send(
                    this@InteractionClassActivity,
                    ApiManager.getApiP2P().attendanceLog(LessonIdParam(this)), null
                )
            }

        }
    }

    /**
     * Called again after every layout swap because the newly inflated views have no listeners.
     * Both layouts must contain every id listed here, otherwise setOnClickListener is called on a
     * null view and throws.
     */
    private fun initEvent() {
        arrayOf(
            R.id.ll_xiezi, R.id.btn_send, R.id.tic_eraser, R.id.tic_pen,
            R.id.iv_shexiangtou_big,
            R.id.tic_input, R.id.tic_voice, R.id.tic_class_textsize_small,
            R.id.tic_class_textsize_medium, R.id.tic_class_textsize_max, R.id.tic_class_textsize_red,
            R.id.tic_class_textsize_yellow,
            R.id.tic_class_textsize_green, R.id.tic_class_textsize_blue, R.id.tic_class_textsize_gray,
            R.id.ll_jiguangbi,
            R.id.tic_chat, R.id.tic_message_cancel, R.id.ll_quanxian,
            R.id.iv_tic_previous, R.id.iv_tic_next, R.id.iv_shexiangtou, R.id.bt_ClassBegins,
            R.id.iv_xuanzhuan,
            R.id.iv_xiangji, R.id.iv_tan, R.id.iv_back, R.id.tic_danmu
        ).forEach { id ->
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    /**
     * All toolbar, chat and navigation taps arrive here and are dispatched by view id. Ids without
     * a branch fall through and do nothing.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.ll_xiezi -> {
                currentBoardAction = BoardAction.WORD
                useAction()
            }
            // Empty input is rejected with a toast. Otherwise the field is cleared before the send
            // result is known, so a failed send loses the typed text, and the message reaches the
            // lists only in sendGroupMsg's success callback.
            R.id.btn_send -> {
                val contentView = findViewById<EditText>(R.id.et_message_input)
                val message = contentView.text.toString()
                if (message.isEmpty()) {
                    "content is empty".toast()
                    return
                }
                contentView.setText("")
                val info = ChatInfo()
                info.msg = message
                info.Avatar = (if (roleIsTeacher.value) sIcon else tIcon).value
                sendGroupMsg(info)
            }
            R.id.tic_eraser -> {
                // 板擦
                ticManager.boardController.clear(true)
                currentBoardAction = BoardAction.ERASER
                useAction()
            }
            R.id.tic_pen -> {
                // 画笔
                currentBoardAction = BoardAction.PEN
                useAction()
            }
            R.id.tic_input -> {
                // 输入
                currentBoardAction = BoardAction.BARRAGE
                useAction()
            }
            R.id.tic_voice -> {
                // 声音
                isMute = !isMute
                refreshMuteView()
            }
            // Every size button follows one rule: with PEN active it sets the brush width (50, 100
            // or 150), otherwise the text size (300, 500 or 1000). The option panel is then
            // hidden.
            R.id.tic_class_textsize_small -> {
                if (currentBoardAction == BoardAction.PEN) {
                    ticManager.boardController.brushThin = 50
                } else {
                    ticManager.boardController.textSize = 300
                }
                findViewById<View>(R.id.tic_class_paint_id).gone()
            }

            R.id.tic_class_textsize_medium -> {
                if (currentBoardAction == BoardAction.PEN) {
                    ticManager.boardController.brushThin = 100
                } else {
                    ticManager.boardController.textSize = 500
                }
                findViewById<View>(R.id.tic_class_paint_id).gone()
            }

            R.id.tic_class_textsize_max -> {
                if (currentBoardAction == BoardAction.PEN) {
                    ticManager.boardController.brushThin = 150
                } else {
                    ticManager.boardController.textSize = 1000
                }
                findViewById<View>(R.id.tic_class_paint_id).gone()
            }

            // Each colour button picks a fixed ColorMap index (0 to 4) and applies it to the brush
            // when PEN is active, otherwise to the text colour.
            R.id.tic_class_textsize_red -> {
                if (currentBoardAction == BoardAction.PEN) {
                    ticManager.boardController.brushColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[0].type)
                } else {
                    ticManager.boardController.textColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[0].type)
                }
                findViewById<View>(R.id.tic_class_paint_id).gone()
            }

            R.id.tic_class_textsize_yellow -> {
                if (currentBoardAction == BoardAction.PEN) {
                    ticManager.boardController.brushColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[1].type)
                } else {
                    ticManager.boardController.textColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[1].type)
                }
                findViewById<View>(R.id.tic_class_paint_id).gone()
            }

            R.id.tic_class_textsize_green -> {
                if (currentBoardAction == BoardAction.PEN) {
                    ticManager.boardController.brushColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[2].type)
                } else {
                    ticManager.boardController.textColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[2].type)
                }
                findViewById<View>(R.id.tic_class_paint_id).gone()
            }

            R.id.tic_class_textsize_blue -> {
                if (currentBoardAction == BoardAction.PEN) {
                    ticManager.boardController.brushColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[3].type)
                } else {
                    ticManager.boardController.textColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[3].type)
                }
                findViewById<View>(R.id.tic_class_paint_id).gone()
            }

            R.id.tic_class_textsize_gray -> {
                if (currentBoardAction == BoardAction.PEN) {
                    ticManager.boardController.brushColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[4].type)
                } else {
                    ticManager.boardController.textColor =
                        TEduBoardController.TEduBoardColor(TICMenuDialog.ColorMap[4].type)
                }
                findViewById<View>(R.id.tic_class_paint_id).gone()
            }
            R.id.ll_jiguangbi -> {
                currentBoardAction = BoardAction.LASER
                useAction()
            }

            // Toggles the chat panel and swaps the chat icon to match its new visibility.
            R.id.tic_chat -> {
                val layout: View = findViewById(R.id.tic_message)
                if (layout.isShow()) {
                    layout.gone()
                    findViewById<ImageView>(R.id.tic_chat).setImageResource(R.mipmap.tic_chat_n)
                } else {
                    layout.show()
                    findViewById<ImageView>(R.id.tic_chat).setImageResource(R.drawable.tic_chat)
                }
            }

            // Always closes the panel and resets the icon, unlike the toggle above.
            R.id.tic_message_cancel -> {
                findViewById<View>(R.id.tic_message).gone()
                findViewById<ImageView>(R.id.tic_chat).setImageResource(R.mipmap.tic_chat_n)
            }

            // Teacher-only control. It flips the rights flag, updates the icon and broadcasts the
            // new state. For example, tapping it from false sends {"boardAllRights":true}, and
            // students then enable their drawing tools.
            R.id.ll_quanxian -> {
                if (studentBoardController) {
                    studentBoardController = false

                    findViewById<ImageView>(R.id.iv_quanxian).setImageResource(R.mipmap.quanxian_n)
                } else {
                    studentBoardController = true

                    findViewById<ImageView>(R.id.iv_quanxian).setImageResource(R.mipmap.quanxian)
                }


                sendMsg(ticManager, String.format(MSG_BOARD_CONTROLLER, studentBoardController))
            }
            // Steps through the current board file; students do not see these buttons because
            // initSubView sets them to gone.
            R.id.iv_tic_previous -> {
                ticManager.boardController.prevStep()
            }
            R.id.iv_tic_next -> {
                log("iv_tic_next")
                ticManager.boardController.nextStep()
            }
            // Shows or hides the whole video strip. Only visibility changes; streams keep running.
            R.id.iv_shexiangtou_big -> {
                val view = findViewById<View>(R.id.v_video_view)
                if (view.isShow()) {
                    view.gone()
                    findViewById<ImageView>(R.id.iv_shexiangtou_big).setImageResource(R.mipmap.shexiangtou_n)
                } else {
                    view.show()
                    findViewById<ImageView>(R.id.iv_shexiangtou_big).setImageResource(R.mipmap.shexiangtou)
                }
            }
            // Finds the local user's tile. When starting the preview, the tile is dereferenced
            // with !!, so the local user's id must be in the tile list or this throws.
            R.id.iv_shexiangtou -> {
                val view = videoView?.findVideoViewByUserId(userId.value)
                isShowVideo = !isShowVideo
                if (isShowVideo) {
                    ticManager.trtcClound?.stopLocalPreview()
                    view?.hideUserIcon(false)
                    findViewById<ImageView>(R.id.iv_shexiangtou).setImageResource(R.mipmap.shexiangtou_n)
                } else {
                    view?.hideUserIcon(true)
                    ticManager.trtcClound?.startLocalPreview(
                        isFaceCamera,
                        view!!.mTXCloudVideoView
                    )
                    findViewById<ImageView>(R.id.iv_shexiangtou).setImageResource(R.mipmap.shexiangtou)
                }
            }
            R.id.bt_ClassBegins -> {
                startClass()
            }
            // Changing requestedOrientation rotates the screen, which then comes back through
            // onConfigurationChanged and the layout swap.
            R.id.iv_xuanzhuan -> {
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            R.id.iv_xiangji -> {
                // switchCamera is called on trtcClound without a null check, unlike the preview
                // and audio calls.
                ticManager.trtcClound.switchCamera()
                isFaceCamera = !isFaceCamera
            }
            // Shows or hides the two toolbar rows together.
            R.id.iv_tan -> {
                val layout: View = findViewById(R.id.ll_butuon)
                if (layout.isShow()) {
                    layout.gone()
                    findViewById<View>(R.id.ll_portrait).gone()
                } else {
                    layout.show()
                    findViewById<View>(R.id.ll_portrait).show()
                }
            }
            // In landscape the back button first returns to portrait. In portrait a teacher gets
            // the close dialog, and anyone else leaves the classroom directly.
            R.id.iv_back -> {
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    if (roleIsTeacher.value) {
                        closeWindow.show()
                    } else {
                        this.quitClass()
                    }
                }
            }
            R.id.tic_danmu -> {
                switchShowBarrageView()
            }
            else -> {

            }
        }
    }

    /**
     * Looks the video view up by id, not through the videoView field; after a swap both point to
     * the same object. The tile receives the inverse of isMute. This runs from initSubView at
     * startup and after each rotation, so local audio is started or stopped again each time.
     */
    private fun refreshMuteView() {
        val view = findViewById<LiveVideoView>(R.id.v_video_view).findVideoViewByUserId(userId.value)
        view?.showMuteView(!isMute)
        if (isMute) {
            // 禁麦

            findViewById<ImageView>(R.id.tic_voice_image).setImageResource(R.mipmap.shengyinguanbi)
            ticManager.trtcClound?.stopLocalAudio()
        } else {
            // 正常模式
            findViewById<ImageView>(R.id.tic_voice_image).setImageResource(R.mipmap.shengyinguanbi_n)
            ticManager.trtcClound?.startLocalAudio()
        }
    }

    /**
     * Toggles the barrage list and keeps the danmu icon in step with it.
     */
    private fun switchShowBarrageView() {
        val layout: View = findViewById(R.id.ll_barrage)
        if (layout.isShow()) {
            layout.gone()
            findViewById<ImageView>(R.id.tic_danmu).setImageResource(R.mipmap.tic_danmu_n)
        } else {
            layout.show()
            findViewById<ImageView>(R.id.tic_danmu).setImageResource(R.drawable.tic_danmu)
        }
    }

    // 白板默认工具类型：老师 0，学生 9
    fun getDefControllerType() =
        if (roleIsTeacher.value) 0 else 9


    /**
     * Clears every tool highlight and hides the option panel, then toggles the chosen action's
     * status. That status is a var on an enum constant, so it is shared process-wide and outlives
     * this activity.
     */
    private fun useAction() {
        findViewById<ImageView>(R.id.iv_jiguangbi).isSelected = false
        findViewById<ImageView>(R.id.tic_pen_image).isSelected = false
        findViewById<ImageView>(R.id.tic_rubber_image).isSelected = false
        findViewById<ImageView>(R.id.iv_xiezi).isSelected = false
        findViewById<ImageView>(R.id.tic_input_image).isSelected = false

        findViewById<View>(R.id.tic_class_paint_id).gone()
        when (currentBoardAction) {
            // The first tap turns the pen on with tool type 1 and shows the size and colour panel.
            // The next tap turns it off, resets currentBoardAction to NONE and restores the role
            // default, so later size taps apply to text.
            BoardAction.PEN -> {
                BoardAction.PEN.status = !BoardAction.PEN.status
                //画笔
                if (BoardAction.PEN.status) {
                    findViewById<ImageView>(R.id.tic_pen_image).isSelected = true

                    ticManager.boardController.toolType = 1
                    findViewById<View>(R.id.tic_class_paint_id).show()
                    findViewById<View>(R.id.ll_yanse).setBackgroundResource(R.drawable.tic_paint_bg)
                } else {
                    findViewById<View>(R.id.tic_class_paint_id).gone()
                    currentBoardAction = BoardAction.NONE
                    ticManager.boardController.toolType = getDefControllerType()
                }
            }
            // Laser on uses tool type 3, and off restores the role default. currentBoardAction
            // stays LASER in both cases.
            BoardAction.LASER -> {
                BoardAction.LASER.status = !BoardAction.LASER.status
                // 激光笔
                if (BoardAction.LASER.status) {
                    findViewById<ImageView>(R.id.iv_jiguangbi).isSelected = true
                    ticManager.boardController.toolType = 3
                } else {
                    ticManager.boardController.toolType = getDefControllerType()
                }
            }
            BoardAction.ERASER -> {
                BoardAction.PEN.status = !BoardAction.PEN.status
                // 板擦
                ticManager.boardController.toolType = 0
                if (roleIsTeacher.value && BoardAction.PEN.status) return
                ticManager.boardController.toolType = getDefControllerType()
            }
            BoardAction.WORD -> {
                BoardAction.WORD.status = !BoardAction.WORD.status

                if (BoardAction.WORD.status) {
                    showById<View>(R.id.tic_class_paint_id)
                } else {
                    goneById<View>(R.id.tic_class_paint_id)
                    ticManager.boardController.toolType = getDefControllerType()
                }
                findViewById<ImageView>(R.id.iv_xiezi).isSelected = true
                //写字

                ticManager.boardController.toolType = 11
                findViewById<View>(R.id.tic_class_paint_id).show()
                findViewById<LinearLayout>(R.id.ll_yanse).setBackgroundResource(R.mipmap.juxing_zhong)
            }
            // Only toggles the message input row; the board tool is not changed.
            BoardAction.BARRAGE -> {
                BoardAction.BARRAGE.status = !BoardAction.BARRAGE.status
                // 弹幕输入
                if (BoardAction.BARRAGE.status) {
                    findViewById<ImageView>(R.id.tic_input_image).isSelected = true
                    findViewById<View>(R.id.ll_message_input).show()
                } else {
                    findViewById<View>(R.id.ll_message_input).gone()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Trials call the trial endpoint. class_id is narrowed from Long to Int for the request.
     */
    private fun startClass() {
        val classapi = if (isTrial()) {//体验课
            ApiManager.getApiP2P().startClassByTrial(StartClassParam(liveData.class_id.toInt()))
        } else {
            ApiManager.getApiP2P().startClass(StartClassParam(liveData.class_id.toInt()))
        }
        Request.send(
            this,
            classapi,
            object : Request.OnRequestListener<VoLiveClass> {
                override fun onSuccess(bean: VoLiveClass) {
                    // liveData is replaced whatever status comes back. Only status 6, the same
                    // value the start message sets on receivers, hides the start overlay and
                    // broadcasts MSG_START_CLASS.
                    liveData = bean.returnMap
                    if (liveData.status == 6) {
                        sendMsg(ticManager, MSG_START_CLASS)
                        findViewById<View>(R.id.tt_view).gone()
                        findViewById<View>(R.id.bt_ClassBegins).gone()

                    }
                }

                // Only a toast is shown; the start button stays visible so the teacher can try
                // again.
                override fun onFail(bean: Any?) {
                    "开课失败".toast()
                }
            }
        )
    }

    /**
     * Called from initView and again by reLogin. initBoard and the status-listener registration
     * run on every call.
     */
    fun initLive() {
        "开始初始化直播和白板".addFirebaseLog()



        initBoard()
        // IM 状态监听
        ticManager.addIMStatusListener(ticImStatusListener)


        // 白板参数
        val param = TEduBoardController.TEduBoardInitParam()
        // 是否启用白板绘制
        if (roleIsTeacher.value) {
            // Teachers begin with drawing off. onTEBHistroyDataSyncCompleted and
            // enableBoardController later switch it on, so teacher drawing starts only after the
            // board has synced.
            param.drawEnable = false
        }
        // 设置画笔颜色
        param.brushColor = TEduBoardController.TEduBoardColor(228, 98, 133, 255)
        // 背景图平滑缩放级别
        param.smoothLevel = 0f

        // 直播间参数
        val option = TICClassroomOption()
        // The classroom is identified by the USER_ROOM extra, not by liveData.class_id.
        option.classId = roomId.value
        option.boardInitPara = param
        // The board callbacks start with onTEBInit, which places the render view into
        // board_view_container.
        option.boardCallback = boardEventListener
        ticManager.joinClassroom(
            option,
            object : TICCallback<Any?> {
                // The master user is set and attendance posted only after a confirmed join.
                override fun onSuccess(data: Any?) {
                    "进入课堂成功".toast()
                    "进入课堂成功".addFirebaseLog()
                    videoView?.setMasterUserId(userId.value)
                    postClassTime()
                }

                // The failure is reported together with the full join option serialized by Gson.
                // Error 6014 schedules a delayed retry through reLogin. Other codes only show a
                // toast, so the screen stays open without a classroom.
                override fun onError(module: String?, errCode: Int, errMsg: String?) {


                    ReportLogHelper.report(
                        ReportContent(
                            "join class",
                            this@InteractionClassActivity.javaClass.simpleName,
                            System.currentTimeMillis(),
                            Gson().toJson(option),
                            "{module:$module,errCode:$errCode,errMsg:$errMsg}"
                        )
                    )

                    logE("im error ,code:$errCode,msg:$errMsg")
                    "进入课堂失败,code:$errCode,msg:$errMsg".addFirebaseLog()
                    when (errCode) {
                        6014 -> {
                            "进入课堂失败 IM 未连接，请重新登陆后再进入课堂。".toastLong()
                            reLogin()
                        }
                        10015 -> {
                            "进入课堂失败 课堂不存在".toastLong()
                        }
                        else -> {
                            "进入课堂失败 errCode:$errCode ,errMsg:$errMsg".toastLong()
                        }
                    }
                }
            }
        )
        // 如果是老师，启用白板控件，老师可以操作
        if (roleIsTeacher.value) {
            enableBoardController(true)
            sendMsg(ticManager, String.format(MSG_BOARD_CONTROLLER, false))
        } else {
            enableBoardController(false)
        }
    }

    /**
     * Shared retry budget for reLogin. It is never reset, so it covers the whole activity
     * lifetime.
     */
    var retryCount = 5
    internal fun reLogin() {
        // This is a post-decrement. Starting from 5, calls that see 5, 4, 3, 2 and 1 go ahead,
        // which gives five retries, and the sixth call returns.
        if (retryCount-- <= 0) return
        // Retries the whole initLive sequence after 2000 ms.
        mHandler.postDelayed(
            Runnable { initLive() },
            2000
        )
    }

    /**
     * Runs at startup and after each layout swap. It rebinds the lists, reapplies role-based
     * visibility and orientation backgrounds, and sets the overlay from liveData.status. The
     * adapters are kept, so chat history survives a rotation.
     */
    private fun initSubView() {
        refreshMuteView()
        // Students get their tools set from the last rights message. Teachers are left as initLive
        // set them.
        if (!roleIsTeacher.value) {
            enableBoardController(studentMsgBoardController)
        }
        findViewById<RecyclerView>(R.id.v_barrage_list).apply {
            layoutManager = LinearLayoutManager(this@InteractionClassActivity, RecyclerView.VERTICAL, false)
            adapter = barrageAdapter
        }
        findViewById<RecyclerView>(R.id.v_message_list).apply {
            layoutManager = LinearLayoutManager(this@InteractionClassActivity, RecyclerView.VERTICAL, false)
            adapter = messageAdapter
        }
        val view = findViewById<View>(R.id.tt_view)
        // mutate gives this view its own drawable state, so setting alpha to 100 of 255 does not
        // change other views that share the same drawable.
        @Suppress("DEPRECATION")
        view?.background?.mutate()?.run {
            alpha = 100
        }

        // Only teachers get the courseware strip. Students lose page stepping, the laser and the
        // rights button.
        if (roleIsTeacher.value) {
            findViewById<RecyclerView>(R.id.course_detail_hl).apply {
                layoutManager = LinearLayoutManager(this@InteractionClassActivity, RecyclerView.HORIZONTAL, false)
                adapter = courseDetailAdapter
            }
        } else {
            findViewById<View>(R.id.iv_tic_next).gone()
            findViewById<View>(R.id.iv_tic_previous).gone()
            findViewById<View>(R.id.ll_jiguangbi).gone()
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                findViewById<View>(R.id.ll_quanxian).hide()
            } else {
                findViewById<View>(R.id.ll_quanxian).gone()
            }

        }
        // Checks the requested orientation, not the current configuration. Any value other than
        // LANDSCAPE, including an unset one, gets the portrait styling.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            findViewById<View>(R.id.ll_portrait).background = null

            findViewById<View>(R.id.ll_butuon).background = null

            findViewById<View>(R.id.ll_yanse).setBackgroundResource(R.drawable.tic_paint_bg)
        } else {
            findViewById<View>(R.id.ll_yanse).setBackgroundResource(R.mipmap.juxing_yanse)

            // A black background with alpha 100 gives a translucent dark bar behind the landscape
            // toolbars.
            findViewById<View>(R.id.ll_portrait).setBackgroundColor(Color.BLACK)
            @Suppress("DEPRECATION")
            findViewById<View>(R.id.ll_portrait).background.mutate().run {
                alpha = 100
            }


            findViewById<View>(R.id.ll_butuon).setBackgroundColor(Color.BLACK)
            @Suppress("DEPRECATION")
            findViewById<View>(R.id.ll_butuon).background.mutate().run {
                alpha = 100
            }

        }


        // 6：已开课
        when (liveData.status) {
            2 -> {
                findViewById<View>(R.id.tt_view)?.show()
                if (roleIsTeacher.value) {
                    findViewById<View>(R.id.bt_ClassBegins).show()
                } else {
                    findViewById<View>(R.id.tv_ClassBegins).show()
                }
            }
            6 -> {
                findViewById<View>(R.id.bt_ClassBegins).gone()
                findViewById<View>(R.id.tt_view)?.gone()
                findViewById<View>(R.id.tv_ClassBegins).gone()
            }
            else -> {
                findViewById<View>(R.id.tt_view)?.show()
            }
        }
    }

    /**
     * The adapter lists the courseware. A tap switches the board to the file id stored for that
     * URL. pptFileMap is filled only after history sync, so taps before then do nothing.
     */
    override fun initData() {
        courseDetailAdapter.setNewData(liveData.courseware)
        // 点击切换ppt
        courseDetailAdapter.setOnItemClickListener { _, _, position ->
            courseDetailAdapter.getItem(position)?.apply {
                if (pptFileMap.containsKey(url)) {
                    ticManager.boardController.switchFile(pptFileMap[url])
                    log("switchFile:$url")
                }
            }
        }
    }


    /**
     * A forced offline only shows reconnectIMWindow. An expired signature only logs and shows a
     * toast; neither rejoins the classroom.
     */
    val ticImStatusListener: TICIMStatusListener = object : TICIMStatusListener {
        override fun onTICForceOffline() {
            log("强制下线")
            "IM强制下线".addFirebaseLog()

            reconnectIMWindow.show()
        }

        override fun onTICUserSigExpired() {
            "IM签名过期".addFirebaseLog()

            log("签名过期")
            "证书签名过期".toast()
        }
    }
    val ticMsgListener: TICMessageListener = object : TICMessageListener {
        override fun onTICRecvTextMessage(fromUserId: String?, text: String?) {}
        override fun onTICRecvCustomMessage(fromUserId: String?, data: ByteArray) {}
        // Incoming chat carries only text, so these entries have no avatar. Each entry is appended
        // to the message list, and the barrage insert index comes from the message list's size
        // after that append. When both lists hold the same items, that index is the barrage list's
        // end.
        override fun onTICRecvGroupTextMessage(fromUserId: String?, text: String) {
            val info = ChatInfo()
            info.msg = text
            if (messageAdapter.data.isEmpty()) {
                messageAdapter.setNewData(arrayListOf(info))
            } else {
                messageAdapter.addData(info)
            }
            if (barrageAdapter.data.isEmpty()) {
                barrageAdapter.setNewData(arrayListOf(info))
            } else {
                barrageAdapter.addData(messageAdapter.data.size - 1, info)
            }
        }

        // Each known signal is matched by exact string equality. Rights messages are ignored on
        // the teacher side, and any other payload is only logged.
        override fun onTICRecvGroupCustomMessage(fromUserId: String?, data: ByteArray) {
            log("收到自定义消息:${String(data)}")
            if (String(data) == MSG_START_CLASS) {
                // Setting status 6 locally means a later initSubView, for example after a
                // rotation, keeps the start UI hidden.
                liveData.status = 6
                findViewById<View>(R.id.bt_ClassBegins).gone()
                findViewById<View>(R.id.tv_ClassBegins).gone()
                findViewById<View>(R.id.tt_view)?.gone()

            }
            if (String(data) == String.format(MSG_BOARD_CONTROLLER, true) && !roleIsTeacher.value) {
                studentMsgBoardController = true
                enableBoardController(studentMsgBoardController)
            }
            if (String(data) == String.format(MSG_BOARD_CONTROLLER, false) && !roleIsTeacher.value) {
                studentMsgBoardController = false
                enableBoardController(studentMsgBoardController)
            }

            // Ends the session on the receiving side. releaseView detaches the board and listeners
            // before the evaluation dialog opens.
            if (String(data) == MSG_CLOSE_CLASS) {
                "Teacher has finished class.".toastLong()
                logE("收到下课信息")
                releaseView()
                showEvaluation()
            }
        }

        override fun onTICRecvMessage(message: TIMMessage?) {}
    }

    /**
     * Maps a courseware URL to the board file id returned by addTranscodeFile. Insertion order is
     * kept, so the first entry is the first courseware item, and a repeated URL overwrites the
     * earlier id.
     */
    val pptFileMap = LinkedHashMap<String, String>()
    val boardEventListener: TEduBoardController.TEduBoardCallback = object : TEduBoardController.TEduBoardCallback {

        private var lastX = 0f
        override fun onTEBFileUploadStatus(
            fileName: String?,
            status: Int,
            code: Int,
            message: String?
        ) {
        }

        override fun onTEBFileUploadProgress(
            fileName: String?,
            current: Int,
            total: Int,
            uploadSpeed: Int,
            uploadPercent: Float
        ) {
        }

        override fun onTEBFileTranscodeProgress(
            file: String?,
            fileId: String?,
            status: String?,
            result: TEduBoardController.TEduBoardTranscodeFileResult
        ) {
            log("file:${result.url},progress:${result.progress}")
        }

        // addView throws if the child already has a parent, so the render view is first detached
        // from any earlier container. Data sync is switched on only after the view is attached.
        override fun onTEBInit() {
            log("白板初始化")
            "白板初始化成功".addFirebaseLog()
            // 白板添加到界面
            val boardContainerView: ViewGroup =
                findViewById(R.id.board_view_container)
            // 获取白板渲染 View
            val controller = ticManager.boardController
            val boardRenderView: View = controller.boardRenderView
            // 将白板添加到业务的容器
            if (boardRenderView.parent is ViewGroup) {
                (boardRenderView.parent as ViewGroup).removeView(controller.boardRenderView)
            }
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            boardContainerView.addView(controller.boardRenderView, layoutParams)
            // 设置数据同步
            controller.setDataSyncEnable(true)
        }

        // Once history has synced, this applies the role's draw permission, the default tool and
        // text size 1000, then rebuilds pptFileMap. Only the first courseware item is passed true,
        // and the board then switches to that first file. Null or empty courseware leaves the map
        // empty and the board on its current file.
        override fun onTEBHistroyDataSyncCompleted() {
            log("准备显示课件")
            "准备显示课件".addFirebaseLog()

            ticManager.boardController.setDrawEnable(roleIsTeacher.value)
            ticManager.boardController.toolType = getDefControllerType()
            ticManager.boardController.textSize = 1000
            pptFileMap.clear()
            if (!liveData.courseware.isNullOrEmpty()) {

                liveData.courseware.forEach { ppt ->
                    val result = TEduBoardController.TEduBoardTranscodeFileResult()
                    result.title = ppt.name
                    result.resolution = ppt.resolution
                    result.url = ppt.url
                    result.pages = ppt.pages
                    pptFileMap[ppt.url] = ticManager.boardController.addTranscodeFile(
                        result,
                        liveData.courseware.indexOf(ppt) == 0
                    )
                }
                ticManager.boardController.switchFile(pptFileMap.entries.first().value)
            }
        }

        override fun onTEBDeleteFile(file: String?) {}
        override fun onTEBAddTranscodeFile(file: String?) {
            log("onTEBAddTranscodeFile:$file")
        }

        override fun onTEBAddImageElement(file: String?) {}
        override fun onTEBRefresh() {}
        override fun onTEBRedoStatusChanged(status: Boolean) {}
        override fun onTEBUndoStatusChanged(status: Boolean) {}
        override fun onTEBSetBackgroundImage(file: String?) {}
        override fun onTEBH5PPTStatusChanged(status: Int, data: String?, url: String?) {
            log("onTEBH5PPTStatusChanged,code:$status,msg1:$data,msg2:$url")
        }

        override fun onTEBBackgroundH5StatusChanged(boardId: String?, url: String?, status: Int) {}
        override fun onTEBVideoStatusChanged(
            file: String?,
            status: Int,
            time: Float,
            duration: Float
        ) {
        }

        override fun onTEBAddImagesFile(file: String?) {}
        override fun onTEBImageStatusChanged(file: String?, url: String?, status: Int) {}
        override fun onTEBSwitchFile(file: String?) {}
        override fun onTEBAddBoard(boards: MutableList<String>?, file: String?) {}
        override fun onTEBDeleteBoard(boards: MutableList<String>?, file: String?) {}
        override fun onTEBGotoStep(page: Int, step: Int) {}
        // Warning code 3 is treated as a page change and refreshes the page label. For example,
        // with boards [a, b, c] and current board b, the label reads "2/3"; if the current board
        // is not in the list, indexOf gives -1 and the label reads "0/3".
        override fun onTEBWarning(code: Int, msg: String) {
            log("onTEBWarning,Code:$code,msg:$msg")
            if (code == 3) {
                // 已经切换到第msg页，需要刷新翻页UI
                val ids: MutableList<String>? = ticManager.boardController.getFileBoardList(msg)
                val currentBoardID = ticManager.boardController.currentBoard
                if (ids != null) findViewById<TextView>(R.id.iv_tic_page).text =
                    (ids.indexOf(currentBoardID) + 1).toString() + "/" + ids.size
            }
        }

        override fun onTEBError(code: Int, msg: String?) {
            log("onTEBError,code:$code,msg:$msg")
        }

        override fun onTEBRectSelected() {
        }

        override fun onTEBSnapshot(file: String?, page: Int, url: String?) {}
        override fun onTEBH5FileStatusChanged(file: String?, status: Int) {}
        // The label is computed the same way as for warning 3, using msg as the file whose board
        // list is read.
        override fun onTEBGotoBoard(code: String, msg: String) {
            log("onTEBGotoBoard,Code:$code,msg:$msg")
            // 已经切换到新的白板页
            val ids: MutableList<String>? = ticManager.boardController.getFileBoardList(msg)
            val currentBoardID = ticManager.boardController.currentBoard
            if (ids != null) findViewById<TextView>(R.id.iv_tic_page).text =
                (ids.indexOf(currentBoardID) + 1).toString() + "/" + ids.size
        }

        override fun onTEBSyncData(data: String?) {
        }
    }

    /**
     * The video view's class-destroyed callback ends the session locally, the same way
     * MSG_CLOSE_CLASS does. The message listener is added here, once per initLive call.
     */
    private fun initBoard() {
        videoView?.setOnClassDes {
            "Teacher has finished class.".toastLong()
            logE("聊天室销毁")
            releaseView()
            showEvaluation()
        }
        ticManager.addIMMessageListener(ticMsgListener)
    }


    /**
     * A single switch for the pen, eraser and text tools. It sets their enabled state and icons
     * and the board's draw permission. Disabling also hides the option panel. The teacher path and
     * incoming rights messages both route here.
     */
    fun enableBoardController(isEnable: Boolean) {
        log("enableBoardController $isEnable")
        if (isEnable) {
            arrayOf(
                R.id.tic_pen, R.id.tic_eraser,
                R.id.ll_xiezi
            ).forEach { id ->
                findViewById<View>(id).isEnabled = true
            }
            findViewById<View>(R.id.tic_pen).isEnabled = true
            findViewById<ImageView>(R.id.tic_pen_image).setImageResource(R.drawable.select_huabi)
            ticManager.boardController.setDrawEnable(true)

            findViewById<View>(R.id.tic_eraser).isEnabled = true

            findViewById<ImageView>(R.id.tic_rubber_image).setImageResource(R.drawable.tic_rubber_no)

            findViewById<View>(R.id.ll_xiezi).isEnabled = true
            findViewById<ImageView>(R.id.iv_xiezi).setImageResource(R.drawable.select_xiezi)

        } else {
            arrayOf(
                R.id.tic_pen,
                R.id.tic_eraser,
                R.id.ll_xiezi
            ).forEach { id ->
                findViewById<View>(id).isEnabled = false
            }
            findViewById<RelativeLayout>(R.id.tic_pen).isEnabled = false
            findViewById<ImageView>(R.id.tic_pen_image).setImageResource(R.mipmap.huabi_n)
            ticManager.boardController.setDrawEnable(false)
            findViewById<View>(R.id.tic_eraser).isEnabled = false

            findViewById<View>(R.id.tic_class_paint_id).gone()
            findViewById<ImageView>(R.id.tic_rubber_image).setImageResource(R.mipmap.tic_rubber_no_n)

            findViewById<View>(R.id.ll_xiezi).isEnabled = false
            findViewById<ImageView>(R.id.iv_xiezi).setImageResource(R.mipmap.xiezi_n)

        }
    }

    /**
     * The activity finishes whether or not the quit succeeds. onDestroy then runs releaseView.
     */
    fun quitClass() {
        ticManager.quitClassroom(false, object : TICCallback<Any?> {
            override fun onSuccess(data: Any?) {
                log("退出课堂")
                "退出课堂".addFirebaseLog()
                finish()
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                "课堂没有正常退出".toastLong()
                "课堂没有正常退出,errCode:$errCode,errMsg:$errMsg".addFirebaseLog()
                finish()
            }
        })
    }

    /**
     * Teachers get the close dialog. Others take the default back action, which finishes the
     * activity without calling quitClassroom.
     */
    override fun onBackPressed() {
        if (roleIsTeacher.value) {
            closeWindow.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Removes the board view and both IM listeners and releases the video view. It can run twice,
     * once on a close signal and again in onDestroy.
     */
    private fun releaseView() {
        val boardContainerView: ViewGroup =
            findViewById(R.id.board_view_container)
        boardContainerView.removeAllViews()
        ticManager.removeIMMessageListener(ticMsgListener)
        ticManager.removeIMStatusListener(ticImStatusListener)
        findViewById<LiveVideoView>(R.id.v_video_view).closeAndRelease()
    }

    override fun onDestroy() {
        releaseView()
        super.onDestroy()
    }


    /**
     * Choice 1 leaves without closing the class. Choice 3 asks the server to close the class
     * first. The dialog is dismissed right after the request is sent, before any reply, and for
     * any other value as well.
     */
    override fun getCheckedId(checkedId: Int) {
        when (checkedId) {
            1 -> {//临时退出

                "老师临时退出课堂".addFirebaseLog()


                quitClass()

            }
            3 -> {//确认下课
                "老师下课".addFirebaseLog()

                val classapi = if (isTrial()) {//体验课
                    ApiManager.getApiP2P().closeClassByTrial(StartClassParam(classId.toInt()))
                } else {
                    ApiManager.getApiP2P().closeClass(StartClassParam(classId.toInt()))
                }


                Request.send(
                    this,
                    classapi,

                    object : Request.OnRequestListener<VoLiveClass> {
                        override fun onSuccess(bean: VoLiveClass) {
                            // A reply with errcode 10049 counts as a refusal: its message is shown
                            // and the class stays open. Otherwise the close signal is sent before
                            // unInit and quitClassroom run.
                            if (bean.errcode == 10049) {
                                bean.errmsg.toast()
                                "老师下课失败，errcode:${bean.errcode},msg:${bean.errmsg}".addFirebaseLog()
                                return
                            }



                            "老师下课成功".addFirebaseLog()
                            sendMsg(ticManager, MSG_CLOSE_CLASS)
                            ticManager.unInit()
                            quitClass()
                        }

                        override fun onFail(bean: Any?) {
                            "下课失败".toast()
                            "老师下课失败".addFirebaseLog()
                        }
                    }
                )
            }
        }
        closeWindow.dismiss()
    }

    /**
     * Builds the dialog by reflection: it loads the class by name, calls its Context constructor
     * and invokes show(Int, Int) with the class id and the courseId extra. A missing class or
     * method throws at this point.
     */
    private fun showEvaluation() {

        val dialogClass = Class.forName("com.ixsanix.client.dialog.coursecomplete.CourseCompleteDialog")
        val dialogConstructor = dialogClass.getConstructor(Context::class.java)
        val dialog = dialogConstructor.newInstance(this)
        val dialogShowMethod = dialog.javaClass.getMethod("show", Int::class.java, Int::class.java)
        dialogShowMethod.invoke(dialog, liveData.id /*课堂id*/, intent.getIntExtra("courseId", 0)/*课程id*/)
    }

    private fun showInvite() {
        val inviteFriendWindow = InviteFriendWindow(this)
        if (inviteFriendWindow.isShowing) {
            return
        }
        inviteFriendWindow.show()
    }

    /**
     * Only the text goes over IM; the avatar in ChatInfo stays local. On success the barrage panel
     * is opened if it was gone, and the message is appended to both lists.
     */
    fun sendGroupMsg(message: ChatInfo) {
        ticManager.sendGroupTextMessage(message.msg, object : TICCallback<Any?> {
            override fun onSuccess(data: Any?) {
                if (isGoneById(R.id.ll_barrage)) {
                    findViewById<View>(R.id.ll_barrage).apply {
                        if (isGone()) {
                            show()
                            this@InteractionClassActivity.findViewById<ImageView>(R.id.tic_danmu)
                                .setImageResource(R.drawable.tic_danmu)
                        }
                    }
                }
                log("消息发送成功：${message.msg}")
                if (messageAdapter.data.isEmpty()) {
                    messageAdapter.setNewData(arrayListOf(message))
                } else {
                    messageAdapter.addData(message)
                }

                if (barrageAdapter.data.isEmpty()) {
                    barrageAdapter.setNewData(arrayListOf(message))
                } else {
                    // The same index rule as for received chat: the position is taken from the
                    // message list after its append.
                    barrageAdapter.addData(messageAdapter.data.size - 1, message)
                }
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                "发送失败：！errCode:$errCode,errMsg:$errMsg".toast()
                logE("消息发送失败：${message.msg}")
            }
        })
    }

    /**
     * Signals are sent as the string's bytes. The result is only logged, with no retry, so a lost
     * signal leaves receivers in their old state.
     */
    fun sendMsg(manager: TICManager, msg: String) {
        ticManager.sendGroupCustomMessage(msg.toByteArray(), object : TICCallback<Any?> {
            override fun onSuccess(data: Any?) {
                log("自定义消息发送成功：$msg")
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                logE("自定义消息发送失败：$msg,errCode:$errCode,errMsg:$errMsg")
            }
        })
    }

    /**
     * Inflates the new layout without a parent, detaches the live video and board views from the
     * old tree and inserts them into the new containers, then replaces the root's content. The new
     * layout must provide v_video_container and board_view_container. Listeners and role-based
     * visibility are reapplied afterwards because the inflated views start blank.
     */
    private fun switchRootLayout(newLayoutId: Int) {
        val rootView = findViewById<ViewGroup>(R.id.v_root_view)
        val newView = LayoutInflater.from(this).inflate(newLayoutId, null, false)
        (videoView?.parent as? ViewGroup)?.removeView(videoView)
        val boardView = ticManager.boardController.boardRenderView
        (boardView.parent as? ViewGroup)?.removeView(boardView)
        val videoContainer = newView.findViewById<View>(R.id.v_video_container) as ViewGroup
        videoContainer.removeAllViews()
        videoContainer.addView(videoView)
        val boardContainer = newView.findViewById<View>(R.id.board_view_container) as ViewGroup
        boardContainer.removeAllViews()
        boardContainer.addView(boardView)
        rootView.removeAllViews()
        rootView.addView(newView)
        initSubView()
        initEvent()
        // After a rotation the overlay stays hidden whatever the class status.
        findViewById<View>(R.id.tt_view).gone()
    }

    companion object {
        /**
         * Trial entry point. isTrial also makes roleIsTeacher true on the launched screen.
         */
        fun launch(
            context: FragmentActivity,
            roomId: String,
            userId: String,
            userSign: String,
            liveData: VoLiveClass.ReturnMap,
            tIcon: String,
            sIcon: String,
            isTrial: Boolean = false,
        ) {
            // The activity starts only from inside the permission callback, so nothing opens until
            // the permissions resolve.
            checkPermissions(context) {
                context.startActivity(
                    Intent(context, InteractionClassActivity::class.java)
                        .putExtra("USER_ID", userId)
                        .putExtra("USER_SIG", userSign)
                        .putExtra("USER_ROOM", roomId)
                        .putExtra("tIcon", tIcon)
                        .putExtra("sIcon", sIcon)
                        .putExtra("isTrial", isTrial)
                        .putExtra("live_object", liveData)
                )
            }

        }

        /**
         * Passes courseId, which student attendance and the evaluation dialog read. Without it
         * both use 0.
         */
        fun launch(
            context: FragmentActivity,
            roomId: String,
            userId: String,
            userSign: String,
            liveData: VoLiveClass.ReturnMap,
            tIcon: String,
            sIcon: String,
            courseId: Int = 0,
        ) {

            checkPermissions(context) {
                context.startActivity(
                    Intent(context, InteractionClassActivity::class.java)
                        .putExtra("USER_ID", userId)
                        .putExtra("USER_SIG", userSign)
                        .putExtra("USER_ROOM", roomId)
                        .putExtra("tIcon", tIcon)
                        .putExtra("sIcon", sIcon)
                        .putExtra("courseId", courseId)
                        .putExtra("live_object", liveData)
                )
            }

        }

        /**
         * A call with only the seven required arguments resolves to this overload, since Kotlin
         * prefers a candidate that needs no default values.
         */
        fun launch(
            context: FragmentActivity,
            roomId: String,
            userId: String,
            userSign: String,
            liveData: VoLiveClass.ReturnMap,
            tIcon: String,
            sIcon: String,
        ) {
            checkPermissions(context) {
                context.startActivity(
                    Intent(context, InteractionClassActivity::class.java)
                        .putExtra("USER_ID", userId)
                        .putExtra("USER_SIG", userSign)
                        .putExtra("USER_ROOM", roomId)
                        .putExtra("tIcon", tIcon)
                        .putExtra("sIcon", sIcon)
                        .putExtra("live_object", liveData)
                )
            }

        }

        /**
         * requestEach emits one result per permission. The counter starts at 3 and drops on each
         * granted result, so block runs only when all three are granted. For example, grant,
         * grant, deny leaves it at 1, and nothing launches.
         */
        private fun checkPermissions(context: FragmentActivity, block: () -> Unit) {
            var retries = 3

            RxPermissions(context)
                .requestEach(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    // 三项权限都授予后再进入课堂
                    if (permission.granted) {
                        retries--
                        if (retries == 0) block()
                    }
                }
        }
    }

    /**
     * Each constant carries a mutable on/off flag that useAction toggles. Constants are
     * singletons, so the flags persist across activity instances. NONE starts true and is never
     * toggled.
     */
    enum class BoardAction(var status: Boolean) {
        NONE(true),
        LASER(false),
        PEN(false),
        ERASER(false),
        WORD(false),
        BARRAGE(false)
    }
}

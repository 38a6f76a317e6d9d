/*
 * Shows one course's details for the course id passed in the arguments and lets the user act on it
 * according to the course status. Each onResume reloads the course into the view model's
 * courseDetailLive, and the observer in initView fills the header, teacher and CC or SA cards,
 * courseware files, looping video and word grid, then wires the enter button for the current
 * status. A countdown timer and a lazily built confirm dialog are kept as fragment state across
 * re-emissions. Entering class loads live class info, logs into TICManager and only then opens the
 * interaction activity.
 */
package com.ixsanix.client.ui.main.home.preclass.courseware.fragment

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsanix.client.R
import com.ixsanix.client.dialog.NormalHintDialog
import com.ixsanix.client.ext.openPDF
import com.ixsanix.client.module.courses.InteractionClassActivity
import com.ixsanix.client.tencent.tic.core.TICManager
import com.ixsanix.client.ui.main.book.teacher.book.TeacherBookActivity
import com.ixsanix.client.ui.main.home.preclass.courseware.CourseWareViewModel
import com.ixsanix.client.ui.main.home.preclass.courseware.TextAdapter
import com.ixsanix.client.ui.main.home.record.info.fragment.PdfFileAdapter
import com.ixsanix.client.ui.main.home.video.VideoActivity
import com.ixsanix.client.ui.main.message.chat.ChatActivity
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.lanreria.core.ext.formatTime
import com.lanreria.core.ext.loadCircleImg
import com.lanreria.core.ext.log
import com.lanreria.core.ext.show
import com.lanreria.core.ext.toast
import com.lanreria.core.ui.widget.StatusView
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.fragment_course_ware.*

class CourseWareFragment : BaseVMFragment<CourseWareViewModel>() {
    override val layoutId: Int = R.layout.fragment_course_ware
    override fun isShowTitle() = false
    // Read lazily from the "cid" argument set by getInstance; becomes 0 when there are no
    // arguments, and a missing key also yields 0, which onResume treats as nothing to load.
    private val cid by lazy { arguments?.getInt("cid") ?: 0 }
    val pdfFileAdapter = PdfFileAdapter()
    override fun initView() {
        // The page starts as EMPTY and only switches to MASTER once a course detail arrives; the
        // error branch returns it to EMPTY.
        decorView.statusView.changeStatus(StatusView.Status.EMPTY)
        // Runs again on every emission, so each reload from onResume or the countdown's onFinish
        // rebuilds the lists and rebinds every click listener.
        vm.courseDetailLive.observerOwner(owner = this) {
            decorView.statusView.changeStatus(StatusView.Status.MASTER)//加载详情成功
            v_course_title.text = it.classInfo?.className ?: ""//科目标题
            v_course_time.text =
                it.classInfo?.timestamp?.formatTime("yyyy-MM-dd HH:mm:ss")//时间

            v_teacher_icon.loadCircleImg(it.teacher.avatarUrl)//老师头像
            v_teacher_name.text = it.teacher?.nickName ?: ""//老师昵称
            // Status 2 shows the CC person in the second card and every other status shows SA.
            if (it.status == 2) {//区分CC和SA
                v_sa_title.text = "CC"
                v_student_icon.loadCircleImg(it.CC.avatarUrl)//学生头像
                v_student_name.text = it.CC.nickName ?: ""//学生昵称
            } else {
                v_sa_title.text = "SA"
                v_student_icon.loadCircleImg(it.SA.avatarUrl)//学生头像
                v_student_name.text = it.SA.nickName ?: ""//学生昵称
            }
            //文件列表
            v_list.apply {
                layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                adapter = pdfFileAdapter
            }.also { _ ->
                pdfFileAdapter.setNewInstance(it.courseware)
                // Each item's docUrl is opened as a PDF.
                pdfFileAdapter.setOnItemClickListener { adapter, view, position ->
                    val item = pdfFileAdapter.data[position]
                    openPDF(requireActivity(), item.docUrl)
                }
            }

            //视频
            if (it.grammar.isNullOrEmpty().not()) {
                // Only the first grammar URL is played; when the list is null or empty the video
                // and its title keep their layout visibility.
                val url = it.grammar.first()
                v_video.show()
                v_video_title.show()
                v_video.setVideoURI(Uri.parse(url))
                v_video.setOnPreparedListener { mediaPlayer ->
                    mediaPlayer.isLooping = true
                    mediaPlayer.start() //视频播放
                }
                v_video.requestFocus()
            }

            //单词列表
            v_full_word_list.layoutManager = GridLayoutManager(requireContext(), 2)
            // The title is shown only for a non-empty word list, but the adapter is set either
            // way, so an empty list gives an empty two-column grid.
            if (it.word.isNotEmpty()) {
                v_full_word_list_title.show()
            }
            v_full_word_list.adapter = TextAdapter().also { adapter ->
                adapter.setNewInstance(it.word)
            }

            //查看单词本
            v_book.setOnClickListener { _ ->
                TeacherBookActivity.launch(
                    requireContext(),
                    it.teacher.id,
                    it.classInfo.unitId
                )
            }
            //联系SA
            v_message.setOnClickListener { _ ->
                val sAChatInfo = ChatInfo().also { chatInfo ->
                    chatInfo.type = TIMConversationType.C2C.value()
                    // The chat always targets the SA's uuid, even when status 2 shows the CC
                    // person in the card above.
                    chatInfo.id = it.SA.uuid
                    chatInfo.chatName = it.SA.nickName
                }
                ChatActivity.launch(requireContext(), sAChatInfo)
            }

            // The status picks what the enter button does; for any value other than 1 to 4 it
            // keeps its previous text and listener.
            when (it.status) {
                1 -> {
                    v_enter.text = it.button
                    //点击进去,取消课程
                    v_enter.setOnClickListener {
                        // onConfirm is reassigned on each click; confirming cancels the class with
                        // a loading indicator and toast, and finishes the activity when that
                        // succeeds.
                        normalHintDialog.show()
                        normalHintDialog.onConfirm = {
                            vm.cancelClass(this, cid).observerOwner(this) {
                                requireActivity().finish()
                            }.showLoading().showToast()
                        }
                    }
                }
                2 -> {
                    //上课前倒计时
                    timer?.cancel()
                    // Counts down it.countDown milliseconds in one-second ticks; any earlier timer
                    // was cancelled just above, so repeated emissions never leave two timers
                    // writing to v_enter.
                    timer = object : CountDownTimer(it.countDown, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Splits whole seconds without zero padding, e.g. 3725000 ms gives hh
                            // 1, mm 2, ss 5 and the text "1:2:5 before the class".
                            val hh = millisUntilFinished / 1000 / 3600
                            val mm = millisUntilFinished / 1000 % 3600 / 60
                            val ss = millisUntilFinished / 1000 % 3600 % 60
                            v_enter.text = "$hh:$mm:$ss" + " before the class"
                        }

                        override fun onFinish() {
                            cancel()
                            // Reloading the course lets the observer receive the status after the
                            // countdown and rebind the button for it.
                            vm.getCourseInfo(this@CourseWareFragment, cid).showLoading()
                        }
                    }
                    timer?.start()
                }
                3 -> {
                    //进入课堂
                    v_enter.text = it.button
                    v_enter.setOnClickListener {
                        this.enterClass()
                    }
                }
                4 -> {
                    //课程视频播放
                    v_enter.text = it.button
                    // Checks videoUrl on click rather than when binding, so the toast appears only
                    // when the user taps.
                    v_enter.setOnClickListener { _ ->
                        if (it.videoUrl.isNullOrEmpty().not()) {
                            VideoActivity.launch(requireContext(), it.videoUrl)
                        } else {
                            toast("There is no video")
                        }
                    }
                }
            }
        }.error {
            // A failed load resets the page to the empty state.
            decorView.statusView.changeStatus(StatusView.Status.EMPTY)
        }
    }

    // Cancelled and replaced on each status-2 emission and cancelled in onDestroy.
    var timer: CountDownTimer? = null
    // Built on first use, so the same dialog instance serves every cancel click.
    private val normalHintDialog by lazy {
        NormalHintDialog(
            requireContext(),
            requireContext().getString(R.string.hint),
            requireContext().getString(R.string.is_cancel_class)
        )
    }

    internal fun enterClass() {
        // Disabled at once so it cannot be tapped again while the request is prepared; it is
        // re-enabled only when a course detail is already loaded.
        v_enter.isEnabled = false
        this@CourseWareFragment.vm.courseDetailLive.value?.data?.let { data ->
            v_enter.isEnabled = true
            // Requests live class info for the loaded course's id; the result supplies the user id
            // and signature used for the TIC login below.
            vm.getLiveClassInfo(
                this@CourseWareFragment,
                data.id
            ).observerOwnerOnes(this@CourseWareFragment) {
                // The classroom activity is opened only from the login success callback, so it
                // never starts without a signed-in TIC session.
                TICManager.getInstance().login(
                    it.user_id,
                    it.user_sig,
                    object : TICManager.TICCallback<Any?> {
                        override fun onSuccess(data: Any?) {
                            // Passes the class id as a string, the login credentials, the whole
                            // live info, both avatars (empty strings when the course detail or an
                            // avatar is missing) and this fragment's cid.
                            InteractionClassActivity.launch(
                                requireActivity(),
                                it.class_id.toString(),
                                it.user_id,
                                it.user_sig,
                                it,
                                this@CourseWareFragment.vm.courseDetailLive.value?.data?.teacher?.avatarUrl
                                    ?: "",
                                this@CourseWareFragment.vm.courseDetailLive.value?.data?.student?.avatarUrl
                                    ?: "",
                                cid
                            )
                        }

                        override fun onError(
                            module: String?,
                            errCode: Int,
                            errMsg: String?
                        ) {
                            // Falls back to a fixed message when the SDK gives no error text.
                            toast(errMsg ?: "Login failed")
                        }

                    })
            }.showLoading()
        }
    }

    override fun initData() {
        // Requests up to 100 conversations starting at offset 0; both outcomes are only logged and
        // nothing is shown.
        V2TIMManager.getConversationManager()
            .getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult?> {
                override fun onError(p0: Int, p1: String?) {
                    log("onError")
                }

                override fun onSuccess(p0: V2TIMConversationResult?) {
                    log("onSuccess")
                }
            })

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the page is current after returning from chat, video or
        // class; cid 0 skips the request and leaves the empty state.
        when (cid) {
            0 -> return
            else -> {
                vm.getCourseInfo(this, cid).showLoading()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onTick and onFinish from updating views or reloading after the
        // fragment is gone.
        timer?.cancel()
    }

    companion object {
        /**
         * Stores cid under the same "cid" key that the lazy cid property reads.
         */
        fun getInstance(cid: Int): CourseWareFragment {
            return CourseWareFragment().apply {
                arguments = Bundle().apply {
                    putInt("cid", cid)
                }
            }
        }
    }
}

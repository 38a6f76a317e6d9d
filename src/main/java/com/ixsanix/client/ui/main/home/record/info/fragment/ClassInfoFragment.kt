/*
 * Shows one course's details. initData requests the course info for the courseId argument, and the
 * observer registered in initView fills the video, title, teacher, SA, first comment and
 * courseware list when the result arrives. On error, the status view switches to EMPTY instead.
 * The buttons lead to booking, chat and report screens, using ids from the same result.
 * getInstance creates the fragment with the argument it needs.
 */
package com.ixsanix.client.ui.main.home.record.info.fragment

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsanix.client.R
import com.ixsanix.client.ext.openPDF
import com.ixsanix.client.ui.main.book.teacher.book.TeacherBookActivity
import com.ixsanix.client.ui.main.home.report.ClassReportInfoListActivity
import com.ixsanix.client.ui.main.message.chat.ChatActivity
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.loadCircleImg
import com.lanreria.core.ext.loadOriginImg
import com.lanreria.core.ui.widget.StatusView
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class ClassInfoFragment : BaseVMFragment<ClassInfoFragViewModel>() {
    /**
     * Read once, on first use; a missing bundle or key yields 0, which is then requested as the
     * course id.
     */
    private val courseId: Int by lazy { arguments?.getInt("courseId", 0) ?: 0 }

    override fun isShowTitle(): Boolean {
        return false
    }

    override val layoutId: Int = R.layout.fragment_class_info

    override fun initView() {
        // Each delivered bean rebinds every view, including a new adapter and fresh click
        // listeners.
        vm.courseDetailLive.observerOwner(this) { bean ->
            initVideo(bean.videoUrl, bean.pictureUrl)
            findViewById<TextView>(R.id.v_title).text = bean.classInfo.className
            findViewById<ImageView>(R.id.v_teacher_icon).loadCircleImg(bean.teacher.avatarUrl)
            findViewById<TextView>(R.id.v_teacher_name).text = bean.teacher.nickName
            findViewById<ImageView>(R.id.v_sa_icon).loadCircleImg(bean.SA.avatarUrl)
            findViewById<TextView>(R.id.v_sa_name).text = bean.SA.nickName
            // Only the first toStudent entry is shown; with none, the comment view keeps its
            // layout text.
            if (bean.toStudent.isNotEmpty()) {
                findViewById<TextView>(R.id.v_teacher_comment).text =
                    bean.toStudent.first().content
            }
            findViewById<RecyclerView>(R.id.v_ppt_list).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            val adapter = PdfFileAdapter()
            findViewById<RecyclerView>(R.id.v_ppt_list).adapter = adapter
            adapter.setNewInstance(bean.courseware)
            // position indexes adapter.data, which is the courseware list that was just set.
            adapter.setOnItemClickListener { _, _, position ->
                openPDF(requireActivity(), adapter.data[position].docUrl)
            }
            findViewById<TextView>(R.id.v_book).setOnClickListener {
                // Uses the teacher's id and the class unit id from the same bean.
                TeacherBookActivity.launch(requireContext(), bean.teacher.id, bean.classInfo.unitId)
            }
            findViewById<TextView>(R.id.v_message).setOnClickListener {
                val chatInfo = ChatInfo()
                // Opens a one-to-one conversation whose id is the SA's uuid.
                chatInfo.type = TIMConversationType.C2C.value()
                chatInfo.id = bean.SA.uuid
                chatInfo.chatName = bean.SA.nickName
                ChatActivity.launch(requireContext(), chatInfo)
            }
            findViewById<TextView>(R.id.v_report).setOnClickListener {
                // Uses the courseId argument, not an id taken from the bean.
                ClassReportInfoListActivity.launch(requireContext(), courseId)
            }
        }.error { decorView.statusView.changeStatus(StatusView.Status.EMPTY) }
    }

    /**
     * The cover image is always loaded; the video is set up only when videoUrl is non-null.
     */
    private fun initVideo(videoUrl: String?, pictureUrl: String) {
        findViewById<ImageView>(R.id.v_video_cover).loadOriginImg(pictureUrl)
        if (videoUrl == null) return

        findViewById<VideoView>(R.id.v_video).setVideoURI(Uri.parse(videoUrl))

        // The start button gets its listener only once the video is prepared, so earlier taps find
        // no handler set here.
        findViewById<VideoView>(R.id.v_video).setOnPreparedListener {
            it.isLooping = true  //设置视频自动循环播放
            // Hides the cover and the button, then starts the prepared player, which loops.
            findViewById<ImageView>(R.id.v_start_play).setOnClickListener { view ->
                findViewById<ImageView>(R.id.v_video_cover).gone()
                view.gone()
                it.start()
            }
        }

        findViewById<VideoView>(R.id.v_video).requestFocus()
    }

    override fun initData() {
        vm.getCourseInfo(this, courseId).showLoading()
    }

    companion object {
        /**
         * Stores cid under "courseId", the key that courseId reads back.
         */
        fun getInstance(cid: Int): ClassInfoFragment {
            val fragment = ClassInfoFragment()
            fragment.arguments = Bundle().apply {
                this.putInt("courseId", cid)
            }
            return fragment
        }
    }
}

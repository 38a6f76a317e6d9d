/*
 * Shows one course's homework: the lesson header, system and teacher assignments, the student's
 * own submitted files and the teacher's corrections, with an area to upload and submit answers.
 * initData asks the view model for the homework and for a storage token, and the token's keys go
 * to OssFileUploadHelper.initOss; addHomework later uploads through the same helper. Picking a
 * file with request code 98 returns through onActivityResult, the first picked item is uploaded,
 * and its returned URL is appended to uploadFileAdapter. Submit sends that adapter's list to
 * uploadHomeWork, then clears it and reloads the homework so the lists show the new files.
 */
package com.ixsanix.client.ui.main.home.homework.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsanix.client.R
import com.ixsanix.client.dialog.addemail.AddEmailDialog
import com.ixsanix.client.ext.openPDF
import com.ixsanix.client.helper.OssFileUploadHelper
import com.ixsanix.client.ui.main.home.homework.HomeWorkFileAdapter
import com.ixsanix.client.ui.main.home.homework.HomeworkViewModel
import com.ixsanix.client.ui.main.home.homework.ImgAdapter
import com.ixsanix.client.ui.main.home.homework.UploadFileAdapter
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.lanreria.base.ext.selectFile
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.isShow
import com.lanreria.core.ext.loadCircleImg
import com.lanreria.core.ext.show
import com.lanreria.core.ui.widget.StatusView
import kotlinx.android.synthetic.main.fragment_homework.*
import java.io.File

class HomeworkFragment : BaseVMFragment<HomeworkViewModel>() {

    companion object {
        /**
         * The course id travels in the arguments bundle under "courseId"; cid reads it back with 0
         * as default, so an instance built without this factory shows the empty state.
         */
        fun getInstance(courseId: Int): HomeworkFragment {
            return HomeworkFragment().apply {
                arguments = Bundle().apply {
                    putInt("courseId", courseId)
                }
            }
        }
    }

    /**
     * Never changed in this class, so the override always returns false.
     */
    private var isShowTitle = false
    override fun isShowTitle(): Boolean {
        return isShowTitle
    }

    override val layoutId = R.layout.fragment_homework

    private val addEmailDialog: AddEmailDialog by lazy {
        AddEmailDialog(requireContext())
    }

    /**
     * Holds URLs of files already uploaded to storage but not yet submitted; submit passes this
     * list and clears it on success.
     */
    internal val uploadFileAdapter: UploadFileAdapter by lazy {
        UploadFileAdapter()
    }

    /**
     * System homework rows use the FILE type, while teacher homework below uses IMG.
     */
    private val systemFileAdapter: HomeWorkFileAdapter by lazy {
        HomeWorkFileAdapter(HomeWorkFileAdapter.FileType.FILE, childFragmentManager)
    }

    private val teacherFileAdapter: HomeWorkFileAdapter by lazy {
        HomeWorkFileAdapter(HomeWorkFileAdapter.FileType.IMG, childFragmentManager)
    }

    /**
     * This and teacherCorrectAdapter receive only the URL strings mapped out of the file records.
     */
    private val myAdapter: ImgAdapter by lazy {
        ImgAdapter()
    }

    private val teacherCorrectAdapter: ImgAdapter by lazy {
        ImgAdapter()
    }

    /**
     * Lazy, so it is resolved on first use in initView; null arguments or a missing key both give
     * 0.
     */
    private val cid: Int by lazy { arguments?.getInt("courseId", 0) ?: 0 }

    override fun initView() {
        // Zero means no course, so only the empty status is shown and no lists, observers or file
        // callbacks are set up.
        if (cid == 0) {
            decorView.statusView.changeStatus(StatusView.Status.EMPTY)
        } else {
            v_system_files.layoutManager = LinearLayoutManager(requireContext())
            v_system_files.adapter = systemFileAdapter
            v_upload_files.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            v_teacher_files.layoutManager = LinearLayoutManager(requireContext())
            v_teacher_files.adapter = teacherFileAdapter
            v_my_files.layoutManager = GridLayoutManager(requireContext(), 3)
            v_my_files.adapter = myAdapter
            v_teacher_correct_files.layoutManager = GridLayoutManager(requireContext(), 3)
            v_teacher_correct_files.adapter = teacherCorrectAdapter
            v_upload_files.adapter = uploadFileAdapter
            vm.homeworkLive.observerOwner(
                this,
                {
                    v_title.text = it.lessonTitle
                    v_time.text = it.startTime
                    v_teacher_icon.loadCircleImg(it.teacherAvatarUrl)
                    v_teacher_name.text = it.teacherName
                    v_student_icon.loadCircleImg(it.saAvatarUrl)
                    v_student_name.text = it.saName
                    // A null list leaves that section's title and adapter as they were after the
                    // previous load, while an empty list hides the title and clears the adapter.
                    if (it.systemHomework != null) {
                        v_system_files_title.isShow(it.systemHomework.isNotEmpty())
                        systemFileAdapter.setNewInstance(it.systemHomework)
                    }
                    if (it.teacherHomework != null) {
                        v_teacher_files_title.isShow(it.teacherHomework.isNotEmpty())
                        teacherFileAdapter.setNewInstance(it.teacherHomework)
                    }
                    if (it.studentFiles != null) {
                        v_my_files_title.isShow(it.studentFiles.isNotEmpty())
                        myAdapter.setNewInstance(it.studentFiles.map {
                            it.studentFileUrl
                        }.toMutableList())
                    }
                    if (it.teacherFiles != null) {
                        v_teacher_correct_files_title.isShow(it.teacherFiles.isNotEmpty())
                        teacherCorrectAdapter.setNewInstance(it.teacherFiles.map {
                            it.teacherFileUrl
                        }.toMutableList())
                    }
                    // Upload area is only shown when there is homework to answer
                    if (it.systemHomework.isNullOrEmpty() && it.teacherHomework.isNullOrEmpty()) {
                        // For example, systemHomework null and teacherHomework empty hides both
                        // the upload area and the submit button.
                        v_upload_container.gone()
                        v_submit.gone()
                    } else {
                        v_upload_container.show()
                        v_submit.show()
                    }
                }
            ).error {
                // Any load error replaces the content with the empty status, even if an earlier
                // load had succeeded.
                decorView.statusView.changeStatus(StatusView.Status.EMPTY)
            }
            systemFileAdapter.setOnOpenFile {
                openPDF(requireActivity(), it.homeworkFileUrl)
            }
            systemFileAdapter.setOnSendFile {
                // Sends one system file by its sysFileId; the outcome is reported by toast and the
                // homework is not reloaded here.
                vm.sendHomeworkByStudent(this, cid, it.sysFileId).showToast().showLoading()
            }
        }
    }

    override fun initData() {
        vm.getHomework(this, cid).showLoading()
        vm.getOssToken(this).observerOwner(this, {
            OssFileUploadHelper.initOss(requireActivity(), null, it.AccessKeyId, it.AccessKeySecret, it.SecurityToken)
        }).showLoading()
    }

    @Click([R.id.v_upload, R.id.v_submit])
    fun click(v: View) {
        when (v) {
            v_upload -> {
                // 98 is the request code that onActivityResult matches.
                selectFile(98, 1)
            }
            v_submit -> {
                // On success the pending list is cleared and the adapter refreshed before
                // reloading, so already submitted URLs cannot be sent again.
                vm.uploadHomeWork(this, cid, uploadFileAdapter.data).observerOwner(this, {
                    uploadFileAdapter.data.clear()
                    uploadFileAdapter.notifyDataSetChanged()
                    vm.getHomework(this@HomeworkFragment, cid).showLoading()
                }).showLoading().showToast()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val result = data?.getStringArrayListExtra("keyOfEasyPhotosResult") as? ArrayList<Photo>
            // Only the first picked item is uploaded; a null or empty result skips both the
            // loading view and the upload.
            if (!result.isNullOrEmpty()) {
                showLoading()
                addHomework(result.first().path)
            }
        }
    }

    private fun addHomework(filePathFromURI: String) {
        // Both callbacks switch to the UI thread before touching the adapter or the loading view;
        // if the fragment is detached, activity is null and the URL is neither added nor the
        // loading view hidden. Progress updates are ignored.
        OssFileUploadHelper.uploadFileToOss(
            file = File(filePathFromURI),
            success = { fileUril ->
                activity?.runOnUiThread {
                    uploadFileAdapter.addData(fileUril)
                    hideLoading()
                }
            }, progress = { count, total ->

            }, fail = { errorCode, errorMsg ->
                activity?.runOnUiThread {
                    hideLoading()
                    context?.let { ctx -> Toast.makeText(ctx, "$errorMsg", Toast.LENGTH_SHORT).show() }
                }
            }, null
        )
    }
}

/*
 * Shows a teacher's homework page for one class: the assigned system files, the teacher's own
 * files, the first student's submitted files with their correction history, and a strip of newly
 * uploaded files. initData loads the homework through vm and fetches an upload token that
 * initializes OssFileUploadHelper. The homeWorkLive observer set up in initView then fills the
 * adapters. A file picked with request code 98 comes back through onActivityResult and is
 * uploaded, and the result is appended to uploadFileAdapter. Submit sends that list either as a
 * class assignment or as a review for the first student, then clears it.
 */
package com.ixsanix.client.ui.main.home.homework.teacher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixsanix.client.R
import com.ixsanix.client.frame.ext.gone
import com.ixsanix.client.frame.ext.log
import com.ixsanix.client.frame.ext.show
import com.ixsanix.client.helper.OssFileUploadHelper
import com.ixsanix.client.ui.main.home.homework.HomeWorkFileAdapter
import com.ixsanix.client.ui.main.home.homework.HomeworkViewModel
import com.ixsanix.client.ui.main.home.homework.ImgAdapter
import com.ixsanix.client.ui.main.home.homework.UploadFileAdapter
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lanreria.base.design.ui.fragment.BaseListFragment
import com.lanreria.base.ext.selectFile
import com.lanreria.core.ui.widget.StatusView
import kotlinx.android.synthetic.main.fragment_teacher_home_work.*

import java.io.File

/**
 * 老师作业页面
 */
class TeacherHomeWorkFragment : BaseListFragment<TeacherHomeWorkViewModel>() {


    override val layoutId: Int = R.layout.fragment_teacher_home_work


    override fun isShowTitle(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log("onViewCreated")
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so the fallback 2 applies only when the fragment
     * has no arguments at all; classId and lessonId follow the same pattern with fallback 0.
     */
    val roleId by lazy { arguments?.getInt("roleId") ?: 2 }

    val classId by lazy { arguments?.getInt("classId") ?: 0 }
    private val lessonId by lazy { arguments?.getInt("lessonId") ?: 0 }

    /**
     * A second view model, separate from vm, used here only for sending a system file and for
     * fetching the upload token.
     */
    private val homeworkViewModel by lazy {
        ViewModelProviders.of(this).get(HomeworkViewModel::class.java)
    }

    /**
     * Holds the files uploaded on this screen; its data list is what submit sends, and it is
     * cleared after a successful assign or review.
     */
    val uploadFileAdapter by lazy { UploadFileAdapter() }

    /**
     * 学生文件
     */
    private val studentFileAdapter by lazy { UploadFileAdapter(false) }

    /**
     * 批改历史
     */
    private val correctHistoryAdapter by lazy { ImgAdapter() }

    /**
     * 作业
     */
    private val systemFileAdapter by lazy { HomeWorkFileAdapter(HomeWorkFileAdapter.FileType.FILE, childFragmentManager) }

    /**
     * 教师作业
     */
    private val teacherFileAdapter by lazy { HomeWorkFileAdapter(HomeWorkFileAdapter.FileType.IMG, childFragmentManager) }

    override fun initView() {
        v_st_files.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        v_st_files.adapter = studentFileAdapter
        v_assign_files.layoutManager = LinearLayoutManager(requireContext())
        v_assign_files.adapter = systemFileAdapter
        // Sending a listed system file is keyed by lessonId and the file's sysFileId, not by
        // classId.
        systemFileAdapter.setOnSendFile {
            homeworkViewModel.sendHomeworkByStudent(this, lessonId, it.sysFileId).showToast()
        }

        v_teacher_files.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        v_teacher_files.adapter = teacherFileAdapter

        v_upload_files.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        v_upload_files.adapter = uploadFileAdapter
        v_correct_history_list.layoutManager = GridLayoutManager(requireContext(), 3)
        v_correct_history_list.adapter = correctHistoryAdapter
        // Only the first entry of studentsFiles is shown. When the list is null or empty, the
        // student title, student content and teacher title are hidden.
        vm.homeWorkLive.observerOwner(this) {
            systemFileAdapter.setNewInstance(it.systemHomework)
            teacherFileAdapter.setNewInstance(it.teacherHomework)
            if (!it.studentsFiles.isNullOrEmpty()) {
                v_st_title.show()
                v_st_content.show()
                v_teacher_title.show()
                // For example, a first student named Li gives the title "Li homework".
                v_st_title.text = "${it.studentsFiles.first().studentName} homework"
                studentFileAdapter.setNewInstance(it.studentsFiles.first().homeworkFiles.studentFiles.map {
                    it.studentFileUrl
                }.toMutableList())
                // The correction history section is shown only when the first student has teacher
                // files.
                if (!it.studentsFiles.first().homeworkFiles.teacherFiles.isNullOrEmpty()) {
                    v_correct_history.show()
                }
                correctHistoryAdapter.setNewInstance(it.studentsFiles.first().homeworkFiles.teacherFiles.map { tr ->
                    tr.teacherFileUrl
                }.toMutableList())
            } else {
                v_st_title.gone()
                v_st_content.gone()
                v_teacher_title.gone()
            }

        }
        v_upload.setOnClickListener {
            // Request code 98 must match the check in onActivityResult, or the picked file is
            // never uploaded.
            selectFile(  98,1)
        }
        v_submit.setOnClickListener {
            // If homeWorkLive has no value yet, studentsFiles is null and is treated as empty, so
            // the assign branch runs.
            val studentsFiles = vm.homeWorkLive.value?.data
                ?.studentsFiles
            if (studentsFiles.isNullOrEmpty()) {
                vm.assign(this, classId, uploadFileAdapter.data)
                        .observerOwner(this) {
                            // After assigning, the homework is reloaded so the page reflects the
                            // new assignment, and then the upload list is emptied.
                            vm.getHomeWorkLive(this, roleId, classId).showToast().showLoading()
                            uploadFileAdapter.data.clear()
                            uploadFileAdapter.notifyDataSetChanged()
                        }.showToast().showLoading()
            } else {
                // Reads the LiveData again rather than reusing studentsFiles, so the emptiness
                // check is repeated before first() is called.
                vm.homeWorkLive.value?.data?.studentsFiles?.let {
                    if (it.isNotEmpty()) {
                        vm.submitReview(this, classId, it.first().studentUuid, uploadFileAdapter.data)
                                .observerOwner(this) {
                                    vm.getHomeWorkLive(this, roleId, classId)
                                    uploadFileAdapter.data.clear()
                                    uploadFileAdapter.notifyDataSetChanged()
                                }
                                .showToast()
                                .showLoading()
                    }
                }
            }
        }
    }

    override fun initData() {
        // A load error switches the page's status view to the empty state.
        vm.getHomeWorkLive(this, roleId, classId).error {
            decorView.statusView.changeStatus(StatusView.Status.EMPTY)
        }
        // The token's key id, secret and security token are passed straight into initOss.
        homeworkViewModel.getOssToken(this).observerOwner(this) {
            OssFileUploadHelper.initOss(requireActivity(), accessKeyId = it.AccessKeyId, secretKeyId = it.AccessKeySecret, securityToken = it.SecurityToken)
        }.showLoading()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
            // A missing extra, or a value that is not an ArrayList, becomes null, and the result
            // is then ignored.
            val resultPhotos = data?.getStringArrayListExtra("keyOfEasyPhotosResult") as? ArrayList<Photo>
            if (resultPhotos != null && resultPhotos.size > 0) {
                // Only the first picked file is uploaded. The loading indicator shown here is
                // hidden by the success or error callback in addHomework.
                val filePath = resultPhotos.first()

                showLoading()


                addHomework(filePath.path)
            }
        }
    }

    /**
     * Adapter updates and loading changes are posted with runOnUiThread. If the fragment is
     * detached, activity is null and those blocks are skipped.
     */
    private fun addHomework(filePath: String) {
        OssFileUploadHelper.uploadFileToOss(File(filePath), {
            activity?.runOnUiThread {
                uploadFileAdapter.addData(it)
                hideLoading()
            }
        }, { currentSize, totalSize ->

        }, { errorCode, errorMsg ->
            activity?.runOnUiThread {
                hideLoading()
                // The failure message from the upload helper is shown as a short toast, and no
                // item is added to uploadFileAdapter.
                context?.let { ctx -> Toast.makeText(ctx, "$errorMsg", Toast.LENGTH_SHORT).show() }
            }
        })

    }

}

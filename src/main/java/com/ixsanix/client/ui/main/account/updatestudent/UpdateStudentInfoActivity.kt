/*
 * Lets the user enter a student's nickname, pick one of two course roles and upload an avatar,
 * then saves them to the server and moves on. initView fills the form from the cached User data.
 * click handles the role toggles, the checks and picture selection. onActivityResult uploads the
 * chosen picture and stores its URL in the shared param. initData watches the upload token, which
 * sets up the upload helper, and the save result; a successful save leads to updateUserInfo, which
 * reloads the user data and then either returns to MainActivity or opens nextPage before
 * finishing.
 */
package com.ixsanix.client.ui.main.account.updatestudent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.SizeUtils
import com.ixsanix.client.R
import com.ixsanix.client.dialog.InputHintPop
import com.ixsanix.client.helper.OssFileUploadHelper
import com.ixsanix.client.net.param.UpdateUserInfoParam
import com.ixsanix.client.ui.main.MainActivity
import com.ixsanix.client.ui.main.home.level.LevelTestActivity
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserViewModel
import com.ixsanix.client.utils.ThemeUtil
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lanreria.annotations.event.Click
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.base.ext.selectPicture
import com.lanreria.core.ext.loadCircleImg
import com.lanreria.core.ext.log
import com.lanreria.core.ext.setTitle
import kotlinx.android.synthetic.main.activity_update_student_info.*
import java.io.File

class UpdateStudentInfoActivity : BaseVMActivity<UpdateStudentInfoViewModel>() {

    companion object {
        /**
         * With isUpdate true the title and button switch to update mode, and after saving
         * MainActivity is relaunched instead of opening nextPage; with the default false and no
         * nextPage the screen just finishes after saving.
         */
        fun launch(
            context: Context,
            isUpdate: Boolean = false
        ) {
            val intent = Intent(context, UpdateStudentInfoActivity::class.java)
            intent.putExtra("isUpdate", isUpdate)
            context.startActivity(intent)
        }

        /**
         * Passes MainActivity's Class object as a Serializable extra and leaves isUpdate false, so
         * it is opened after a successful save.
         */
        fun launchToMain(
            context: Context
        ) {
            val intent = Intent(context, UpdateStudentInfoActivity::class.java)
            intent.putExtra("nextPage", MainActivity::class.java)
            context.startActivity(intent)
        }

        fun launchToTest(
            context: Context
        ) {
            val intent = Intent(context, UpdateStudentInfoActivity::class.java)
            intent.putExtra("nextPage", LevelTestActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Matched in onActivityResult to recognise the picture picker's result.
         */
        const val SELECTPIC_REQUEST_CODE = 19
    }

    /**
     * Built on first use, which is the first failed check in click.
     */
    val hintPop: InputHintPop by lazy { InputHintPop(this) }

    override val layoutId: Int = R.layout.activity_update_student_info

    override val statusBarColor: Int = R.color.white

    /**
     * Null when the intent has no "nextPage"; it is read only when isUpdate is false, and
     * launchToMain and launchToTest set it.
     */
    private val nextPage by lazy {
        intent.getSerializableExtra("nextPage") as? Class<*>
    }

    private val isUpdate by lazy {
        intent.getBooleanExtra("isUpdate", false)
    }

    /**
     * Shared state: the upload callback fills avatarUrl, and the add button fills nickname, role
     * and uuid just before sending it.
     */
    val param = UpdateUserInfoParam()

    private val userViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    override fun initView() {
        decorView.setTitle(getString(if (isUpdate) R.string.update_student_info else R.string.add_student_info))
        val user = User.userData.userInfo
        if (user != null) {
            // Role 1 checks v_big_18 and role 2 checks v_small_18, the same mapping click uses
            // when sending; any other value leaves both unchecked.
            v_big_18.isChecked = user.courseRole == 1
            v_small_18.isChecked = user.courseRole == 2
            if (user.groupAccountList != null) {
                // Name and avatar come from the group account whose uuid equals User.uuid; if none
                // matches, both fields stay empty.
                val student = user.groupAccountList!!.firstOrNull { it.uuid == User.uuid }
                if (student != null) {
                    v_name.setText(student.nickName ?: "")
                    v_upload_img.loadCircleImg(student.avatarUrl ?: "")
                }
            }
        }
        // While this screen is alive, every user info the repository publishes is copied into the
        // cached User data.
        userViewModel.userRepo.userInfoLive.observerOwner(this) { User.refreshUserData(it) }

        if (isUpdate) {
            v_add.text = getString(R.string.update)
            v_add.setTextColor(Color.WHITE)
            v_add.setBackgroundResource(R.drawable.shape_primary_cf)
        }
    }

    @Click(
        ids = [R.id.v_add, R.id.v_big_18_container, R.id.v_small_18_container, R.id.v_upload_img]
    )
    fun click(v: View) {
        // The two containers act as a radio pair, so checking one always unchecks the other.
        if (v === v_small_18_container) {
            v_big_18.isChecked = false
            v_small_18.isChecked = true
        } else if (v === v_big_18_container) {
            v_big_18.isChecked = true
            v_small_18.isChecked = false
        } else if (v === v_add) {
            val nickName = v_name.text.trim()
            val bIs18 = v_big_18.isChecked
            val sIs18 = v_small_18.isChecked
            // The trimmed name must be non-empty and a role checked; a name of only spaces trims
            // to empty, so the hint popup opens 190dp above v_name's bottom edge instead of
            // sending.
            if (nickName.isEmpty() || (!bIs18 && !sIs18)) {
                hintPop.showAsDropDown(v_name, 0, -SizeUtils.dp2px(190f))
            } else {
                param.nickName = nickName.toString()
                // At least one box is checked here, so not big means small, sent as 2.
                param.courseRole = if (bIs18) 1 else 2
                // This uuid comes from the account bean and is null when that bean is absent.
                param.uuid = User.userData.userAccountBean?.uuid
                vm.updateStudentInfo(param)
            }

        } else if (v === v_upload_img) {
            selectPicture(SELECTPIC_REQUEST_CODE)
        }
    }

    override fun initData() {
        // Reading vm.ossToken starts the token request; the reply's key id, secret and security
        // token set up the upload helper.
        vm.ossToken.observerOwner(this) {
            OssFileUploadHelper.initOss(
                this,
                null,
                it.AccessKeyId,
                it.AccessKeySecret,
                it.SecurityToken
            )
        }.showLoading()
        // A successful save reloads the user data before the screen leaves.
        vm.updateStudentInfoLive.observerOwner(this) {
            updateUserInfo()
        }.showToast()
    }

    private fun updateUserInfo() {
        // When refreshUserInfo returns null nothing is observed and the screen stays open.
        val live = userViewModel.refreshUserInfo(this)
        live?.observerOwner(this) {
            User.refreshUserData(it)
            if (isUpdate) {
                // The theme follows the saved course role before MainActivity is relaunched.
                ThemeUtil.changeTheme(it.userInfo.courseRole)
                MainActivity.launch(this, true)
            } else {
                nextPage?.let { startActivity(Intent(this, it)) }
            }
            // Runs in both modes once the refreshed data arrives.
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the picker request is handled.
        if (requestCode == SELECTPIC_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val resultPhotos =
                data?.getStringArrayListExtra("keyOfEasyPhotosResult") as? ArrayList<Photo>
            if (resultPhotos != null && resultPhotos.size > 0) {
                // The local picture shows at once; on success the returned URL goes into
                // param.avatarUrl for the next save, and on failure the loader is hidden and the
                // message is shown on the UI thread.
                v_upload_img.loadCircleImg(resultPhotos.first().path)
                showLoading()
                OssFileUploadHelper.uploadFileToOss(
                    File(resultPhotos.first().path),
                    {
                        param.avatarUrl = it
                        log(it)
                        hideLoading()
                    },
                    fail = { code, msg ->
                        hideLoading()
                        runOnUiThread { Toast.makeText(this@UpdateStudentInfoActivity, msg.toString(), Toast.LENGTH_SHORT).show() }
                    })
            }
        }
    }
}

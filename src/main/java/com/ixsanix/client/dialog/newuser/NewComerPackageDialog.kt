/*
 * Shows the newcomer gift popup only when the server returns popupStatus 1, and lets the user copy
 * the returned id to the clipboard. showNewComerDialog asks the view model for the gift data and
 * shows this dialog when the result arrives. Tapping the background reads the latest value held in
 * newComerLive, copies its wechatId, closes this dialog and opens a CopyWxDialog with that id. The
 * no-hint checkbox sends its own request.
 */
package com.ixsanix.client.dialog.newuser

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ixsanix.client.R
import com.lanreria.base.design.dialog.BaseVMDialog

class NewComerPackageDialog(val ac: AppCompatActivity) : BaseVMDialog<NewComerPackageViewModel>(ac) {
    /**
     * Lazy, so the CopyWxDialog is built on the first background tap and then reused for later
     * taps.
     */
    private val copyWxDialog: CopyWxDialog by lazy { CopyWxDialog(ac) }

    override fun layoutId(): Int {
        return R.layout.dialog_newcomer_package
    }

    override fun initWindowStyle(): WindowStyle {
        return super.initWindowStyle().apply {
            setGravity(Gravity.CENTER)
            setBackgroundColor(R.color.dialog_activity_dim)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.v_bg).setOnClickListener {
            // If no gift result has arrived yet, or its data is null, the tap does nothing.
            vm.newComerLive.value?.data?.also { data ->
                //把要复制的内容放进 ClipData 中
                val clip = ClipData.newPlainText("Content", data.wechatId)
                //把 ClipData 放到 ClipboardManager 中
                val clipboard: ClipboardManager =
                    host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(clip)

                // This dialog is dismissed before the copy dialog appears, so the two popups are
                // never shown together.
                dismiss()

                copyWxDialog.showDialog(data.wechatId)
            }
        }

        findViewById<ImageView>(R.id.v_close).setOnClickListener {
            dismiss()
        }

        findViewById<CheckBox>(R.id.v_no_hint).setOnClickListener {
            // Runs on every click, whether the box becomes checked or unchecked.
            vm.newComerNoHint(ac)
        }
    }

    fun showNewComerDialog() {
        vm.getNewComer(ac)
            .observerOwner(ac) {
                // Any other status leaves the dialog hidden; for example, 0 shows nothing even
                // though the request succeeded.
                if (it.popupStatus == 1) {
                    show()
                }
            }
            .error {

            }
            .showLoading()
    }
}

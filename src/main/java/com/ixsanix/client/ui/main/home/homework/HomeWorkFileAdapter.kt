/*
 * Homework file rows that behave by the adapter's type. IMG rows hide the send button and open the
 * picture in a full-screen pager. FILE rows pass the item to the open and send callbacks. Those
 * callbacks start as OpenFileCallback and SendFileCallback until a setter replaces them.
 */
package com.ixsanix.client.ui.main.home.homework

import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsanix.client.R
import com.ixsanix.client.net.bean.HomeWorkBean
import me.iwf.photopicker.fragment.NewImagePagerDialogFragment

/**
 * The homework files of a class: FILE rows open (onOpenFile) and send by e-mail (onSendFile); IMG rows
 * open the picture full screen.
 */
class HomeWorkFileAdapter(val type: FileType, val fragmentManager: FragmentManager) :
    BaseQuickAdapter<HomeWorkBean.Homework, BaseViewHolder>(R.layout.item_homework_file) {

    enum class FileType { FILE, IMG }

    /**
     * Replaced by setOnOpenFile; rows bound after the call use the new callback.
     */
    private var onOpenFile: (HomeWorkBean.Homework) -> Unit = OpenFileCallback
    private var onSendFile: (HomeWorkBean.Homework) -> Unit = SendFileCallback

    fun setOnOpenFile(callback: (HomeWorkBean.Homework) -> Unit) {
        onOpenFile = callback
    }

    fun setOnSendFile(callback: (HomeWorkBean.Homework) -> Unit) {
        onSendFile = callback
    }

    override fun convert(holder: BaseViewHolder, item: HomeWorkBean.Homework) {
        // Shows the part after the last slash, so ".../work/a.pdf" shows "a.pdf"; a null address
        // leaves the text null.
        holder.setText(R.id.v_name, item.homeworkFileUrl?.substringAfterLast('/'))
        holder.setGone(R.id.v_send, type == FileType.IMG)
        holder.getView<android.view.View>(R.id.v_open).setOnClickListener {
            if (type == FileType.IMG) {
                // The pager gets a one-item list and starts at position 0.
                NewImagePagerDialogFragment.getInstance(context, listOf(item.homeworkFileUrl), 0, IntArray(2), 0, 0, false)
                    .show(fragmentManager, "homework")
            } else {
                onOpenFile(item)
            }
        }
        // For IMG rows this button is gone, so only FILE rows can trigger onSendFile.
        holder.getView<android.view.View>(R.id.v_send).setOnClickListener { onSendFile(item) }
    }
}

/*
 * Full-height picture viewer. showPic loads the image at url, binds the save button to that url
 * and then shows the dialog; a tap on the root view closes it.
 */
package com.ixsanix.client.dialog

import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ixsanix.client.R
import com.ixsanix.client.utils.SaveUtil
import com.lanreria.base.design.dialog.BaseDialog
import com.lanreria.core.ext.loadOriginImg
import com.lanreria.core.ext.toast

class ReviewPicDialog(val c: Context) : BaseDialog(c) {

    override fun initWindowStyle(): WindowStyle {
        return super.initWindowStyle().apply {
            setHeight(WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun layoutId() = R.layout.dialog_pic

    override fun initView() {
        rootView.setOnClickListener { dismiss() }
    }

    fun showPic(url: String) {
        findViewById<ImageView>(R.id.v_img).loadOriginImg(url)
        // Each call replaces the listener, so save always uses the url shown most recently.
        findViewById<TextView>(R.id.v_save).setOnClickListener {
            SaveUtil.saveImageUrlToGallery(context, url, null)
            toast("save success.")
        }

        // Comes last so the image and button are set before the dialog appears; callers do not
        // call show themselves.
        show()
    }
}

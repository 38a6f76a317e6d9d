/*
 * Centred, full-height dialog that explains the storage permission and requests
 * WRITE_EXTERNAL_STORAGE through RxPermissions when the user agrees. Cancel and close only dismiss
 * it. PosterDialog opens it whenever that permission is missing.
 */
package com.ixsanix.client.ui.main.activity.poster

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixsanix.client.R
import com.lanreria.base.design.dialog.BaseDialog
import com.tbruyelle.rxpermissions3.RxPermissions

class PermissionDialog(val context: AppCompatActivity) : BaseDialog(context) {
    override fun initWindowStyle(): WindowStyle {
        return super.initWindowStyle().apply {
            setGravity(Gravity.CENTER)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun initView() {
        // Outside taps are ignored, so only the three buttons close the dialog.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.v_cancel).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.v_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.v_agree_permission).setOnClickListener {
            // requestEach emits one result per permission. A denial without a rationale flag opens
            // the app's details settings page instead.
            RxPermissions(context).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { p ->
                if (!p.granted && !p.shouldShowRequestPermissionRationale) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.parse("package:" + ctx.packageName)
                    ctx.startActivity(intent)
                }
            }
            // Runs right after subscribing, so the dialog closes before the permission result
            // arrives.
            dismiss()
        }
    }

    override fun layoutId(): Int = R.layout.dialog_permission
}

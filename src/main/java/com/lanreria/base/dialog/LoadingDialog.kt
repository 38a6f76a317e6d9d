package com.lanreria.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import com.lanreria.core.R

/**
 * A spinner over the screen while something runs; only code dismisses it.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.core_dialog) {

    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(0))
    }
}

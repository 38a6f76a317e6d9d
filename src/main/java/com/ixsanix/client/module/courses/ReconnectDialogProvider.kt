/*
 * Creates a reconnect prompt for the given activity. "Yes" closes the dialog and starts reLogin,
 * and "No" only closes it.
 */
package com.ixsanix.client.module.courses

import com.ixsanix.client.dialog.AlertDialog

internal class ReconnectDialogProvider(private val activity: InteractionClassActivity) : () -> AlertDialog {
    /**
     * Each call builds a new dialog and returns it without showing it, so the caller must call
     * show.
     */
    override fun invoke(): AlertDialog {
        val dialog = AlertDialog(activity)
        dialog.setMessage("Your account was accidentally disconnected. Do you want to reconnect?")
        dialog.setPositiveButton("Yes", object : AlertDialog.OnClickListener {
            override fun onClick(which: Int) {
                // The dialog is dismissed before reLogin, so it is gone while the reconnect runs.
                dialog.dismiss()
                activity.reLogin()
            }
        })
        dialog.setNegativeButton("No", object : AlertDialog.OnClickListener {
            override fun onClick(which: Int) {
                dialog.dismiss()
            }
        })
        return dialog
    }
}

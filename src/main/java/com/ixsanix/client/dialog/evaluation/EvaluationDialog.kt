/*
 * Lets the user rate a class with stars and a written comment, then submits both through
 * EvaluationViewModel. The confirm button reads the star count and the trimmed text, blocks empty
 * text with a toast, and sends the rating under the dialog's id. The returned request shows
 * loading and a toast, and dismisses the dialog in its observer.
 */
package com.ixsanix.client.dialog.evaluation

import android.content.Context
import android.view.View
import android.widget.EditText

import com.ixsanix.client.R
import com.ixsanix.client.booking.utils.RatingStar
import com.ixsanix.client.frame.ext.toast
import com.lanreria.base.design.dialog.BaseVMDialog
import com.lanreria.base.ext.requestOwner

class EvaluationDialog(val c: Context,
                       val id: Int) : BaseVMDialog<EvaluationViewModel>(c) {
    override fun layoutId(): Int {
        return R.layout.dialog_evaluate
    }
    override fun initView() {
        findViewById<View>(R.id.dialog_evaluate_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.dialog_evaluate_confirm).setOnClickListener {
            val dialogEvaluteRatingstar:Int = findViewById<RatingStar>(R.id.dialog_evalute_ratingstar)
                .starNumber()
            val evaluateMessageInput:String = findViewById<EditText>(R.id.evaluate_message_input)
                .text.toString().trim()
            // The text is trimmed first, so input of only whitespace counts as empty and is never
            // sent.
            if (evaluateMessageInput.isEmpty()) {
                "please input evaluation.".toast()
                return@setOnClickListener
            }
            // The same requestOwner(c) result is used both to start the call and to observe it,
            // and id is sent as the class id.
            vm.evaluation(requestOwner(c), id,
                dialogEvaluteRatingstar, evaluateMessageInput)
                .observerOwner(requestOwner(c)) {
                    dismiss()
                }
                .showLoading()
                .showToast()
        }
    }
}

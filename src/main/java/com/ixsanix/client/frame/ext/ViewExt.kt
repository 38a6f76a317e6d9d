/*
 * View helpers for circular image loading with Glide, for sharing one click listener across arrays
 * of views or view parents, and for a character counter that ties an EditText to a TextView.
 */
package com.ixsanix.client.frame.ext

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

fun ImageView.loadCircleImg(url: String) {
    // This applies the circle crop to this one request only.
    Glide.with(this)
        .load(url)
        .apply(RequestOptions.circleCropTransform())
        .into(this)
}

/**
 * One listener instance serves all the views, so it must tell them apart by the View passed to
 * onClick.
 */
fun <T : View> Array<T>.addOnClick(listener: View.OnClickListener) {
    this.forEach {
        it.setOnClickListener(listener)
    }
}

fun Array<ViewParent>.addOnClick(listener: View.OnClickListener) {
    this.forEach {
        // Each parent is cast to ViewGroup, and a parent that is not one throws a
        // ClassCastException.
        val viewGroup: ViewGroup = it as ViewGroup
        viewGroup.setOnClickListener(listener)
    }
}

/**
 * The length filter caps input at maxNum characters, so the counter never passes maxNum; with
 * maxNum 10 and "hello" typed, it shows 5/10.
 */
fun EditText.setUpNum(textView: TextView, maxNum: Int) {
    // The counter shows 0 even if the field already holds text, until the next change.
    textView.text = "0/$maxNum"
    // Assigning the filters replaces any input filters already set on the field.
    this.filters = arrayOf(InputFilter.LengthFilter(maxNum))
    this.addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            textView.text = "${s.length}/$maxNum"
        }

        override fun afterTextChanged(s: Editable?) {
        }
    })
}

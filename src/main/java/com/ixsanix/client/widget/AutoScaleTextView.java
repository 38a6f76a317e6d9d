/*
 * Refits the text size whenever the text or the width changes. It measures with a copy of the
 * paint and steps down one pixel at a time from the size set at construction.
 */
package com.ixsanix.client.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView whose text shrinks, down to half its size, until it fits the width.
 */
public class AutoScaleTextView extends AppCompatTextView {

	private float maxSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The starting and largest size, in pixels, taken once from the attributes.
		maxSize = getTextSize();
		setSingleLine(true);
	}

	private void refit(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// Before the first layout the width is 0, so nothing is fitted until onSizeChanged brings
		// a real width.
		if (available <= 0 || maxSize <= 0) {
			return;
		}
		Paint paint = new Paint(getPaint());
		float size = maxSize;
		String text = getText().toString();
		paint.setTextSize(size);
		// With maxSize 40 px the loop stops once the text fits or size reaches 20, so text too
		// wide even at 20 px is set at 20 px.
		while (size > maxSize / 2 && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refit(w);
		}
	}
}

package com.ixsanix.client.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * A blank of a fill-in sentence: drawn as a box of the width of the longest choice, holding the
 * word put into it (mText) on the background colour bColor. mObject is the choice view the word
 * came from.
 */
public class ReplaceSpan extends ReplacementSpan {

	/** Taps on a blank. */
	public interface OnClick {
		void OnClick(TextView tv, int position, ReplaceSpan span);
	}

	public String mText = "";
	public Object mObject;
	public String bColor = "#e5e5e5";
	private final String widest;

	ReplaceSpan(String widest) {
		this.widest = widest == null ? "" : widest;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		float pad = paint.getTextSize() / 2;
		return (int) (Math.max(paint.measureText(widest), paint.measureText(mText)) + 2 * pad);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
					 Paint paint) {
		float width = getSize(paint, text, start, end, null);
		int textColor = paint.getColor();
		paint.setColor(Color.parseColor(bColor));
		canvas.drawRoundRect(new RectF(x + 2, top + 2, x + width - 2, bottom - 2), 8, 8, paint);
		paint.setColor(textColor);
		canvas.drawText(mText, x + (width - paint.measureText(mText)) / 2, y, paint);
	}
}

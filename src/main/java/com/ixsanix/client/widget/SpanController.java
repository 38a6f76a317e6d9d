package com.ixsanix.client.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a sentence with "[f]" marks into a TextView of blanks (ReplaceSpan). A mark is shown as
 * the letter "f" under its blank, so the shown text reads "f " where a word goes. Choices fill the
 * first empty blank; a tap on a blank goes to the OnClick given.
 */
public class SpanController {

	private static final String MARK = "[f]";
	static final String COLOR_EMPTY = "#e5e5e5";
	static final String COLOR_FILLED = "#6fcfeb";
	static final String COLOR_RIGHT = "#33d395";
	static final String COLOR_WRONG = "#ff4f4f";

	private final List<ReplaceSpan> spans = new ArrayList<ReplaceSpan>();
	private TextView tv;

	public void makeData(final ReplaceSpan.OnClick onClick, final TextView tv, String str, String widest) {
		this.tv = tv;
		spans.clear();
		SpannableStringBuilder text = new SpannableStringBuilder();
		int from = 0;
		int mark;
		while ((mark = str.indexOf(MARK, from)) >= 0) {
			text.append(str, from, mark);
			final ReplaceSpan span = new ReplaceSpan(widest);
			final int position = spans.size();
			spans.add(span);
			int start = text.length();
			text.append("f");
			text.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (onClick != null) {
						onClick.OnClick(tv, position, span);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
				}
			}, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = mark + MARK.length();
		}
		text.append(str, from, str.length());
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(text);
	}

	/** Puts the word into the first empty blank; its index, or -1 when every blank is full. */
	public int setData(String text, View from) {
		int index = isFill();
		if (index >= 0) {
			ReplaceSpan span = spans.get(index);
			span.mText = text;
			span.mObject = from;
			span.bColor = COLOR_FILLED;
			refresh();
		}
		return index;
	}

	/** The index of the first empty blank, -1 when every blank is filled. */
	public int isFill() {
		for (int i = 0; i < spans.size(); i++) {
			if (spans.get(i).mText == null || spans.get(i).mText.length() == 0) {
				return i;
			}
		}
		return -1;
	}

	public List<ReplaceSpan> getSpanAll() {
		return spans;
	}

	/** The sentence with the words of the blanks in their places. */
	public String getAllAnswer() {
		CharSequence shown = tv.getText();
		StringBuilder answer = new StringBuilder(shown);
		if (shown instanceof Spanned) {
			for (int i = spans.size() - 1; i >= 0; i--) {
				int start = ((Spanned) shown).getSpanStart(spans.get(i));
				if (start >= 0) {
					answer.replace(start, ((Spanned) shown).getSpanEnd(spans.get(i)), spans.get(i).mText);
				}
			}
		}
		return answer.toString().trim();
	}

	public void changeColorTrue(String text, View v) {
		setColor(text, COLOR_RIGHT);
	}

	public void changeColorFalse(String text, View v) {
		setColor(text, COLOR_WRONG);
	}

	private void setColor(String text, String color) {
		for (ReplaceSpan span : spans) {
			if (span.mText != null && span.mText.equals(text)) {
				span.bColor = color;
			}
		}
		refresh();
	}

	private void refresh() {
		if (tv != null) {
			tv.invalidate();
		}
	}
}

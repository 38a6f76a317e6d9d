package com.norretro.api.studytool;

import android.graphics.Typeface;

import com.norretro.api.widget.ZCWText;

/**
 * A study screen that hosts ZCWText views: it gives them their font, tracks the selected one and
 * shows the dictionary popup for a looked-up word.
 */
public interface IStudyPage {

	Typeface getTypeface();

	/** Clears the selection of every ZCWText on the page. */
	void resetZcwText();

	void setSelectedZCWText(ZCWText text);

	/**
	 * Shows the look-up result: the tapped word, the head word found, its phonetic (or null), the
	 * meaning text and the result kind (256 not found, 257 local dictionary, 258 page's own text).
	 */
	void showPopup(String word, String headWord, String phonetic, String meaning, int type);

	void dismissShowPopup();
}

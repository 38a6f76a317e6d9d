package com.norretro.api.studytool;

/**
 * One lyric (sentence) line of a study page; showSelectTxt is true while its text is selected.
 */
public class LRCItem {

	public boolean showSelectTxt = false;
}

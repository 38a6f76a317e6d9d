/*
 * Serializable bundle of text formatting attributes whose defaults come from Finals; the
 * constructor calls Reset to set them. Copy takes every field from another instance, except that
 * the size is copied only when the source marks it as non-default.
 */
package com.norretro.api.zcw;

public class FontAtt implements java.io.Serializable {
	public int iFontWeight = Finals.EWeightNotPoint;
	public int iFontDecoration = Finals.EDecorationNotPoint;
	public int iFontStyle = Finals.EStyleNotPoint;
	public int iFontSize = Finals.KMiddleFont;
	public boolean iSizeDefault = true;
	public String iFontColor = "#000000";
	public boolean iColorDefault = true;
	public int iFontAlign = Finals.EAlignLeft;
	public String iTypefaceName = "";
	public String iHref = "";
	/**
	 * If the source's iSizeDefault is true, iFontSize here keeps its old value; e.g. a target at
	 * 20 stays at 20 when copying from a fresh FontAtt.
	 */
	public void Copy(FontAtt aFontAtt) {
		this.iFontWeight = aFontAtt.iFontWeight;
		this.iFontDecoration = aFontAtt.iFontDecoration;
		this.iFontStyle = aFontAtt.iFontStyle;
		this.iSizeDefault = aFontAtt.iSizeDefault;
		if (!this.iSizeDefault) {
			this.iFontSize = aFontAtt.iFontSize;
		}
		this.iFontColor = aFontAtt.iFontColor;
		this.iColorDefault = aFontAtt.iColorDefault;
		this.iFontAlign = aFontAtt.iFontAlign;
		this.iTypefaceName = aFontAtt.iTypefaceName;
		this.iHref = aFontAtt.iHref;
	}

	public FontAtt() {
		Reset();
	}

	public void Reset() {
		iFontWeight = Finals.EWeightNotPoint;
		iFontDecoration = Finals.EDecorationNotPoint;
		iFontStyle = Finals.EStyleNotPoint;
		iFontSize = Finals.KMiddleFont;
		iSizeDefault = true ;
		iFontColor = "#000000";
		iColorDefault = true;
		iFontAlign = Finals.EAlignLeft;
		iTypefaceName = "";
		iHref = "";
	}

}

/*
 * Text tag: iType is EText, the text starts empty, and Reset also restores its own FontAtt
 * defaults.
 */
package com.norretro.api.zcw;

public class TextTag extends BaseTag implements java.io.Serializable{
	public String iTextSrc;
	public FontAtt iFontAtt = new FontAtt();
	public TextTag(){
		this.iType = Finals.EText;
		this.iTextSrc = "";
	}

	public void Reset() {
		iType = Finals.EText;
		iTextSrc = "";
		iFontAtt.Reset();
	}
}

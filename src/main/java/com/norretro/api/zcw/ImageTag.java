/*
 * Image tag: sets iType to EImage and clears source and size; mediatype starts as pic and mediaurl
 * as null.
 */
package com.norretro.api.zcw;

public class ImageTag extends BaseTag implements java.io.Serializable {
	public String iImageSrc;
	public int iWidth;
	public int iHeight;
	public String mediatype = "pic";
	public String mediaurl = null;

	public ImageTag() {
		Reset();
	}

	public void Reset() {
		iType = Finals.EImage;
		iImageSrc = "";
		iWidth = 0;
		iHeight = 0;
	}
}

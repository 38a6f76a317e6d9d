/*
 * Serializable description of one session: id, type, media and background URLs, source URL, media
 * type and a Screen of content. TYPE_VIDEO and TYPE_PIC give the expected type values.
 */
package com.norretro.api.zcw;

public class Session implements java.io.Serializable {
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_PIC = "pic";
	
	/**
	 * Null until set, as is mediatype, while the other string fields start empty.
	 */
	private String sourceUrl = null;
	private int iId = 0;
	private String type = "";
	private String mediaUrl = "";
	private String bgUrl = "";
	private Screen screen = null;
	private String mediatype = null;
	public String getMediatype() {
		return mediatype;
	}

	public void setMediatype(String mediatype) {
		this.mediatype = mediatype;
	}


	public String getSourceUrl() {
		return this.sourceUrl;
	}
	
	public void setSourceUrl(String url) {
		this.sourceUrl = url;
	}
	
	public String getiBgUrl() {
		return bgUrl;
	}

	public int getiId() {
		return iId;
	}

	public String getiMediaUrl() {
		return mediaUrl;
	}

	public Screen getiScreen() {
		return screen;
	}

	public String getiType() {
		return type;
	}

	public void setiBgUrl(String iBgUrl) {
		this.bgUrl = iBgUrl;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public void setiMediaUrl(String iMediaUrl) {
		this.mediaUrl = iMediaUrl;
	}

	public void setiScreen(Screen iScreen) {
		this.screen = iScreen;
	}

	public void setiType(String iType) {
		this.type = iType;
	}
}

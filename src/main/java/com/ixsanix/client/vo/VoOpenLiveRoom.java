/*
 * Serializable bean of thirteen private fields, six ints and seven strings, each with a plain
 * getter and setter that store and return the value unchanged.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;

public class VoOpenLiveRoom implements Serializable {
	/**
	 * Status comes as ret with errorMsg, unlike the errcode and errmsg pair used by the envelope
	 * classes here.
	 */
	private int ret;
	private String errorMsg;
	/**
	 * number is a String, so leading zeros or non-digit characters are kept as given.
	 */
	private String number;
	private int auctCode;
	private int auctCodeClient;
	private int ccid;
	private String onclick;
	private int flag;
	private String domain;
	private String studentClientToken;
	/**
	 * fulled, flag and the other int fields default to 0 until set, which can't be told apart from
	 * a received 0.
	 */
	private int fulled;
	private String rigUpCorTitle;
	
	private String genseeVideoId;

	public String getGenseeVideoId() {
		return genseeVideoId;
	}

	public void setGenseeVideoId(String genseeVideoId) {
		this.genseeVideoId = genseeVideoId;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getAuctCodeClient() {
		return auctCodeClient;
	}

	public void setAuctCodeClient(int auctCodeClient) {
		this.auctCodeClient = auctCodeClient;
	}

	public int getAuctCode() {
		return auctCode;
	}

	public void setAuctCode(int auctCode) {
		this.auctCode = auctCode;
	}

	public String getRigUpCorTitle() {
		return rigUpCorTitle;
	}

	public void setRigUpCorTitle(String rigUpCorTitle) {
		this.rigUpCorTitle = rigUpCorTitle;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFulled() {
		return fulled;
	}

	public void setFulled(int fulled) {
		this.fulled = fulled;
	}


	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getStudentClientToken() {
		return studentClientToken;
	}

	public void setStudentClientToken(String studentClientToken) {
		this.studentClientToken = studentClientToken;
	}

	public int getCcid() {
		return ccid;
	}

	public void setCcid(int ccid) {
		this.ccid = ccid;
	}
}

/*
 * Serializable record that locates one attachment inside a courseware file by name, format, byte
 * offset and length. CourseWare reads length bytes starting at iFilePos from its own file.
 * iFilePos is public and is read directly as well as through its accessor.
 */
package com.norretro.api.zcw;

import java.io.Serializable;

public class Attachment implements Serializable{
	private String name = "";
	private String format = "";
	public int iFilePos = 0;
	private int length = 0;
	private int totalLength = 0;

	public int getiFilePos() {
		return iFilePos;
	}

	public String getiFormat() {
		return format;
	}

	public int getiLength() {
		return length;
	}

	public String getiName() {
		return name;
	}

	public int getiTotalLength() {
		return totalLength;
	}

	public void setiFilePos(int iFilePos) {
		this.iFilePos = iFilePos;
	}

	public void setiFormat(String iFormat) {
		this.format = iFormat;
	}

	public void setiLength(int iLength) {
		this.length = iLength;
	}

	public void setiName(String iName) {
		this.name = iName;
	}

	public void setiTotalLength(int iTotalLength) {
		this.totalLength = iTotalLength;
	}
	
}

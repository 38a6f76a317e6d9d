/*
 * Holds the metadata of one courseware file with its session and attachment lists, and reads
 * attachment bytes straight from that file on disk. A lookup finds an Attachment by format and
 * index or by partial name. GetAttachmentSteam then opens fileName, skips to the attachment's
 * offset and reads either the whole attachment or one chunk of at most KMaxBlockSize bytes. Each
 * read opens and closes its own stream, so fileName must be set before any read, and failures are
 * printed and returned as null.
 */
package com.norretro.api.zcw;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class CourseWare implements java.io.Serializable {
	private int iMediaUrlNum = 0;
	private String fileName = "";
	private int mainVer = 0;
	private int subVer = 0;
	private int headFlag = Finals.EHeadFlag_Normal;
	private int headSize = 0;
	private ArrayList iSessionList;
	private long fileSize = 0;
	private String courseWareId = "";
	private String cpId = "";
	private String courseWareName = "";
	private int feeFlag = 0;
	private String poDate = "";
	private int courseId;
	private String courseName;
	/**
	 * The lookups cast each element to Attachment and skip null entries.
	 */
	private ArrayList attachments;

	public CourseWare() {
		iMediaUrlNum = 0;
		iSessionList = new ArrayList();
		attachments = new ArrayList();
	}
	
	/**
	 * Returns the index-th (zero-based) attachment whose format equals format ignoring case,
	 * counting only matches; e.g. with formats mp3, jpg, MP3 and index 1 it returns the third
	 * entry. Null entries and null formats are skipped, and null is returned when there are too
	 * few matches.
	 */
	public Attachment FindAttachmentByFormat(String format, int index) {
		Attachment attachment = null;
		int count = attachments.size();
		int temp = 0;
		for (int i = 0; i < count; i++) {
            attachment = (Attachment)attachments.get(i);
			if (attachment == null || attachment.getiFormat() == null) {
				attachment = null;
				continue;
			}
			if (attachment.getiFormat().equalsIgnoreCase(format)) {
				if (temp == index) {
					return attachment;
				}
				temp++;
				attachment = null;
			}
		}

		return null;		
	}
	
	/**
	 * Returns the first attachment whose name contains filename or is contained in it, so matching
	 * works in both directions; e.g. a.txt matches a stored dir\a.txt. Null entries and names are
	 * skipped, and null means no match.
	 */
	public Attachment FindAttachmentByName(String filename) {
		Attachment attachment = null;
		int count = attachments.size();
		for (int i = 0; i < count; i++) {
			attachment = (Attachment)attachments.get(i);
			if (attachment == null || attachment.getiName() == null) {
				attachment = null;
				continue;
			}
			if (attachment.getiName().indexOf(filename) >= 0
					|| filename.indexOf(attachment.getiName()) >= 0) {
				return attachment;
			}
			attachment = null;
		}
		return attachment;
	}
	
	/**
	 * Reads the whole attachment with one read call into a buffer of its length. Returns null for
	 * a null attachment, a missing file or a directory, and trims the array when fewer bytes
	 * arrive than were asked for.
	 */
	public byte[] GetAttachmentSteam(Attachment attachment) {
		if (attachment == null) {
			return null;
		}

		File f = new File(fileName);
		if (!f.exists() || f.isDirectory()) {
			return null;
		}
		
		byte[] data = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			data = new byte[attachment.getiLength()];
			// The offset counts from the start of the courseware file.
			fis.skip(attachment.iFilePos);
			int readSize = fis.read(data);
			// A zero-length attachment also ends here, because reading into an empty array returns
			// 0.
			if (readSize <= 0) {
				data = null;
			} else if (readSize < data.length) {
				data = Arrays.copyOf(data, readSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return data;
	}
	
	/**
	 * Reads one chunk that starts readPos bytes into the attachment, capped at KMaxBlockSize; e.g.
	 * length 20000 with readPos 16384 gives 3616 bytes, and readPos 0 gives 8192. readPos must lie
	 * from 0 to length minus 1, or null is returned.
	 */
	public byte[] GetAttachmentSteam(Attachment attachment, int readPos) {
		if (attachment == null) {
			return null;
		}
		
		if (readPos >= attachment.getiLength() || readPos < 0) {
			return null;
		}

		File f = new File(fileName);
		if (!f.exists() || f.isDirectory()) {
			return null;
		}
		
		byte[] data = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			int length = attachment.getiLength() - readPos;
			if (length > Finals.KMaxBlockSize) {
				length = Finals.KMaxBlockSize;
			}
			data = new byte[length];
			// The absolute offset is the attachment's start plus the position inside it.
			fis.skip(attachment.iFilePos + readPos);
			int readSize = fis.read(data);
			if (readSize <= 0) {
				data = null;
			} else if (readSize < data.length) {
				data = Arrays.copyOf(data, readSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return data;
	}
	
	/**
	 * Name lookup followed by a full read; null when no attachment matches.
	 */
	public byte[] GetAttachmentSteam(String filename) {
		Attachment attachment = this.FindAttachmentByName(filename);
		return GetAttachmentSteam(attachment);
	}
	
	public byte[] GetAttachmentSteam(String filename, int readPos) {
		Attachment attachment = this.FindAttachmentByName(filename);
		return GetAttachmentSteam(attachment, readPos);
	}
	
	/**
	 * Picks the index-th attachment of the given format, then reads one chunk from readPos.
	 */
	public byte[] GetAttachmentSteam(String format, int index, int readPos) {
		Attachment attachment = this.FindAttachmentByFormat(format, index);
		return GetAttachmentSteam(attachment, readPos);
	}
	
	public String GetTempName(String attName) {
		String res = null;
		int len = fileName.lastIndexOf('.');
		if (len >= 0) {
			res = fileName.substring(0, len);
		}
		len = 6;
		if ((len <= attName.length())
				&& (attName.substring(0, len).equalsIgnoreCase(("loc://")))) {
			attName = attName.substring(len);
		}

		return attName;
	}
	
	public boolean IsOuterFile(String attName, String outerPath) {
		boolean res = false;
		int len = 6;
		if ((len <= attName.length())
				&& (attName.substring(0, len).equalsIgnoreCase(("loc://")))) {
			attName = attName.substring(len);
		}
		
		if (attName.indexOf("\\")>= 0) {
			res = true;
		}

		return res;
	}

	
	/**
	 * Same as GetAttachmentSteam(String): the whole attachment, found by partial name match.
	 */
	public byte[] getBytes(String fileName) {
		Attachment attachment = this.FindAttachmentByName(fileName);
		return GetAttachmentSteam(attachment);
	}

	/**
	 * Decodes the bytes with the platform default charset; null when the attachment is missing or
	 * unreadable.
	 */
	public String getText(String fileName) {
		byte[] data = null;
		Attachment attachment = this.FindAttachmentByName(fileName);
		data = GetAttachmentSteam(attachment);
		if (data == null) {
			return null;
		}
		return new String(data);
	}
	
	public ArrayList getiAttachment() {
		return attachments;
	}

	public int getiCId() {
		return courseId;
	}

	public String getiCName() {
		return courseName;
	}

	public String getiCpId() {
		return cpId;
	}

	public String getiCwId() {
		return courseWareId;
	}

	public String getiCwName() {
		return courseWareName;
	}

	public int getiFeeFlag() {
		return feeFlag;
	}

	public String getiFileName() {
		return fileName;
	}

	public long getiFileSize() {
		return fileSize;
	}

	public int getiHeadFlag() {
		return headFlag;
	}

	public int getiHeadSize() {
		return headSize;
	}

	public int getiMainVer() {
		return mainVer;
	}

	public int getiMediaUrlNum() {
		return iMediaUrlNum;
	}

	public String getiPoDate() {
		return poDate;
	}

	public ArrayList getiSessionList() {
		return iSessionList;
	}

	public int getiSubVer() {
		return subVer;
	}

	/**
	 * The lookups call size() on this list, so it must not be null.
	 */
	public void setiAttachment(ArrayList iAttachment) {
		this.attachments = iAttachment;
	}

	public void setiCId(int iCId) {
		this.courseId = iCId;
	}

	public void setiCName(String iCName) {
		this.courseName = iCName;
	}

	public void setiCpId(String iCpId) {
		this.cpId = iCpId;
	}

	public void setiCwId(String iCwId) {
		this.courseWareId = iCwId;
	}

	public void setiCwName(String iCwName) {
		this.courseWareName = iCwName;
	}

	public void setiFeeFlag(int iFeeFlag) {
		this.feeFlag = iFeeFlag;
	}

	/**
	 * Path that every GetAttachmentSteam call opens; attachment offsets are relative to this file.
	 */
	public void setiFileName(String iFileName) {
		this.fileName = iFileName;
	}

	public void setiFileSize(long iFileSize) {
		this.fileSize = iFileSize;
	}

	public void setiHeadFlag(int iHeadFlag) {
		this.headFlag = iHeadFlag;
	}

	public void setiHeadSize(int iHeadSize) {
		this.headSize = iHeadSize;
	}

	public void setiMainVer(int iMainVer) {
		this.mainVer = iMainVer;
	}

	public void setiMediaUrlNum(int iMediaUrlNum) {
		this.iMediaUrlNum = iMediaUrlNum;
	}

	public void setiPoDate(String iPoDate) {
		this.poDate = iPoDate;
	}

	public void setiSessionList(ArrayList iSessionList) {
		this.iSessionList = iSessionList;
	}

	public void setiSubVer(int iSubVer) {
		this.subVer = iSubVer;
	}
}

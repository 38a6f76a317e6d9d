/*
 * Collects page-view and event log records and either posts each one at once over Wi-Fi or stores
 * its pipe-delimited text form in DBLog. run drains an in-memory queue: on Wi-Fi, getLogJson turns
 * a record into a one-element JSON payload that is sent as URL query parameters along with a fresh
 * request id from getJson; otherwise the record's toString goes to DBLog with its type. A batch
 * path rebuilds JSON from a range of stored pipe strings, writes it to a .log file, zips it into a
 * separate .zip in the same directory, and deletes those rows only after zipping. The Event and
 * Page inner classes define both the JSON fields and the pipe layout that addEventJson and
 * addPageJson parse back, so the two sides must change together.
 */
package com.ixsanix.client.manage;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoKeyValue;
import com.norretro.api.util.StrUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MLog implements Runnable{
	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static MLog instance = null;
	private final boolean OPEN = false;
	public static final String SYN = "zz_syn";

	public static final String LOG_SUFFIX = ".log";
	public static final String ZIP_SUFFIX = ".zip";
	
	/**
	 * 一千条
	 */
	public static final int MAX_WRITE_NUM = 1000;
	
	private MLog(){}
	
	public static MLog getInstance() {
		if(null == instance) {
			instance = new MLog();
		}
		return instance;
	}
	
	/**
	 * Returns the heap currently reserved by the VM, which includes free space inside it, not the
	 * bytes in use.
	 */
	public long getRunMemory() {
		return Runtime.getRuntime().totalMemory();
	}
	
	/**
	 * "connectivity" is the Android connectivity service name, so the cast to ConnectivityManager
	 * holds.
	 */
	public String getNetType() {
		ConnectivityManager changemManager = (ConnectivityManager)MyApplication.MYAPPLICATION.getSystemService("connectivity");
		NetworkInfo info = changemManager.getActiveNetworkInfo();
		// No active network gives an empty string rather than null, so callers can concatenate the
		// result directly.
		if(null == info) {
			return "";
		}
		// Joins type, subtype and extra info with '|'; a part the platform leaves null appears as
		// the text "null".
		return info.getTypeName() + "|" + info.getSubtypeName() + "|" + info.getExtraInfo();
	}
	
	/**
	 * Only raises MyApplication.firstOpenToday when SpSet reports a first open on a new day;
	 * nothing here sets it back to false.
	 */
	public void checkAndSendLog() {
		SpSet sp = SpSet.get();
		if(sp.checkOtherDayOpen()) {
			MyApplication.firstOpenToday = true;
		}
	}

	private boolean uploadLog(String res) {
		boolean isOk = false;
		if (StrUtil.isNotBlank(res)) {
			try {
				JSONObject object = new JSONObject(res);
				object = object.optJSONObject("msg.logs");
				if(null != object && 0 == object.optInt("ret")) {
					isOk = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isOk;
	}
	
	/**
	 * <pre>{"msg.logs":{"sid":"","file":""}}</pre>
	 */
	private String getJson(String fileName) {
		// Builds the request-parameter wrapper shown above; any failure yields an empty string
		// instead of a partial JSON.
		String json = "";
		try {
			JSONObject object = new JSONObject();
			String sessionid = UUID.randomUUID().toString();
			long currentTime = System.currentTimeMillis();
			// A random UUID plus the current millis, hashed with MD5, gives a new sid on each
			// call, so two requests never share one here.
			String sid = sessionid + String.valueOf(currentTime);
			String encodeSid = Util.MD5(sid);
			object.put("sid", encodeSid);
			object.put("file", fileName);
			JSONObject root = new JSONObject();
			root.put("msg.logs", object);
			json = root.toString();
		} catch (Exception e) {
			json = "";
		}
		return json;
	}
	
	/**
	 * Type 0 selects page JSON and type 1 event JSON; any other type leaves json null and nothing
	 * is written.
	 */
	private void writeLog(DBLog dbLog, int start, int end ,List<DBLog.BaseLog> dataList, int totalNum, int type) {
		String json = null;
		if(0 == type) {
			json = getPageLogJson(start, end, dataList, totalNum);
		}else if(1 == type) {
			json = getEventLogJson(start, end, dataList, totalNum);
		}
		if(StrUtil.isNotBlank(json)) {
			FileOutputStream fos = null;
			try{
				long currentTime = System.currentTimeMillis();
				File path = new File(FileUtil.LOG_PATE);
				if(!path.exists()) {
					path.mkdirs();
				}
				// Named with the current millis, so two batches written in the same millisecond
				// would target the same file.
				File fileName = new File(path, "log-" + currentTime + LOG_SUFFIX);
				fos = new FileOutputStream(fileName);
				fos.write(json.toString().getBytes());
				fos.flush();
				fos.close();
				// The plain .log file is deleted only when zipping reports success; on failure it
				// stays on disk next to the rows.
				if(compressZip(fileName)) {
					fileName.delete();
					// The rows are removed only when the steps above ran without throwing and the
					// zip succeeded; otherwise they stay in the database.
					dbLog.delLog(start, end, dataList, totalNum);
				}
			}catch(Exception ee){
				ee.printStackTrace();
			}finally{
				if(null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 压缩文件，并写入zip文件。
	 * @param fileSource 需要压缩的文件
	 * @return true 成功否则失败
	 */
	private boolean compressZip(File fileSource) {
		// Zips the whole file in memory as one entry named after the source file, then passes the
		// bytes to writeZipFile; a missing or null file returns false without touching anything.
		boolean isOk = false;
		if (null != fileSource && fileSource.exists()) {
			ByteArrayOutputStream bArrOutput = null;
			BufferedInputStream bInput = null;
			ZipOutputStream zOutput = null;
			try {
				int s1 = 0;
				// Reads in 1024-byte chunks; read returns -1 at end of file, which ends the copy
				// loop.
				final int DES = 1024;
				byte[] data = new byte[DES];//缓存数组
				bArrOutput = new ByteArrayOutputStream();
				zOutput = new ZipOutputStream(bArrOutput);
				bInput = new BufferedInputStream(new FileInputStream(fileSource));
				ZipEntry entry = new ZipEntry(fileSource.getName());
				// 设置源文件的大小
				entry.setSize(fileSource.length());
				// 给源文件设置压缩的大小
				entry.setCompressedSize(fileSource.length());
				zOutput.putNextEntry(entry);
				while ((s1 = bInput.read(data, 0, DES)) != -1) { 
					zOutput.write(data, 0, s1);
				}
				zOutput.flush();
				bInput.close();
				zOutput.finish();
				// finish completes the zip structure in bArrOutput before toByteArray, otherwise
				// the bytes would lack the central directory. writeZipFile catches its own
				// exceptions, so isOk becomes true once it returns.
				writeZipFile(bArrOutput.toByteArray());
				isOk = true;
			} catch (IOException e) {
				isOk = false;
				e.printStackTrace();
			} finally {
				if (null != bArrOutput) {
					try {
						bArrOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != bInput) {
					try {
						bInput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != zOutput) {
					try {
						zOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isOk;
	}
	
	/**
	 * 写zip文件
	 */
	private void writeZipFile(byte[] zipByte ) {
		// Writes the bytes to <millis>.zip in the log directory, creating the directory first if
		// needed; null input writes nothing.
		if(null != zipByte) {
			long currentTime = System.currentTimeMillis();
			File path = new File(FileUtil.LOG_PATE);
			if(!path.exists()) {
				path.mkdirs();
			}
			FileOutputStream fos = null;
			try{
				File fileName = new File(path, currentTime + ZIP_SUFFIX);
				fos = new FileOutputStream(fileName);
				fos.write(zipByte);
				fos.flush();
				fos.close();
			}catch(Exception ee){
				ee.printStackTrace();
			}finally{
				if(null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 生成页面日志的json
	 */
	private String getPageLogJson(int start, int end ,List<DBLog.BaseLog> dataList, int totalNum) {
		// Indices are inclusive on both ends and index dataList directly, so totalNum must not
		// exceed dataList.size(). For example, start=0, end=2, totalNum=5 emits three entries
		// under "page". start greater than end passes the guard and yields an empty array, not
		// null.
		String jsonStr = null;
		if(totalNum > 0 && end < totalNum && end >= 0 && start >= 0) {
			JSONObject root = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			
			for(; start <= end; start++){
				addPageJson(jsonArray, dataList.get(start).getValue());
			}
			
			try {
				root.put("page", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonStr = root.toString();
		}
		return jsonStr;
	}
	
	/**
	 * Parses one stored Page.toString string back into a JSON object and appends it; blank data or
	 * a null array adds nothing.
	 */
	protected void addPageJson(JSONArray jsonArray, String data) {
		if(null == jsonArray) return ;
		if(StrUtil.isNotBlank(data)) {
			JSONObject object = new JSONObject();
			// Fields arrive in Page.toString order, so logout precedes login. The plain split
			// drops trailing empty fields, and fewer than eight parts throws
			// ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
			String [] dataSs = data.split("\\|");
			try{
				object.put("sid", dataSs[0]);
				object.put("sessionid", dataSs[1]);
				object.put("page", dataSs[2]);
				object.put("topage", dataSs[3]);
				object.put("logout", dataSs[4]);
				object.put("login", dataSs[5]);
				object.put("durations", dataSs[6]);
				object.put("first", dataSs[7]);
				jsonArray.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 生成事件日志的json
	 */
	private String getEventLogJson(int start, int end ,List<DBLog.BaseLog> dataList, int totalNum) {
		String jsonStr = null;
		if(totalNum > 0 && end < totalNum && end >= 0 && start >= 0) {
			JSONObject root = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			
			for(; start <= end; start++){
				addEventJson(jsonArray, dataList.get(start).getValue());
			}
			
			try {
				root.put("event", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonStr = root.toString();
		}
		return jsonStr;
	}

	protected void addEventJson(JSONArray jsonArray, String data) {
		if(null == jsonArray) return ;
		if(StrUtil.isNotBlank(data)) {
			JSONObject object = new JSONObject();
			// Expects the Event.toString layout sid|eventid|label|time|durations|attributes|page.
			// The negative limit keeps trailing empty fields, so an empty page field is kept; a
			// missing index throws ArrayIndexOutOfBoundsException, which this catch
			// does not handle.
			String [] dataStrs = data.split("\\|", -1);
			try{
				//sid|eventid|label|time|durations|attributes|page
				object.put("sid", dataStrs[0]);
				object.put("eventid", dataStrs[1]);
				object.put("label", dataStrs[2]);
				object.put("time", dataStrs[3]);
				object.put("durations", dataStrs[4]);
				StrUtil.isNotBlank(dataStrs[5]);
				//k:v,k1:v1...
				String [] strs = dataStrs[5].split(",");
				if(null != strs && strs.length > 0) {
					JSONObject jsonAtt = new JSONObject();
					for(int i = 0; i < strs.length; i++) {
						String attr = strs[i];
						String [] attVls = attr.split(":");
						if(attVls != null && 2 == attVls.length) {
							jsonAtt.put(attVls[0], attVls[1]);
						}
					}
					object.put("attributes", jsonAtt);
				}
				object.put("page", dataStrs[6]);
				jsonArray.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Type 1 is cast to Event and wrapped as {"event":[...]}, type 0 to Page as {"page":[...]};
	 * any other type returns null, so run sends nothing for it.
	 */
	private String getLogJson(DBLog.BaseLog log) {
		String jsonStr = null;
		if(log != null) {
			int type = log.getType();
			if(1 == type) {
				//事件日志
				Event e = (Event)log;
				try {
					JSONObject root = new JSONObject();
					JSONArray array = new JSONArray();
					JSONObject logs = new JSONObject();
					logs.put("sid",e.getSid());
					logs.put("eventid", e.getEventid());
					logs.put("label",e.getLabel());
					logs.put("time", e.getTime());
					logs.put("durations",e.getDurations());
					logs.put("page", e.getPage());
					//附加属性
					if(null != e.getAttributes()) {
						List<VoKeyValue> attList = e.getAttributes();
						if(null != attList) {
							int s = attList.size();
							if(s > 0) {
								JSONObject obj = new JSONObject();
								for(int i = 0; i < s; i++) {
									VoKeyValue vo = attList.get(i);
									obj.put(vo.getKey(), vo.getValue());
								}
								logs.put("attributes", obj);
							}
						}
					}
					array.put(logs);
					root.put("event", array);
					jsonStr = root.toString();
				} catch (JSONException ee) {
					ee.printStackTrace();
				}
			}else if(0 == type) {
				//页面日志
				Page e = (Page)log;
				try {
					JSONObject root = new JSONObject();
					JSONArray array = new JSONArray();
					JSONObject logs = new JSONObject();
					logs.put("sid",e.getSid());
					logs.put("sessionid", e.getSessionid());
					logs.put("page",e.getPage());
					logs.put("topage", e.getTopage());
					logs.put("logout",e.getLogout());
					logs.put("login", e.getLogin());
					logs.put("durations", e.getDurations());
					logs.put("first", e.getFirst());
					array.put(logs);
					root.put("page", array);
					jsonStr = root.toString();
				} catch (JSONException ee) {
					ee.printStackTrace();
				}
			}
		}
		return jsonStr;
	}

	/**
	 * Queue that run drains with poll until it is empty.
	 */
	private LinkedList<DBLog.BaseLog> list = new LinkedList<DBLog.BaseLog>();
	/**
	 * True while run is draining the queue and reset once it empties.
	 */
	private boolean running = false;
	public void addWriteLogToDb(DBLog.BaseLog value){
	}
	
	/*************页面日志计算********************/
	private Page lastPage = null;
	public void addPage(String pageName, boolean isFirst) {
	}
	
	/**
	 * 退出页面
	 * @param pageName
	 */
	public void logoutPage(String pageName) {
	}
	
	private Event lastEvent = null;
	/**
	 * 事件开始
	 * @param str
	 * @param label
	 * @param page
	 */
	public void startEvent(String str, String label, String page) {
	}
	
	/**
	 * 退出程序
	 */
	public void exitApp() {
	}
	
	public void endEvent(String str, String label, List<VoKeyValue> list) {
	}

	@Override
	public void run() {
		running = true;
		while(true){
			// An empty queue ends the loop, so run returns as soon as the current contents are
			// used up rather than waiting for more.
			DBLog.BaseLog bl = list.poll();
			if(null == bl) {
				break;
			}
			// Wi-Fi is checked for each record, so one drain can send some records and store the
			// rest if the connection changes.
			if(Util.checkWifi(MyApplication.MYAPPLICATION)){
				//wifi情况下，直接发送
				String json = getLogJson(bl);
				if(null != json) {
					try{
						HttpReq req = new HttpReq();
						// Both JSON strings travel URL-encoded in the query string; getJson("")
						// puts an empty file name in the request wrapper.
						req.httpUrl = Util.getUrl("http://www.logserver.example/ps/?cmd=message.json&reqparam="
								+ URLEncoder.encode(getJson("")) + "&json=" + URLEncoder.encode(json));
						try{
							req.rspType = 2;
							// A failed post is only printed, and the record is not written to
							// DBLog, so it is not retried.
							HttpUrlUtil.httpPost(req, false);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				// Without Wi-Fi the pipe-delimited form is stored with the record's type, which is
				// the layout addPageJson and addEventJson later split.
				String result = bl.toString();
				if(StrUtil.isNotBlank(result)) {
					DBLog.getInstance().addLog(result, bl.getType());
				}
			}
		}
		running = false;
	}
	
	private void writeLog(DBLog total, int type) {
	}
	
	/**
	 * Event record, type 1. Its time is set through setTime, which also assigns sid, and its
	 * duration through setOutTime.
	 */
	class Event extends DBLog.BaseLog{
		private String sid = "";
		private String eventid = "";
		private String label = "";
		private long time = 0;
		private long durations = 0;
		private List<VoKeyValue> attributes = null;
		private String page = "";
		
		public Event() {
			// 事件日志类型
			super.setType(1);
		}
		
		public String getSid() {
			return sid;
		}
		
		@Override
		public long getTime() {
			return time;
		}
		@Override
		public void setTime(long time) {
			this.time = time;
			// Each call makes a new sid from a random UUID plus the time, so setting the time
			// twice changes the sid.
			String sessionid = UUID.randomUUID().toString();
			String s = sessionid + String.valueOf(time);
			this.sid = Util.MD5(s);
		}
	
		public String getEventid() {
			return eventid;
		}
		public void setEventid(String eventid) {
			this.eventid = eventid;
		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public String getPage() {
			return page;
		}
		public void setPage(String page) {
			this.page = page;
		}
		
		/**
		 * Duration is measured from the start time, so setTime must run first: time 1000 and out
		 * 4500 give 3500.
		 */
		public void setOutTime(long time) {
			durations = time - this.time;
		}
	
		public long getDurations() {
			return durations;
		}
		public List<VoKeyValue> getAttributes() {
			return attributes;
		}
		public void setAttributes(List<VoKeyValue> attributes) {
			this.attributes = attributes;
		}
		
		/**
		 * Keys or values that contain ',', ':' or '|' would shift fields when addEventJson splits
		 * this string.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append(sid);sb.append('|');
			sb.append(eventid);sb.append('|');
			sb.append(label);sb.append('|');
			sb.append(time);sb.append('|');
			sb.append(durations);sb.append('|');
			if(attributes != null) {
				int s = attributes.size();
				for(int i = 0; i < s; i++) {
					VoKeyValue vo = attributes.get(i);
					sb.append(vo.getKey());sb.append(':');
					sb.append(vo.getValue());
					if(i < s-1) {
						sb.append(',');
					}
				}
			}else {
				// A single space keeps the attributes field non-empty, so split still finds the
				// page field after it.
				sb.append(' ');
			}
			sb.append('|');
			sb.append(page);
			return sb.toString();
		}
	}
	
	// 页面日志
	class Page extends DBLog.BaseLog{
		/**
		 * Page-view record, type 0. sid is set through setSessionid and durations through
		 * setLogout.
		 */
		private String sid = "";
		private long sessionid = 0;
		private String page = "";
		private String topage = "";
		private long logout = 0;
		private long login = 0;
		private long durations = 0;
		private int first = 0;
		
		public Page() {
			// 页面日志类型
			super.setType(0);
		}
		
		public String getSid() {
			return sid;
		}
		
		public long getSessionid() {
			return sessionid;
		}
		public void setSessionid(long sessionid) {
			// Like Event.setTime, each call makes a new sid from a random UUID and the given
			// value.
			this.sessionid = sessionid;
			String id = UUID.randomUUID().toString();
			String s = id + String.valueOf(sessionid);
			this.sid = Util.MD5(s);
		}
		public String getPage() {
			return page;
		}
		public void setPage(String page) {
			this.page = page;
		}
		public String getTopage() {
			return topage;
		}
		public void setTopage(String topage) {
			this.topage = topage;
		}
	
		public long getLogin() {
			return login;
		}
		public void setLogin(long login) {
			this.login = login;
		}
		public long getLogout() {
			return logout;
		}
		/**
		 * Duration is computed at this moment, so setLogin must come first: login 2000 and logout
		 * 9000 give 7000.
		 */
		public void setLogout(long logout) {
			this.logout = logout;
			durations = logout - login;
		}
		public long getDurations() {
			return durations;
		}
	
		public int getFirst() {
			return first;
		}
	
		public void setFirst(int first) {
			this.first = first;
		}
		
		/**
		 * Eight fields with first last; first is an int and is always printed, so the plain split
		 * in addPageJson keeps all eight.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append(sid);sb.append('|');
			sb.append(sessionid);sb.append('|');
			sb.append(page);sb.append('|');
			sb.append(topage);sb.append('|');
			sb.append(logout);sb.append('|');
			sb.append(login);sb.append('|');
			sb.append(durations);sb.append('|');
			sb.append(first);
			return sb.toString();
		}
	}
}

/*
 * Base for request and response message types. A subclass fills the request body in setParams, and
 * request wraps that body under getMessageId as the only key of a root JSON object, URL-encodes it
 * and returns what MJson.getJsonUrl makes of it. response parses a reply, takes the object under
 * the same id and returns result's value only when isValid accepts it. write and read keep a reply
 * on disk at getCachePath, as the write time in milliseconds, a "|" and the raw reply. This lets
 * read run response again and report whether the copy is older than a given span.
 */
package com.ixsanix.client.message;

import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.manage.MJson;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 消息对象，所有消息对象继承此类 以便于统一管理
 */
public abstract class MessageBase {
	// 排序方式

	public static final String SORT_TIME_DESC = "create_time_desc";// 按评论时间降序

	public static final String SORT_TIME_ASC = "create_time_asc";// 按评论时间升序

	public static final String SORT_PRAISE_DESC = "praise_desc";// 按贊次数降序

	public static final String SORT_PRAISE_TIME_DESC = "praise_time_desc";// 按最后赞时间降序

	public static final String SORT_PRAISE_TIME_ASC = "praise_time_asc";// 按最后赞时间升序

	private String start;

	private String size;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * 构建请求字符串并返回json
	 * 
	 * @return
	 * @throws Exception
	 */
	public String request() throws Exception {
		JSONObject dataJson = new JSONObject();
		// 子类设值
		setParams(dataJson);
		JSONObject rootJson = new JSONObject();
		// The same id is the key that response reads the reply from, so requests and replies must
		// agree on getMessageId, e.g. {"msg.binding.account":{...}}.
		rootJson.put(getMessageId(), dataJson);
		StringBuilder str = new StringBuilder(rootJson.toString());
		// URL编码
		String encodeStr = URLEncoder.encode(str.toString());
		// 构造成最终的json
		return MJson.getJsonUrl(encodeStr);
	}

	/**
	 * 解析结果 并返回
	 * 
	 * @param rspStr
	 * @return
	 * @throws Exception
	 */
	public Object response(String rspStr) throws Exception {
		// Text that is not a JSON object throws here, and read relies on that to discard a corrupt
		// cached body.
		JSONObject jo = new JSONObject(rspStr);
		// This is null when the key is absent or not an object, and then isValid is not called.
		JSONObject messageObject = jo.optJSONObject(getMessageId());
		if (messageObject != null && isValid(messageObject)) {
			return result(messageObject);
		}
		return null;
	}

	protected abstract boolean isValid(JSONObject messageContent)
			throws Exception;

	/**
	 * 设值
	 * 
	 * @param parent
	 * @throws Exception
	 */
	public abstract void setParams(JSONObject parent) throws Exception;

	/**
	 * 得到消息中的数据
	 * 
	 * @param messageContent
	 * @return
	 * @throws Exception
	 */
	public abstract Object result(JSONObject messageContent) throws Exception;

	public abstract String getMessageId();

	/***************************************************************************************************************************************************************
	 * * * 以下为数据缓存功能支持 * *
	 **************************************************************************************************************************************************************/

	// 缓存文件格式：时间|内容（响应json）

	public String getCachePath() {
		// The path depends on MDataBase.UUID, so cached replies are kept apart per that value.
		// Subclasses whose reply varies by request must override it, as MessageDictionary does.
		return FileUtil.INTERACTION_PATH + "/" + MDataBase.UUID + "/"
				+ getMessageId() + ".json";
	}

	public void write(String rspStr) {
		long currentTime = System.currentTimeMillis();
		String time = currentTime + "";
		// Example: the reply {"a":1} written when currentTimeMillis is 1000 is stored as
		// 1000|{"a":1}.
		rspStr = time + "|" + rspStr;

		FileUtil.get().writeToFile(this.getCachePath(), rspStr.getBytes());
	}

	/**
	 * Returns two elements. Index 0 is the parsed result, null on a miss, on a failure or when
	 * isValid rejects it. Index 1 is a Boolean, true when the copy is older than timeSpan
	 * milliseconds or could not be read.
	 */
	public Object[] read(long timeSpan) {
		String dataStr;
		boolean isExpired = true;
		Object rs = null;

		File file = new File(this.getCachePath());
		try {
			dataStr = Util.getStreamString(new FileInputStream(file));

			// The limit of 2 splits only at the first "|", so a reply that itself contains "|"
			// stays whole in str[1].
			String[] str = dataStr.split("\\|", 2);

			if (null != str && str.length == 2) {
				long preTime = Long.parseLong(str[0]);

				// 判断缓存是否过期，并解析内容
				isExpired = System.currentTimeMillis() - preTime > timeSpan;
				rs = response(str[1]);
			} else {
				// Text without any "|" is not in the write format, so the file is removed.
				if (file.exists()) {
					file.delete();// 无效文件删除
				}
			}
		} catch (Exception e) {
			// Any failure (missing file, non-numeric time, bad JSON) leaves rs null and isExpired
			// true, and a file that exists is deleted so the next read does not fail on it again.
			e.printStackTrace();
			if (file.exists()) {
				file.delete();// 异常文件删除
			}
		}

		return new Object[] { rs, isExpired };
	}

}

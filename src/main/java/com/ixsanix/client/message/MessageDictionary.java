/*
 * Looks up one word. setParams sends it, and result maps a reply whose ret is 0 into a
 * VoDictionary with phonetics, audio links and a list of meanings. The cache path includes the
 * word, so each word's reply is cached in its own file.
 */
package com.ixsanix.client.message;

import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.vo.VoDictionary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDictionary extends MessageBase {

	private String word;

	public String getCachePath() {
		// The word goes into the file name as it is; a null word gives a name ending in
		// "_null.json".
		return FileUtil.INTERACTION_PATH + "/" + MDataBase.UUID + "/"
				+ getMessageId() + "_" + word + ".json";
	}

	public void setParams(JSONObject dataJson) throws Exception {
		dataJson.put("word", word);
	}

	public Object result(JSONObject messageContent) throws Exception {
		VoDictionary vo = null;
		int ret = messageContent.optInt("ret", -1);
		// Any other ret, including the -1 used when it is missing, returns null, and response
		// passes that null on.
		if (ret == 0) {
			vo = new VoDictionary();
			vo.setWord(messageContent.optString("word"));
			vo.setUSPhonetic(messageContent.optString("ph_am"));
			vo.setUSPhoneticUrl(messageContent.optString("ph_am_audio"));
			vo.setUKPhonetic(messageContent.optString("ph_en"));
			vo.setUKPhoneticUrl(messageContent.optString("ph_en_audio"));
			// 解析释义 数组
			JSONArray jsonArr = messageContent.optJSONArray("parts");
			// means stays unset when "parts" is absent or empty.
			if (jsonArr != null && jsonArr.length() > 0) {
				List<String> means = new ArrayList<String>();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.optJSONObject(i);
					// Each entry is the part and its meanings joined by a space, e.g. part "n."
					// and means "apple" give "n. apple".
					means.add(obj.optString("part") + " "
							+ obj.optString("means"));
				}
				vo.setMeans(means);
			}
		}
		return vo;
	}

	@Override
	protected boolean isValid(JSONObject messageContent) throws Exception {
		return messageContent.has("ret");
	}

	/**
	 * @return the word
	 */
	public String getWord() {
		return word;
	}

	/**
	 * @param word
	 *            the word to set
	 */
	public void setWord(String word) {
		this.word = word;
	}

	public String getMessageId() {
		return "/learnCenter/searchWord";
	}
}

/*
 * Fetches one MessageBase request on its own thread and keeps the raw body for getJson. run posts
 * the request and hands the body to messageBase.response. If setSaveJson was called before start,
 * run also writes the body to the message's cache path.
 */
package com.ixsanix.client.task;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.message.MessageBase;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.Util;
import com.norretro.api.util.StrUtil;

public class JSONThread extends Thread{
	private MessageBase messageBase;
	private String json;
	private boolean save;
	public JSONThread(MessageBase messageBase){
		this.messageBase = messageBase;
	}
	@Override
	public void run() {
		try{
			HttpReq httpReq = new HttpReq();
			httpReq.rspType = 1;
			httpReq.httpUrl = messageBase.request();
			json = HttpUrlUtil.httpPost(
					httpReq, Util.iscmwap(MyApplication.MYAPPLICATION)).rspBodyString;
			messageBase.response(json);
			if(save){
				save(json);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String getJson(){
		return json;
	}
	protected void save(String json) {
		if(StrUtil.isNotBlank(json)){
			long time = System.currentTimeMillis();
			StringBuilder builder = new StringBuilder();
			builder.append(time);
			// Writes the "time|json" layout that JSONAsyncTask.local splits on the first bar.
			builder.append("|");
			builder.append(json);
			FileUtil.get().writeToFile(messageBase.getCachePath(), builder.toString().getBytes());
		}
	}
	public void setSaveJson(){
		save = true;
	}
	
}

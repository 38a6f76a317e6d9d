/*
 * Extends AsyncTask with a cached JSON request: getMessage builds the MessageBase, and
 * doInBackground chooses between the cache file and an HTTP POST. local reads a "time|json" cache
 * file and reports whether the entry is older than cacheTime. network posts message.request(),
 * parses the body with message.response and saves it when parsing yields a result. A stale cached
 * value is sent through timeOutCache, which calls onPostExecute early, before the network result
 * arrives in POST.
 */
package com.ixsanix.client.task;

import android.content.Context;

import com.ixsanix.client.message.MessageBase;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.util.Util;

import java.io.File;
import java.io.FileInputStream;

public abstract class JSONAsyncTask<Param, Progress, Result> extends
		AsyncTask<Param, Progress, Result> {
	private String json;
	private boolean net;
	protected MessageBase messageBase;
	/**
	 * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
	 */
	public static final long DEFAULT_CACHE_TIME = 1000 * 60 * 10;
	private long cacheTime = DEFAULT_CACHE_TIME;
	public JSONAsyncTask(Context context, boolean net) {
		super(context);
		this.net = net;
	}

	public JSONAsyncTask(Context context) {
		this(context, true);
	}

	public boolean isNet() {
		return net;
	}

	@Override
	protected Result doInBackground(Param... params) {
		messageBase = getMessage(params);
		Result result = null;
		if (isNetworkAvailable()) {
			// With net false, a fresh cache hit is returned as is. A stale hit is shown first and
			// then replaced by the network result, and a miss goes straight to the network.
			if (!net) {
				result = null;
				Object data[] = local(messageBase);
				if (data != null) {
					result = (Result) data[0];
					boolean isTimeOut = (Boolean) data[1];
					if (result != null && isTimeOut) {
						timeOutCache(result);
					}
				}
				if (result == null || (Boolean) data[1]) {
					// 查找网络数据
					result = network(messageBase);
				}
			} else {
				result = network(messageBase);
			}
		}else{
			// Offline, the cached value is returned even if stale, or null when the file is
			// missing or unreadable.
			result = (Result) local(messageBase)[0];
		}
		return result;
	}

	protected Object[] local(MessageBase message) {
		File file = new File(message.getCachePath());
		Object result = null;
		boolean isTimeOut = true;
		try {
			String value = Util.getStreamString(new FileInputStream(file));
			String data[] = value.split("\\|", 2);
			if (data != null && data.length == 2) {
				long create = Long.parseLong(data[0]);
				// Example: stored time 1000 and now 601001 give an age of 600001, which is more
				// than 600000, so the value is stale but is still parsed and returned.
				isTimeOut = System.currentTimeMillis() - create > cacheTime;
				setJson(data[1]);
				result = message.response(json);
			} else {
				if (file.exists()) {
					file.delete();
				}
				isTimeOut = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (file.exists()) {
				file.delete();
			}
		}
		return new Object[] { result, isTimeOut };
	}

	protected Result network(MessageBase message) {
		Result result = null;
		try {
			// Setting net here makes later runs of this instance skip the cache.
			this.net = true;
			HttpReq httpReq = new HttpReq();
			httpReq.rspType = 1;
			httpReq.httpUrl = message.request();
			json = HttpUrlUtil.httpPost(httpReq,
					Util.iscmwap(getContext())).rspBodyString;
			result = (Result) message.response(json);
			if (result != null) {
				save(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void save(String data) {
		try {
			messageBase.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public abstract MessageBase getMessage(Param... params);

	@Override
	protected void onTimeOutCache(Result result) {
		onPostExecute(result);
	}
	public long getCacheTime() {
		return cacheTime;
	}
	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}
}

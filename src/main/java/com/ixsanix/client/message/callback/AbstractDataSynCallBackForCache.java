/*
 * Loads one typed result either from a timestamped cache file or by an HTTP POST, and hands it to
 * subclass hooks through a Handler. loadData does the work on the calling thread and posts PRE,
 * CACHE, RESULT, ERROR or TOAST messages. Callback turns those messages into onPre, onCache,
 * onResult and onErr calls on the looper of the thread that built the object. The cache file holds
 * a millisecond stamp, a '|' and the raw body, and it is rewritten only after a network body
 * parses.
 */
package com.ixsanix.client.message.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson2;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpRsp;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.Util;
import com.norretro.api.util.StrUtil;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

public abstract class AbstractDataSynCallBackForCache<T> implements MHomePageData.LoadDataCallback {
	/**
	 * Message codes; each must have a case in Callback.handleMessage or it is silently ignored.
	 */
	private static final int PRE = 0;
	
	private static final int RESULT = 1;
	
	private static final int ERROR = 2;
	
	private static final int TOAST = 3;
	
	private static final int CACHE = 4;
	
	private Handler handler;
	
	/**
	 * Set by every loadData call and read again by Callback, so while it is true each queued
	 * message is dropped when delivered.
	 */
	private boolean stop;
	
	private Context context;
	
	/**
	 * When true the cache file is not read, so a request always goes out, though a good response
	 * still rewrites the file.
	 */
	private boolean refresh;

	public AbstractDataSynCallBackForCache(Context context, boolean refresh) {
		this.context = context;
		this.refresh = refresh;
		
		// Handler(Callback) binds to the current thread's Looper, so the object must be
		// constructed on a thread that has one.
		handler = new Handler(new Callback());
	}

	@Override
	public void loadData(boolean stop) {
		this.stop = stop;
		try {
			boolean sendReq = true;
			String rspBodyString = null;
			File cacheJson = getCacheJson();
			
			if (!refresh && cacheJson != null && cacheJson.exists() && 
					StrUtil.isNotBlank(rspBodyString = Util.getStreamString(new FileInputStream(cacheJson)))) {
				// 拆分缓存时间和json
				String[] split = rspBodyString.split("\\|", 2);
				
				if (2 == split.length) {
					boolean needRefresh = false;
					try {
						long oldTime = Long.parseLong(split[0]);
						// 缓存超过半小时
						needRefresh = System.currentTimeMillis() - oldTime > 1800000L;
						
						rspBodyString = split[1];
						// Example: stamp 1000000 and now 2900000 give 1900000 > 1800000 (30
						// minutes), so a request is sent if the network is up; offline, only the
						// stale cache is delivered.
						sendReq = needRefresh && Util.isNetworkAvailable();
					} catch (Exception e) {
						e.printStackTrace();
						// A bad stamp leaves rspBodyString as the whole file content, and that is
						// what the parser below receives.
						sendReq = false;
					}
				} else {
					sendReq = false;
				}
				
				T t = getRspObject(rspBodyString);
				if (t == null) {
					// An unparsable cache forces a request, even when it is fresh or the device is
					// offline.
					sendReq = true;
				}
				
				if (t != null && !stop && handler != null) {
					Message msg = handler.obtainMessage(CACHE);
					msg.obj = t;
					handler.sendMessage(msg);
					
					if (!sendReq) {// 不需要联网
						// 不再往下走了
						return;
					}
				}
			}
			
			if (sendReq) {
				if (handler != null) {
					handler.sendEmptyMessage(PRE);
				}

				HttpReq request = new HttpReq();
				// The request string is URL-encoded here with the one-argument encoder, which uses
				// the platform default charset.
				String reqUrl = MJson2.getJsonUrl(URLEncoder.encode(getReqString()));
				// replace swaps every occurrence, and only for users whose stored role equals
				// Role.CC.
				if (reqUrl.contains("/saCenter") && Role.CC.value.equals(SpSet.get().getROLE())) {
					reqUrl = reqUrl.replace("/saCenter", "/ccCenter");
				}
				request.httpUrl = reqUrl;
				request.rspType = 2;
				// This check comes after PRE is posted; that PRE is dropped anyway because
				// Callback reads the same flag.
				if (stop) {
					return;
				}

				HttpRsp rsp = HttpUrlUtil.httpPost(request, Util.iscmwap(MyApplication.MYAPPLICATION));
				// If the post yields nothing, the cached body is dropped so that ERROR is posted
				// and the file keeps its old stamp.
				if (rsp != null && rsp.rspBodyString != null) {
					rspBodyString = rsp.rspBodyString;
					Log.e("test", "rspBodyString: " + rsp.rspBodyString);
				} else {
					rspBodyString = null;
				}
			}
			
			if (rspBodyString != null) {
				T t = getRspObject(rspBodyString);
				if (t != null) {
					// Only a body fetched from the network is stamped and stored, so delivering
					// cached data never resets the file's age.
					if (sendReq && cacheJson != null) {
						FileUtil.get().writeToFile(cacheJson.getAbsolutePath(), 
								(System.currentTimeMillis() + "|" + rspBodyString).getBytes("utf-8"));
					}
					Message message = handler.obtainMessage(RESULT);
					message.obj = t;

					handler.sendMessage(message);
				} else {
					Message errorMsg = handler.obtainMessage(ERROR);
					errorMsg.obj = "Error getting data";
					handler.sendMessage(errorMsg);
				}
			} else {
				if (handler != null) {
					Message errorMsg = handler.obtainMessage(ERROR);
					handler.sendMessage(errorMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			Message errorMsg = handler.obtainMessage(ERROR);
			handler.sendMessage(errorMsg);
		}
	}
	
	protected void onErr(String errmsg) {
		if (context != null && handler != null) {
			toast(errmsg);
		}
	}
	
	private void toast(String msg) {
		try {
			Message message = handler.obtainMessage(TOAST);
			message.obj = msg;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected abstract String getReqString();
	
	protected abstract T getRspObject(String rspBodyString);
	
	protected abstract File getCacheJson();
	
	protected abstract void onCache(T t);
	
	protected void onPre() {
	}
	
	protected abstract void onResult(T t);
	
	private class Callback implements Handler.Callback {
		
		@Override
		public boolean handleMessage(Message message) {
			try {
				if (!stop) {
					switch (message.what) {
					case PRE:
						onPre();
						break;
					case ERROR:
						String errmsg = (String) message.obj;
						onErr(errmsg);
						break;
					case TOAST:
						String toast = (String) message.obj;
						Util.toast(context, toast);
						break;
					case RESULT:
						T t = (T) message.obj;
						onResult(t);
						break;
					case CACHE:
						T c = (T) message.obj;
						onCache(c);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false also lets Handler.handleMessage run, which does nothing for a plain
			// Handler.
			return false;
		}
	}
}

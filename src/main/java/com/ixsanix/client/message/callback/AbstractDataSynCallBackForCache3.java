/*
 * Loads one typed result from a timestamped cache file or by an HTTP POST built through MJson3,
 * and delivers it to subclass hooks through a Handler. A network body must be a JSON object whose
 * errcode is 0 to count as a result. A nonzero errcode sends the server's errmsg to onErr instead.
 * loadData posts the messages, and Callback dispatches them on the constructing thread's looper to
 * onPre, onCache, onResult or onErr. The file format is a millisecond stamp, a '|' and the body.
 */
package com.ixsanix.client.message.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpRsp;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.Util;
import com.norretro.api.util.StrUtil;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public abstract class AbstractDataSynCallBackForCache3<T> implements MHomePageData.LoadDataCallback {
	private static final int PRE = 0;
	
	private static final int RESULT = 1;
	
	private static final int ERROR = 2;
	
	private static final int TOAST = 3;
	
	private static final int CACHE = 4;
	
	private Handler handler;
	
	/**
	 * Written by loadData and checked by Callback at delivery, so messages queued before stop
	 * became true are still dropped.
	 */
	private boolean stop;
	
	private Context context;
	
	/**
	 * True skips reading the cache entirely and always sends a request.
	 */
	private boolean refresh;

	public AbstractDataSynCallBackForCache3(Context context, boolean refresh) {
		this.context = context;
		this.refresh = refresh;
		
		// The Handler takes the Looper of the constructing thread, so Callback hooks run there and
		// not on the thread that calls loadData.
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
						// With the 30-minute limit, a stamp 2000000 ms old triggers a request only
						// when the network is available; otherwise the cached body alone is used.
						sendReq = needRefresh && Util.isNetworkAvailable();
					} catch (Exception e) {
						e.printStackTrace();
						// An unreadable stamp keeps the whole file text in rspBodyString for the
						// parser.
						sendReq = false;
					}
				} else {
					sendReq = false;
				}
				
				T t = getRspObject(rspBodyString);
				if (t == null) {
					// An unparsable cache always leads to a request.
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
				// The request string is passed unencoded, unlike the MJson2 variant.
				String reqUrl = MJson3.getJsonUrl(getReqString());
				if (reqUrl.contains("/saCenter") && Role.CC.value.equals(SpSet.get().getROLE())) {
					reqUrl = reqUrl.replace("/saCenter", "/ccCenter");
				}
				request.httpUrl = reqUrl;
				request.rspType = 2;
				if (stop) {
					return;
				}

				HttpRsp rsp = HttpUrlUtil.httpPost(request, Util.iscmwap(MyApplication.MYAPPLICATION));
				// Clearing here means a failed post also discards the cached body, so the null
				// branch below reports "empty response" instead of redelivering the cache.
				rspBodyString = null;
				if (rsp != null && rsp.rspBodyString != null) {
					rspBodyString = rsp.rspBodyString;
					Log.e("test", "rspBodyString: " + rsp.rspBodyString);
				}
			}
			
			if (rspBodyString != null) {
				// The body must be a JSON object with an int "errcode". Otherwise the exception
				// posts ERROR; a null body also posts ERROR.
				JSONObject object = new JSONObject(rspBodyString);
				// The parser runs before errcode is checked, and its result is posted as RESULT
				// even if it is null.
				T t = getRspObject(rspBodyString);
				int errcode = object.getInt("errcode");
				// Any nonzero errcode, for example -1, sends the server's errmsg to onErr, which
				// shows it as a toast; the cache is not touched.
				if(0 != Integer.valueOf(errcode) ){
					Message message = handler.obtainMessage(ERROR);
					message.obj = object.getString("errmsg");
					handler.sendMessage(message);
				}else{
					// Only a body fetched now is stamped and saved, so the file keeps its age
					// until fresh data arrives.
					if (sendReq && cacheJson != null) {
						FileUtil3.get().writeToFile(cacheJson.getAbsolutePath(), 
								(System.currentTimeMillis() + "|" + rspBodyString).getBytes("utf-8"));
					}
					Message message = handler.obtainMessage(RESULT);
					message.obj = t;
					
					handler.sendMessage(message);
				}
			} else {
				Message message = handler.obtainMessage(ERROR);
				message.obj = "empty response";
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = handler.obtainMessage(ERROR);
			// The exception's own message becomes the text shown by onErr.
			message.obj = e.getMessage();
			handler.sendMessage(message);
			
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
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}
	}
}

/*
 * Fetches one typed result from a timestamped cache file or by an HTTP POST through MJson4 and
 * HttpUrlUtilzhibo, with Util2 for network state, stream reading and toasts. A delivered body must
 * be a JSON object with errcode 0. A nonzero errcode forwards errmsg to onErr. loadData posts the
 * messages, and Callback calls onPre, onCache, onResult or onErr on the looper of the thread that
 * built the object. Cached entries are a millisecond stamp, a '|' and the raw body.
 */
package com.ixsanix.client.message.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpRsp;
import com.ixsanix.client.net.HttpUrlUtilzhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil3;
import com.ixsanix.client.util.Util2;
import com.norretro.api.util.StrUtil;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public abstract class AbstractDataSynCallBackForCachezhibo<T> implements MHomePageData.LoadDataCallback {
	private static final int PRE = 0;
	
	private static final int RESULT = 1;
	
	private static final int ERROR = 2;
	
	private static final int TOAST = 3;
	
	private static final int CACHE = 4;
	
	private Handler handler;
	
	/**
	 * Assigned on every loadData call; Callback drops every message while it is true.
	 */
	private boolean stop;
	
	private Context context;
	
	/**
	 * True means the cache file is ignored on read and a request is always made.
	 */
	private boolean refresh;

	public AbstractDataSynCallBackForCachezhibo(Context context, boolean refresh) {
		this.context = context;
		this.refresh = refresh;
		
		// Bound to the constructing thread's Looper, so that thread must have one and all hooks
		// run on it.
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
					StrUtil.isNotBlank(rspBodyString = Util2.getStreamString(new FileInputStream(cacheJson)))) {
				// 拆分缓存时间和json
				String[] split = rspBodyString.split("\\|", 2);
				
				if (2 == split.length) {
					boolean needRefresh = false;
					try {
						long oldTime = Long.parseLong(split[0]);
						// 缓存超过半小时
						needRefresh = System.currentTimeMillis() - oldTime > 1800000L;
						
						rspBodyString = split[1];
						// Example: cached at 500000 and read at 2400000, the 1900000 ms age
						// exceeds 1800000, so a request goes out if Util2 reports a network.
						sendReq = needRefresh && Util2.isNetworkAvailable();
					} catch (Exception e) {
						e.printStackTrace();
						// When the stamp is unreadable, rspBodyString is still the whole file, and
						// that is what gets parsed.
						sendReq = false;
					}
				} else {
					sendReq = false;
				}
				
				T t = getRspObject(rspBodyString);
				if (t == null) {
					// A cache the parser rejects forces a network request.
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
				// The request string goes in unencoded.
				String reqUrl = MJson4.getJsonUrl(getReqString());
				if (reqUrl.contains("/saCenter") && Role.CC.value.equals(SpSet.get().getROLE())) {
					reqUrl = reqUrl.replace("/saCenter", "/ccCenter");
				}
				request.httpUrl = reqUrl;
				request.rspType = 2;
				if (stop) {
					return;
				}

				HttpRsp rsp = HttpUrlUtilzhibo.httpPost(request, Util2.iscmwap(MyApplication.MYAPPLICATION));
				if (rsp != null && rsp.rspBodyString != null) {
					rspBodyString = rsp.rspBodyString;
					Log.e("test", "rspBodyString: " + rsp.rspBodyString);
				} else {
					// On a failed post, sendReq is cleared but rspBodyString keeps whatever the
					// cache held. A cached body that got this far is checked and sent again as
					// RESULT without rewriting the file; with no cache, "empty response" is
					// posted.
					sendReq = false;
				}
			}
			
			if (rspBodyString != null) {
				// The body must be a JSON object with an int "errcode". Otherwise the exception
				// posts ERROR; a null body also posts ERROR.
				JSONObject object = new JSONObject(rspBodyString);
				// Parsed before the errcode test; a null parse result is still posted as RESULT
				// when errcode is 0.
				T t = getRspObject(rspBodyString);
				int errcode = object.getInt("errcode");
				// A nonzero errcode, for example -1, sends errmsg to onErr for a toast and leaves
				// the cache unchanged.
				if(0 != Integer.valueOf(errcode) ){
					Message message = handler.obtainMessage(ERROR);
					message.obj = object.getString("errmsg");
					handler.sendMessage(message);
				}else{
					// Stamps and stores only bodies from a successful request in this call.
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
			// The exception text becomes the toast shown through onErr.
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
						Util2.toast(context, toast);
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
			// Returning false lets the plain Handler's handleMessage run too, which does nothing.
			return false;
		}
	}
}

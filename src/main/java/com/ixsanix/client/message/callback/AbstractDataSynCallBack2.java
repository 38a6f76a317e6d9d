/*
 * Runs a request built by getReqString and reports the outcome through a Handler, so onPre,
 * onResult and onErr run on the handler's thread rather than the caller's. loadData blocks on the
 * POST itself, then posts PRE, followed by RESULT with the parsed object or ERROR. onErr shows a
 * toast only when a Context was given, and the toast also goes through the handler. The stop flag
 * is shared by loadData and the callback: while it is true, queued messages are dropped.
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
import com.ixsanix.client.util.Util;

import java.net.URLEncoder;

public abstract class AbstractDataSynCallBack2<T> implements MHomePageData.LoadDataCallback {

	private static final int PRE = 0;
	private static final int RESULT = 1;
	private static final int ERROR = 2;
	private static final int TOAST = 3;

	private Handler handler;
	/**
	 * It is checked when a message is handled, not when it is sent, so a later loadData(true) also
	 * drops messages still queued from an earlier run.
	 */
	private boolean stop;
	private Context context;

	public AbstractDataSynCallBack2() {
		// A Handler built this way binds to the Looper of the constructing thread, so this object
		// must be created on a thread that has one.
		handler = new Handler(new Callback());
	}

	public AbstractDataSynCallBack2(Context context) {
		this.context = context;
		handler = new Handler(new Callback());
	}

	@Override
	public void loadData(boolean stop) {
		// 记录本次加载是否停止，停止后不再分发回调
		this.stop = stop;
		try {

			handler.sendEmptyMessage(PRE);

			String rspBodyString = null;
			HttpReq httpReq = new HttpReq();

			// The request string is URL-encoded before MJson2.getJsonUrl builds the address from
			// it.
			String httpUrl = MJson2.getJsonUrl(URLEncoder
					.encode(getReqString()));

			// For the CC role every "/saCenter" in the address is replaced with "/ccCenter".
			if (httpUrl.contains("/saCenter")) {
				if (Role.CC.value.equals(SpSet.get().getROLE())) {
					httpUrl = httpUrl.replace("/saCenter", "/ccCenter");
				}
			}

			httpReq.httpUrl = httpUrl;
			httpReq.rspType = 2;

			// PRE was already posted, but stop is set, so the callback drops it too and nothing
			// reaches the subclass.
			if (stop) {
				return;
			}

			HttpRsp httpRsp = HttpUrlUtil.httpPost(httpReq, Util
					.iscmwap(MyApplication.MYAPPLICATION));
			// A missing response or body leaves rspBodyString null, which leads to an ERROR with
			// no text.
			if (httpRsp != null && httpRsp.rspBodyString != null) {
				rspBodyString = httpRsp.rspBodyString;
				Log.e("test", "rspBodyString: " + httpRsp.rspBodyString);
			}

			if (rspBodyString != null) {
				T t = getRspObject(rspBodyString);
				if (t != null) { // 获取到的数据正确

					Message msg = handler.obtainMessage(RESULT);
					msg.obj = t;

					handler.sendMessage(msg);
				} else { // 无法获取到数据

					// getRspObject returning null is treated as a parse failure.
					Message msg = handler.obtainMessage(ERROR);
					msg.obj = "Error getting data";

					handler.sendMessage(msg);

				}
			} else { // 未知错误

				Message msg = handler.obtainMessage(ERROR);

				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions, including any thrown by getRspObject, become an ERROR with a null obj,
			// so onErr can receive null.
			Message msg = handler.obtainMessage(ERROR);

			handler.sendMessage(msg);
		}
	}

	/**
	 * 在该方法中进行获取显示数据的前置操作，如：显示加载动画，重置一些成员等
	 */
	protected void onPre() {
	}

	/**
	 * 解析响应字符串
	 * 
	 * @param rspBodyString
	 * @return 获取到的数据
	 */
	protected abstract T getRspObject(String rspBodyString);

	/**
	 * 在该方法中更新界面
	 * 
	 * @param t
	 */
	protected abstract void onResult(T t);

	/**
	 * 在该方法中提示异常信息
	 * 
	 * @param error
	 */
	protected void onErr(String error) {
		// Both constructors set handler, so only context decides here.
		if (context != null && handler != null) {
			toast(error);
		}
	}

	private class Callback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				if (!stop) {
					switch (msg.what) {
					case PRE:
						onPre();
						break;
					case RESULT:

						Object object = msg.obj;

						// The cast is unchecked; RESULT messages only ever carry values from
						// getRspObject.
						onResult((T) object);
						break;
					case ERROR:

						String error = (String) msg.obj;

						onErr(error);
						break;

					case TOAST:

						String text = (String) msg.obj;

						Util.toast(context, text);

						break;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}

	}

	/**
	 * 通过handler执行提示toast
	 * 
	 * @param text
	 */
	private void toast(String text) {
		try {
			Message msg = handler.obtainMessage(TOAST);

			msg.obj = text;

			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取请求字符串
	 * 
	 * @return
	 */
	protected abstract String getReqString();

}

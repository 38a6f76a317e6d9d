/*
 * Runs a request built by getReqString and reports through a Handler that calls onPre, onResult
 * and onErr on the handler's thread. The reply must be JSON with an "errcode": zero sends RESULT,
 * nonzero sends the server's errmsg as ERROR, and a missing body or any exception sends a text
 * error. onErr toasts only when a Context was given, by posting TOAST to the same handler. The
 * stop flag set by loadData is read when each message is handled, so setting it drops everything
 * still queued.
 */
package com.ixsanix.client.message.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson3;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpRsp;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.Util;

import org.json.JSONObject;

public abstract class AbstractDataSynCallBack3<T> implements MHomePageData.LoadDataCallback {

	private static final int PRE = 0;
	private static final int RESULT = 1;
	private static final int ERROR = 2;
	private static final int TOAST = 3;
	protected WaitingDialog waitingDialog;
	private Handler handler;
	private boolean stop;
	private Context context;

	public AbstractDataSynCallBack3() {
		// The Handler binds to the Looper of the constructing thread, so construct this on a
		// thread that has one.
		handler = new Handler(new Callback());
	}

	public AbstractDataSynCallBack3(Context context) {
		this.context = context;
		handler = new Handler(new Callback());
	}

	@Override
	public void loadData(boolean stop) {
		this.stop = stop;
		try {
			handler.sendEmptyMessage(PRE);

			String rspBodyString = null;
			HttpReq httpReq = new HttpReq();

			// Unlike AbstractDataSynCallBack2, the request string is not URL-encoded before
			// MJson3.getJsonUrl builds the address.
			String httpUrl = MJson3.getJsonUrl(getReqString());

			// For the CC role every "/saCenter" in the address becomes "/ccCenter".
			if (httpUrl.contains("/saCenter")) {
				if (Role.CC.value.equals(SpSet.get().getROLE())) {
					httpUrl = httpUrl.replace("/saCenter", "/ccCenter");
				}
			}

			httpReq.httpUrl = httpUrl;
			httpReq.rspType = 2;

			// PRE was already posted, but with stop set the callback drops it as well.
			if (stop) {
				return;
			}

			HttpRsp httpRsp = HttpUrlUtil.httpPost(httpReq, Util.iscmwap(MyApplication.MYAPPLICATION));
			if (httpRsp != null && httpRsp.rspBodyString != null) {
				rspBodyString = httpRsp.rspBodyString;
				Log.e("test", "rspBodyString: " + httpRsp.rspBodyString);
			}

			if (rspBodyString != null) {
				// The body must be a JSON object with an int "errcode". Otherwise getInt throws
				// and the exception text is sent as ERROR to onErr.
				JSONObject jsonObject = new JSONObject(rspBodyString);
				// getRspObject runs before errcode is checked, so it also sees error replies, and
				// its value is discarded when errcode is nonzero.
				T t = getRspObject(rspBodyString);
				// A nonzero errcode passes the server errmsg to onErr. If "errmsg" is missing,
				// getString throws and the exception text is sent instead.
				if (Integer.valueOf(jsonObject.getInt("errcode")) != 0) {
					Message msg = handler.obtainMessage(ERROR);
					msg.obj = jsonObject.getString("errmsg");
					handler.sendMessage(msg);

				} else {
					// With errcode 0 the value is sent even when getRspObject returned null, so
					// onResult must accept null. Example: {"errcode":5,"errmsg":"bad"} calls
					// onErr("bad") instead.
					Message msg = handler.obtainMessage(RESULT);
					msg.obj = t;

					handler.sendMessage(msg);
				}

			} else {
				Message msg = handler.obtainMessage(ERROR);
				msg.obj = "No response";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(ERROR);
			// The error text is the exception's class name followed by its message, so onErr
			// always gets a non-null string on this path.
			msg.obj = e.toString();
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
		// Both constructors set handler, so only context decides whether a toast is shown.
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

						// The cast is unchecked; RESULT only carries values returned by
						// getRspObject.
						onResult((T) object);
						break;
					case ERROR:

						String error = (String) msg.obj;

						onErr(error);
						break;

					case TOAST:

						String text = (String) msg.obj;

						// context cannot be null here, because onErr only posts TOAST when a
						// Context was given.
						Util.toast(context, text);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returning false lets the Handler's own handleMessage run afterwards.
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
			// The toast goes through the same handler, so it is also dropped if stop is set by the
			// time it is handled.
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

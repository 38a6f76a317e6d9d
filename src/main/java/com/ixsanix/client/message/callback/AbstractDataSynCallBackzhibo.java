/*
 * Fetches one typed result by an HTTP POST through MJson4 and HttpUrlUtilzhibo, with no caching,
 * and reports the outcome through Handler messages. A JSON body with errcode 0 goes to onResult. A
 * nonzero errcode becomes an ErrorBean sent to onErr and then onErr2. A missing body or any
 * exception goes to onException. Callback runs these hooks on the looper of the thread that
 * constructed the object.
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
import com.ixsanix.client.manage.MJson4;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpRsp;
import com.ixsanix.client.net.HttpUrlUtilzhibo;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.Util;

import org.json.JSONObject;

public abstract class AbstractDataSynCallBackzhibo<T> implements MHomePageData.LoadDataCallback {
	private static final int PRE = 0;
	
	private static final int RESULT = 1;
	
	private static final int ERROR = 2;
	
	private static final int TOAST = 3;
	/**
	 * Unlike the cache variants, code 4 means a failure without details rather than cached data.
	 */
	private static final int EXCEPTION = 4;
	
	private Handler handler;
	
	/**
	 * Set by loadData; while true, Callback discards every message, including results already
	 * queued.
	 */
	private boolean stop;
	
	private Context context;
	
	protected WaitingDialog waitingDialog;
	
	/**
	 * With no context, onErr never shows a toast, so errors reach subclasses only through onErr2
	 * and onException.
	 */
	public AbstractDataSynCallBackzhibo() {
		handler = new Handler(new Callback());
	}

	public AbstractDataSynCallBackzhibo(Context context) {
		this.context = context;		
		handler = new Handler(new Callback());
	}

	
	@Override
	public void loadData(boolean stop) {
		this.stop = stop;
		try {

			String rspBodyString= null;
			
				// PRE is sent before the stop check below; if stop is true, Callback drops it.
				handler.sendEmptyMessage(PRE);

				HttpReq request = new HttpReq();
				String reqUrl = MJson4.getJsonUrl(getReqString());
				if (reqUrl.contains("/saCenter") && Role.CC.value.equals(SpSet.get().getROLE())) {
					reqUrl = reqUrl.replace("/saCenter", "/ccCenter");
				}
				request.httpUrl = reqUrl;
				request.rspType = 2;
				if (stop) {
					return;
				}

				HttpRsp rsp = HttpUrlUtilzhibo.httpPost(request, Util.iscmwap(MyApplication.MYAPPLICATION));
				if (rsp != null && rsp.rspBodyString != null) {
					rspBodyString = rsp.rspBodyString;
					Log.e("test", "rspBodyString: " + rsp.rspBodyString);
				}
			
			if (rspBodyString != null) {
				JSONObject object = new JSONObject(rspBodyString);
				// The parser runs before errcode is read, and its result is posted even if it is
				// null.
				T t = getRspObject(rspBodyString);
				int errcode = object.getInt("errcode");
				if(0 != Integer.valueOf(errcode) ){
					Message message = handler.obtainMessage(ERROR);
					ErrorBean error = new ErrorBean();
					error.errorMsg = object.getString("errmsg");
					// Reads errcode again to fill the bean, so onErr2 receives both the code and
					// the server message.
					error.errorCode = object.getInt("errcode");
					message.obj = error;
					handler.sendMessage(message);
				}else{
					Message message = handler.obtainMessage(RESULT);
					message.obj = t;		
					handler.sendMessage(message);
				}
			} else{
				// A null body and any thrown exception, such as malformed JSON or a missing
				// errcode or errmsg, share EXCEPTION, which carries no data.
				handler.sendEmptyMessage(EXCEPTION);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(EXCEPTION);
			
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
	
	protected void onPre() {
		
	}
	
	protected abstract void onResult(T t);
	
	/**
	 * Called after onErr with the same bean; it does nothing unless a subclass overrides it.
	 */
	protected void onErr2(ErrorBean error){		
	}
	
	protected void onException() {
		
	}
	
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
						ErrorBean errmsg = (ErrorBean) message.obj;
						// The ERROR case expects an ErrorBean, so only loadData should post this
						// code.
						onErr(errmsg.errorMsg);
						onErr2(errmsg);
						break;
					case TOAST:
						String toast = (String) message.obj;
						Util.toast(context, toast);
						break;
					case RESULT:
						T t = (T) message.obj;
						onResult(t);
						break;
				
					case EXCEPTION:
						onException();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false also invokes the plain Handler's handleMessage, which does nothing.
			return false;
		}
	}
}

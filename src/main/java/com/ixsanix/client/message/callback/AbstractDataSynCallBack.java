package com.ixsanix.client.message.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.constant.MessageCode;
import com.ixsanix.client.user.Role;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.manage.MJson2;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpRsp;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.Util;

import java.net.URLEncoder;

/**
 * loadData blocks until the POST returns. Results reach the caller only as handler messages (MessageCode):
 * SHOW_DLG show dialog, DIMSS_DLG hide, LOADPAGE success, TOAST_ERROR error, with arg1 set to getTag().
 */
public abstract class AbstractDataSynCallBack<T> implements MHomePageData.LoadDataCallback {

	private Handler handler = null;

	public AbstractDataSynCallBack(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void loadData(boolean isCancel) {
		String rspBodyString = null;
		try {
			if (handler != null && isShowDLG()) {
				// 显示对话框
				handler.sendEmptyMessage(MessageCode.SHOW_DLG);
			}
			HttpReq httpReq = new HttpReq();
			String httpUrl = MJson2.getJsonUrl(URLEncoder.encode(getReqString()));
			// For the CC role, /saCenter requests go to /ccCenter instead.
			if(httpUrl.contains("/saCenter")){
				if (Role.CC.value.equals(SpSet.get().getROLE())) {
					httpUrl = httpUrl.replace("/saCenter", "/ccCenter");
				}
			}
			httpReq.httpUrl = httpUrl;
			httpReq.rspType = 2;
			// The cancel check comes after the show message and before the network call. This path
			// hides the dialog itself and returns before the final DIMSS_DLG.
			if (isCancel) {
				if (handler != null) {
					// 隐藏对话框
					handler.sendEmptyMessage(MessageCode.DIMSS_DLG);
				}
				return;
			}

			HttpRsp httpRsp = HttpUrlUtil.httpPost(httpReq, Util.iscmwap(MyApplication.MYAPPLICATION));
			if (httpRsp != null && httpRsp.rspBodyString != null) {
				rspBodyString = httpRsp.rspBodyString;
				Log.e("test", "rspBodyString: " + httpRsp.rspBodyString);
			}
			if (rspBodyString != null) {
				T t = getRspObject(rspBodyString);
				if (t != null) {
					if (handler != null) {
						Message msg = new Message();
						msg.what = MessageCode.LOADPAGE;
						msg.arg1 = getTag();
						msg.obj = t;
						handler.sendMessage(msg);
					}
				} else {
					if (handler != null) {
						Message msg = new Message();
						msg.what = MessageCode.TOAST_ERROR;
						msg.arg1 = getTag();
						msg.obj = "Error getting data";
						handler.sendMessage(msg);
					}
				}
			} else {
				// No body gives a TOAST_ERROR with a null obj, so receivers must allow obj to be null.
				if (handler != null) {
					Message msg = new Message();
					msg.what = MessageCode.TOAST_ERROR;
					msg.arg1 = getTag();
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// No error is reported for a cancelled load.
			if (!isCancel && handler != null) {
				Message msg = new Message();
				msg.what = MessageCode.TOAST_ERROR;
				msg.arg1 = getTag();
				handler.sendMessage(msg);
			}
		}
		// Reached after success and after errors alike, so the dialog is always hidden unless the
		// load returned early on cancel.
		if (handler != null) {
			handler.sendEmptyMessage(MessageCode.DIMSS_DLG);
		}
	}

	/**
	 * tag
	 * 
	 * @return
	 */
	protected abstract int getTag();

	/**
	 * 获取请求字符串
	 * 
	 * @return
	 */
	protected abstract String getReqString();

	/**
	 * 获取数据对象
	 * 
	 * @param rspBodyString
	 * @return
	 */
	protected abstract T getRspObject(String rspBodyString);

	/**
	 * 是否显示对话框
	 * 
	 * @return
	 */
	protected boolean isShowDLG() {
		return true;
	}
}

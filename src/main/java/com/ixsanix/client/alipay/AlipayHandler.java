/*
 * Turns payment messages into a toast and a result code for the caller. For SDK_PAY_FLAG, the raw
 * result string in msg.obj is parsed by PayResult, its status is mapped to STATE_SUCCESS,
 * STATE_WAIT or STATE_FAILURE, a toast is shown, and the callback is called if one is set.
 * SDK_CHECK_FLAG only shows a toast, and other codes are ignored. The no-argument Handler
 * constructor binds to the creating thread's Looper, so the handler must be built on a thread with
 * a Looper.
 */
package com.ixsanix.client.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

public class AlipayHandler extends Handler {
	
	public static final int SDK_PAY_FLAG = 1;

	public static final int SDK_CHECK_FLAG = 2;
	
	private Context context = null;
	
	private IAlipayCallback callback = null;
	
	public AlipayHandler(Context context, IAlipayCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case SDK_PAY_FLAG: {
			// msg.obj must be a String here, or the cast throws.
			PayResult payResult = new PayResult((String) msg.obj);

			String resultInfo = payResult.getResult();

			String resultStatus = payResult.getResultStatus();
			
			System.out.println(resultStatus + "  " + resultInfo);

			// resultStatus 为“9000”表示支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				// The callback is optional; when it is null the user still sees the toast.
				if(callback != null) {
					callback.callback(AlipayConfig.STATE_SUCCESS);
				}
			} else {
				// “8000”表示支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
					if(callback != null) {
						callback.callback(AlipayConfig.STATE_WAIT);
					}
				} else {
					// 其他值均按支付失败处理
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					if(callback != null) {
						callback.callback(AlipayConfig.STATE_FAILURE);
					}
				}
			}
			break;
		}
		case SDK_CHECK_FLAG: {
			Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		default:
			break;
		}
	}

	public IAlipayCallback getCallback() {
		return callback;
	}

	/**
	 * Lets the result target be replaced after construction, for example for a later payment.
	 */
	public void setCallback(IAlipayCallback callback) {
		this.callback = callback;
	}

	
	
}

/*
 * Runs a MessageBase request through MHomePageData and reports on a Handler bound to the
 * constructing thread's looper. execute stores string params and posts the inner callback under a
 * random tag; its loadData queues PRE, calls doInBackground, and queues POST with the result.
 * Online without refresh, doInBackground shows the cached value through CACHE before deciding
 * whether to fetch. refreshType goes to onPostExecute so subclasses can tell cached results from
 * fetched ones. cancel makes the handler drop all later messages.
 */
package com.ixsanix.client.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.message.MessageBase;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.util.Util;

import java.util.UUID;

@SuppressWarnings("rawtypes")
public abstract class MessageAsyncTask {
	private static final int PRE = 0;
	private static final int POST = 1;
	private static final int TOAST = 2;
	private static final int CACHE = 3;
	private static final int PROGRESS = 4;
	private WaitingDialog waitingDialog;
	private Context context;
	/**
	 * Ten minutes in milliseconds, passed to base.read by local.
	 */
	private long cacheTime = 1000 * 60 * 10;
	private Runnable runnable;
	private Handler handler;
	/**
	 * The RefreshType constructors always set this to true, so those tasks never read the cache
	 * while online.
	 */
	private boolean refresh;
	private String tag;
	private String params[];
	private boolean cancel;
	private RefreshType refreshType;
	/**
	 * Restored into refreshType at the start of each doInBackground, because a run can switch
	 * refreshType to CACHE.
	 */
	private RefreshType initialRefreshType;
	private boolean toastException;

	public static enum RefreshType {
		/**
		 * doInBackground sets CACHE itself when the result came from the cache. The caller chooses
		 * among the other three, and the choice decides in network whether the response is written
		 * to the cache.
		 */
		NORMAL, PULL_DOWN, PULL_UP, CACHE
	}

	public MessageAsyncTask(Context context, RefreshType refreshType,
			boolean toastException) {
		this.context = context;
		this.refreshType = refreshType;
		this.initialRefreshType = refreshType;
		this.refresh = true;
		this.tag = UUID.randomUUID().toString();
		handler = new Handler(new Callback());
		runnable = new Runnable();
		this.toastException = toastException;
	}

	public MessageAsyncTask(Context context, boolean refresh,
			boolean toastException) {
		this.refresh = refresh;
		this.context = context;
		tag = UUID.randomUUID().toString();
		handler = new Handler(new Callback());
		runnable = new Runnable();
		refreshType = RefreshType.NORMAL;
		initialRefreshType = RefreshType.NORMAL;
		this.toastException = toastException;
	}

	public MessageAsyncTask(Context context, boolean refresh) {
		this(context, refresh, true);
	}

	public MessageAsyncTask(Context context, RefreshType refreshType) {
		this(context, refreshType, true);
	}

	public MessageAsyncTask(Context context) {
		this(context, true);
	}

	public boolean isRefresh() {
		return refresh;
	}

	public RefreshType getRefreshType() {
		return refreshType;
	}

	public final void execute(String... params) {
		this.params = params;
		// Nothing is queued here, unlike AsyncTask; PRE is queued from loadData.
		MHomePageData.getInstance().postData(tag, runnable);
	}

	private class Callback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// Any exception thrown by a hook is caught and printed, so the handler keeps working.
			try {
				if (cancel) {
					return false;
				}
				switch (msg.what) {
				case PRE: {
					onPreExecute();
					break;
				}
				case POST: {
					onPostExecute(msg.obj, refreshType);
					break;
				}
				case PROGRESS: {
					Object data[] = (Object[]) msg.obj;
					onProgressUpgrade(data);
					break;
				}
				case TOAST: {
					String data = (String) msg.obj;
					Util.toast(context, data);
					break;
				}
				case CACHE: {
					onCacheExecute(msg.obj);
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	protected void onPostExecute(Object result, RefreshType refreshType) {

	}

	protected void onPreExecute() {

	}

	protected void onProgressUpgrade(Object... progress) {

	}

	protected void onCacheExecute(Object result) {

	}

	private class Runnable implements MHomePageData.LoadDataCallback {
		@Override
		public void loadData(boolean hasCache) {

			// PRE is only queued, so onPreExecute has no guaranteed order relative to
			// doInBackground. It does still come before the CACHE, PROGRESS and POST messages this
			// run sends from the same thread.
			handler.sendEmptyMessage(PRE);
			Object result = doInBackground(params);
			Message msg = handler.obtainMessage(POST);
			msg.obj = result;
			handler.sendMessage(msg);
		}

	}

	protected void showDialog() {
		try {
			if (waitingDialog == null) {
				waitingDialog = new WaitingDialog(context);
			}
			waitingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showDialog(String message) {
		try {
			if (waitingDialog == null) {
				waitingDialog = new WaitingDialog(context);
			}
			waitingDialog.setMessage(message);
			waitingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}

	@SuppressWarnings({ "unchecked" })
	protected Object doInBackground(String... params) {
		refreshType = initialRefreshType;
		MessageBase base = getMessageBase(params);
		// 判断是否联网
		Object result = null;
		if (Util.isNetworkAvailable()) { // 联网就开始获取数据
			if (refresh) { // 强行刷新
				result = network(base);
			} else { // 非强行刷新
				boolean net = true;
				Object data[] = local(base);
				// local returns base.read's array, and its second element is taken as whether to
				// still fetch from the network. The CACHE message is sent even when the first
				// element is null.
				if (data != null) {
					result = data[0];
					net = (Boolean) data[1];
					// 有缓存就先显示
					Message msg = handler.obtainMessage(CACHE);
					msg.obj = result;
					handler.sendMessage(msg);
				}
				// 判断当前数据是否超时，如果超时就从网络获取否则读取缓存
				if (net) {
					// On a failed fetch, result becomes null, so POST carries null rather than the
					// cached value already sent as CACHE.
					result = network(base);
				} else {
					refreshType = RefreshType.CACHE;
				}
			}
		} else { // 没有联网就显示缓存
			// refreshType is reset at the start of each run, so later online runs of this
			// instance use the original type again.
			refreshType = RefreshType.CACHE;
			Object data[] = local(base);
			if (data != null) {
				result = data[0];
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	protected Object[] local(MessageBase base) {
		return base.read(cacheTime);
	}

	@SuppressWarnings("unchecked")
	protected Object network(MessageBase base) {
		Object result = null;
		try {
			HttpReq httpReq = new HttpReq();
			httpReq.rspType = 1;
			httpReq.httpUrl = base.request();
			// An empty URL queues a refresh prompt, but the request is still sent.
			if ("".equals(httpReq.httpUrl)) {
				toast("请刷新");
			}
			String json = HttpUrlUtil.httpPost(httpReq,
					Util.iscmwap(context)).rspBodyString;
			result = base.response(json);
			if (result != null) {
				// Only NORMAL and PULL_DOWN responses are written to the cache; PULL_UP results
				// are returned but not stored.
				if (refreshType == RefreshType.NORMAL
						|| refreshType == RefreshType.PULL_DOWN) {
					base.write(json);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected abstract MessageBase getMessageBase(String... params);

	public void cancel() {
		// The flag is never cleared, so a cancelled instance stays silent even if it is executed
		// again.
		cancel = true;
		MHomePageData.getInstance().stopRunning(tag);
	}

	protected void toast(String text) {
		try {
			Message msg = handler.obtainMessage(TOAST);
			msg.obj = text;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void toast(int resId) {
		toast(context.getResources().getString(resId));
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public Context getContext() {
		return context;
	}

	protected void publishProgress(Object... progress) {
		// Handled as PROGRESS, which passes the array to onProgressUpgrade on the handler's
		// thread.
		Message msg = handler.obtainMessage(PROGRESS);
		msg.obj = progress;
		handler.sendMessage(msg);
	}
}

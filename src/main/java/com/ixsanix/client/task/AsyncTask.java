/*
 * Runs a piece of work through MHomePageData and reports back through a Handler on the
 * constructing thread's looper. execute stores the params and queues PRE. Handling PRE calls
 * onPreExecute and only then posts the inner callback under this task's tag; its loadData calls
 * doInBackground and queues POST with the result. publishProgress, timeOutCache and toast queue
 * their own messages on the same handler. cancel sets a flag that makes the handler drop every
 * later message, and asks MHomePageData to stop the tag.
 */
package com.ixsanix.client.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ixsanix.client.dialog.WaitingDialog;
import com.ixsanix.client.manage.MHomePageData;
import com.ixsanix.client.util.Util;

import java.util.UUID;

public abstract class AsyncTask<Param, Progress, Result> implements DialogInterface.OnCancelListener{
	private Runnable runnable;
	private WaitingDialog waitingDialog;
	private Handler handler;
	/**
	 * Key used both to post the work and to stop it. The one-argument constructor uses a random
	 * UUID, so separate tasks get separate keys.
	 */
	private String tag;
	/**
	 * Set by cancel and never cleared, so a cancelled instance ignores every queued message,
	 * including the PRE from a later execute.
	 */
	private boolean cancel;
	private Param[] params;
	private static final int PRE = 0;
	private static final int POST = 1;
	private static final int PROGRESS = 2;
	private static final int TOAST = 3;
	private static final int SHOW_CACHE = 4;
	private Context context;
	public AsyncTask(Context context){
		this(context, UUID.randomUUID().toString());
	}
	public AsyncTask(Context context, String tag){
		this.tag = tag;
		this.context = context;
		// Handler(Callback) binds to the looper of the thread running this constructor, so every
		// on... hook runs on that thread.
		handler = new Handler(new Callback());
		runnable = new Runnable();
	}
	@SuppressWarnings("unchecked")
	public final void execute(Param... params){
		// Params are kept in a field that the worker reads later. A second execute before the
		// first run starts replaces them. The worker is started once PRE has run.
		this.params = params;
		handler.sendEmptyMessage(PRE);
	}
	private class Callback implements Handler.Callback{

		@Override
		public boolean handleMessage(Message msg) {
			// Checked when a message is handled, not when it is sent, so work that has already
			// finished still has its POST dropped after cancel.
			if(cancel){
				return false;
			}
			switch(msg.what){
				case PRE:{
					onPreExecute();
					MHomePageData.getInstance().postData(tag, runnable);
					break;
				}
				case POST:{
					onPostExecute((Result)msg.obj);
					break;
				}
				case PROGRESS:{
					Progress[] data = (Progress[]) msg.obj;
					onProgressUpgrade(data);
					break;
				}
				case TOAST:{
					String data = (String)msg.obj;
					Util.toast(context, data);
					break;
				}
				case SHOW_CACHE:{
					onTimeOutCache((Result)msg.obj);
					break;
				}
			}
			return false;
		}
		
	}
	protected boolean isNetworkAvailable(){
		return Util.isNetworkAvailable();
	}
	protected final void publishProgress(Progress... data){
		Message msg = handler.obtainMessage(PROGRESS);
		msg.obj = data;
		handler.sendMessage(msg);
	}
	/**
	 * When called from doInBackground, this is queued ahead of POST by the same thread, so
	 * onTimeOutCache sees the cached value before onPostExecute sees the final result.
	 */
	protected final void timeOutCache(Result result){
		Message msg = handler.obtainMessage(SHOW_CACHE);
		msg.obj = result;
		handler.sendMessage(msg);
	}
	protected void onPostExecute(Result result){
		
	}
	protected void onPreExecute(){
		
	}
	protected void onProgressUpgrade(Progress... data){
		
	}
	protected void onTimeOutCache(Result result){
		
	}
	protected abstract Result doInBackground(Param... params);
	private class Runnable implements MHomePageData.LoadDataCallback{
		@Override
		public void loadData(boolean hasCache) {
			// onPreExecute has run before this starts. One handler keeps the order PRE, then any
			// PROGRESS or SHOW_CACHE, then POST.
			Result result = doInBackground(params);
			Message msg = handler.obtainMessage(POST);
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
	public void showDialog(){
		try{
			// The dialog is created once and reused; failures to create or show it are printed and
			// do not stop the task.
			if(waitingDialog == null){
				waitingDialog = new WaitingDialog(context);
			}
			waitingDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void showDialog(String message){
		try{
			if(waitingDialog == null){
				waitingDialog = new WaitingDialog(context);
			}
			waitingDialog.setMessage(message);
			waitingDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void dismissDialog(){
		if(waitingDialog != null){
			waitingDialog.dismiss();
		}
	}
	public void cancel(){
		cancel = true;
		MHomePageData.getInstance().stopRunning(tag);
	}
	protected void toast(String text){
		Message msg = handler.obtainMessage(TOAST);
		msg.obj = text;
		handler.sendMessage(msg);
	}
	protected void toast(int resId){
		toast(context.getResources().getString(resId));
	}
	public Context getContext(){
		return context;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Registering the task as a dialog's cancel listener means cancelling that dialog also
		// cancels the task.
		cancel();
	}
}

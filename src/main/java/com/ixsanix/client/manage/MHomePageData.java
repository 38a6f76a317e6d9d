/*
 * Runs home-page load callbacks on at most five tagged background threads. postData starts the
 * callback in the first slot that is empty, finished or not running. If all five slots are busy,
 * it sets the stop flag on slot 0, interrupts that thread and starts the new one in its place.
 * checkRunning and stopRunning look for running threads by tag, and stopRunning stops and clears
 * each match.
 */
package com.ixsanix.client.manage;

import android.os.SystemClock;

/**
 * 主页数据
 *
 */
public class MHomePageData {
	private final int MAX = 5;
	private static MHomePageData instance = new MHomePageData();
	private DataThreads[] threads = new DataThreads[MAX];
	private MHomePageData(){
	}
	public static  MHomePageData getInstance(){
		return instance;
	}
	public synchronized void postData(String tag, LoadDataCallback callback){
		//check threads , if all active and running
		for(int i = 0; i < threads.length; i ++){
			// A new runnable starts with running true, so a thread that has just started already
			// counts as busy.
			if(null == threads[i] || !threads[i].isRunning() || Thread.State.TERMINATED == threads[i].getState()){ 
				threads[i] = null;
				threads[i] = new DataThreads(tag, new DataRunnable(callback));
				threads[i].start();
				return;
			}
		}
		//kill the 0 thread
		DataThreads oldThread = threads[0];
		// loadData received the stop flag by value when it started, so a running callback can only
		// notice the interrupt.
		oldThread.setStop();
		try {
			oldThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		threads[0] = null;
		threads[0] = new DataThreads(tag, new DataRunnable(callback));
		threads[0].start();
	}
	/**
	 * check has some can be stopped
	 * @param tag
	 */
	public boolean checkRunning(String tag){
		for(int i = 0; i < threads.length; i ++){
			if(null != threads[i] && threads[i].checkRunning(tag)){
				return true;
			}
		}
		return false;
	}
	/**
	 * find any running and stop
	 */
	public void stopRunning(String tag){
		for(int i = 0; i < threads.length; i ++){
			if(null != threads[i] && threads[i].checkRunning(tag)){
				//find
				threads[i].setStop();
				SystemClock.sleep(200);
				try {
					threads[i].interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
				threads[i] = null;
			}
		}
	}
	
	//Thread
	class DataThreads extends Thread{
		protected DataRunnable dataRunnable = null;
		public DataThreads(String tag, DataRunnable runnable){
			super(runnable);
			dataRunnable = runnable;
			if(null != dataRunnable){
				dataRunnable.tag = tag;
			}
		}
		public void setStop(){
			if(null != dataRunnable){
				dataRunnable.stop = true;
				
			}
		}
		public boolean isRunning(){
			if(null != dataRunnable){
				return dataRunnable.running; 
			}
			return false;
		}
		public boolean checkRunning(String tag){
			if(null != dataRunnable && null != dataRunnable.tag && dataRunnable.tag.equals(tag) && dataRunnable.running){
				return true;
			}
			return false;
		}
	}
	class DataRunnable implements Runnable{
		protected LoadDataCallback callback = null;
		private boolean stop = false;
		private String tag = null;
		/**
		 * Starts true, so the thread counts as running between start() and run().
		 */
		private boolean running = true;
		public DataRunnable(LoadDataCallback callback){
			this.callback = callback;
		}
		@Override
		public void run() {
			running = true;
			if(null != callback){
				// The flag's value at this moment is passed in, so later setStop calls do not
				// reach this call.
				callback.loadData(stop);
			}
			running = false;
		}
	}

	// call back
	public interface LoadDataCallback {
		void loadData(boolean stop);
	}
}

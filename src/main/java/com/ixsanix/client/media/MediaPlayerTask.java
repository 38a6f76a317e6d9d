/*
 * Plays audio from URLs through one shared MediaPlayer. downloadAndPlay starts an AsyncTask that
 * releases the current player on the main thread and downloads the URL in the background to a
 * cache file named from Util.md5file of the URL, skipping the download when that file exists. play
 * then prepares the file asynchronously, and onPrepared starts it. When a list is supplied,
 * onCompletion moves indexPlay forward and downloads the next item while its type is 0, stopping
 * at the list's end or at another type; indexPlay and code_index are -1 when no item is tracked.
 */
package com.ixsanix.client.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoIndexItem;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MediaPlayerTask implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{
	private static MediaPlayerTask instance;
	private MediaPlayer mediaPlayer;
	private ArrayList<VoIndexItem> list = null;
	/**
	 * Index of the list item now playing, or -1; release resets it.
	 */
	private int indexPlay = -1;
	/**
	 * Index requested by the last downloadAndPlay; play copies it back into indexPlay because the
	 * release calls before it reset indexPlay.
	 */
	private int code_index = -1;

	private DownloadAndPlayTask downloadAndPlayTask;

	private OnMediaPlayerListener onMediaPlayerListener;
	
	private MediaPlayerTask() {
	}
	
	public static MediaPlayerTask getInstance(){
		if(instance==null){
			instance = new MediaPlayerTask();
		}
		return instance;
	}
	
	/**
	 * 获取播放时长
	 * 
	 * @return
	 */
	public int getMediaDuration() {
		// Returns -1 when no player exists.
		if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		}
		return -1;
	}

	/**
	 * 当前播放进度
	 * 
	 * @return
	 */
	public int getMediaCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}
		return -1;
	}
	
	public boolean isPlaying(){
		try {
			// Any exception from the player's isPlaying is reported as not playing.
			return mediaPlayer!=null?mediaPlayer.isPlaying():false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Single-file mode: the release inside play also drops any stored list.
	 */
	public void play(String file){
		this.play(file, false);
	}
	
	public void stop(){
		if (this.mediaPlayer != null) {
			// Stops playback but keeps the player object; release or destroy frees it.
			this.mediaPlayer.stop();
		}
	}
	
	private void play(String file, boolean isList){
		try {
			File fs = new File(file);
			// A missing file only drops index tracking so that no index is restored below; play
			// still continues.
			if(!fs.exists()){
				code_index = -1;
				indexPlay = -1;
				
			}
			// Frees any previous player before a new one is built.
			release(isList);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(file);
			mediaPlayer.setLooping(false);// 不循环播放
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnPreparedListener(this);
			// Returns at once; playback begins in onPrepared.
			mediaPlayer.prepareAsync();// 这里是异步,准备完毕是由OnPreparedListener()的onPrepared方法实现监听
			if(code_index>=0){
				indexPlay = code_index;
			}
		} catch (Exception e) {
			// On failure the half-built player is freed and both indices are cleared.
			e.printStackTrace();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			indexPlay = -1;
			code_index = -1;
		}
	}
	
	/**
	 * 先下载然后在播放
	 * 
	 * @param downurl
	 */
	public void downloadAndPlay(String downurl){
		downloadAndPlay(downurl, -1, null, false);
	}
	
	public void downloadAndPlay(String downurl, int index){
		downloadAndPlay(downurl, index, null, false);
	}
	
	public void downloadAndPlay(String downurl, int index,ArrayList<VoIndexItem> list){
		downloadAndPlay(downurl, index, list, true);
	}
	
	/**
	 * Both indices start at the requested index; each call creates and runs a new download task.
	 */
	private void downloadAndPlay(String downurl,int index,ArrayList<VoIndexItem> list,boolean isList){
		indexPlay = index;
		code_index = index;
		this.list = list;
		downloadAndPlayTask = new DownloadAndPlayTask(isList);
		downloadAndPlayTask.execute(downurl);
	}
	
	/**
	 * 获取播放文件的时长
	 * 
	 * @return
	 */
	public int getDuration(){
		// Unlike getMediaDuration, this needs an existing player.
		return mediaPlayer.getDuration();
	}
	
	/**
	 * 销毁
	 */
	public void destroy() {
		// Clears list state and cancels a pending download; AsyncTask does not call onPostExecute
		// for a cancelled task, so nothing plays afterwards.
		try {
			this.indexPlay = -1;
			this.code_index = -1;
			this.list = null;
			if (downloadAndPlayTask != null) {
				downloadAndPlayTask.cancel(true);
				downloadAndPlayTask = null;
			}
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mediaPlayer = null;
		}
		
	}
	
	/**
	 * 释放
	 */
	public void release(){
		this.release(false);
	}
	
	private void release(boolean isList){
		try {
			if(mediaPlayer!=null){
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				// Listeners are detached before reset so this player sends no further completion
				// or prepared callbacks.
				mediaPlayer.setOnCompletionListener(null);
				mediaPlayer.setOnPreparedListener(null);
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			
			// The list survives only in list mode, so sequential playback can go on to the next
			// item.
			if(indexPlay>=0){
				indexPlay = -1;
				if(!isList){
					list=null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mediaPlayer = null;
		}
	}
	
	private class DownloadAndPlayTask extends AsyncTask<String, Void, String> {
		private boolean squential = false;
		
		public DownloadAndPlayTask(boolean squential) {
			super();
			this.squential = squential;
		}

		/**
		 * 先于doInBackground()在主线程里被设置，可以在这里准备工作，比如加载进度条等。
		 */
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the download, stopping current audio at once.
			release(squential);
		}

		/**
		 * 接收参数[AsyncTask的泛型参数：String... 即传过来的参数]，这里指传过来的URL
		 */
		@Override
		protected String doInBackground(String... params) {
			String string = params[0];
			String path = null;
			InputStream is = null;
			HttpClient client = null;
			try {
				String exName = ".mp3";
				// Only an .amr or .AMR suffix keeps .amr; everything else is cached as .mp3.
				if(string.endsWith(".amr") || string.endsWith(".AMR")){
					exName = ".amr";
				}
				path = FileUtil.TMP_PATH + "/zz_audio/" + Util.md5file(string) + exName;
				if (!new File(path).exists()) {
					HttpGet httpGet = new HttpGet(string);
					client = new DefaultHttpClient();
					HttpResponse response = client.execute(httpGet);
					// A non-200 status or an empty body writes nothing, yet the path is still
					// returned, so play then meets a missing file.
					if (null != response && response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						if (null != entity) {
							is = entity.getContent();
							if (null != is) {
								byte[] data = Util.getStreamByte(is);
								// 下载到本地指定目录
								FileUtil.get().writeToFile(path, data);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (client != null) {
					// Shutting down the connection manager frees the client's connections.
					client.getConnectionManager().shutdown();
				}
			}
			return path;
		}

		/**
		 * 接收输出[doInBackground的返回值，也就是AsyncTask<String, Void, String>的第三个泛型参数]，也就是下载后的本地文件路径.
		 */
		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread with the cached path.
			play(result, squential);
		}
	}
	
	public void setOnMediaPlayerListener(OnMediaPlayerListener onMediaPlayerListener){
		this.onMediaPlayerListener = onMediaPlayerListener;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The finished player is freed; the field is cleared only if it still refers to that
		// player.
		mp.release();
		if (mp == mediaPlayer) {
			mediaPlayer = null;
		}
		if(onMediaPlayerListener!=null){
			onMediaPlayerListener.onCompletion();
		}
		
		if(list!=null){
			int size = list.size();
			// For a list of size 3, indexPlay 2 ends the sequence and clears list state, while
			// indexPlay 1 moves on to index 2.
			if(indexPlay >= size - 1) {
				indexPlay = -1;
				this.code_index = -1;
				this.list = null;
			} else { 
				int nextIndex = indexPlay + 1;
				//播放下一项
				VoIndexItem itemView = list.get(nextIndex);
				// Only items of type 0 are played; any other type ends the sequence.
				if(itemView != null && itemView.getType() == 0){// 播放
					release(true);
					// Waits 40 ms on the callback thread before starting the next download.
					SystemClock.sleep(40);
					downloadAndPlay(itemView.getAudio(), nextIndex, list, true);
				}else{
					indexPlay = -1;
					this.code_index = -1;
					this.list = null;
				}
			}
		}else if(code_index>=0){
			indexPlay = -1;
			code_index = -1;
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("onMediaPlayerListeneron", "what" + what + "     extra" + extra);
		mp.release();
		if(onMediaPlayerListener!=null){
			onMediaPlayerListener.onError();
		}
		
		// Indices are cleared only when an index was tracked; returning false lets Android also
		// call the completion listener, as its MediaPlayer contract says.
		if(code_index>=0){
			indexPlay = -1;
			code_index = -1;
		}
		
		return false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if(onMediaPlayerListener!=null){
			onMediaPlayerListener.onPrepared();
		}
		mp.start();
	}
	
	public interface OnMediaPlayerListener{
		void onError();
		void onCompletion();
		void onPrepared();
	}
	
	public ArrayList<VoIndexItem> getList() {
		return list;
	}

	public int getIndexPlay() {
		return indexPlay;
	}

}

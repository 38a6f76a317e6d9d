/*
 * Plays a raw PCM file (16 kHz, mono, 16-bit) on a new thread through a streaming AudioTrack. The
 * worker fills a buffer of getMinBufferSize bytes, writes it and repeats while the buffer comes
 * back full; a short read means end of file, so it reports onCompletion and destroys the track.
 * player and isPlaying are shared with callers, and release or destroy from outside makes the
 * worker stop at its next check.
 */
package com.ixsanix.client.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PcmPlayerTask {
	private static PcmPlayerTask instance;
	private OnPlayerListener mOnPlayerListener = null;
	private AudioTrack player = null;
	private boolean isPlaying;
	
	private PcmPlayerTask() {
		
	}
	
	public static PcmPlayerTask getInstance(){
		if(instance==null){
			instance = new PcmPlayerTask();
		}
		
		return instance;
	}
	
	public void play(final String pcmFile){
		// Stops any earlier track; its worker then sees that player no longer equals its own track
		// and stops writing.
		release();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int frequency = 16000; 
				int channelInConfig = AudioFormat.CHANNEL_OUT_MONO; 
				int audioEncoding = AudioFormat.ENCODING_PCM_16BIT; 
				@SuppressWarnings("deprecation")
				final int minBufferSize = AudioTrack.getMinBufferSize(frequency, 
						channelInConfig, audioEncoding); 
				
				DataInputStream dis = null;
				try {
					// A missing file reports onError on the worker thread and creates no track.
					dis = new DataInputStream(new BufferedInputStream(new FileInputStream(pcmFile)));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					if (mOnPlayerListener != null) {
						mOnPlayerListener.onError();
					}
					return;
				} 
				
				
				final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC,
						frequency, channelInConfig, audioEncoding,
						minBufferSize, AudioTrack.MODE_STREAM);
				player = track;
				
				byte[] buffer = new byte[minBufferSize];
				
				track.play();
				isPlaying = true;
				while (isPlaying) {
					try {
						int i = 0;
						if(dis!=null){
							
							// Fills the buffer one byte at a time from what available() reports; a
							// short fill marks the end of the file.
							while (dis.available() > 0 && i < buffer.length) {
								buffer[i] = dis.readByte();
								i++;
							}
						}

						// Writes only while this track is still the current one and playing;
						// otherwise the loop ends silently.
						if (player == track && isPlaying) {
							track.write(buffer, 0, i);

							// A full buffer means more data may remain, so reading continues.
							if (i == buffer.length) {
								continue;
							}

							// 数据读完，播放结束
							if (mOnPlayerListener != null) {
								mOnPlayerListener.onCompletion();
							}
							
							PcmPlayerTask.this.destroy();
							isPlaying = false;
						}
						// Leaves the loop after the final partial write or when the track was
						// replaced; an IOException instead loops back and tries again.
						break;
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		
	}
	
	public boolean isPlaying(){
		return isPlaying;
	}
	
	/**
	 * Sets isPlaying to false so the worker's loop ends, then stops and frees the track.
	 */
	public void destroy() {
		try {
			if (player != null) {
				isPlaying = false;
				player.stop();
				player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			player = null;
		}
		
	}

	/**
	 * Stops only while playing and leaves isPlaying unchanged; clearing player alone makes the
	 * worker exit.
	 */
	public void release() {
		try {
			if (player != null) {
				if (isPlaying()) {
					player.stop();
				}
				player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			player = null;
		}

	}
	
	public void setOnPlayerListener(OnPlayerListener onPlayerListener){
		this.mOnPlayerListener = onPlayerListener;
	}
	
	
	public interface OnPlayerListener{
		void onError();
		void onCompletion();
		
	}
}

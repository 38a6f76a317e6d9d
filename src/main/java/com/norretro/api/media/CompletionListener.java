/*
 * Decides what follows when a player reaches the end of its data. It first raises the item's saved
 * play time to the final position. An online item whose HTTP total still exceeds the playable
 * length gets resumeTask posted to continue over more data. Otherwise stopTask is posted, and by
 * the item's model either PLAY_NEXT_ACTION is broadcast (model 5) or resumeTask replays (model 4,
 * or for offline items also when isReplayIsEnd holds). Exceptions are printed and swallowed.
 */
package com.norretro.api.media;

import android.content.Intent;
import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayerEngineImpl engine;

	CompletionListener(PlayerEngineImpl engine) {
		this.engine = engine;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		try {
			// Keeps the furthest position reached, because StartPlaybackTask seeks to it when a
			// rebuilt player starts.
			if ((engine.playItem != null) && (mp != null)) {
				int tmpPostion = mp.getCurrentPosition();
				if (engine.playItem.getPlayTime() < tmpPostion) {
					engine.playItem.setPlayTime(tmpPostion);
				}
			}
			if ((engine.playItem != null) && (engine.playItem.isOnline())) {
				// 在线播放
				if (engine.playItem.getHttpTotal() > engine.playItem.getPlaylength()) {// 数据未播放完
					if (engine.playerHandler != null) {
						engine.playerHandler.post(engine.resumeTask);
					}
				} else {
					// Clearing online and playlength makes the next play open the whole cached
					// file through setDataSource(path).
					engine.playItem.setOnline(false);
					engine.playItem.setPlaylength(0L);
					engine.mainHandler.post(engine.stopTask);
					if ((engine.playerHandler != null)) {
						if (5 == engine.playItem.getModel()) {//播放下一个
							engine.context.sendBroadcast(new Intent(PlayerEngineImpl.PLAY_NEXT_ACTION));
						} else if (4 == engine.playItem.getModel()) {//原地重播
							engine.playerHandler.post(engine.resumeTask);
						}
					}
				}
			} else {
				engine.mainHandler.post(engine.stopTask);
				if (engine.playerHandler != null) {
					if (5 == engine.playItem.getModel()) {
						engine.context.sendBroadcast(new Intent(PlayerEngineImpl.PLAY_NEXT_ACTION));
					} else if ((4 == engine.playItem.getModel())
							|| (engine.playItem.isReplayIsEnd())) {
						engine.playerHandler.post(engine.resumeTask);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Defines playback control: play, pause, stop, seeking to a position, replay and play-model
 * settings, the current item, a listener, and reset.
 */
package com.norretro.api.media;

import com.norretro.api.studytool.PlayItem;

public interface PlayerEngine
{
	public void play();
	public void pause();
	public void stop();
	public void seekTo(int positon);
	public void setReplay();
	public boolean isPlaying();
	public void setPlayModel();
	public void setPlayItem(PlayItem item);
	public void setListener(PlayerEngineListener listener);
	public void reset();
}

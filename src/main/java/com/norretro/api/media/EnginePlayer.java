/*
 * MediaPlayer subclass carrying the item it was built for, plus the preparing and startWhenReady
 * flags shared by engine and callbacks.
 */
package com.norretro.api.media;

import android.media.MediaPlayer;

import com.norretro.api.studytool.PlayItem;

final class EnginePlayer extends MediaPlayer{
    public PlayItem playItem = null;
    public boolean preparing = false;
    public boolean startWhenReady = false;
    final PlayerEngineImpl engine;

  EnginePlayer(PlayerEngineImpl engine){
    this.engine=engine;
  }
}

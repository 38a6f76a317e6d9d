/*
 * Forwards MediaPlayer buffering percentages to the engine's current listener, which is read at
 * each callback, and drops updates while no listener is set.
 */
package com.norretro.api.media;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener{
    final PlayerEngineImpl engine;

    BufferingListener(PlayerEngineImpl engine){
      this.engine=engine;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
      if (engine.listener != null)
        engine.listener.onPlayerBuffering(percent);
    }
  }

/*
 * Runs when an EnginePlayer finishes async preparation. It clears preparing and, if the engine
 * still holds the same item and auto-start was requested, posts a StartPlaybackTask to the player
 * thread, saving it on the engine so reset can cancel it.
 */
package com.norretro.api.media;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
  final PlayerEngineImpl engine;
  private final EnginePlayer mediaPlayer;

  PreparedListener(PlayerEngineImpl engine, EnginePlayer mediaPlayer){
    this.engine=engine;
    this.mediaPlayer = mediaPlayer;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    try {
      this.mediaPlayer.preparing = false;
      // The identity check ignores a player prepared for an item that has since been replaced;
      // clearing startWhenReady makes the start happen once.
      if ((this.engine.playItem != null) && (this.engine.playItem == this.mediaPlayer.playItem) && (this.mediaPlayer.startWhenReady)) {
        this.mediaPlayer.startWhenReady = false;
        this.engine.startPlaybackTask = new StartPlaybackTask(this, this.mediaPlayer);
        if (this.engine.playerHandler != null)
          this.engine.playerHandler.post(this.engine.startPlaybackTask);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

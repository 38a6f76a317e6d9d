/*
 * Starts a prepared player on the player thread. It restarts the progress ticker, seeks to the
 * item's saved play time so a rebuilt player continues where the previous one ended, then starts;
 * an already playing player is left alone.
 */
package com.norretro.api.media;

final class StartPlaybackTask implements Runnable {
  private final EnginePlayer mediaPlayer;
  final PreparedListener owner;

  StartPlaybackTask(PreparedListener preparedListener, EnginePlayer player)
  {
    this.owner = preparedListener;
    this.mediaPlayer = player;
  }

  @Override
  public final void run() {
    try {
      if ((this.mediaPlayer == null) || (this.mediaPlayer.isPlaying())) {
        return;
      }
      this.owner.engine.mainHandler.removeCallbacks(this.owner.engine.progressTask);
      this.owner.engine.mainHandler.post(this.owner.engine.progressTask);
      this.mediaPlayer.seekTo(this.owner.engine.playItem.getPlayTime());
      this.mediaPlayer.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

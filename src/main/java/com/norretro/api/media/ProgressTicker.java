/*
 * Self-rescheduling report on mainHandler every 250 ms: while the player plays, it stores the
 * position on the item and reports position, duration and playable percentage. It stops
 * rescheduling when the player or listener is null or an exception occurs; callers remove it
 * before reposting so only one loop runs.
 */
package com.norretro.api.media;

final class ProgressTicker implements Runnable {
    final PlayerEngineImpl engine;

    ProgressTicker(PlayerEngineImpl engine){
      this.engine=engine;
    }

    @Override
    public final void run() {
      try {
        if ((engine.mediaPlayer == null) || (engine.listener == null)) {
          return;
        }
        if (engine.mediaPlayer.isPlaying()) {
          int percent = 0;
          if ((engine.playItem != null) && (engine.playItem.getHttpTotal() > 0)) {
            // Playable bytes over total bytes, e.g. 500000 of 2000000 gives 25.
            percent = (int)(engine.playItem.getPlaylength() * 100L / engine.playItem.getHttpTotal());
          }
          if (engine.playItem != null) {
            engine.playItem.setPlayTime(engine.mediaPlayer.getCurrentPosition());
          }
          engine.listener.onPlayerProgress(engine.mediaPlayer.getCurrentPosition(), engine.mediaPlayer.getDuration(), percent);
        }
        engine.mainHandler.postDelayed(this, 250L);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

/*
 * Treats error code -1 as transient until a third one arrives within one second of the first.
 * That, or MEDIA_ERROR_UNKNOWN, posts one stream-error report, stops the engine and returns true.
 * Other codes return false.
 */
package com.norretro.api.media;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener{
    final PlayerEngineImpl engine;

    ErrorListener(PlayerEngineImpl engine){
      this.engine=engine;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
      switch (what) {
        case -1:{
          // 一秒内连续出错超过两次才当作错误处理
          long now = System.currentTimeMillis();
          // The window is measured from its first error; e.g. errors at 0, 400 and 700 ms count 1,
          // 2, 3, and the third falls through.
          if ((now - engine.lastErrorTime) > 1000L) {
            engine.errorCount = 1L;
            engine.lastErrorTime = now;
            return false;
          }
          engine.errorCount += 1L;
          if (engine.errorCount <= 2L) return false;
        }
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:{
          engine.mainHandler.removeCallbacks(engine.streamErrorTask);
          engine.mainHandler.post(engine.streamErrorTask);
          engine.stop();
          return true;
        }
      }
      return false;
    }
  }

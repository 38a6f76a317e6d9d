/*
 * Posted on mainHandler by play to tell the listener playback was requested; the listener's return
 * value is ignored.
 */
package com.norretro.api.media;

final class StartNotifier implements Runnable {

    final PlayerEngineImpl engine;

    StartNotifier(PlayerEngineImpl engine){
      this.engine=engine;
    }

    @Override
    public final void run() {
      if (this.engine.listener != null)
        this.engine.listener.onPlayerStart();
    }
  }

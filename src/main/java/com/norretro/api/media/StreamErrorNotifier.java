/*
 * Posted on mainHandler by error paths; callers remove pending copies before posting, so bursts of
 * errors produce one report.
 */
package com.norretro.api.media;

final class StreamErrorNotifier implements Runnable {

    final PlayerEngineImpl engine;

    StreamErrorNotifier(PlayerEngineImpl engine){
      this.engine=engine;
    }

    @Override
    public final void run() {
      if (this.engine.listener != null)
        this.engine.listener.onPlayerStreamError();
    }
  }

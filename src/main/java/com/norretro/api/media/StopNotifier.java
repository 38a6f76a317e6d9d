/*
 * Posted on mainHandler to run notifyPlayerStop, which zeroes the play time and reports the stop.
 */
package com.norretro.api.media;

final class StopNotifier implements Runnable {
    final PlayerEngineImpl engine;

    StopNotifier(PlayerEngineImpl engine){
      this.engine=engine;
    }

    @Override
    public final void run() {
      this.engine.notifyPlayerStop();
    }
  }

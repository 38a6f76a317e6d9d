package com.norretro.api.media;

final class ResumeTask implements Runnable {

    final PlayerEngineImpl engine;

    ResumeTask(PlayerEngineImpl engine){
      this.engine=engine;
    }
    @Override
    public final void run() {
      // Runs on playerHandler. engine.seekTo takes a percentage, so this value is scaled by the
      // estimated duration.
      if ((engine.playItem.isReplayIsEnd()) && (engine.playItem.getStartEndReplay() >= 0)) {
    	  engine.seekTo(engine.playItem.getStartEndReplay());//重播
      }
      engine.play();//继续播放
    }
  }

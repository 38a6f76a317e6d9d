package com.norretro.api.media;

final class ResumeTask implements Runnable {

    final PlayerEngineImpl engine;

    ResumeTask(PlayerEngineImpl engine){
      this.engine=engine;
    }
    @Override
    public final void run() {
      // Runs on playerHandler. The replay start is a position in ms, so it goes to replay, not to
      // the percentage-taking seekTo.
      if ((engine.playItem.isReplayIsEnd()) && (engine.playItem.getStartEndReplay() >= 0)) {
    	  engine.replay(engine.playItem.getStartEndReplay());//重播
      }
      engine.play();//继续播放
    }
  }

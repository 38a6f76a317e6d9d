/*
 * Receives download callbacks from the HTTP engine and turns them into item state and posted
 * tasks. Progress updates record downloaded and total bytes, post a percentage report, and wake a
 * waiting online play once enough new bytes exist. A full load lets the listener relocate the file
 * and resumes from the new path. Errors post at most one stream-error report per item.
 */
package com.norretro.api.media;

import com.norretro.api.util.StrUtil;

final class HttpEngineListener implements HttpPlayerEngineListener {
    final PlayerEngineImpl engine;

    HttpEngineListener(PlayerEngineImpl engine) {
      this.engine = engine;
    }

    @Override
    public void onDataFullyLoaded() {
      try {
        if ((this.engine.listener != null) && (this.engine.playItem != null)) {
          // The listener may return a new path for the finished file; only a non-blank path
          // replaces mp3path and triggers a resume.
          String tmpPath = this.engine.listener.onDataFullyLoaded(this.engine.playItem.getMp3url(), this.engine.playItem.getMp3path());
          if (StrUtil.isNotBlank(tmpPath)) {
            this.engine.playItem.setMp3path(tmpPath);
            if ((this.engine.playerHandler != null)) {
              this.engine.playerHandler.post(this.engine.resumeTask);
            }
          }
        }
        // The HTTP engine is discarded after a full load; play creates a new one only while bytes
        // remain.
        if (this.engine.httpEngine != null) {
          this.engine.httpEngine.cleanUp();
          this.engine.httpEngine = null;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onDownloadedProgress(long pDown, long pTotal ) {
      try {
        if (this.engine.playItem == null) {
          return;
        }
        this.engine.playItem.setDownloaded(pDown);
        this.engine.playItem.setHttpTotal(pTotal);
        if (pTotal > 0L) {
        	this.engine.mainHandler.post(this.engine.downloadProgressTask);
        }
        // Same thresholds as play(): the whole file, 2048 bytes beyond the playable length, or
        // 20480 bytes before anything was playable; e.g. playlength 40000 needs pDown of at least
        // 42048.
        if (this.engine.playItem.isOnlineWaitToPlay() && this.engine.playItem.isOnline() 
        		&& ((pDown >= pTotal) 
        			|| ((pDown - this.engine.playItem.getPlaylength() >= 2048L) && (this.engine.playItem.getPlaylength() > 0L)) 
        			|| ((pDown	>= 20480) && (this.engine.playItem.getPlaylength() == 0L)))) {
        	
          this.engine.playItem.setOnlineWaitToPlay(false);
          if ((this.engine.playerHandler != null))
            this.engine.playerHandler.post(this.engine.resumeTask);
        }
      } catch (Exception e) {
        e.getMessage();
        e.printStackTrace();
      }
    }

    @Override
    public void onErrored(int httpcode, String msg) {
      // errored stays set until reset, so repeated HTTP failures produce a single report.
      if (!this.engine.errored) {
        this.engine.mainHandler.removeCallbacks(this.engine.streamErrorTask);
        this.engine.mainHandler.post(this.engine.streamErrorTask);
        this.engine.errored = true;
      }
    }
  }

/*
 * Turns the item's downloaded byte count into a whole percentage of the HTTP total and reports it
 * to the listener; HttpEngineListener posts it on mainHandler.
 */
package com.norretro.api.media;

final class DownloadProgressTask implements Runnable {
    final PlayerEngineImpl engine;

    DownloadProgressTask(PlayerEngineImpl engine) {
      this.engine = engine;
    }

    @Override
    public final void run() {
      try {
        if ((this.engine.playItem == null) || (this.engine.listener == null)) {
          return;
        }
        int percent = 0;
        // A total of zero or less reports 0 instead of dividing, e.g. 512000 of 2048000 bytes
        // gives 25.
        if (this.engine.playItem.getHttpTotal() > 0L) {
          percent = (int)(this.engine.playItem.getDownloaded() * 100L / this.engine.playItem.getHttpTotal());
        }
        this.engine.listener.onDownloadedProgress(percent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

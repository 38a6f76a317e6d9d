/*
 * Receives download progress as an absolute byte offset and total size, plus completion and coded
 * errors.
 */
package com.norretro.api.media;

public interface HttpPlayerEngineListener
{
  public void onDownloadedProgress(long positionOfComplete, long totalSizeOfFile);
  public void onDataFullyLoaded();
  public void onErrored(int errCode, String errInfo);
}

package com.norretro.api.media;

/**
 * A non-blank return from onDataFullyLoaded becomes the item's mp3path and resumes playback; a
 * blank one changes nothing. onPlayerStart's return value is ignored.
 */
public interface PlayerEngineListener {
  /**
   * 播放
   */
  boolean onPlayerStart();

  /**
   * 播放中
   * @param current 当前播放位置
   * @param fileLen 总时长
   * @param pPlay 可播放数据百分比
   */
  void onPlayerProgress(int current, int fileLen, int pPlay);

  /**
   * 播放暂停
   */
  void onPlayerPause();

  /**
   * 播放缓冲中
   * @param percent 缓冲百分比
   */
  void onPlayerBuffering(int percent);

  /**
   * 播放停止
   */
  void onPlayerStop();

  /**
   * 播放器出错了
   */
  void onPlayerStreamError();

  /**
   * 下载中
   * @param pDown 下载百分比
   */
  void onDownloadedProgress(int pDown);

  /**
   * 播放类型变更
   */
  void onPlayModel(int model, boolean isModify);

  /**
   * 播放段落变更
   */
  void onRePlayModel(int state, int startIndex, int endIndex);

  /**
   *  音频文件下载完成
   */
  String onDataFullyLoaded(String dataSource,String newFilePath);

  /**
   *  在线播放等待状态
   */
  void onOnlineWaitToPlay(boolean mark);
}

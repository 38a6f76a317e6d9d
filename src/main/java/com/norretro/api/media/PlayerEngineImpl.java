/*
 * Drives playback of one PlayItem at a time through a MediaPlayer, streaming online items into a
 * cache file while they play. setPlayItem resets everything and starts a player thread; play then
 * starts a download, waits for enough bytes, or builds an EnginePlayer over the bytes ready so
 * far, which PreparedListener and StartPlaybackTask start. The listener and task classes share
 * this object's package fields: mainHandler carries listener notifications and the progress tick,
 * and playerHandler runs resume and start tasks. For online items each resume rebuilds the player
 * over the longer downloaded prefix and seeks back to the saved play time.
 */
package com.norretro.api.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.norretro.api.studytool.PlayItem;
import com.norretro.api.util.StrUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.security.MessageDigest;

public class PlayerEngineImpl implements PlayerEngine {
  public static final String SENDNOTIFICATION_ACTION = "com.norretro.sendNotification";
  /**
   * Broadcast by CompletionListener when an item whose model is 5 ends.
   */
  public static final String PLAY_NEXT_ACTION = "com.norretro.nextplay";
  /**
   * Single shared engine, created lazily by getInstance.
   */
  private static PlayerEngineImpl instance;
  /**
   * Current item, read by every listener and task through this field; reset sets it to null.
   */
  PlayItem playItem;
  // 网络音频引擎
  HttpPlayerEngine httpEngine;
  PlayerEngineListener listener;
  Context context;
  // 播放音频引擎
  EnginePlayer mediaPlayer;
  private HandlerThread playerThread;
  /**
   * Handler on playerThread where resumeTask and startPlaybackTask run; reset nulls it, which is
   * why posters check for null first.
   */
  Handler playerHandler;
  /**
   * Bound to the looper of the thread that builds the singleton, because Handler() takes the
   * current thread's looper.
   */
  Handler mainHandler;
  /**
   * Set on the first HTTP error so later errors post no more reports; cleared by reset.
   */
  boolean errored;
  Runnable progressTask =  new ProgressTicker(this);
  Runnable downloadProgressTask = new DownloadProgressTask(this);
  private Runnable startTask = new StartNotifier(this);
  // 播放停止的通知
  Runnable stopTask = new StopNotifier(this);
  // 播放错误的通知
  Runnable streamErrorTask = new StreamErrorNotifier(this);
  Runnable resumeTask = new ResumeTask(this);
  /**
   * Last task built by PreparedListener, held so reset can remove it from playerHandler.
   */
  Runnable startPlaybackTask = null;
  private HttpPlayerEngineListener httpListener =  new HttpEngineListener(this);
  /**
   * Start of ErrorListener's one-second window and the number of errors counted inside it.
   */
  long lastErrorTime;
  long errorCount;

  private PlayerEngineImpl() {
    playItem = null;
    httpEngine = null;
    playerThread = null;
    playerHandler = null;
    mainHandler = null;
    context = null;
    errored = false;
    lastErrorTime = 0;
    errorCount = 0;
    mainHandler = new Handler();
  }

  /**
   * Creates a player for the item's local file, wires its four listeners and begins async
   * preparation. A blank or missing path posts a stream error and stops; an exception from
   * setDataSource or prepareAsync is printed and gives null.
   */
  private EnginePlayer createPlayer(PlayItem playItem) {
    EnginePlayer player = new EnginePlayer(this);
    String path = playItem.getMp3path();
    if ((StrUtil.isBlank(path)) || (!new File(path).exists())) {
      mainHandler.removeCallbacks(this.streamErrorTask);
      mainHandler.post(this.streamErrorTask);
      stop();
      return null;
    }
    try {
      // A positive playlength limits the source to the bytes ready so far, starting at playStart;
      // zero plays the whole file by path.
      if (playItem.getPlaylength() > 0) {
        RandomAccessFile randomAccessFile = new RandomAccessFile(path, "r");
        try {
          FileDescriptor fd = randomAccessFile.getFD();
          // Clamps to the file size, e.g. playlength 50000 on a 40000-byte file uses 40000.
          if (playItem.getPlaylength() > randomAccessFile.length()) {
            player.setDataSource(fd, playItem.getPlayStart(), randomAccessFile.length());
          } else {
            player.setDataSource(fd, playItem.getPlayStart(), playItem.getPlaylength());
          }
        } finally {
          // The file is closed whether or not setDataSource succeeds.
          randomAccessFile.close();
        }
      } else {
        player.setDataSource(path);
      }
      player.playItem = playItem;
      player.setOnCompletionListener(new CompletionListener(this));
      player.setOnPreparedListener(new PreparedListener(this,player));
      player.setOnBufferingUpdateListener(new BufferingListener(this));
      player.setOnErrorListener(new ErrorListener(this));
      // Stays true until PreparedListener clears it; isPlaying, pause and play check it so an
      // unprepared player is not queried or started.
      player.preparing = true;
      player.prepareAsync();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      return null;
    } catch (IllegalStateException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    return player;
  }

  /**
   * Zeroes the saved play time, so the next StartPlaybackTask seeks to the beginning, then tells
   * the listener.
   */
  final void notifyPlayerStop() {
    try {
      if (this.playItem != null) {
        this.playItem.setPlayTime(0);
      }
      if (this.listener != null) {
        this.listener.onPlayerStop();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Release runs in finally even when stop throws, and the field is nulled whether or not release
   * succeeds.
   */
  private void cleanUp() {
    try {
      if ((this.mediaPlayer != null)) {
        this.mediaPlayer.stop();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try{
        if ((this.mediaPlayer != null)) {
          this.mediaPlayer.release();
          this.mediaPlayer = null;
        }
      }catch(Exception ex){
        this.mediaPlayer = null;
      }
    }
  }

  /**
   * Each call replaces the stored context, so cache directory and broadcasts use the latest
   * caller's context.
   */
  public static PlayerEngineImpl getInstance(Context context) {
    if (instance == null) {
      instance = new PlayerEngineImpl();
    }
    instance.context=context;
    return instance;
  }

  /**
   * Adds a separator to the canonical base before the prefix test, so a sibling such as cache2
   * does not count as inside cache, and names with .. that escape are caught; any IOException
   * counts as outside.
   */
  private static boolean isInsideDir(File dir, File file) {
    try {
      String base = dir.getCanonicalPath();
      String path = file.getCanonicalPath();
      return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Hex MD5 of the string's default-charset bytes, not of any file contents; blank input or a
   * digest failure gives an empty string.
   */
  public static String md5file(String str) {
    if (StrUtil.isBlank(str)) {
      return "";
    }
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(str.getBytes());
      String ret = StrUtil.byte2hex(digest.digest());
      return ret;
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Both getters return 0 while no player exists, otherwise the player's value in milliseconds.
   */
  public int getCurDuration() {
    if(mediaPlayer != null)
      return mediaPlayer.getCurrentPosition();
    return 0;
  }
  public int getDuration() {
    if(mediaPlayer != null)
      return mediaPlayer.getDuration();
    return 0;
  }
  
  public PlayItem getmPlayItem() {
	  return playItem;
  }

  /**
   * A preparing player reports false without being queried; an exception also yields false.
   */
  @Override
  public boolean isPlaying() {
    try {
      if (mediaPlayer == null) {
        return false;
      }
      if (mediaPlayer.preparing) {
        return false;
      }
      return mediaPlayer.isPlaying();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * onPlayerPause runs in finally, so it fires even when nothing was paused. During preparation
   * only the pending auto-start is cancelled; a real pause saves the position for the next start.
   */
  @Override
  public void pause() {
    try {
      if (mediaPlayer == null) {
        return;
      }
      if (mediaPlayer.preparing) {
        mediaPlayer.startWhenReady = false;
        return;
      }
      if (!mediaPlayer.isPlaying()) {
        return;
      }
      mediaPlayer.pause();
      if(this.playItem != null) {
    	this.playItem.setPlayTime(mediaPlayer.getCurrentPosition());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally{
      if (this.listener != null) {
        this.listener.onPlayerPause();
      }
    }
  }

  /**
   * Works in three stages: for online items keep a download running and wait until enough bytes
   * exist; rebuild the player when it is missing, belongs to another item, or the item is online;
   * otherwise resume the existing prepared player.
   */
  @Override
  public void play() {
    try {
      if (this.playItem == null) {
        return;
      }
      // Posted before any readiness check, so onPlayerStart fires even when play ends up waiting.
      this.mainHandler.post(this.startTask);//通知开始播放
      if (this.playItem.isOnline()) {
        // Download work is needed while bytes remain or the total is still unknown (zero or less).
        if ((this.playItem.getHttpTotal() > this.playItem.getDownloaded()) || (this.playItem.getHttpTotal() <= 0L)) {
          // A new HTTP engine replaces the old one when none exists or checkUrl rejects this URL;
          // the old one is cleaned up first.
          if((this.httpEngine == null) || (!this.httpEngine.checkUrl(this.playItem.getMp3url()))) {
            if (this.httpEngine != null) {
              this.httpEngine.cleanUp();
              this.httpEngine = null;
            }
            this.httpEngine = new HttpPlayerEngine(this.context);
            this.httpEngine.setListener(this.httpListener);
            // Temporary items always restart into one fixed cache file, deleting any earlier copy.
            if(playItem.isTmpPlay()){
              File file = new File(context.getCacheDir(), "norretro.tmp");
              playItem.setDownloaded(0);
              if (file.exists()) {
                file.delete();
              }
              playItem.setMp3path(file.getAbsolutePath());
            }else{
              String hashcode = StrUtil.substringBefore(StrUtil.substringAfterLast(this.playItem.getMp3url(), "/"), "?");
              int index = hashcode.lastIndexOf('.');
              try{
                // A name with a dot after its first character is URL-decoded; otherwise md5file of
                // the URL is used, and a decode failure keeps the raw name.
                if(index > 0){
                  hashcode = URLDecoder.decode(hashcode);
                }else{
                  hashcode =  md5file(this.playItem.getMp3url());
                }
              }catch(Exception e){}
              // The id prefix and .tmp suffix keep caches of different items apart; e.g. id 12
              // with name x.mp3 gives 12_x.mp3.tmp.
              hashcode =String.valueOf(this.playItem.getCwId()) +"_"+ hashcode + ".tmp";
              this.playItem.setDownloaded(0);
              File file = new File(context.getCacheDir(), hashcode);
              // A decoded name containing separators or .. could point outside the cache
              // directory, so the MD5-based name is used instead.
              if (!isInsideDir(context.getCacheDir(), file)) {
                file = new File(context.getCacheDir(), String.valueOf(this.playItem.getCwId()) + "_" + md5file(this.playItem.getMp3url()) + ".tmp");
              }
              // An existing file lets the download resume from its length, unless the item has a
              // blank id, in which case the file is deleted and fetched again.
              if (file.exists()) {
                if (StrUtil.isBlank(this.playItem.getCwId())) {
                  file.delete();
                } else {
                  if (file.length() > 0) {
                    this.playItem.setDownloaded(file.length());
                  }
                }
              }
              this.playItem.setMp3path(file.getAbsolutePath());
            }
            // Fetches into mp3path starting at the downloaded offset.
            this.httpEngine.doGet(this.playItem.getMp3url(), this.playItem.getMp3path(), this.playItem.getDownloaded());
          } else {
            // Same URL: the transfer is only restarted if it has stopped.
            if (!this.httpEngine.isDownloading()) {
              this.httpEngine.resumDownload();
            }
          }
        }
        // Playable once the whole file is in, 2048 bytes have arrived beyond the playable length,
        // or 20480 bytes have arrived before anything played; e.g. 10000 bytes with playlength 0
        // waits, and HttpEngineListener posts resumeTask when a threshold is met.
        if (!(((this.playItem.getDownloaded() >= this.playItem.getHttpTotal()) && (this.playItem.getHttpTotal() > 0L))
        		|| ((this.playItem.getDownloaded() - this.playItem.getPlaylength() >= 2048L) && (this.playItem.getPlaylength() > 0L)) 
        		|| ((this.playItem.getDownloaded()	>= 20480) && (this.playItem.getPlaylength() == 0L)))) {
          this.playItem.setOnlineWaitToPlay(true);
          return;
        }
        // The new playable length is everything downloaded so far, which createPlayer uses as the
        // data range.
        this.playItem.setPlaylength(this.playItem.getDownloaded());
      }

      // Online items always get a fresh player so each resume sees the grown prefix; the progress
      // tick stays off until StartPlaybackTask restarts it.
      if ((this.mediaPlayer == null) || (this.playItem != this.mediaPlayer.playItem) || (this.playItem.isOnline())) {

        this.mainHandler.removeCallbacks(this.progressTask);
        cleanUp();
        this.mediaPlayer = createPlayer(this.playItem);
        // For an online item a failed build falls back to waiting for more data.
        if (this.mediaPlayer == null) {
          if (this.playItem.isOnline()) {
            this.playItem.setOnlineWaitToPlay(true);
          }
          return;
        }
        // PreparedListener starts the player once preparation ends; play returns without waiting
        // for it.
        this.mediaPlayer.startWhenReady = true;
        return;
      }
      // A player still preparing only has its auto-start restored; PreparedListener starts it.
      if (this.mediaPlayer.preparing) {
        this.mediaPlayer.startWhenReady = true;
        return;
      }
      // An idle prepared player continues from where it paused, with the progress tick restarted
      // first.
      if ((this.mediaPlayer != null) && (!this.mediaPlayer.isPlaying())) {
        this.mainHandler.removeCallbacks(this.progressTask);
        this.mainHandler.post(this.progressTask);
        this.mediaPlayer.start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes a position in milliseconds and records it as the play time, unlike seekTo, which takes a
   * percentage.
   */
  public void replay(int positon) {
    try {
      if (this.mediaPlayer != null) {
        this.mediaPlayer.seekTo(positon);
        if (this.playItem != null) {
          this.playItem.setPlayTime(positon);
        }
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Tears down download, player, player thread and all pending tasks, then clears the item and the
   * error state; setPlayItem calls it before every new item.
   */
  @Override
  public void reset() {
    try {
      if (this.httpEngine != null) {
        this.httpEngine.cleanUp();
        this.httpEngine = null;
      }
      stop();
      // Pending resume and start tasks are removed before the handler is dropped, and the looper
      // is quit so the player thread can end.
      if (this.playerHandler != null) {
        this.playerHandler.removeCallbacks(this.resumeTask);
        if (this.startPlaybackTask != null) {
          this.playerHandler.removeCallbacks(this.startPlaybackTask);
          this.startPlaybackTask = null;
        }
        this.playerHandler = null;
      }
      if (this.playerThread != null) {
        if (this.playerThread.getLooper() != null) {
          this.playerThread.getLooper().quit();
        }
        this.playerThread = null;
      }
      this.mainHandler.removeCallbacks(this.progressTask);
      this.mainHandler.removeCallbacks(this.downloadProgressTask);
      this.mainHandler.removeCallbacks(this.startTask);
      this.mainHandler.removeCallbacks(this.stopTask);
      this.mainHandler.removeCallbacks(this.streamErrorTask);
      this.lastErrorTime = 0L;
      this.errorCount = 0L;
      this.playItem = null;
      this.errored = false;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * process is a percentage of the whole track. While only part is downloaded, the player's
   * duration covers just the playable prefix, so it is scaled up by the playable share of bytes;
   * e.g. 60000 ms playable with 500000 of 2000000 bytes gives d 25, an estimated 240000 ms, and 50
   * percent seeks to 120000 ms.
   */
  @Override
  public void seekTo(int process) {
    try {
      if ((this.mediaPlayer != null)) {
        int duration = mediaPlayer.getDuration();
        if ((playItem != null) && (this.playItem.getHttpTotal() > 0L)) {
          int d = (int) (this.playItem.getPlaylength() * 100L / this.playItem.getHttpTotal());
          if (d > 0) {
            duration = duration * 100 / d;
          }
        }
        duration = duration * process / 100;
        mediaPlayer.seekTo(duration);
        if (playItem != null) {
          this.playItem.setPlayTime(duration);
        }
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setListener(PlayerEngineListener l) {
    this.listener = l;
  }

  /**
   * Starts from a reset, stores the item, reports its model with isModify false, and creates the
   * player thread and its handler if absent.
   */
  @Override
  public void setPlayItem(PlayItem item) {
    try {
      reset();
      this.playItem = item;
      int model = item.getModel();
      if (this.listener != null) {
        this.listener.onPlayModel(model, false);
      }
      if (this.playerThread == null) {
        this.playerThread = new HandlerThread("player_thread");
        this.playerThread.start();
      }
      if ((this.playerHandler == null) && (this.playerThread != null)) {
        this.playerHandler = new Handler(this.playerThread.getLooper());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Cycles the model 3 to 4 to 5 to 3; any other value becomes 3. The listener is then told with
   * isModify true.
   */
  @Override
  public void setPlayModel() {
    if (this.playItem != null) {
      int model = this.playItem.getModel();
      if (3 == model) {
        this.playItem.setModel(4);
      } else if (4 != this.playItem.getModel()) {
        this.playItem.setModel(3);
      } else {
        this.playItem.setModel(5);
      }
      if (this.listener != null) {
        this.listener.onPlayModel(this.playItem.getModel(), true);
      }
    }
  }

  /**
   * Steps a replay-range marker using the current position: 6 becomes 7 and records the start, 7
   * becomes 8 and records the end, setting replayIsEnd when that end equals the duration, and any
   * other state returns to 6 with both marks cleared. Without a player both positions are -1. The
   * listener receives the state before the change.
   */
  @Override
  public void setReplay() {
    if (this.playItem != null) {
      int state = this.playItem.getReState();
      int startIndex = -1;
      int endIndex = -1;
      if (this.mediaPlayer != null) {
        startIndex = this.mediaPlayer.getCurrentPosition();
        endIndex = this.mediaPlayer.getDuration();
      }
      if (this.listener != null) {
        this.listener.onRePlayModel(state, startIndex, endIndex);
      }
      if (6 == state) {
        this.playItem.setReState(7);
        this.playItem.setReStartIndex(startIndex);
      } else if (7 == state) {
        this.playItem.setReState(8);
        this.playItem.setReEndIndex(startIndex);
        this.playItem.setReplayIsEnd((endIndex > 0) && (endIndex == startIndex));
      } else {
        this.playItem.setReState(6);
        this.playItem.setReStartIndex(-1);
        this.playItem.setReEndIndex(-1);
        this.playItem.setReplayIsEnd(false);
      }
    }
  }

  public void setReplayIsEnd(boolean replayIsEnd) {
    if (this.playItem != null) {
      this.playItem.setReplayIsEnd(replayIsEnd);
    }
  }

  /**
   * Releases the player, then zeroes the play time and notifies the listener directly on the
   * calling thread, unlike the posted stopTask.
   */
  @Override
  public void stop() {
    cleanUp();
    notifyPlayerStop();
  }
}

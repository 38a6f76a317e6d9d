/*
 * Downloads an HTTP resource into a local file as successive inclusive byte ranges of about 300
 * KiB, on a background HandlerThread, and reports progress, completion and coded errors to a
 * listener. doGet checks the URL and path, then posts progressTask through resumDownload. Each
 * downloadAudioIncrement call fetches one range through PlayHttpUrlUtil.httpGet and writes it at
 * the offset the server reports. It then moves request.fromPos and toPos forward and reposts
 * progressTask after 100 ms until totalLength is reached. The flags downloading and cancelled,
 * along with request and filePath, are the state shared between these calls.
 */
package com.norretro.api.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.URLUtil;

import com.norretro.api.util.StrUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

public class HttpPlayerEngine
{
  private Handler mHandler = null;
  private PlayHttpReq request = null;
  private Context context = null;
  private String filePath = null;
  private boolean downloading = false;
  private boolean cancelled = false;
  /**
   * Posted to mHandler once per chunk and built with this engine. Every post is preceded by
   * removeCallbacks, so at most one copy is pending.
   */
  private  Runnable	progressTask=new AudioIncrementTask(this);
  private HandlerThread handlerThread = null;
  private HttpPlayerEngineListener listener = null;
  
  public HttpPlayerEngine(Context context)
  {
    super();
    this.context = context;
    // The handler thread starts here, so every engine keeps a live thread until cleanUp quits it.
    iniHttpEngine();
  }

  public boolean checkUrl(String url)
  {
    return (request != null && StrUtil.equalsIgnoreCase(request.httpUrl,url));
  }

  public void cleanUp()
  {
    try
    {
      // Nothing in this class clears cancelled again, so once cleanUp runs, later doGet calls and
      // chunks return early.
      cancelled = true;
      if(mHandler != null)
      {
        mHandler.removeCallbacks(progressTask);
        mHandler = null;
      }
      
      if(handlerThread!= null && handlerThread.getLooper() != null)
      {
        handlerThread.getLooper().quit();
        handlerThread = null;
      }
    }
    catch(Exception e)
    {}
    finally
    {
      downloading = false;
      request = null;
      filePath = null;
    }
  }

  public void doGet(String httpUrl, String filePath, long startPos)
  {
    request = new PlayHttpReq();
    if(startPos > 0)
    {
      request.fromPos = startPos;  
    }
    
    // The range end is inclusive: fromPos 0 gives toPos 307200, which asks for 307201 bytes. A
    // startPos of zero or less leaves fromPos at 0.
    request.toPos = request.fromPos + 300*1024;
    request.httpUrl = httpUrl;
    this.filePath = filePath;

    if(!URLUtil.isHttpUrl(request.httpUrl))
    {
      if(listener != null) listener.onErrored(-1, "非法url");
      return;
    }

    if(StrUtil.isBlank(this.filePath))
    {
      if(listener != null) listener.onErrored(-1, "文件句柄为空");
      return;
    }

    if(cancelled) return;
    resumDownload();
  }
  
  public void downloadAudioIncrement()
  {
    if(request == null)
    {
      if(listener != null) listener.onErrored(-3, "联网请求已退出!");
      downloading = false;
      return;
    }
    
    if(StrUtil.isBlank(filePath))
    {
      if(listener != null) listener.onErrored(-4, "无法写入数据文件，联网退出!");
      downloading = false;
      return;
    }
    
    if(cancelled) return;

    // recvByte is the absolute file offset reached so far. It starts at the requested position and
    // is replaced by the server's start once a response arrives.
    long recvByte = request.fromPos;
    PlayHttpRsp rsp = null;
    RandomAccessFile outFile = null;
    try
    {
      downloading = true;
      rsp = PlayHttpUrlUtil.httpGet(request, context);
      if(rsp == null || rsp.rspBodyStream == null)
      {
        if(listener != null) listener.onErrored(-2, "联网失败哦!");
        downloading = false;
        return;
      }

      recvByte = rsp.formPos; 

      // In mode "rwd", each write of file content reaches the storage device synchronously.
      outFile = new RandomAccessFile(filePath,"rwd");
      final long dataLen = outFile.length();
      // When the server starts inside the existing data, the seek rewrites from there: with a
      // 1000-byte file and a range starting at 500, bytes from 500 onward are overwritten.
      outFile.seek(rsp.formPos<=dataLen ? rsp.formPos : dataLen);
      // If the server starts past the file end, this response is skipped and the next range is
      // asked for from the file end.
      if(rsp.formPos > dataLen) recvByte = dataLen;

      // Returning here still runs the finally block, which closes both the file and the response
      // stream.
      if(cancelled) return;

      byte[] buf = new byte[1024];
      int bytesIn=-1;
      do
      {
        bytesIn = rsp.formPos<=dataLen ? rsp.rspBodyStream.read(buf) : -1;
        if(bytesIn<=0) break;  
        outFile.write(buf, 0, bytesIn);
        recvByte += bytesIn;
        if(listener != null)
        {
          listener.onDownloadedProgress(recvByte, rsp.totalLength);
        }
      }while(!cancelled);
    }
    catch (Exception e)
    {
      if(listener != null) listener.onErrored(-3, "读取数据异常哦！");
      e.printStackTrace();
    }
    finally
    {
      if(outFile != null)
      {
        try
        { outFile.close(); }
        catch(IOException e)
        { e.printStackTrace(); }
      }
      
      if(rsp != null && rsp.rspBodyStream != null)
      {
        try { rsp.rspBodyStream.close(); }
        catch(IOException e)
        { e.printStackTrace(); }
      }
    }
    
    if(cancelled) return;

    try
    {
      // An exception while reading does not end the sequence: it falls through to here, and the
      // next range starts at recvByte, the last offset actually written.
      if(rsp != null && rsp.totalLength <= recvByte)
      {
        if(listener != null) listener.onDataFullyLoaded();
        downloading = false;
        return;
      }
      
      request.fromPos = recvByte;
      request.toPos = request.fromPos + 300*1024;
      
      // The end is clamped to the last byte: totalLength 500000 and recvByte 307201 give toPos
      // 614401, which becomes 499999.
      if(rsp != null && request.toPos >= rsp.totalLength) 
      {
        request.toPos = rsp.totalLength - 1;
      }

      // After cleanUp, mHandler is null, so no further chunk is scheduled.
      if(mHandler != null)
      {
        downloading = true;
        mHandler.removeCallbacks(progressTask);
        mHandler.postDelayed(progressTask, 100);
      }
    }
    catch(Exception e)
    { downloading = false; }
  }
  
  public void iniHttpEngine()
  {
    // Creates the thread and handler only once. HandlerThread.getLooper waits until the started
    // thread has prepared its looper.
    if(handlerThread == null)
    {
      handlerThread = new HandlerThread("http_thread");
      handlerThread.start();
    }
    
    if(mHandler == null && handlerThread != null)
      {
        mHandler = new Handler(handlerThread.getLooper());
      }
  }

  public boolean isDownloading()
  {
    return downloading;
  }
  
  public void resumDownload()
  {
    if(mHandler == null)  iniHttpEngine();
    if(mHandler != null)
    {
      downloading = true;
      mHandler.removeCallbacks(progressTask);
      mHandler.post(progressTask);
    } 
  }

  public void setListener(HttpPlayerEngineListener listener) 
  {
    this.listener = listener;
  }
}

/*
 * Runs HTTP GET requests described by PlayHttpReq and returns a PlayHttpRsp. It adds a Range
 * header when one is asked for and retries transient failures and WAP pages. On a cmwap mobile
 * connection without wifi, it routes through a fixed proxy. The body comes back raw, gzip-decoded
 * or as a string according to rspType. Retries are counted on req.reqTimes, which nothing here
 * resets, so a request object reused for several calls keeps the retries it has already spent.
 */
package com.norretro.api.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norretro.api.util.StrUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class PlayHttpUrlUtil
{
  /**
   * Returns "" for a null stream, or null when getStreamString failed, and closes the stream. Both
   * string-reading callers turn null into an IOException.
   */
  private static String readStreamAsString(InputStream in)
  {
    if(in == null) return "";
    String responseText = null;
    try
    {
      responseText = getStreamString(in);
    }
    catch (Exception e)
    { }
    finally
    {
      if(in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException ioe)
        {
        }
      }
    }
    return responseText;
  }
  
  /**
   * Only 200 and 206 count as success, so a ranged answer with 206 and a full 200 are both
   * accepted.
   */
  private static boolean isSuccessCode(int code)
  {
    return (HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_PARTIAL == code);
  }

  /**
   * True only when wifi is enabled and the connection has a nonzero IP address. A null context or
   * missing connection info gives false.
   */
  public static boolean checkWifi(Context context) 
  {
    if (context != null)
    {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifiManager.getConnectionInfo();
      int ipAddress = info == null ? 0 : info.getIpAddress();
      if(wifiManager.isWifiEnabled() &&  0 != ipAddress)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * readLine strips line breaks and nothing is appended in their place, so "a\nb" comes back as
   * "ab". Bytes are decoded with the platform default charset. The result is null on any read
   * failure, and the stream is closed in every case.
   */
  public static String getStreamString(InputStream tInputStream)
  {
    if (tInputStream != null)
    {
      try
      {
        BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream));
        StringBuffer tStringBuffer = new StringBuffer();
        String sTempOneLine = new String("");
        while ((sTempOneLine = tBufferedReader.readLine()) != null)
        {
          tStringBuffer.append(sTempOneLine);
        }
        return tStringBuffer.toString();
      }
      catch (Exception ex)
      {
        /*do nothing*/
      }
      finally 
      { 
        try
        { 
          tInputStream.close();
        }
        catch(IOException e)
        { 
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Each loop pass opens one connection. Retry cases continue the loop and every other case
   * breaks, so the result is null for a null request or URL, for a failing status once retries are
   * spent, and for a null connection.
   */
  public static PlayHttpRsp httpGet(PlayHttpReq req, Context context) throws IOException
  {
    PlayHttpRsp rsp = null;
    while(req != null && req.httpUrl != null)
    {
      int status = -1;
      InputStream in = null;
      HttpURLConnection conn = null;
      URL url = new URL(req.httpUrl);
      int pos = -1;
      String contextType = null;
      if(iscmwap(context) && (pos= req.httpUrl.indexOf('/',7)) > 0 && pos < req.httpUrl.length() - 1)
      {
        // The request goes to port 80 of the proxy, and the real host travels in X-Online-Host.
        URL cmwapurl = new URL("http://"+CMNET_PROXY_IP+":80/"+req.httpUrl.substring(pos+1));
        conn = (HttpURLConnection) cmwapurl.openConnection();
        conn.setRequestProperty("X-Online-Host", req.httpUrl.substring(7, pos));
      }
      else
      {
        conn = (HttpURLConnection) url.openConnection();
      }
      
      if(conn == null) break;

      conn.setRequestProperty("Accept", "*/*");
      conn.setRequestProperty("Connection", "close");
      conn.setRequestMethod("GET");

      // gzip is offered only for types 2 and 3, which decode it. Types 0 and 1 ask for nothing
      // extra and read the body as sent.
      if (HTTP_RSP_INPUTSTREAM_STRING == req.rspType || HTTP_RSP_INPUTSTREAM == req.rspType)
      {
        // Request all encodings that we return, they get negotiated around...
        conn.addRequestProperty("accept-encoding", "gzip");
      }

      // Both ends are inclusive: fromPos 307201 and toPos 614401 produce "bytes=307201-614401".
      // With toPos at zero or below and fromPos above zero, the range is open-ended. With both at
      // 0, no header is sent and the whole body comes back.
      if(req.fromPos >= 0 && req.toPos > req.fromPos)
      {
        StringBuilder rangeProp = new StringBuilder("bytes=");
        rangeProp.append(req.fromPos);rangeProp.append("-");
        rangeProp.append(req.toPos);
        conn.setRequestProperty("Range", rangeProp.toString());
      }
      else if(req.fromPos > 0 && req.toPos <= 0)
      {
        StringBuilder rangeProp = new StringBuilder("bytes=");
        rangeProp.append(req.fromPos);rangeProp.append("-");
        conn.setRequestProperty("Range", rangeProp.toString());
      }
      
      conn.setReadTimeout(15000);
      // For statuses of 400 and above, the body is read from the error stream, which may be null.
      status = conn.getResponseCode();
      in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();

      // retry on a failed status that may be transient
      if (!isSuccessCode(status) && req.reqTimes < req.KMaxReqTimes
          && (status > 0 && 400 > status || 600 <= status || 503 == status || 504 == status))
      {
        if(in != null)
        {
          try { in.close(); } catch(Exception e){}
        }
        // Retried statuses are 1xx to 3xx other than 200 and 206, plus 503, 504 and anything of
        // 600 or more. For example, three 503 answers raise reqTimes to 3. A fourth 503 then fails
        // the reqTimes check, is not a success, and yields null, so at most four requests are
        // made.
        req.reqTimes++;
        continue;
      }

      contextType = conn.getHeaderField("Content-Type");

      // retry when a WAP page came back instead of the data
      if (isSuccessCode(status) && contextType != null 
           && (-1 != contextType.indexOf("text/vnd.wap.wml") 
               || -1 != contextType.indexOf("text/vnd.wap.wmlc")
               || -1 != contextType.indexOf("application/vnd.wap.wmlc") 
               || -1 != contextType.indexOf("application/vnd.wap.wmlscriptc"))
           && req.reqTimes < req.KMaxReqTimes)
      {
        if(in != null)
        {
          try { in.close(); } catch(Exception e){}
        }
        // Once retries are spent, a WAP page with a success status is kept and returned as the
        // body.
        req.reqTimes++;
        continue;
      }

      if(isSuccessCode(status))
      {
        rsp = new PlayHttpRsp();
        // Types 1 and 2 read the whole body into a string, type 3 wraps a gzip body in a decoding
        // stream, and type 0 passes the stream through. Any other rspType gives a response with no
        // body.
        if(HTTP_RSP_STRING == req.rspType)
        {
          rsp.rspBodyString = readStreamAsString(in);
          if(rsp.rspBodyString == null) throw new IOException("Failed to read response body");
        }
        else if(HTTP_RSP_INPUTSTREAM_STRING == req.rspType)
        {
          ByteArrayOutputStream tBos = new ByteArrayOutputStream();
          GZIPInputStream gz = null;
          if(in != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") >= 0)
          {
            try
            {
              gz = new GZIPInputStream(in);
              byte[] bufContent = new byte[512];
              int len = 0;
              while(true)
              {
                len = gz.read(bufContent);
                if(len == -1) break;
                tBos.write(bufContent, 0, len);
              }
              // The decoded bytes become a string in the platform default charset.
              rsp.rspBodyString = new String(tBos.toByteArray());
            }
            finally
            {
              try
              { if(gz != null) gz.close(); else in.close(); }
              catch(Exception e)
              { e.printStackTrace(); }

              try
              { tBos.close(); }
              catch(Exception e)
              { e.printStackTrace(); }
            }
          }
          else
          {
            rsp.rspBodyString = readStreamAsString(in);
            if(rsp.rspBodyString == null) throw new IOException("Failed to read response body");
          }
        }
        else if(HTTP_RSP_INPUTSTREAM == req.rspType)
        {
          if(in != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") >= 0)
          {
            // Creating a GZIPInputStream reads the gzip header at once, so a malformed body throws
            // IOException here.
            rsp.rspBodyStream = new GZIPInputStream(in);
          }
          else
          {
            rsp.rspBodyStream = in;
          }
        }
        else if(0 == req.rspType)
        {
          rsp.rspBodyStream = in;
        }
        
        rsp.contentType = contextType;
        // getContentLength gives -1 when the length is unknown.
        rsp.contentLength = conn.getContentLength();
        rsp.contentRange = StrUtil.nvl(conn.getHeaderField("Content-Range"));
        if(StrUtil.isNotBlank(rsp.contentRange))
        {
          // For "bytes 0-307200/1000000", totalLength is 1000000, and the text between "bytes" and
          // "/" is " 0-307200", giving formPos 0 and toPos 307200. A "*" total or a value above
          // the int range parses as 0.
          rsp.totalLength = toInt(StrUtil.nvl(StrUtil.substringAfter(rsp.contentRange, "/")));
          String fromToRange = StrUtil.substringAfter(rsp.contentRange, "bytes");
          fromToRange = StrUtil.nvl(StrUtil.substringBefore(fromToRange, "/"));
          rsp.formPos = toInt(StrUtil.nvl(StrUtil.substringBefore(fromToRange, "-")));
          rsp.toPos = toInt(StrUtil.nvl(StrUtil.substringAfter(fromToRange, "-")));
        }
        else
        {
          // Without a Content-Range header, the total is the Content-Length, possibly -1, and
          // formPos stays 0.
          rsp.totalLength = rsp.contentLength;
        }
      }
      // Only failures close the stream here. On success, the open stream belongs to rsp and the
      // caller must close it.
      if(rsp == null && in != null)
      {
        try { in.close(); } catch(Exception e){}
      }
      break;
    }
    return rsp;
  }
  
  private static final int HTTP_RSP_STRING = 1;
  private static final int HTTP_RSP_INPUTSTREAM_STRING = 2;
  private static final int HTTP_RSP_INPUTSTREAM = 3;
  /**
   * The proxy address used when a cmwap connection is detected.
   */
  private static final String CMNET_PROXY_IP = "10.0.0.172";
  /**
   * False on wifi or with a null context. True only when the mobile network is connected and its
   * extra info equals "cmwap", ignoring case.
   */
  public static boolean iscmwap(Context context) 
  {
    if(checkWifi(context)) return false;

    if(context != null)
    {
      ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mGprs = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

      if(mGprs != null && mGprs.isConnected() && "cmwap".equalsIgnoreCase(mGprs.getExtraInfo()))
      {
        return true;
      }
    }
    return false;
  }

  //--------------------------------------------------------------------------------------------------------------------
  // Common Util Method
  //--------------------------------------------------------------------------------------------------------------------

  public static int toInt(String str)
  {
    // Null, non-numeric and out-of-range text all give 0.
    Integer retInt = toInteger(str);
    if (retInt == null) return 0;
    else return retInt;
  }

  public static Integer toInteger(String str)
  {
    if (str == null) return null;
    Integer retInt = null;
    try
    {
      str = str.trim();
      // Trimming first lets " 42" parse. Parsing is decimal, and overflow throws
      // NumberFormatException, which turns into null.
      retInt = new Integer(str);
    }
    catch (Exception e)
    {
      retInt = null;
    }
    return retInt;
  }
}

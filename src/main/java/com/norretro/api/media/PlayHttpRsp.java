/*
 * Holds one successful HTTP response: the total length and the served byte range parsed from
 * Content-Range, plus the body as a stream or a string, chosen by the request's rspType. close
 * drops both; if closing the stream throws, both fields stay set.
 */
package com.norretro.api.media;

import java.io.IOException;
import java.io.InputStream;

public class PlayHttpRsp 
{
  public long totalLength = 0; 
  public long formPos = 0;
  public long toPos = 0;
  public long contentLength = 0;
  public String contentType;
  public String contentRange;
 
  public InputStream rspBodyStream = null; 
  public String rspBodyString = null;
  
  public void close()
  {
    try
    {
      if(this.rspBodyStream != null)
      {
        this.rspBodyStream.close();
        rspBodyStream = null;
      }
      rspBodyString = null;
    }
    catch(IOException e)
    {}
  }
}

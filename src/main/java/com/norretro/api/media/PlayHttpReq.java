/*
 * Holds a mutable GET request: the URL, an inclusive byte range, the body type, and a retry count
 * capped at three.
 */
package com.norretro.api.media;

public class PlayHttpReq 
{
  public String httpUrl = "";
  public long fromPos = 0;
  public long toPos = 0; 
  public int rspType = 0; //0:InputStream, 1:String

  public int reqTimes = 0;
  public final int KMaxReqTimes = 3;
}

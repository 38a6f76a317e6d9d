package com.ixsanix.client.net;

/**
 * 下载/上传请求包装
 */
public class HttpReq {
    /**
     * An instance field, not static, so it can only be read through a request object.
     */
    public final int KMaxReqTimes = 3;
    /** 请求URL */
    public String httpUrl = "";
    /** 下载时的开始位置 */
    public long fromPos = 0;
    /** 下载时的截止位置 */
    public long toPos = 0;
    /** 响应数据类型 */
    public int rspType = 0;
    /** 重试次数, 从0开始 */
    public int reqTimes = 0;
}

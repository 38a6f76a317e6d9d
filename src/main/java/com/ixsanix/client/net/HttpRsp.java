/*
 * Carries the result of a transfer: range and length details plus the body, either as an open
 * stream or as a string, both released by close.
 */
package com.ixsanix.client.net;

import java.io.IOException;
import java.io.InputStream;

public class HttpRsp {
    /** 资源全长 */
    public long totalLength = 0;
    /** 资源起始位置 */
    public long formPos = 0;
    /** 资源结束位置 */
    public long toPos = 0;
    /** 表示资源数据范围，如： 0-100/1000，0-1023/*，1000-1023/* */
    public String contentRange;
    /** 表示请求正文数据的长度 */
    public long contentLength = 0;
    /** 媒体类型，如：application/octet-stream，audio/amr，image/jpeg */
    public String contentType;
    /** 响应数据流 */
    public InputStream rspBodyStream = null;
    /** 响应数据字符串 */
    public String rspBodyString = null;

    public void close() {
        // Nulling both body fields makes a second call a no-op. If the stream's close throws, the
        // nulling lines are skipped and both fields keep their values.
        try {
            if (rspBodyStream != null) {
                rspBodyStream.close();
                rspBodyStream = null;
            }
            rspBodyString = null;
        } catch (IOException e) {

        }
    }
}

/*
 * Sends HTTP GET and POST requests, including multipart file uploads, through HttpURLConnection
 * and packs a successful answer into an HttpRsp. Each request method follows the same path: open
 * the connection, set headers, send any body, then read the status. When the cmwap check is true,
 * the connection is routed through a fixed proxy address with an X-Online-Host header. A retryable
 * status or a WML page makes the method call itself again after raising the request's reqTimes,
 * the only state carried across attempts. getDataByUrl and getXmlHandlerByUrl build on httpPost to
 * fetch raw bytes and to SAX-parse them.
 */
package com.ixsanix.client.net;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic2;
import com.ixsanix.client.util.VStatic3;
import com.lanreria.base.ext.CommentExtKt;
import com.norretro.api.util.StrUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every member is static, and nothing is kept between calls except the reqTimes counter that the
 * methods raise on the caller's request object.
 */
public class HttpUrlUtil {
    /**
     * Returns null without touching the network when httpReq or its URL is null, and lets an
     * IOException from connecting or reading reach the caller. reqTimes is only ever raised and
     * never reset, so a request object that is reused keeps its count and gets fewer retries next
     * time.
     */
    public static HttpRsp httpGet(HttpReq httpReq) throws IOException {
        HttpRsp httpRsp = null;
        if (null != httpReq && null != httpReq.httpUrl) {
            URL url = new URL(httpReq.httpUrl);
            HttpURLConnection con = null;
            if (Util.iscmwap(MyApplication.MYAPPLICATION)) {//cmwap
                int cmwapUrlEndPos = httpReq.httpUrl.indexOf('/', "http://".length());
                if (cmwapUrlEndPos <= 0 || cmwapUrlEndPos >= httpReq.httpUrl.length() - 1) {
                    con = (HttpURLConnection) url.openConnection();
                } else {
                    url = new URL("http://10.0.0.172:80/" + httpReq.httpUrl.substring(cmwapUrlEndPos + 1));
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestProperty("X-Online-Host", httpReq.httpUrl.substring("http://".length(), cmwapUrlEndPos));
                }
            } else {
                con = (HttpURLConnection) url.openConnection();
            }

            if (null != con) {
                con.setRequestProperty("Accept", "*/*");
                con.setRequestProperty("Connection", "close");
                con.setRequestMethod("GET");
                // Gzip is only requested for rspType 2 and 3, because only those branches below
                // can decode it; types 0 and 1 read the body as sent.
                if (2 == httpReq.rspType || 3 == httpReq.rspType) {
                    con.addRequestProperty("accept-encoding", "gzip");
                }
                // With fromPos 100 and toPos 199 the header is "bytes=100-199"; with fromPos 100
                // and toPos 0 it is the open range "bytes=100-". fromPos 0 with toPos 0 sends no
                // Range header at all.
                if (httpReq.fromPos >= 0 && httpReq.toPos > httpReq.fromPos) {
                    con.setRequestProperty("Range", "bytes=" + httpReq.fromPos + "-" + httpReq.toPos);
                } else if (httpReq.fromPos > 0 && httpReq.toPos <= 0) {
                    con.setRequestProperty("Range", "bytes=" + httpReq.fromPos + "-");
                }
                // Both limits are 30000 ms, so a stalled connect or read fails after 30 seconds
                // with an exception that propagates to the caller.
                con.setConnectTimeout(30000);
                con.setReadTimeout(30000);

                //check response code
                int rspCode = con.getResponseCode();
                // getResponseCode on the line above is what actually sends the request. The body
                // stream is opened only for a 2xx code, so input stays null for every other
                // status.
                InputStream input = httpOk(rspCode) ? con.getInputStream() : null;
                // Each retry raises reqTimes by one, and retries stop once it reaches 3. A 503 is
                // retried, while a 404 fails needRetry, skips the checks below and ends as a null
                // result.
                if (!httpOk(rspCode) && httpReq.reqTimes < 3 && needRetry(rspCode)) {
                    if (null != input) {
                        try {
                            input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    httpReq.reqTimes++;
                    // Whatever the recursive attempt returns, including null, becomes this call's
                    // result.
                    return httpGet(httpReq);
                }

                //check response content type
                String contentType = con.getHeaderField("Content-Type");
                // A 2xx answer with a WML content type is treated as an intermediate page and
                // the request is repeated. After the third retry that page is returned as the
                // result.
                if (httpOk(rspCode) && isWapPapge(contentType) && httpReq.reqTimes < 3) {
                    if (null != input) {
                        try {
                            input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    httpReq.reqTimes++;
                    return httpGet(httpReq);
                }

                // rspType picks the body form: 0 hands over the raw stream, 1 reads it into a
                // string, 2 reads it into a string after gzip decoding, and 3 hands over a stream
                // that decodes gzip. For 0 and 3 the stream stays open, and the caller must close
                // it.
                if (httpOk(rspCode)) {//success
                    httpRsp = new HttpRsp();
                    if (0 == httpReq.rspType) {
                        httpRsp.rspBodyStream = input;
                    } else if (1 == httpReq.rspType) {
                        httpRsp.rspBodyString = getBodyString(input);
                    } else if (2 == httpReq.rspType) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Decoding happens only when Content-Encoding contains "gzip" in any
                        // letter case, such as "GZIP" or "x-gzip". Otherwise the body is read as
                        // plain text even though gzip was requested.
                        if (null != input && null != con.getContentEncoding() && con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
                            InputStream gzip_input = new GZIPInputStream(input);
                            byte[] temp_bytes = new byte[512];
                            int r = 0;
                            while (-1 != (r = gzip_input.read(temp_bytes))) {
                                bos.write(temp_bytes, 0, r);
                            }
                            // new String(byte[]) decodes with the platform default charset, not
                            // with any charset named in Content-Type.
                            httpRsp.rspBodyString = new String(bos.toByteArray());
                            try {
                                gzip_input.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                bos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            httpRsp.rspBodyString = getBodyString(input);
                        }
                    } else if (3 == httpReq.rspType) {
                        if (null != input && null != con.getContentEncoding() && con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
                            // The GZIPInputStream constructor reads the gzip header right away, so
                            // a body that is not valid gzip throws an IOException here.
                            httpRsp.rspBodyStream = new GZIPInputStream(input);
                        } else {
                            httpRsp.rspBodyStream = input;
                        }
                    }

                    httpRsp.contentType = contentType;
                    // getContentLength gives -1 when the server sends no usable length, and that
                    // -1 then becomes totalLength when there is no Content-Range.
                    httpRsp.contentLength = con.getContentLength();
                    //获取rest 标准下的 contentRange 格式例如:bytes 0-199/10000
                    httpRsp.contentRange = StrUtil.nvl(con.getHeaderField("Content-Range"));
                    // For "bytes 0-199/10000", totalLength is parsed from "10000", which follows
                    // the slash. rangeStr is " 0-199", the text between "bytes" and the slash.
                    // formPos is parsed from the part before the dash and toPos from the part
                    // after it.
                    if (StrUtil.isNotBlank(httpRsp.contentRange)) {
                        httpRsp.totalLength = NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(httpRsp.contentRange, "/")));
                        String rangeStr = StrUtil.nvl(StrUtil.substringBefore(StrUtil.substringAfter(httpRsp.contentRange, "bytes"), "/"));
                        httpRsp.formPos = NumUtil.toInt(StrUtil.nvl(StrUtil.substringBefore(rangeStr, "-")));
                        httpRsp.toPos = NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(rangeStr, "-")));
                    } else {
                        // Without a Content-Range header the answer is treated as the whole
                        // resource, so the total equals this response's own length.
                        httpRsp.totalLength = httpRsp.contentLength;
                    }
                }
            }
        }
        // Null when httpReq or its URL is null, or when the final response is not 2xx.
        return httpRsp;
    }

    /**
     * Returns null for a null request, a missing field name or path, a file that does not exist,
     * or any exception while building and sending the body. An IOException from reading the status
     * afterwards propagates to the caller.
     */
    public static HttpRsp httpPostFile(HttpFileReq httpFileReq) throws IOException {
        HttpRsp httpRsp = null;
        if (null == httpFileReq) {
            return null;
        }
        // The body is framed in three parts: a boundary header block, the raw file bytes, and a
        // closing boundary line. Their byte lengths are summed up front for Content-Length.
        StringBuffer beginFolderLine = null;
        String NEWLINE = "\r\n";
        String BOUNDARY = "-------------------------7dbda1c1d0570";
        String endFolder = NEWLINE + "--" + BOUNDARY + "--" + NEWLINE;
        byte[] endFolderBytes = endFolder.getBytes();
        HttpURLConnection con;

        try {
            beginFolderLine = new StringBuffer();
            String fileVarName = httpFileReq.fileName;
            String filePath = httpFileReq.filePath;
            String contentType = httpFileReq.contentType;
            if (null == fileVarName || null == filePath || !FileUtil.get().fileExists(filePath)) {
                return null;
            }
            beginFolderLine.append("--" + BOUNDARY + NEWLINE);
            // The filename attribute carries filePath exactly as given, directories included.
            beginFolderLine.append("Content-Disposition: form-data; name=\"" + fileVarName + "\"; filename=\"" + filePath + "\"" + NEWLINE);
            if (null != contentType) {
                beginFolderLine.append("Content-Type: " + contentType + NEWLINE);
            }
            beginFolderLine.append(NEWLINE);
            File fileObject = new File(filePath);

            // The header block is encoded with getBytes() both here and when it is written, so the
            // counted length matches the bytes actually sent.
            byte[] beginFolderBytes = beginFolderLine.toString().getBytes();
            // A 150-byte header block and a 2000-byte file give 2150 plus the length of the
            // closing boundary line. If the file changes size after this point, the declared
            // length no longer matches what is written.
            long contentLength = beginFolderBytes.length + fileObject.length() + endFolderBytes.length;
            URL url = new URL(httpFileReq.httpUrl);
            if (Util.iscmwap(MyApplication.MYAPPLICATION)) {//cmwap
                int cmwapUrlEndPos = httpFileReq.httpUrl.indexOf('/', "http://".length());
                if (cmwapUrlEndPos <= 0 || cmwapUrlEndPos >= httpFileReq.httpUrl.length() - 1) {
                    con = (HttpURLConnection) url.openConnection();
                } else {
                    url = new URL("http://10.0.0.172:80/" + httpFileReq.httpUrl.substring(cmwapUrlEndPos + 1));
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestProperty("X-Online-Host", httpFileReq.httpUrl.substring("http://".length(), cmwapUrlEndPos));
                }
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            // setDoOutput(true) is needed before getOutputStream can be used to send the multipart
            // body.
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);

            con.setRequestMethod("POST");
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            // The length header must be set here, before the output stream is opened, because
            // request properties cannot be changed once the connection is made.
            con.setRequestProperty("Content-Length", String.valueOf(contentLength));
            if (2 == httpFileReq.rspType || 3 == httpFileReq.rspType) {
                con.addRequestProperty("accept-encoding", "gzip");
            }

            //write data
            DataOutputStream output = new DataOutputStream(con.getOutputStream());
            // The header block is written before the file is opened. If opening the file fails,
            // the output stream is closed and null is returned.
            output.write(beginFolderBytes);

            FileInputStream fileInput = null;
            try {
                fileInput = new FileInputStream(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
                output.close();//close socket
                return null;
            }

            // 1048576 bytes is a 1 MiB buffer, so a 2.5 MiB file takes at least three reads. The
            // loop ends when read returns 0 or -1.
            int HttpUpImageSize = 1048576;
            byte[] bufferOut = new byte[HttpUpImageSize];
            try {
                int bytes = fileInput.read(bufferOut, 0, bufferOut.length);
                while (bytes > 0) {
                    output.write(bufferOut, 0, bytes);
                    bytes = fileInput.read(bufferOut, 0, bufferOut.length);
                }

                // The closing boundary goes out only after every file byte, and the flush comes
                // before the streams are closed.
                output.write(endFolderBytes);
                output.flush();
            } finally {
                // Both streams are closed even when a write throws. The exception then reaches the
                // outer catch, which returns null.
                fileInput.close();
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // con is always assigned here, because every failure in the block above returns early.
        int rspCode = con.getResponseCode();
        InputStream input = httpOk(rspCode) ? con.getInputStream() : null;
        // The retry rules match httpGet. A retry rebuilds the whole multipart body and reads the
        // file again from the start.
        if (!httpOk(rspCode) && httpFileReq.reqTimes < 3 && needRetry(rspCode)) {
            if (null != input) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            httpFileReq.reqTimes++;
            return httpPostFile(httpFileReq);
        }

        //check response content type
        String contentType = con.getHeaderField("Content-Type");
        // A WML content type on a 2xx answer is retried as in httpGet, up to the same reqTimes
        // limit.
        if (httpOk(rspCode) && isWapPapge(contentType) && httpFileReq.reqTimes < 3) {
            if (null != input) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            httpFileReq.reqTimes++;
            return httpPostFile(httpFileReq);
        }

        // The answer is unpacked exactly as in httpGet, with the same four rspType forms and the
        // same Content-Range parsing.
        if (httpOk(rspCode)) {//success
            httpRsp = new HttpRsp();
            if (0 == httpFileReq.rspType) {
                httpRsp.rspBodyStream = input;
            } else if (1 == httpFileReq.rspType) {
                httpRsp.rspBodyString = getBodyString(input);
            } else if (2 == httpFileReq.rspType) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if (null != input && null != con.getContentEncoding() && con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
                    InputStream gzip_input = new GZIPInputStream(input);
                    byte[] temp_bytes = new byte[512];
                    int r = 0;
                    while (-1 != (r = gzip_input.read(temp_bytes))) {
                        bos.write(temp_bytes, 0, r);
                    }
                    httpRsp.rspBodyString = new String(bos.toByteArray());
                    try {
                        gzip_input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    httpRsp.rspBodyString = getBodyString(input);
                }
            } else if (3 == httpFileReq.rspType) {
                if (null != input && null != con.getContentEncoding() && con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
                    httpRsp.rspBodyStream = new GZIPInputStream(input);
                } else {
                    httpRsp.rspBodyStream = input;
                }
            }

            httpRsp.contentType = contentType;
            httpRsp.contentLength = con.getContentLength();
            //获取rest 标准下的 contentRange 格式例如:bytes 0-199/10000
            httpRsp.contentRange = StrUtil.nvl(con.getHeaderField("Content-Range"));
            if (StrUtil.isNotBlank(httpRsp.contentRange)) {
                httpRsp.totalLength = NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(httpRsp.contentRange, "/")));
                String rangeStr = StrUtil.nvl(StrUtil.substringBefore(StrUtil.substringAfter(httpRsp.contentRange, "bytes"), "/"));
                httpRsp.formPos = NumUtil.toInt(StrUtil.nvl(StrUtil.substringBefore(rangeStr, "-")));
                httpRsp.toPos = NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(rangeStr, "-")));
            } else {
                httpRsp.totalLength = httpRsp.contentLength;
            }
        }
        return httpRsp;
    }

    public static HttpRsp httpPost(HttpReq httpReq, boolean iscmwap) throws IOException {
        HttpRsp httpRsp = null;
        byte[] data = null;
        if (null != httpReq) {
            HttpURLConnection con = null;
            if (StrUtil.isNotBlank(httpReq.httpUrl)) {
                // The full URL, including any body after '^', is logged at error level under the
                // tag "test".
                Log.e("test", httpReq.httpUrl);
                try {
                    String httpUrl = httpReq.httpUrl;
                    String[] arr = httpUrl.split("\\^");
                    if (null != arr && 2 == arr.length) {
                        httpUrl = arr[0];
                        data = arr[1].getBytes("UTF-8");
                    }
                    URL url = new URL(httpUrl);
                    // The cmwap routing here follows the iscmwap argument, not Util.iscmwap as in
                    // httpGet and httpPostFile.
                    if (iscmwap) {//cmwap
                        int cmwapUrlEndPos = httpUrl.indexOf('/', "http://".length());
                        if (cmwapUrlEndPos <= 0 || cmwapUrlEndPos >= httpUrl.length() - 1) {
                            con = (HttpURLConnection) url.openConnection();
                        } else {
                            url = new URL("http://10.0.0.172:80/" + httpUrl.substring(cmwapUrlEndPos + 1));
                            con = (HttpURLConnection) url.openConnection();
                            con.setRequestProperty("X-Online-Host", httpUrl.substring("http://".length(), cmwapUrlEndPos));
                        }
                    } else {
                        con = (HttpURLConnection) url.openConnection();
                    }
                    con.setConnectTimeout(30000);
                    con.setReadTimeout(30000);
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    // The extra app headers are added only when the address contains
                    // VStatic3.NEWURL.
                    if (httpUrl.contains(VStatic3.NEWURL)) {
                        addHeader(con);
                    }

                    con.setRequestMethod("POST");
                    con.setRequestProperty("Accept", "*/*");
                    con.setRequestProperty("Connection", "close");
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    con.setRequestProperty("charset", "UTF-8");
                    if (2 == httpReq.rspType || 3 == httpReq.rspType) {
                        con.addRequestProperty("accept-encoding", "gzip");
                    }
                    //write data
                    if (null != data) {
                        // Content-Length is set before getOutputStream, because request properties
                        // cannot change after the connection opens.
                        con.setRequestProperty("Content-Length", String.valueOf(data.length));
                        DataOutputStream output = new DataOutputStream(con.getOutputStream());
                        output.write(data);
                        output.flush();
                        output.close();
                    }
                } catch (Exception e) {
                    // Any failure while opening the connection or writing the body ends the call
                    // with null instead of an exception.
                    e.printStackTrace();
                    return null;
                }
            }

            // con stays null only when the URL was blank, and in that case the method returns
            // null.
            if (null != con) {
                int rspCode = con.getResponseCode();
                // Unlike httpGet, no stream is opened before this check. The retry path tries
                // getInputStream only to close it, and any exception from that is printed before
                // the retry goes ahead.
                if (!httpOk(rspCode) && httpReq.reqTimes < 3 && needRetry(rspCode)) {
                    try {
                        InputStream input = con.getInputStream();
                        if (null != input) {
                            input.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    httpReq.reqTimes++;
                    return httpPost(httpReq, iscmwap);
                }

                String contentType = con.getHeaderField("Content-Type");
                // A 2xx WML page is closed and the request is posted again, up to the same
                // reqTimes limit.
                if (httpOk(rspCode) && isWapPapge(contentType) && httpReq.reqTimes < 3) {
                    try {
                        InputStream input = con.getInputStream();
                        if (null != input) {
                            input.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    httpReq.reqTimes++;
                    return httpPost(httpReq, iscmwap);
                }

                if (httpOk(rspCode)) {//success
                    // The body is opened only after both retry checks pass, so a retried attempt
                    // never leaves this stream open.
                    InputStream input = con.getInputStream();
                    httpRsp = new HttpRsp();
                    if (0 == httpReq.rspType) {
                        httpRsp.rspBodyStream = input;
                    } else if (1 == httpReq.rspType) {
                        httpRsp.rspBodyString = getBodyString(input);
                    } else if (2 == httpReq.rspType) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        if (null != input && null != con.getContentEncoding() && con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
                            InputStream gzip_input = new GZIPInputStream(input);
                            byte[] temp_bytes = new byte[512];
                            int r = 0;
                            while (-1 != (r = gzip_input.read(temp_bytes))) {
                                bos.write(temp_bytes, 0, r);
                            }
                            httpRsp.rspBodyString = new String(bos.toByteArray());
                            try {
                                gzip_input.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                bos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            httpRsp.rspBodyString = getBodyString(input);
                        }
                    } else if (3 == httpReq.rspType) {
                        if (null != input && null != con.getContentEncoding() && con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
                            httpRsp.rspBodyStream = new GZIPInputStream(input);
                        } else {
                            httpRsp.rspBodyStream = input;
                        }
                    }

                    httpRsp.contentType = contentType;
                    httpRsp.contentLength = con.getContentLength();
                    //获取rest 标准下的 contentRange 格式例如:bytes 0-199/10000
                    httpRsp.contentRange = StrUtil.nvl(con.getHeaderField("Content-Range"));
                    if (StrUtil.isNotBlank(httpRsp.contentRange)) {
                        httpRsp.totalLength = NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(httpRsp.contentRange, "/")));
                        String rangeStr = StrUtil.nvl(StrUtil.substringBefore(StrUtil.substringAfter(httpRsp.contentRange, "bytes"), "/"));
                        httpRsp.formPos = NumUtil.toInt(StrUtil.nvl(StrUtil.substringBefore(rangeStr, "-")));
                        httpRsp.toPos = NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(rangeStr, "-")));
                    } else {
                        httpRsp.totalLength = httpRsp.contentLength;
                    }
                }
            }
        }
        return httpRsp;
    }

    /**
     * Must run before the connection opens, since it only sets request properties. The fixed app
     * headers always go out; a failure in the user lookups is swallowed, which keeps any header
     * set before it and skips the rest.
     */
    public static void addHeader(HttpURLConnection con) {
        con.setRequestProperty("appId", "1");
        con.setRequestProperty("appname", "hantok-android");
        // The version header carries the installed app's version name.
        con.setRequestProperty("version", AppUtils.getAppVersionName());
        con.setRequestProperty("timezone", getTimeZone());
        con.setRequestProperty("lang", getLang());

        //用户的标识id
        try {
            String userId = SpSet.get().getCHUuid();
            if (!TextUtils.isEmpty(userId)) {
                con.setRequestProperty("uuid", userId);
            }
            //mac 字段传应用生成的UUID
            con.setRequestProperty("mac", CommentExtKt.getUUIDByAPP());
            //设备唯一标识
            con.setRequestProperty("imei", SpSet.get().getUNIQ());
        } catch (Exception ignore) {
        }

    }

    private static String getLang() {
        // Mode 0 opens the app-private preferences file, and "en" is returned when no language has
        // been saved.
        SharedPreferences preferences = MyApplication.instance().getSharedPreferences("language_setting", 0);
        return preferences.getString("language_select", "en");
    }

    private static String getTimeZone() {
        // getOffset includes any daylight-saving shift in effect right now. At UTC+8 the offset is
        // 28,800,000 ms, so the result is "-480": zones east of UTC give negative minutes and
        // zones west give positive.
        int offset = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis());
        return String.valueOf(-offset / 60000);
    }

    /**
     * Works like httpPost, but the body is split off at '?' and both timeouts come from time in
     * milliseconds. VStatic2.NEWURL decides whether the app headers are added. Returns null for a
     * null request, a blank URL, a setup failure or a non-2xx final status.
     */
    public static HttpRsp httpPost_2(HttpReq httpReq, boolean iscmwap, int time) throws IOException {
        if (null == httpReq) {
            return null;
        }
        byte[] data = null;
        if (StrUtil.isBlank(httpReq.httpUrl)) {
            return null;
        }

        HttpURLConnection con = null;
        try {
            String httpUrl = httpReq.httpUrl;
            String[] arr = httpUrl.split("\\?");
            if (null != arr && 2 == arr.length) {
                httpUrl = arr[0];
                data = arr[1].getBytes("UTF-8");
            }
            URL url = new URL(httpUrl);
            if (iscmwap) {//cmwap
                int cmwapUrlEndPos = httpUrl.indexOf('/', "http://".length());
                if (cmwapUrlEndPos <= 0 || cmwapUrlEndPos >= httpUrl.length() - 1) {
                    con = (HttpURLConnection) url.openConnection();
                } else {
                    url = new URL("http://10.0.0.172:80/" + httpUrl.substring(cmwapUrlEndPos + 1));
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestProperty("X-Online-Host", httpUrl.substring("http://".length(), cmwapUrlEndPos));
                }
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            // time is in milliseconds, and 0 means the connection waits with no timeout.
            con.setConnectTimeout(time);
            con.setReadTimeout(time);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            if (httpUrl.contains(VStatic2.NEWURL)) {
                addHeader(con);
            }

            con.setRequestMethod("POST");
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            con.setRequestProperty("charset", "UTF-8");
            if (2 == httpReq.rspType || 3 == httpReq.rspType) {
                con.addRequestProperty("accept-encoding", "gzip");
            }
            //write data
            if (null != data) {
                con.setRequestProperty("Content-Length", String.valueOf(data.length));
                DataOutputStream output = new DataOutputStream(con.getOutputStream());
                output.write(data);
                output.flush();
                output.close();
            }
        } catch (Exception e) {
            // Setup failures return null without printing the exception, unlike the other methods.
            return null;
        }

        if (null != con) {
            int rspCode = con.getResponseCode();
            if (!httpOk(rspCode) && httpReq.reqTimes < 3 && needRetry(rspCode)) {
                try {
                    InputStream input = con.getInputStream();
                    if (null != input) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                httpReq.reqTimes++;
                // Each retry passes the same time and iscmwap values, so every attempt uses the
                // same limits.
                return httpPost_2(httpReq, iscmwap, time);
            }

            String contentType = con.getHeaderField("Content-Type");
            if (httpOk(rspCode) && isWapPapge(contentType) && httpReq.reqTimes < 3) {
                try {
                    InputStream input = con.getInputStream();
                    if (null != input) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                httpReq.reqTimes++;
                return httpPost_2(httpReq, iscmwap, time);
            }

            if (httpOk(rspCode)) {//success
                // The body is opened only after both retry checks, as in httpPost.
                InputStream input = con.getInputStream();
                HttpRsp httpRsp = new HttpRsp();
                if (0 == httpReq.rspType) {
                    httpRsp.rspBodyStream = input;
                } else if (1 == httpReq.rspType) {
                    httpRsp.rspBodyString = getBodyString(input);
                } else if (2 == httpReq.rspType) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (null != input && null != con.getContentEncoding() && con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
                        InputStream gzip_input = new GZIPInputStream(input);
                        byte[] temp_bytes = new byte[512];
                        int r = 0;
                        while (-1 != (r = gzip_input.read(temp_bytes))) {
                            bos.write(temp_bytes, 0, r);
                        }
                        httpRsp.rspBodyString = new String(bos.toByteArray());
                        try {
                            gzip_input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            bos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        httpRsp.rspBodyString = getBodyString(input);
                    }
                } else if (3 == httpReq.rspType) {
                    if (null != input && null != con.getContentEncoding() && con.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
                        httpRsp.rspBodyStream = new GZIPInputStream(input);
                    } else {
                        httpRsp.rspBodyStream = input;
                    }
                }

                httpRsp.contentType = contentType;
                httpRsp.contentLength = con.getContentLength();
                //获取rest 标准下的 contentRange 格式例如:bytes 0-199/10000
                httpRsp.contentRange = StrUtil.nvl(con.getHeaderField("Content-Range"));
                if (StrUtil.isNotBlank(httpRsp.contentRange)) {
                    httpRsp.totalLength = NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(httpRsp.contentRange, "/")));
                    String rangeStr = StrUtil.nvl(StrUtil.substringBefore(StrUtil.substringAfter(httpRsp.contentRange, "bytes"), "/"));
                    httpRsp.formPos = NumUtil.toInt(StrUtil.nvl(StrUtil.substringBefore(rangeStr, "-")));
                    httpRsp.toPos = NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(rangeStr, "-")));
                } else {
                    httpRsp.totalLength = httpRsp.contentLength;
                }

                return httpRsp;
            }
        }
        // Reached when the final status is not 2xx.
        return null;
    }

    private static boolean isWapPapge(String contentType) {
        // The match is by substring, so "text/vnd.wap.wml; charset=utf-8" counts as a WML page,
        // while a null header never does.
        return (null != contentType && (-1 != contentType.indexOf("text/vnd.wap.wml") || -1 != contentType.indexOf("text/vnd.wap.wmlc") || -1 != contentType.indexOf("application/vnd.wap.wmlc") || -1 != contentType.indexOf("application/vnd.wap.wmlscriptc")));
    }

    /**
     * A null body gives "", and a read failure gives null. In every case where a body was passed,
     * it is closed before returning.
     */
    private static String getBodyString(InputStream body) {
        if (null == body) {
            return "";
        }
        String rspBodyString = null;
        try {
            rspBodyString = Util.getStreamString(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != body) {
                try {
                    body.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rspBodyString;
    }

    /**
     * Goes through httpPost with rspType 3, so a '^' in url splits off a POST body. Returns null
     * for a blank URL, a failed request or an empty body. The body's bytes are kept as sent.
     */
    public static byte[] getDataByUrl(String url) {
        byte[] data = null;
        // Also returns null for a null url, since blankness is checked first.
        if (StrUtil.isBlank(url)) {
            return null;
        }
        HttpRsp httpRsp = null;
        try {
            HttpReq httpReq = new HttpReq();
            httpReq.httpUrl = url;
            httpReq.rspType = 3;
            // rspType 3 asks for gzip and returns a stream that decodes it, so the bytes read here
            // are already decompressed.
            httpRsp = httpPost(httpReq, Util.iscmwap(MyApplication.MYAPPLICATION));
            if (null != httpRsp) {
                // The whole body is read into memory in one go.
                byte[] body = Util.getStreamByte(httpRsp.rspBodyStream);
                if (null != body && body.length > 0) {
                    data = body;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != httpRsp) {
                // The response is closed in finally, so its stream is released even when reading
                // fails.
                httpRsp.close();
            }
        }
        return data;
    }

    /**
     * Returns null when no data was fetched or the parse failed.
     */
    public static DefaultHandler getXmlHandlerByUrl(DefaultHandler defaultHandler, String url) {
        // A null from getDataByUrl covers a blank URL, a failed request and an empty body alike.
        byte[] data = getDataByUrl(url);
        if (null == data) {
            return null;
        }
        try {
            // A new factory and parser are made on each call, so nothing is shared between calls.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            //不解析外部实体
            try {
                // If the reader rejects either feature, the exception is ignored and parsing goes
                // ahead with the parser's defaults.
                XMLReader reader = parser.getXMLReader();
                // These two features stop the parser from resolving external general and parameter
                // entity references declared in the document.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignore) {
            }
            // The handler collects results through its callbacks. The same object is returned, so
            // the caller reads results from the instance it passed in.
            parser.parse(new InputSource(new ByteArrayInputStream(data)), defaultHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return defaultHandler;
    }

    /**
     * For example, 200 and 206 pass, while 199 and 300 fail.
     */
    private static boolean httpOk(int code) {
        // Every 2xx is success: 201 and 204 answer a POST, and 206 a Range request.
        return 200 <= code && 300 > code;
    }

    /**
     * Retries zero-free codes below 400 (1xx, 3xx), 600 and above, and 503/504. Other 4xx and 5xx
     * codes end the attempt. 2xx codes never reach this check because httpOk is tested first.
     */
    private static boolean needRetry(int code) {
        // 302 gives true, 404 gives false, 503 gives true and 500 gives false. A code of 0 or -1
        // fails the first test and is not retried either.
        return (code > 0 && 400 > code) || 600 <= code || 503 == code || 504 == code;
    }
}

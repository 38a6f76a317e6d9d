/*
 * Sends HTTP requests through HttpURLConnection and packs each 2xx reply into an HttpRsp. It
 * offers a GET with optional byte ranges, a multipart upload of one local file, and two POST
 * variants that cut the request body out of the URL string. When the proxy flag is on, the request
 * goes to a fixed proxy address and the real host travels in an X-Online-Host header. Retried
 * status codes and WML replies repeat the call recursively while the request's reqTimes is below
 * KMaxReqTimes. The rspType field picks one of four body forms, and getDataByUrl and
 * getXmlHandlerByUrl build a byte fetch and a SAX parse on top of httpPost.
 */
package com.ixsanix.client.net;

import android.util.Log;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.util.VStatic3;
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
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * http 访问
 *
 */
public class HttpUrlUtilzhibo {

	/**
	 * 功能描述:  GET 访问<br>
	 */
	public static HttpRsp httpGet(HttpReq httpReq) throws IOException {
		InputStream is = null;
		HttpRsp rsp = null;
		// A null request or URL returns null without opening a connection; a malformed URL or a
		// failed connect throws IOException to the caller instead.
		if (httpReq == null||httpReq.httpUrl==null) {
			return null;
		}

		URL myFileUrl = new URL(httpReq.httpUrl);
		HttpURLConnection conn = null;
	
		boolean isWap = Util.iscmwap(MyApplication.MYAPPLICATION);
		if (isWap) {
			// 走 cmwap 代理，原主机放到 X-Online-Host 中
			int idx = httpReq.httpUrl.indexOf('/', 7);
			if(idx > 0 && idx < httpReq.httpUrl.length() - 1) {
				URL ipurl = new URL("http://10.0.0.172:80/"+httpReq.httpUrl.substring(idx + 1));
				conn = (HttpURLConnection) ipurl.openConnection();
				conn.setRequestProperty("X-Online-Host", httpReq.httpUrl.substring(7, idx));
			} else
				conn = (HttpURLConnection)myFileUrl.openConnection();
		} else
			conn = (HttpURLConnection)myFileUrl.openConnection();
		if(conn == null) {
			return null;
		}
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Connection", "close");
		conn.setRequestMethod("GET");
		// Only types 2 and 3 ask for gzip, because only those branches below decode it. Types 0
		// and 1 read the body bytes exactly as sent.
		if(2 == httpReq.rspType || 3 == httpReq.rspType) {
			conn.addRequestProperty("accept-encoding", "gzip");
		}
		// fromPos 100 and toPos 199 send "bytes=100-199", both ends included. fromPos 100 and
		// toPos 0 send "bytes=100-". fromPos 0 and toPos 0 send no Range, so the whole body comes
		// back.
		if(httpReq.fromPos>=0 && httpReq.toPos>httpReq.fromPos){	//闭区间
			conn.setRequestProperty("Range", "bytes=" +httpReq.fromPos+"-"+httpReq.toPos);	
		}
		else if(httpReq.fromPos>0&&httpReq.toPos<=0)//表示从 fromPos 到 文件末尾
		{
			conn.setRequestProperty("Range", "bytes=" + httpReq.fromPos + "-");	
		}

		// Both timeouts are in milliseconds, so the connect and each read may take up to 30
		// seconds.
		conn.setConnectTimeout(30*1000);
		conn.setReadTimeout(30*1000);
		// getResponseCode sends the request. The body stream is opened only for 2xx codes, so is
		// stays null on every other path.
		int resCode = conn.getResponseCode();
		is = isHttpOk(resCode) ? conn.getInputStream() : null;
		// Retries recurse with the same request object. reqTimes is raised on the caller's
		// HttpReq, so a reused request starts from its previous count. A non-2xx code that is
		// not retried, or that runs out of tries, returns null.
		if(!isHttpOk(resCode) && httpReq.reqTimes < httpReq.KMaxReqTimes && isNeedRerty(resCode)) {
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			httpReq.reqTimes ++;
			return httpGet(httpReq);
		}

		// A 2xx reply whose Content-Type is WML is sent again while tries remain. Once the count
		// reaches KMaxReqTimes, that WML body falls through and is returned like any other.
		String contentType = conn.getHeaderField("Content-Type");
		if(isHttpOk(resCode) && isWapPapge(contentType) && httpReq.reqTimes < httpReq.KMaxReqTimes) {
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			httpReq.reqTimes ++;
			return httpGet(httpReq);
		}

		// rspType picks the body form: 0 is the raw open stream, 1 is a string, 2 is a string
		// gunzipped when needed, and 3 is a stream wrapped in GZIPInputStream when needed. Any
		// other value leaves both body fields unset but still fills the headers.
		if(isHttpOk(resCode)) {
			rsp = new HttpRsp();
			if(0 == httpReq.rspType) {
				// The stream stays open and belongs to the caller, who must close it, for example
				// through HttpRsp.close as getDataByUrl does.
				rsp.rspBodyStream = is;
			}else if(1 == httpReq.rspType) {
				rsp.rspBodyString = getBodyString(is);
			}else if(2 == httpReq.rspType) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The decoding runs only when Content-Encoding contains "gzip" in any letter case.
				// Otherwise the body is read as plain text, even though gzip was requested.
				if(is != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
					GZIPInputStream gstream = new GZIPInputStream(is);
					byte[] buf = new byte[512];
					int tmpLen = -1;
					while((tmpLen = gstream.read(buf))!=-1){
						baos.write(buf,0,tmpLen);
					}
					// new String without a charset decodes the bytes with the platform default
					// charset.
					rsp.rspBodyString = new String(baos.toByteArray());
					try {
						gstream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}		
				}
				else
					rsp.rspBodyString = getBodyString(is);
			}
			else if(3 == httpReq.rspType) {
				if(is != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
					rsp.rspBodyStream = new GZIPInputStream(is);
				}
				else {
					rsp.rspBodyStream = is;
				}
			}
			rsp.contentType = contentType;
			rsp.contentLength = conn.getContentLength();
			// StrUtil.nvl turns a missing header into a non-null value before parsing. For "bytes
			// 100-199/1000", totalLength comes from "1000", range is the text between "bytes" and
			// "/", formPos comes from the part before "-" and toPos from the part after it.
			rsp.contentRange = StrUtil.nvl(conn.getHeaderField("Content-Range"));
			if(StrUtil.isNotBlank(rsp.contentRange)){
				rsp.totalLength=NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(rsp.contentRange, "/")));
				String range=StrUtil.nvl(StrUtil.substringBefore(StrUtil.substringAfter(rsp.contentRange, "bytes"), "/"));
				rsp.formPos=NumUtil.toInt(StrUtil.nvl(StrUtil.substringBefore(range, "-")));
				rsp.toPos=NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(range, "-")));
			}else{
				// Without Content-Range, the total is the Content-Length, which HttpURLConnection
				// reports as -1 when the length is unknown.
				rsp.totalLength=rsp.contentLength;
			}
		}
		// rsp is null whenever the final status is not 2xx, so callers must check for null.
		return rsp;
	}

	/**
	 * 功能描述:  POST文件访问(模拟http浏览器中form表单提交多个值,以“表单名-值”的方式进行提交)<br>
	 * 发文件,就是一个post,然后server接受该post,再转发给应用)
	 * <br>返回值数据存放在HttpRsp中
	 */
	public static HttpRsp httpPostFile(HttpFileReq httpFileReq) throws IOException{
		if (null==httpFileReq) {
			return null;
		}
		HttpRsp rsp=null;

		// The same boundary string appears in the Content-Type header, the opening part line and
		// the closing trailer. All three must match for the server to split the body.
		String BOUNDARY = "-------------------------7dbda1c1d0570"; // 定义数据分隔线
		String fileInfoPrex = "\r\n" + "--" + BOUNDARY + "--" + "\r\n"; // 结束分隔线
		byte[] fileInfoPrexByte = fileInfoPrex.getBytes();

		/***************************************转化参数格式**************************************************************/
		HttpURLConnection conn;
		try {
			StringBuffer strBuf = new StringBuffer();
			String key=httpFileReq.fileName;
			String inputName=httpFileReq.filePath;
			String contentType = httpFileReq.contentType;
			File inputFile = null;// 上传的文件

			// A null field name, a null path or a path FileUtil cannot find returns null before
			// any connection is opened.
			if(null==key || null==inputName||false==FileUtil.get().fileExists(inputName)){
				return null;
			}

			inputFile = new File(inputName);
			
			// The part header names the field after fileName and sends the full local path as the
			// filename, followed by an optional Content-Type and the blank line that ends the part
			// headers.
			strBuf.append("--").append(BOUNDARY).append("\r\n");
			strBuf.append("Content-Disposition: form-data; name=\""
					+ key + "\"; filename=\"" + inputName + "\"\r\n");
			if(null!=contentType){
				strBuf.append("Content-Type: "+contentType+ "\r\n");
			}
			strBuf.append("\r\n");
			
			/*********************************发送数据**********************************************/
			byte[] fileBodyBeforeByte = strBuf.toString().getBytes();
			URL myFileUrl = new URL(httpFileReq.httpUrl);
			// The proxy routing matches httpGet and follows the app-wide Util.iscmwap check, not a
			// caller flag.
			boolean isWap = Util.iscmwap(MyApplication.MYAPPLICATION);
			if (isWap) {
				// 走 cmwap 代理，原主机放到 X-Online-Host 中
				int idx = httpFileReq.httpUrl.indexOf('/', 7);
				if(idx > 0 && idx < httpFileReq.httpUrl.length() - 1) {
					URL ipurl = new URL("http://10.0.0.172:80/"+httpFileReq.httpUrl.substring(idx + 1));
					conn = (HttpURLConnection) ipurl.openConnection();
					conn.setRequestProperty("X-Online-Host", httpFileReq.httpUrl.substring(7, idx));
				} else
					conn = (HttpURLConnection)myFileUrl.openConnection();
			} else
				conn = (HttpURLConnection)myFileUrl.openConnection();

			// 允许Input、Output，不使用Cache
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);// 设置请求头

			// 数据头
			long fileDataLength=fileBodyBeforeByte.length+inputFile.length()+fileInfoPrexByte.length;
			conn.setRequestProperty("Content-Length", String.valueOf(fileDataLength));
			if(2 == httpFileReq.rspType || 3 == httpFileReq.rspType) {
				conn.addRequestProperty("accept-encoding", "gzip");
			}
			
			// 提交请求数据正文
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			FileInputStream fis = null;
			try {
			//发送数据
			out.write(fileBodyBeforeByte);
			try {
				// The file is opened a second time here. If that fails, the output is closed and
				// null is returned, so no response is read.
				fis = new FileInputStream(new File(inputName));
			} catch (Exception e) {
				e.printStackTrace();
				out.close();
				return null;
			}
			
			// The file is copied in 1 MB chunks. The loop stops at the first read that returns
			// zero or -1.
			int buffSize=1024*1024;
			byte[] buf = new byte[buffSize];
			for (int ch = fis.read(buf, 0, buffSize); ch >0; ch = fis.read(buf, 0, buffSize)) {
				out.write(buf, 0, ch);
			}
			//结束行，两个“-”代表结束行
			out.write(fileInfoPrexByte);

			out.flush();
			} finally {
				if(fis != null) {
					fis.close();
				}
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// From here on, the response is handled as in httpGet, with httpFileReq.reqTimes as the
		// retry counter. Each retry rebuilds and resends the whole multipart body.
		int resCode = conn.getResponseCode();
		InputStream is = isHttpOk(resCode) ? conn.getInputStream() : null;
		if(!isHttpOk(resCode) && httpFileReq.reqTimes < httpFileReq.KMaxReqTimes && isNeedRerty(resCode)) {
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			httpFileReq.reqTimes ++;
			return httpPostFile(httpFileReq);
		}

		String contentType = conn.getHeaderField("Content-Type");
		if(isHttpOk(resCode) && isWapPapge(contentType) && httpFileReq.reqTimes < httpFileReq.KMaxReqTimes) {
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			httpFileReq.reqTimes ++;
			return httpPostFile(httpFileReq);
		}

		if(isHttpOk(resCode)) {
			rsp = new HttpRsp();
			if(0 == httpFileReq.rspType) {
				rsp.rspBodyStream = is;
			}
			else if(1 == httpFileReq.rspType) {
				rsp.rspBodyString = getBodyString(is);
			}
			else if(2 == httpFileReq.rspType) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if(is != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
					GZIPInputStream gstream = new GZIPInputStream(is);
					byte[] buf = new byte[512];
					int tmpLen = -1;
					while((tmpLen = gstream.read(buf))!=-1){
						baos.write(buf,0,tmpLen);
					}
					rsp.rspBodyString = new String(baos.toByteArray());
					try {
						gstream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				else
					rsp.rspBodyString = getBodyString(is);
			}
			else if(3 == httpFileReq.rspType) {
				if(is != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
					rsp.rspBodyStream = new GZIPInputStream(is);
				}
				else {
					rsp.rspBodyStream = is;
				}
			}
			rsp.contentType = contentType;
			rsp.contentLength = conn.getContentLength();
			rsp.contentRange = StrUtil.nvl(conn.getHeaderField("Content-Range"));
			if(StrUtil.isNotBlank(rsp.contentRange)){
				rsp.totalLength=NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(rsp.contentRange, "/")));
				String range=StrUtil.nvl(StrUtil.substringBefore(StrUtil.substringAfter(rsp.contentRange, "bytes"), "/"));
				rsp.formPos=NumUtil.toInt(StrUtil.nvl(StrUtil.substringBefore(range, "-")));
				rsp.toPos=NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(range, "-")));
			}
			else {
				rsp.totalLength=rsp.contentLength;
			}
		}
		return rsp;
	}

	/**
	 * 功能描述:  POST访问(直接上送xml等数据类型)<br>
	 * @param isWapLoc 是否走 cmwap 代理
	 * <br>返回值数据存放在HttpRsp中
	 */
	public static  HttpRsp httpPost(HttpReq httpReq, boolean isWapLoc) throws IOException {
		InputStream is = null;
		HttpRsp rsp = null;
		if (httpReq == null) {
			return null;
		}
		// A blank URL returns null, where httpGet checks only for null.
		if(StrUtil.isBlank(httpReq.httpUrl))
			return null;

		byte[] dealData = null;

		// Every POST URL, and below every status other than 200, is logged at error level under
		// the tag "test".
		Log.e("test",httpReq.httpUrl);
		
		URL myFileUrl = null;
		HttpURLConnection conn = null;
		try {
			String[] data = httpReq.httpUrl.split("\\^");
			String httpUrl;
			if(data != null && 2 == data.length) {
				httpUrl = data[0];
				dealData = data[1].getBytes("UTF-8");
				myFileUrl = new URL(httpUrl);
			}
			else {
				httpUrl = httpReq.httpUrl;
				myFileUrl = new URL(httpUrl);
			}

			// Proxy use follows the caller's isWapLoc flag and is applied to the URL part after
			// the split.
			if(isWapLoc) {
				// 走 cmwap 代理，原主机放到 X-Online-Host 中
				int idx = httpUrl.indexOf('/', 7);
				if(idx > 0 && idx < httpUrl.length() - 1) {
					URL ipurl = new URL("http://10.0.0.172:80/"+httpUrl.substring(idx + 1));
					conn = (HttpURLConnection) ipurl.openConnection();
					conn.setRequestProperty("X-Online-Host", httpUrl.substring(7, idx));
				} else
					conn = (HttpURLConnection)myFileUrl.openConnection();
			} else
				conn = (HttpURLConnection)myFileUrl.openConnection();


			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);	
			
			// Extra headers from HttpUrlUtil.addHeader are added only for URLs containing
			// VStatic3.NEWURL.
			if (httpUrl!=null&&httpUrl.contains(VStatic3.NEWURL)) {
				HttpUrlUtil.addHeader(conn);
			}
			
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			conn.setRequestProperty("charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/json");

			if(2 == httpReq.rspType || 3 == httpReq.rspType) {
				conn.addRequestProperty("accept-encoding", "gzip");
			}

			// The output stream is opened only when a body was split off. Otherwise the POST is
			// sent with no body when the response code is requested.
			if(dealData!=null) {
				conn.setRequestProperty("Content-Length", String.valueOf(dealData.length));
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.write(dealData);
				out.flush();
				out.close();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Before a retry, the body stream is opened and closed inside a try. Any exception that
		// raises is printed and the retry still happens.
		int resCode = conn.getResponseCode();
		if(!isHttpOk(resCode) && httpReq.reqTimes < httpReq.KMaxReqTimes && isNeedRerty(resCode)) {
			try {
				is = conn.getInputStream();
				if(is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpReq.reqTimes ++;
			return httpPost(httpReq, isWapLoc);
		}

		String contentType = conn.getHeaderField("Content-Type");
		if(isHttpOk(resCode) && isWapPapge(contentType) && httpReq.reqTimes < httpReq.KMaxReqTimes) {
			try {
				is = conn.getInputStream();
				if(is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpReq.reqTimes ++;
			return httpPost(httpReq, isWapLoc);
		}
		if(resCode!=200){
			Log.e("test",resCode+":"+httpReq.httpUrl);
		}
		if(isHttpOk(resCode)) {
			is = conn.getInputStream();
			rsp = new HttpRsp();
			if(0 == httpReq.rspType) {
				rsp.rspBodyStream = is;
			}
			else if(1 == httpReq.rspType) {
				rsp.rspBodyString = getBodyString(is);
			}
			else if(2 == httpReq.rspType) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if(is != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
					GZIPInputStream gstream = new GZIPInputStream(is);
					byte[] buf = new byte[512];
					int tmpLen = -1;
					while((tmpLen = gstream.read(buf))!=-1){
						baos.write(buf,0,tmpLen);
					}
					rsp.rspBodyString = new String(baos.toByteArray());
					try {
						gstream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				else
					rsp.rspBodyString = getBodyString(is);
			}
			else if(3 == httpReq.rspType) {
				if(is != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
					rsp.rspBodyStream = new GZIPInputStream(is);
				}
				else {
					rsp.rspBodyStream = is;
				}
			}
			rsp.contentType = contentType;
			rsp.contentLength = conn.getContentLength();
			rsp.contentRange = StrUtil.nvl(conn.getHeaderField("Content-Range"));
			if(StrUtil.isNotBlank(rsp.contentRange)){
				rsp.totalLength=NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(rsp.contentRange, "/")));
				String range=StrUtil.nvl(StrUtil.substringBefore(StrUtil.substringAfter(rsp.contentRange, "bytes"), "/"));
				rsp.formPos=NumUtil.toInt(StrUtil.nvl(StrUtil.substringBefore(range, "-")));
				rsp.toPos=NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(range, "-")));
			}else{
				rsp.totalLength=rsp.contentLength;
			}
		}
		return rsp;	
	}
	/**
	 * Works like httpPost, but splits on "?", takes a caller-given timeout, adds no extra headers
	 * and leaves the form-urlencoded Content-Type in place.
	 */
	public static  HttpRsp httpPost_2(HttpReq httpReq, boolean isWapLoc, int timeOut) throws IOException {
		InputStream is = null;
		HttpRsp rsp = null;
		if (httpReq == null) {
			return null;
		}
		if(StrUtil.isBlank(httpReq.httpUrl))
			return null;

		byte[] dealData = null;

		URL myFileUrl = null;
		HttpURLConnection conn = null;
		try {
			String[] data = httpReq.httpUrl.split("\\?");
			String httpUrl;
			if(data != null && 2 == data.length) {
				httpUrl = data[0];
				dealData = data[1].getBytes("UTF-8");
				myFileUrl = new URL(httpUrl);
			}
			else {
				httpUrl = httpReq.httpUrl;
				myFileUrl = new URL(httpUrl);
			}

			if(isWapLoc) {
				// 走 cmwap 代理，原主机放到 X-Online-Host 中
				int idx = httpUrl.indexOf('/', 7);
				if(idx > 0 && idx < httpUrl.length() - 1) {
					URL ipurl = new URL("http://10.0.0.172:80/"+httpUrl.substring(idx + 1));
					conn = (HttpURLConnection) ipurl.openConnection();
					conn.setRequestProperty("X-Online-Host", httpUrl.substring(7, idx));
				} else
					conn = (HttpURLConnection)myFileUrl.openConnection();
			} else
				conn = (HttpURLConnection)myFileUrl.openConnection();


			// timeOut is in milliseconds for both connect and read. By the HttpURLConnection
			// contract, 0 means no timeout.
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			conn.setRequestProperty("charset", "UTF-8");
			if(2 == httpReq.rspType || 3 == httpReq.rspType) {
				conn.addRequestProperty("accept-encoding", "gzip");
			}

			if(dealData!=null) {
				conn.setRequestProperty("Content-Length", String.valueOf(dealData.length));
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.write(dealData);
				out.flush();
				out.close();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		int resCode = conn.getResponseCode();
		if(!isHttpOk(resCode) && httpReq.reqTimes < httpReq.KMaxReqTimes && isNeedRerty(resCode)) {
			try {
				is = conn.getInputStream();
				if(is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpReq.reqTimes ++;
			return httpPost_2(httpReq, isWapLoc,timeOut);
		}

		String contentType = conn.getHeaderField("Content-Type");
		if(isHttpOk(resCode) && isWapPapge(contentType) && httpReq.reqTimes < httpReq.KMaxReqTimes) {
			try {
				is = conn.getInputStream();
				if(is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpReq.reqTimes ++;
			return httpPost_2(httpReq, isWapLoc,timeOut);
		}
		if(isHttpOk(resCode)) {
			is = conn.getInputStream();
			rsp = new HttpRsp();
			if(0 == httpReq.rspType) {
				rsp.rspBodyStream = is;
			}
			else if(1 == httpReq.rspType) {
				rsp.rspBodyString = getBodyString(is);
			}
			else if(2 == httpReq.rspType) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if(is != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
					GZIPInputStream gstream = new GZIPInputStream(is);
					byte[] buf = new byte[512];
					int tmpLen = -1;
					while((tmpLen = gstream.read(buf))!=-1){
						baos.write(buf,0,tmpLen);
					}
					rsp.rspBodyString = new String(baos.toByteArray());
					try {
						gstream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				else
					rsp.rspBodyString = getBodyString(is);
			}
			else if(3 == httpReq.rspType) {
				if(is != null && conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().indexOf("gzip") > -1) {
					rsp.rspBodyStream = new GZIPInputStream(is);
				}
				else {
					rsp.rspBodyStream = is;
				}
			}
			rsp.contentType = contentType;
			rsp.contentLength = conn.getContentLength();
			rsp.contentRange = StrUtil.nvl(conn.getHeaderField("Content-Range"));
			if(StrUtil.isNotBlank(rsp.contentRange)){
				rsp.totalLength=NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(rsp.contentRange, "/")));
				String range=StrUtil.nvl(StrUtil.substringBefore(StrUtil.substringAfter(rsp.contentRange, "bytes"), "/"));
				rsp.formPos=NumUtil.toInt(StrUtil.nvl(StrUtil.substringBefore(range, "-")));
				rsp.toPos=NumUtil.toInt(StrUtil.nvl(StrUtil.substringAfter(range, "-")));
			}else{
				rsp.totalLength=rsp.contentLength;
			}
		}
		return rsp;	
	}

	/**
	 * Matches substrings, so parameters after the media type, such as a charset, do not stop a
	 * match.
	 */
	private static boolean isWapPapge(String conentType) {
		if(conentType != null && (-1 != conentType.indexOf("text/vnd.wap.wml") ||
				-1 != conentType.indexOf("text/vnd.wap.wmlc") ||
				-1 != conentType.indexOf("application/vnd.wap.wmlc") ||
				-1 != conentType.indexOf("application/vnd.wap.wmlscriptc"))) {
			return true;
		}
		return false;
	}

	/**
	 * A null stream gives "". A read failure is printed and gives null. In every other case the
	 * string is returned, and the stream is closed either way.
	 */
	private static String getBodyString(InputStream is) {

		String s=null;
		if(is==null){
			return "";
		}
		try {
			s=Util.getStreamString(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return s;
	}

	//根据URL获取文件内容
	public static byte[] getDataByUrl(String url) {
		// A blank URL returns null without any network call.
		if(StrUtil.isBlank(url))
			return null;
		HttpRsp rsp = null;
		byte[] buff = null;
		try {  
			HttpReq httpreq =new HttpReq();
			httpreq.httpUrl=url;
			httpreq.rspType=3;
			// The fetch goes through httpPost with rspType 3, so a "^" in url still splits off a
			// POST body, and the stream comes back gunzipped when the server used gzip.
			rsp = HttpUrlUtilzhibo.httpPost(httpreq,Util.iscmwap(MyApplication.MYAPPLICATION));
			if(rsp != null) {
				// An empty body is treated like a failure, so callers get either non-empty bytes
				// or null.
				byte[] body = Util.getStreamByte(rsp.rspBodyStream);
				if(body != null && body.length > 0) {
					buff = body;
				}
			}
		}catch (IOException e) {  
			e.printStackTrace();  
		}  finally {
			// The finally block closes the response stream whether or not reading succeeded. The
			// returned bytes are already copied out.
			if(rsp != null) {
				rsp.close();
			}
		}
		return buff;
	}

	//根据URL获取文件内容,xml Hadler
	public static DefaultHandler getXmlHandlerByUrl(DefaultHandler handler, String url) {
		// Any fetch failure, including a non-2xx status or an empty body, ends here with null
		// before a parser is created.
		byte[] datas = getDataByUrl(url);
		if(datas == null)
			return null;

		try {
			SAXParserFactory saxfac = SAXParserFactory.newInstance();
			// 不解析外部实体
			try {
				// External general and parameter entities are turned off. A parser that rejects
				// either feature is still used, because that exception is ignored.
				saxfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			SAXParser saxparser=saxfac.newSAXParser();
			ByteArrayInputStream fi = new ByteArrayInputStream(datas);
			// Parsing fills the caller's handler through its callbacks, and the same handler
			// object is returned on success.
			saxparser.parse(new InputSource(fi), handler);    
		}
		catch (Exception e) {
			e.printStackTrace();
			// A parser setup or parse error returns null, even though the handler may already hold
			// part of the document.
			return null;
		}
		return handler;
	}

	/**
	 * Every 2xx counts as success: 201 and 204 answer a POST, and 206 a Range request.
	 */
	private static boolean isHttpOk(int resCode) {
		return 200 <= resCode && 300 > resCode;
	}

	//重试的状态码
	private static boolean isNeedRerty(int resCode) {
		// Codes 1–399 and 600 or above are retried, as are 503 and 504. Other 4xx and 5xx codes
		// are not. isHttpOk is checked first, so 2xx codes never reach this in practice.
		return (0 < resCode && 400 > resCode) || 600 <= resCode || 503 == resCode || 504 == resCode;
	}

}

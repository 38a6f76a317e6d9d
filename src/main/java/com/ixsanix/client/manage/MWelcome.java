/*
 * Manages splash images kept under FileUtil.SPLASH_PATH. checkNewImg returns an image for a
 * message only when its pic URL is http(s), the matching local file exists, the current time is
 * inside the message's start/end window and its status is 1. downloadExecute fetches an image in
 * ranged chunks into a tmp file. It then moves the file into a festival subfolder when the name
 * starts with "f_", or otherwise into the img folder under a timestamp prefix. CompareFile's
 * descending name order drives trimming of the img and tmp folders to MAX_IMG files.
 */
package com.ixsanix.client.manage;

import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpRsp;
import com.ixsanix.client.net.HttpUrlUtil;
import com.ixsanix.client.task.DownloadManage;
import com.ixsanix.client.util.DateUtil;
import com.ixsanix.client.util.FileUtil;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoMessage;
import com.norretro.api.util.StrUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MWelcome{
	/**
	 * Created lazily by getInstance on first call and reused afterwards.
	 */
	private static MWelcome instance;
	
	/**
	 * Files beyond this count are deleted after a descending name sort, e.g. 23 files leave
	 * indexes 20 to 22, so 3 are deleted.
	 */
	private final int MAX_IMG = 20;//保留图片最大个数
	private final String DIR_FESTIVAL = "festival";
	private final String DIR_IMG = "img";
	private final String DIR_TMP = "tmp";
	
	private MWelcome() {
		
	}
	
	public static MWelcome getInstance(){
		if(instance==null){
			instance = new MWelcome();
		}
		
		return instance;
	}
	
	/**
	 * 获取当前有效的启动图片
	 * 
	 * @param voMessage
	 */
	public WeakReference<Drawable> checkNewImg(VoMessage voMessage) {
		try {
			// A null message gives the same result as having no valid image.
			if (voMessage == null) {
				return null;
			}
			String imgUrl = voMessage.getPic();
			// Only http or https URLs are looked up through FileUtil.getStartPicFile.
			if (StrUtil.isNotBlank(imgUrl) && (URLUtil.isHttpsUrl(imgUrl) || URLUtil.isHttpUrl(imgUrl))) {
				// 现有图片
				File fileHis = FileUtil.get().getStartPicFile(imgUrl);
				// All four conditions must hold; both ends of the time window are inclusive.
				if (fileHis != null && fileHis.exists()
						&& System.currentTimeMillis() >= DateUtil.getSpecialMillis(StrUtil.nvl(voMessage.getStartTime()))
						&& System.currentTimeMillis() <= DateUtil.getSpecialMillis(StrUtil.nvl(voMessage.getEndTime()))
						&& voMessage.getStatus() == 1) {
					// 设置背景图片
					return Util.readWeakImg(fileHis);
				}
			}

		} catch (Exception e) {
			// Any exception, such as a time string DateUtil cannot handle, ends in a null return.
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 判断是否在节日范围内
	 * 
	 * @param range
	 * @return
	 */
	private boolean checkFestival(String range) {
		// Expects "start_end" with both parts in yyyyMMdd form; equal-length digit strings compare
		// like the dates they encode, so a plain string compare is enough.
		if (StrUtil.isNotBlank(range)) {
			String[] ranges = range.split("_");
			// String.split never returns null; any count of parts other than two gives false.
			if (ranges != null && 2 == ranges.length) {
				try {
					String today = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());

					return today.compareTo(ranges[0]) >= 0 && today.compareTo(ranges[1]) <= 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断图片是否存在
	 * 
	 * @param imgCode
	 * @return
	 */
	private boolean checkImgExists(final String imgCode) {
		// Matches names ending in "_<code>.pic", which is how downloadExecute names regular images
		// (timestamp_code.pic), so the timestamp prefix is ignored.
		File fileDir = new File(FileUtil.SPLASH_PATH + "/" + DIR_IMG);
		final String fileEnd = "_" + imgCode + ".pic";
		if (fileDir.exists()) {
			File[] files = fileDir.listFiles(new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					return pathname.getName().endsWith(fileEnd);
				}
			});
			if (files != null && files.length > 0) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * 启动下载
	 * 
	 * @param httpUrl
	 */
	private synchronized void downloadExecute(String httpUrl) {
		// Non-http(s) URLs return without touching any file.
		if (!URLUtil.isHttpsUrl(httpUrl) && !URLUtil.isHttpUrl(httpUrl)) {
			return;
		}

		// 截取时间
		String imgCode = null;
		String imgFile = null;
		// clen < llen means the URL does not end with '/', so the last path segment is non-empty.
		int clen = httpUrl.lastIndexOf('/');
		int llen = httpUrl.length() - 1;
		if (clen < llen) {
			String file = httpUrl.substring(clen + 1);

			// Festival names look like f_name_code.pic; for "f_spring_07.pic" the last '_' and '.'
			// give imgCode "07", and substring(2, sIdx) gives imgFile "spring".
			if (file.startsWith("f_")) {// 节日
				// f_名称_code.pic
				int sIdx = file.lastIndexOf('_');
				int eIdx = file.lastIndexOf('.');

				// With no '.' after the last '_', imgCode stays null and the blank check below
				// ends the method.
				if (eIdx > sIdx) {
					imgCode = file.substring(sIdx + 1, eIdx);// code
					imgFile = file.substring(2, sIdx);// 文件名称

				}
			} else {
				// A regular image's code is its file name without the extension, e.g. "abc.jpg"
				// gives "abc"; the download is skipped if an img file ending in "_abc.pic" already
				// exists.
				int dIdx = file.lastIndexOf('.');
				imgCode = dIdx >= 0 ? file.substring(0, dIdx) : file;
				if (checkImgExists(imgCode)) {
					return;
				}
			}
		}

		if (StrUtil.isBlank(imgCode)) {
			return;
		}

		// Trims old tmp files before the tmp folder is reused.
		clearTmp();
		// 获取下载目录
		FileUtil.get().mkdir(FileUtil.SPLASH_PATH, DIR_TMP);

		// One tmp file per code; fromPos starts at its current length, so a partial file left for
		// the same code is resumed instead of restarted.
		File file = new File(FileUtil.SPLASH_PATH + "/" + DIR_TMP, imgCode + ".tmp");

		InputStream is = null;
		RandomAccessFile randomFile = null;
		try {
			// "rwd" mode writes file content synchronously to the device.
			randomFile = new RandomAccessFile(file, "rwd");
			long fromPos = file.length();
			long toPos = 0;
			do {
				HttpReq httpReq = new HttpReq();
				httpReq.httpUrl = httpUrl;
				httpReq.fromPos = fromPos;// 开始截取的位置.
				if (httpReq.fromPos < 0) {
					httpReq.fromPos = 0;
				}
				// Each request asks for about 1000 KiB past fromPos; once the total is known, the
				// end is clamped to the last byte, e.g. total 1,500,000 and fromPos 1,024,000
				// gives a requested end of 2,048,000, clamped to 1,499,999.
				httpReq.toPos = httpReq.fromPos + 1000 * 1024;// 结束截取的位置
				if (httpReq.toPos >= toPos && toPos > 0) {
					httpReq.toPos = toPos - 1;
				}

				HttpRsp httpRsp = HttpUrlUtil.httpGet(httpReq); // 获取扣除已经下载的数据,start到

				// end的起始指针的输入流
				is = httpRsp.rspBodyStream;

				byte[] webData = new byte[DownloadManage.DOWNLOADBLOCK];
				// Writing starts at the offset the response reports rather than the one requested,
				// so the server's actual range decides where bytes land.
				randomFile.seek(httpRsp.formPos);// 设置写文件下标
				// 当前开始位置
				fromPos = httpRsp.formPos;
				// 接着文件长度
				long totalLength = httpRsp.totalLength;

				int i = 0;
				while ((i = is.read(webData, 0, DownloadManage.DOWNLOADBLOCK)) != -1) {// 获取一块文件块
					randomFile.write(webData, 0, i);

					// 更新进度
					fromPos += i;
				}
				try {
					is.close();
				} catch (IOException ex) {
				}
				is = null;

				// 文件长度
				toPos = totalLength;
			} while (toPos > fromPos && toPos > 0);// 防止数据没有写完

		} catch (Exception e) {
			// 删除文件
			if (file.exists()) {
				// On any failure the tmp file is deleted, so the next attempt starts from zero and
				// nothing is moved into place.
				file.delete();
			}
			e.printStackTrace();
			return;
		} finally {
			// Closes a stream left open when an exception interrupted the read loop.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
				}
			}
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException ex) {
				}
			}
		}

		// 保存到实际文件
		if (StrUtil.isNotBlank(imgFile)) {
			// Festival images end up as festival/<name>/<code>.pic, replacing earlier festival
			// content.
			FileUtil.get().mkdir(FileUtil.SPLASH_PATH + "/" + DIR_FESTIVAL, imgFile);
			// 清除历史节日图片
			FileUtil.get().delAllFile(FileUtil.SPLASH_PATH + "/" + DIR_FESTIVAL);
			// 重命名文件
			file.renameTo(new File(FileUtil.SPLASH_PATH + "/" + DIR_FESTIVAL + "/" + imgFile, imgCode + ".pic"));
		} else {// 普通图片更新
			FileUtil.get().mkdir(FileUtil.SPLASH_PATH, DIR_IMG);
			File fileDir = new File(FileUtil.SPLASH_PATH + "/" + DIR_IMG);
			// 重命名文件
			boolean bl = file.renameTo(new File(fileDir, System.currentTimeMillis() + "_" + imgCode + ".pic"));
			if (bl) {
				// 删除旧的图片
				File[] files = fileDir.listFiles();
				// Trimming happens only after a successful rename.
				if (files != null && files.length > MAX_IMG) {

					// 按照文件名进行从大到小排序
					List<File> fileslist = Arrays.asList(files);

					Collections.sort(fileslist, new CompareFile());
					for (int i = MAX_IMG; i < files.length; i++) {
						// 大于MAX_IMG的从大到小排序，直接删除
						fileslist.get(i).delete();
					}
				}
			}

		}

	}
	
	/**
	 * 清除历史
	 */
	private void clearTmp() {
		// Tmp files are named <code>.tmp, so here the descending sort orders them by code rather
		// than by time.
		File fileDir = new File(FileUtil.SPLASH_PATH + "/" + DIR_TMP);
		if (fileDir.exists()) {
			File[] files = fileDir.listFiles();
			if (files != null && files.length > MAX_IMG) {

				// 按照文件名进行从大到小排序
				List<File> fileslist = Arrays.asList(files);

				Collections.sort(fileslist, new CompareFile());
				for (int i = MAX_IMG; i < files.length; i++) {
					// 大于MAX_IMG的从大到小排序，直接删除
					fileslist.get(i).delete();
				}
			}
		}

	}
	
	/**
	 * 比较文件名称
	 * 
	 *
	 */
	class CompareFile implements Comparator<File> {
		@Override
		public int compare(File file1, File file2) {
			// Reversed arguments give descending order by plain string comparison.
			int value = file2.getName().compareTo(file1.getName());
			return value;
		}
	}
}

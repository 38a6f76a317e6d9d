/*
 * Defines the app's on-device storage layout under ROOT_PATH/allwins and the file operations built
 * on it. The static constants set the folder tree and the file suffixes. get() hands out a single
 * shared instance and, on every call, recreates a fixed set of base folders, so instance methods
 * can count on those existing. Many instance getters join a constant with an id, a hashed url or a
 * raw name, create the folder if it is missing, and return a File without creating the file
 * itself. Static helpers extract ZIP archives into a target folder, and instance helpers copy,
 * move, delete, compress and write files, usually reporting failure as false, null or an empty
 * string instead of throwing.
 */
package com.ixsanix.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixsanix.client.manage.MDataBase;
import com.norretro.api.util.StrUtil;
import com.norretro.api.zcw.CourseWare;
import com.norretro.api.zcw.ZCWParse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 文件工具.
 */
public class FileUtil {
	/*在线课件后缀*/
    public static final String OlZCWSUFFIX = "_ol.zcw";
    
	/*在线课件临时文件夹*/
    public static final String ZCWTMPSUFFIX = ".zcwtmp";
    
	/*课件文件夹*/
    public static final String CWS = "cws";
    
    /*课件后缀*/
    public static final String ZCWSUFFIX = ".zcw";

    /*文件临时文件标识*/
    public static final String TMPSUFFIX = ".ziptmp";
    
    /*广告临时文件标识*/
    public static final String ADSUFFIX = ".adtmp";
    
    /*JSON文件夹标识*/
    public static final String JSONSUFFIX = ".json";
    
    /*XML文件夹标识*/
    public static final String XMLSUFFIX = ".xml";
    
    /*词典识别*/
    public static final String DAT_SUFFIX = ".dat";	
   
    /*图片后缀*/
    public static final String JPG_SUFFIX = ".jpg";
    
    /**
     * Together with JPG_SUFFIX, marks the extracted images that unZip(File, String) renames by
     * appending PIC_SUFFIX, so a.png becomes a.png.pic.
     */
    public static final String PNG_SUFFIX = ".png";
    
    /*图片文件识别*/
	public static final String PIC_SUFFIX = ".pic";
    
    
	/**
	 * Suffix for partly downloaded install packages, appended by getDownloadAppTmpPath, so name x
	 * gives TMP_PATH/x.apktmp.
	 */
	public static final String TMPAPK = ".apktmp";

    /*课程mp3格式*/
    public static final String MP3_SUFFIX = ".mp3";
    
    /*临时MP3*/
    public static final String MP3TMPSUFFIX = ".mp3tmp";
    
    /*MP4文件格式*/
    public static final String MP4_SUFFIX = ".mp4";
    
    /*SRT文件格式*/
    public static final String SRT_SUFFIX = ".srt";
    
    /*录音文件格式*/
    public static final String RECORD_SUFFIX = ".wav";
    
    /*ZIP文件格式*/
    public static final String ZIP_SUFFIX = ".zip";
    
    /*课程语音子目录*/
    public static final String COURSE_VOICE = "voice/";
    
    /*课程本地语音子目录*/
    public static final String COURSE_LOCAL_VOICE = "localityvoice/";
    
    /*课程录音子目录*/
    public static final String COURSE_RECORDING = "recording/";
    
    /*系统初始目录*/
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
  
    /*系统目录*/
    public static final String PATH = ROOT_PATH + "/allwins/";
    
    /*临时文件夹*/
	public static final String TMP_PATH = PATH + "Tmp";
  
    /*临时文件(word.tmp)*/
    public static final String WORDTMP_PATH = TMP_PATH + "/word.tmp";
    
    /*临时文件(audiorecord.tmp)*/
    public static final String RECORDTMP_PATH = TMP_PATH + "/audiorecord.tmp";
    
    /*临时文件(audiorecord.amr)*/
    public static final String RECORD_PATH = TMP_PATH + "/audiorecord.amr";
    
    /*句子打分录制临时文件*/
    public static final String RECORD_SCORE_PATH = TMP_PATH + "/audioscorerecord.pcm";
    
    /*跟读录制临时文件*/
    public static final String RECORD_PROCTISE_PATH = TMP_PATH + "/audiopractiserecord";
    
    /*个人消息*/
    public static final String PERSONAL_MESSAGE = PATH + "pm";
    
    /*个人消息列表*/
    public static final String PERSONAL_MESSAGE_LIST = PERSONAL_MESSAGE + "/list";
    
    /*群组消息列表*/
    public static final String GROUP_MESSAGE_LIST = PERSONAL_MESSAGE + "/gplist";
    
    /*个人系统消息列表*/
    public static final String PERSONAL_NOTIFICATION_LIST = PERSONAL_MESSAGE + "/notification";
    
    /*课程目录*/
    public static final String COURSE_PATH = PATH + "Course";
  
    /*课程商城目录*/
    public static final String COURSESTORE_PATH = PATH + "CourseStore";
    
    /*供应商课程商城筛课程列表目录*/
    public static final String COURSESTOREFILTER_PATH = COURSESTORE_PATH + "/Filter";
  
    /*帖子列表目录*/
    public static final String POST_PATH = PATH + "Post";
 
    /*小图文件夹*/
    public static final String SPIMAGE_PATH = PATH + "SpImg";

    /* 图片文件夹 */
    public static final String IMAGE_PATH = PATH + "Image";
    
    /*头像文件夹*/
    public static final String HEAD_PATH = IMAGE_PATH + "/head";
    
    /*背景图片文件夹*/
    public static final String STARTPICPATH = IMAGE_PATH + "/startpic";
    
    /*课程扉页介绍文件夹*/
    public static final String COURSEXML_PATH = PATH + "CourseXml";
    
    /*数据库文件夹*/
    public static final String DB_PATH = PATH + "db";
  
    /*应用下载*/
    public static final String APP_PATH = PATH + "AppDownload";
  
    /*课后作业下载图片*/
    public static final String DOWN_PIC_PATH = PATH + "down_pic";
    
    /*闪屏图片文件夹*/
    public static final String SPLASH_PATH = PATH + "splash";
    
    /*美课音频文件夹*/
	public static final String AUDIOPATH = PATH + "audio";
	
	/*互动话题*/
	public static final String INTERACTION_PATH = PATH + "interaction";
	
	/*Zztrain待考试世纪，倒计时文件夹*/
	public static final String ZZTRAIN = PATH + "zztrain";
    
    /*精品课文件夹*/
    public static final String SPECIAL_PATH = PATH + "Special";
  
    /*考试界面*/
    public static final String UIXML_PATH = PATH + "ui";
	
	/*日志文件夹*/
	public static final String LOG_PATE = PATH + "log";
	
	/*试卷文件夹*/
	public static final String EXAMINATION_PATH = UIXML_PATH + "/examination";
	
	/*考试日历*/
	public static final String EXAMCALENDAR_PATH = UIXML_PATH + "/examcalendar";
	
	/*字音里面文件文件夹*/
	public static final String SRT_PATH = PATH + "srt";
	
	/*动态消息的文件夹*/
	public static final String COURSELIST_PATH = UIXML_PATH + "/courselist";
	
	/*微英语*/
	public static final String MICROENGLISH_PATH = UIXML_PATH + "/microenglish";
	
	/*微英语头像*/
	public static final String MICROENGLISH_HEAD_PATH = MICROENGLISH_PATH + "/head";
	
	/*微英语图片*/
	public static final String MICROENGLISH_IMG_PATH = MICROENGLISH_PATH + "/image";

	/*诊断信息*/
	public static final String CLOUD_READ_PATH = UIXML_PATH + "/cloud_read";

	/* 真题历史档案列表数据 */
	public static final String ZHENTI_PATH = UIXML_PATH + "/zhenti/";
	
	/*快捷截图路径*/
	public static final String SCREENSHOT_PATH = PATH + "/screenshot/";
	
	/*每日学一词*/
	public static final String EVERYDAYWORD_PATH = UIXML_PATH + "/everydayword/";
	
	/*热门软件*/
	public static final String HOTSOFT = UIXML_PATH + "/hotsoft/";
	
	/*带班老师*/
	public static final String CHATPARTNER = UIXML_PATH + "/chatpartner/";
	
	/*培训机构*/
	public static final String INSTITUTION = UIXML_PATH + "/institution/";
	
	/*机构课程*/
	public static final String INSTITUTION_COURSE = INSTITUTION + "course/";
	
	/*口语精华*/
	public static final String SPOKENESSENCE_PATH = UIXML_PATH + "/spokenessence";
	
	/* 口语本身 */
	public static final String SPOKENLANGUAGE_PATH = UIXML_PATH + "/spokenlanguage";
	
	/*下载好的文件夹的路径*/
	public static final String FILE_PATH = PATH + "/file/";
	
    /*资源文件夹*/
    public static final String RESOURCE_PATH = PATH + "/resource";
    
    /*个人总结MP3*/
    public static final String PERSONAL_MP3 = PATH + "user/personal_mp3.mp3";
    
	/*用户基本操作（设置学习目标等）*/
	public static final String INFOGOAL_PATH = PATH + "user/goal.json";
	
	/*用户基本操作（设置学习标签等）*/
	public static final String INFOTAG_PATH = PATH + "user/tag.json";
	
	/*真题详情*/
	public static final String MediaDetail_PATH = PATH + "media";
	/*真题跟读练习、翻译*/
	public static final String MediaPractise_PATH = PATH + "media_practise";
	/*评分详情*/
	public static final String RatesDetail_PATH = PATH + "rates_detail";
	/*首页动态信息*/
	public static final String IndexMsg_PATH = PATH + "index_msg";
	/*发现动态信息*/
	public static final String ExploreMsg_PATH = PATH + "explore_msg";
	/*首页*/
	public static final String Homepage_PATH = PATH + "homepage_msg";
	/*开讲*/
	public static final String Opening_Talk_PATH = PATH + "opening_talk_msg";
	/*所有标签*/
	public static final String Tags_PATH = PATH + "tags";
	/*个人开讲课程*/
	public static final String Course_PATH = PATH + "course";

	/**
	 * Shared instance, created lazily by get(); getExaminationsListFile, getTempFile and the
	 * examination getters call through it directly.
	 */
	private static FileUtil fileUtil = null;

	/**
	 * Private, so every instance comes from get(); any instance method therefore runs after get()
	 * has assigned fileUtil, and that is why those methods use the field without a null check.
	 */
	private FileUtil() {
	}

	/**
	 * Returns the shared instance and ensures the base folders below exist, on every call and not
	 * only the first; mkdir skips folders that are already there, so repeated calls cost only
	 * existence checks.
	 */
	public static FileUtil get() {
		if (fileUtil == null) {
			fileUtil = new FileUtil();
		}
		fileUtil.mkdir(FileUtil.PATH);
		fileUtil.mkdir(FileUtil.SPIMAGE_PATH);
		fileUtil.mkdir(FileUtil.IMAGE_PATH);
		fileUtil.mkdir(FileUtil.UIXML_PATH);
		fileUtil.mkdir(FileUtil.COURSEXML_PATH);
		fileUtil.mkdir(FileUtil.TMP_PATH);
		fileUtil.mkdir(FileUtil.COURSE_PATH);
		fileUtil.mkdir(FileUtil.APP_PATH);
		fileUtil.mkdir(FileUtil.LOG_PATE);
		fileUtil.mkdir(FileUtil.DOWN_PIC_PATH);
		fileUtil.mkdir(FileUtil.SPLASH_PATH);
		fileUtil.mkdir(FileUtil.COURSESTORE_PATH);
		fileUtil.mkdir(FileUtil.POST_PATH);

		return fileUtil;
	}

	/**
	 * 判断当前设备是否有SD插卡
	 * 
	 * @return
	 */
	public static boolean checkSD() {
		// Stays false unless the external storage state equals MEDIA_MOUNTED; an exception from
		// the state query is swallowed and also gives false.
		boolean flag = false;
		try {
			// 判断sd卡是否存在
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/*解压文件夹*/
	public static boolean unZip(String filePath, String outPath) {
		// Delegates to the File overload, which extracts, renames .jpg and .png entries to .pic,
		// and deletes the archive on success.
		return unZip(new File(filePath), outPath);
	}

	/*解压文件*/
	public static boolean upOlZip(File file, String outPath) {
		// Deletes the archive after a successful extraction; the three-argument form can keep it.
		return upOlZip(file, outPath, true);
	}

	/*判断解压目标文件是否位于输出目录内*/
	private static boolean isInsideDir(String outPath, File target) throws IOException {
		// Both sides are canonicalised, so '..' segments and symbolic links are resolved before
		// the comparison; e.g. outPath /d with entry ../x resolves to /x and returns false.
		String base = new File(outPath + File.separator).getCanonicalPath();
		String path = target.getCanonicalPath();
		// The trailing separator keeps a sibling with the same prefix from matching: /d/out2/f
		// must not count as inside /d/out.
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return path.startsWith(base);
	}

	/*解压文件*/
	public static boolean upOlZip(File file, String outPath, boolean isDeleteZip) {
		get().deletDirectory(outPath);

		/*解包*/
		boolean result = false;
		// The deletion just above has already removed outPath with all of its content, so the
		// result holds only this archive's files; the get() call there also ensures the base
		// folder tree.
		ZipFile zipFile = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			/* 自创的outPath目录，Zip解压后的文件都放在该目录下 */
			File outFile = new File(outPath);
			// Recreated here because the earlier deletion removed the folder itself and not only
			// its contents.
			if (!outFile.exists()) {
				outFile.mkdirs();
			}

			zipFile = new ZipFile(file);
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			// Each file entry is copied with a 1 MB buffer; folder entries are skipped because
			// every file's parent folders are created on demand.
			while (enumeration.hasMoreElements()) {

				zipEntry = (ZipEntry) enumeration.nextElement();
				in = zipFile.getInputStream(zipEntry);
				// 循环对压缩包里的每一个文件进行解压
				String entryName = zipEntry.getName();
				File temp = new File(outPath + File.separator + entryName);

				if (zipEntry.isDirectory()) {
					continue;
				}
				// An entry whose resolved path would fall outside outPath is skipped without
				// error, so the method can still return true with fewer files written.
				if (!isInsideDir(outPath, temp)) {
					continue;
				}

				File parent = temp.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				// An existing file at this path is truncated and overwritten by the
				// FileOutputStream that follows.
				temp.createNewFile();
				out = new FileOutputStream(temp);
				byte[] buffer = new byte[1024 * 1024];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
			}
			// The archive is deleted only after every entry was written; an exception anywhere
			// jumps to the catch, keeps the archive, and leaves whatever was already extracted in
			// place.
			if (isDeleteZip) {
				file.delete();
			}
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			// Closed here as well, because an exception can leave the current entry's streams
			// open.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 解压文件，jpg和png图片另存为pic后缀
	 */
	public static boolean unZip(File file, String outPath) {
		/*check out path*/
		if (file == null) {
			// A null archive returns false before outPath is touched; unlike upOlZip, outPath is
			// not cleared, so existing files are replaced only where entry names collide.
			return false;
		}
		File outFile = new File(outPath);
		if (!outFile.exists()) {
			outFile.mkdirs();
		}

		boolean result = false;
		ZipFile zipFile = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			zipFile = new ZipFile(file);
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			while (enumeration.hasMoreElements()) {

				zipEntry = (ZipEntry) enumeration.nextElement();
				in = zipFile.getInputStream(zipEntry);

				// 循环对压缩包里的每一个文件进行解压

				String filePath = outPath + File.separator + zipEntry.getName();
				File temp = new File(filePath);

				if (zipEntry.isDirectory()) {
					continue;
				}
				if (!isInsideDir(outPath, temp)) {
					continue;
				}

				File parent = temp.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				temp.createNewFile();
				out = new FileOutputStream(temp);
				byte[] buffer = new byte[1024 * 10];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				// Images are kept under their original name plus PIC_SUFFIX, e.g. img/a.jpg
				// becomes img/a.jpg.pic; the check is case-sensitive, so A.JPG keeps its name.
				if (filePath.endsWith(JPG_SUFFIX) || filePath.endsWith(PNG_SUFFIX)) {
					temp.renameTo(new File(filePath + PIC_SUFFIX));
				}
				in.close();
				out.close();
			}
			// The archive is deleted whenever extraction completes; this overload has no flag to
			// keep it.
			file.delete();
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 解压下载的词典
	 */
	public static boolean upDicZip(File file, String outPath, String dicName, boolean isDelete) {
		/*check out path*/
		if (file == null) {
			// Returns false for a null archive; outPath is created if missing and, as in unZip, is
			// not cleared.
			return false;
		}
		File outFile = new File(outPath);
		if (!outFile.exists()) {
			outFile.mkdirs();
		}
		boolean result = false;
		ZipFile zipFile = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			zipFile = new ZipFile(file);
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			while (enumeration.hasMoreElements()) {

				zipEntry = (ZipEntry) enumeration.nextElement();
				in = zipFile.getInputStream(zipEntry);

				// 循环对压缩包里的每一个文件进行解压
				String entryName = zipEntry.getName();
				// The three dictionary parts are renamed to dicName plus their suffix and placed
				// directly in outPath, dropping any folder in the entry name; e.g. dicName en with
				// entry dict/x.idx gives outPath/en.idx. Other entries keep their own relative
				// path.
				if (entryName.endsWith(".ifo")) {
					entryName = dicName + ".ifo";
				} else if (entryName.endsWith(".idx")) {
					entryName = dicName + ".idx";
				} else if (entryName.endsWith(".dict.dz")) {
					entryName = dicName + ".dict.dz";
				}

				File temp = new File(outPath + File.separator + entryName);

				if (zipEntry.isDirectory()) {
					continue;
				}
				if (!isInsideDir(outPath, temp)) {
					continue;
				}

				File parent = temp.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				// An existing target is deleted before it is recreated, so a re-downloaded
				// dictionary replaces the old files.
				if (temp.exists()) {
					temp.delete();
				}
				temp.createNewFile();
				out = new FileOutputStream(temp);
				byte[] buffer = new byte[1024 * 10];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
			}
			// isDelete decides whether the archive survives a successful extraction; after a
			// failure the archive is kept either way.
			if (isDelete) {
				file.delete();
			}
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/***
	 * 根据单词获取对应单词的音频或者图片存放路径
	 * @param word
	 * @param isPic
	 * @return
	 */
	public static String getWordFilePath(String word, boolean isPic) {
		// A null word gives an empty string.
		String path = "";
		if (word != null) {
			path += FileUtil.AUDIOPATH;
			if (word != null) {
				// The first ASCII letter, lowercased, picks a one-letter subfolder: Apple with
				// isPic false gives AUDIOPATH/a/Apple.mp3, and 3D gives AUDIOPATH/d/3D.mp3. A word
				// with no ASCII letter, such as 123, goes directly under AUDIOPATH.
				for (int i = 0; i < word.length(); i++) {
					char a = word.charAt(i);
					if ('A' <= a && 'Z' >= a || 'a' <= a && 'z' >= a) {
						path += "/" + word.substring(i, i + 1).toLowerCase();
						break;
					}
				}
				// The word keeps its original case as the file name; isPic chooses PIC_SUFFIX over
				// MP3_SUFFIX.
				path += "/" + word + (isPic ? PIC_SUFFIX : MP3_SUFFIX);
			}
		}
		return path;
	}

	/***
	 * 根据例句获取对应例句的音频存放路径
	 * @param example
	 * @return
	 */
	public static String getExampleAudioFilename(String example) {
		// A blank example gives an empty string; otherwise the sentence is hashed with this
		// class's md5file, so any text maps to a fixed-length file stem under AUDIOPATH/example.
		String path = "";
		if (StrUtil.isNotBlank(example)) {
			path += FileUtil.AUDIOPATH;
			path += "/example";
			path += "/" + md5file(example) + MP3_SUFFIX;
		}
		return path;
	}

	/***
	 * 根据单词或者音标生成文件存放路径
	 * @param downLanguage 单词
	 * @return 文件路径MD5
	 */
	public static String md5file(String downLanguage) {
		// Blank input returns an empty string without hashing.
		if (StrUtil.isBlank(downLanguage)) {
			return "";
		}
		String md5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the same text gives the same hash
			// only under the same charset; on Android that default is UTF-8.
			digest.update(downLanguage.getBytes());
			// If the digest fails, the exception is swallowed and the initial empty string is
			// returned.
			md5 = StrUtil.byte2hex(digest.digest());
		} catch (Exception exception) {

		}

		return md5;
	}

	/**
	 * 获取文件对象，文件不存在时先创建其父目录
	 * @param filePath
	 * @return
	 */
	public static File getFileAndMkDirs(String filePath) {
		// An existing path is returned untouched. Otherwise only the parent folder is created,
		// never the file, and a failed mkdirs is ignored, so callers that write must still handle
		// a missing parent.
		File f = new File(filePath);
		if (f.exists()) {
			return f;
		}
		// 如果文件不存在，再判断其父目录是否存在,不存在先创建
		File p = f.getParentFile();
		if (p != null && !p.exists()) {
			if (p.mkdirs()) {
				;
			}
		}
		return f;
	}

	/**
	 * 获取课件文件对象
	 * @param url	课件下载路径	该参数为在线课程时使用
	 * @param coursePath	课程目录
	 * @param cndName	课件名称
	 * @param isOnlie 是否为在线课程
	 * @return
	 */
	public File getZcwFile(String url, String coursePath, String cndName, boolean isOnlie) {
		// The arguments are passed in getZcwPath's own order (coursePath, cndName, url); a blank
		// result, meaning no candidate file exists, becomes null.
		String filePath = getZcwPath(coursePath, cndName, url, isOnlie);
		if (StrUtil.isNotBlank(filePath)) {
			return new File(filePath);
		}

		return null;
	}

	/**
	 * 获取课程扉页图片文件对象
	 * @param url
	 * @return
	 */
	public File getIntroImageFile(String url) {
		return new File(getIntroImgFilePath(url));
	}

	/**
	 * 获取课程扉页图片文件全路径
	 * @param url
	 * @return
	 */
	public String getIntroImgFilePath(String url) {
		// The file is named by Util.md5file of the url under IMAGE_PATH; getIntroImageFile and
		// getIntroImage read this same path.
		return IMAGE_PATH + "/" + Util.md5file(url) + PIC_SUFFIX;
	}

	/**
	 * 获取精品课封面图片
	 * @return
	 */
	public File getSpecialCoverImg(String specialId) {
		// The cover, the top image and ui.json of one special item share SPECIAL_PATH/specialId,
		// which each getter creates; the file itself is not created.
		File file = new File(SPECIAL_PATH + "/" + specialId);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "cover" + PIC_SUFFIX);
	}

	/**
	 * 获取精品课置顶图片
	 * @return
	 */
	public File getSpecialTopImg(String specialId) {
		File file = new File(SPECIAL_PATH + "/" + specialId);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "top" + PIC_SUFFIX);
	}

	/**
	 * 获取精品课JSON
	 * @return
	 */
	public File getSpecialJson(String specialId) {
		File file = new File(SPECIAL_PATH + "/" + specialId);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "ui" + JSONSUFFIX);
	}

	/**
	 * 获取weekly Item的JSON
	 * @return
	 */
	public File getWeeklyItems(String url) {
		// Weekly JSON files are named by Util.md5file of the url, whereas getWeelyItemImg uses its
		// argument unhashed.
		File file = new File(SPECIAL_PATH, "weekly");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + JSONSUFFIX);
	}

	/**
	 * 获取weekly Item的图片
	 */
	public File getWeelyItemImg(String url) {
		File file = new File(SPECIAL_PATH + "/weekly", "img");
		if (!file.exists()) {
			file.mkdirs();
		}
		// url becomes the file name as it is; a '/' in it would name a deeper path whose folders
		// are not created here.
		return new File(file, url + PIC_SUFFIX);
	}

	/**
	 * 获取考试日历JSON
	 */
	public File getExamCalendarJson(String url) {
		File file = new File(EXAMCALENDAR_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Same plain naming: the argument plus .json under EXAMCALENDAR_PATH.
		return new File(file, url + JSONSUFFIX);
	}

	/**
	 * [获取消息文件]<BR>
	 * @return
	 */
	public File getMessageFile() {
		File file = new File(UIXML_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// A single fixed file, so every call returns the same message.json path.
		return new File(file, "message" + JSONSUFFIX);

	}

	/**
	 * [获取课程列表文件]<BR>
	 * @return
	 */
	public File getCourseListJson(String timeStr, int type) {
		File file = new File(COURSELIST_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Name pattern timeStr_type.json, e.g. timeStr 0 and type 2 give 0_2.json; the
		// three-argument overload inserts _classify before the suffix.
		return new File(file, timeStr + "_" + type + JSONSUFFIX);

	}

	/**
	 * [获取课程列表文件]<BR>
	 * @return
	 */
	public File getCourseListJson(String timeStr, int type, int classify) {
		File file = new File(COURSELIST_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, timeStr + "_" + type + "_" + classify + JSONSUFFIX);

	}

	/**
	 * 获取课程扉页图片字节流
	 * @param url
	 * @return
	 */
	public byte[] getIntroImage(String url) {
		byte[] buffer = null;
		try {
			// A missing image yields null; otherwise the open FileInputStream is handed to
			// Util.getStreamByte.
			buffer = Util.getStreamByte(new FileInputStream(getIntroImageFile(url)));
		} catch (FileNotFoundException e) {
		}
		return buffer;
	}

	/**
	 * 获取小图文件
	 * @param spImgUrl
	 * @return
	 */
	public String getSpImageFile(String spImgUrl) {
		// Only the text after the last '/' of the url is used, so two urls ending in the same file
		// name share one cached file.
		return SPIMAGE_PATH + "/" + StrUtil.substringAfterLast(spImgUrl, "/") + PIC_SUFFIX;
	}

	/**
	 * 判断某个文件是否存在
	 *
	 * @param url
	 * @return
	 */
	public boolean exist(String url) {
		boolean exist = false;
		try {
			// url is resolved relative to PATH, unlike fileExists, which takes the path as given.
			File file = new File(PATH, url);
			exist = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exist;
	}

	/**
	 * 判断某个文件是否存在
	 *
	 * @param url
	 * @return
	 */
	public boolean fileExists(String url) {
		boolean exist = false;
		File file = new File(url);
		exist = file.exists();
		return exist;
	}

	/**
	 * 取得某个文件夹下的所有文件的文件名
	 *
	 * @param url
	 * @return
	 */
	public String[] getFilePathList(String url) {
		File file = new File(url);
		if (file.exists() && file.isDirectory()) {
			// Returns bare names, not full paths; null when url is missing or is a regular file.
			return file.list();
		}
		return null;
	}

	/**
	 * 取得某个文件夹下的所有文件或文件夹
	 *
	 * @param url
	 * @param isFile
	 * @return
	 */
	public List<File> getFileList(String url, boolean isFile) {
		File file = new File(url);
		List<File> fileList = new ArrayList<File>();
		if (file.exists() && file.isDirectory()) {
			// isFile true keeps only regular files and false keeps only folders; a missing or
			// non-folder url gives an empty list, not null.
			File[] files = file.listFiles();
			int num = files.length;
			for (int i = 0; i < num; i++) {
				if (isFile && files[i].isFile()) {
					fileList.add(files[i]);
				} else if (!isFile && files[i].isDirectory()) {
					fileList.add(files[i]);
				}

			}
		}
		return fileList;
	}

	/**
	 * 建立文件夹
	 *
	 * @param url
	 * @return
	 */
	public boolean mkdir(String url) {
		boolean retval = false;
		File file = new File(url);

		if (!file.exists()) {
			// The result means creation was attempted, not that it succeeded: true when the path
			// was absent, false when it already existed.
			file.mkdirs();
			retval = true;
		}

		return retval;
	}

	/**
	 * 建立文件夹
	 *
	 * @param url
	 * @return
	 */
	public boolean mkdir(String url, String filename) {
		boolean retval = false;
		// Same as mkdir(url) for url/filename; filename is treated as a folder name.
		File file = new File(url, filename);

		if (!file.exists()) {
			file.mkdirs();
			retval = true;
		}

		return retval;
	}

	/**
	 * 建立文件
	 *
	 * @param url
	 * @return
	 */
	public boolean createNewFile(String url) {
		boolean retval = false;
		File file = new File(url);

		if (!file.exists()) {
			try {
				// True only when a new empty file was made; an existing file, a missing parent
				// folder or an IOException gives false.
				retval = file.createNewFile();
			} catch (IOException e) {
				retval = false;
			}
		}

		return retval;
	}

	/**
	 * 删除某个文件或文件夹
	 *
	 * @param url
	 * @return
	 */
	public boolean deletDirectory(String url) {
		boolean flag = false;
		try {
			File file = new File(url);
			if (file.exists()) {
				// Files are deleted directly; folders are emptied recursively first, because
				// File.delete removes only empty folders.
				if (file.isFile()) {
					flag = file.delete();
				} else if (file.isDirectory()) {
					String[] list = file.list();
					if (list != null) {
						int num = list.length;
						for (int i = 0; i < num; i++) {
							// Children are addressed by joining with '/', so the recursion walks
							// the tree depth-first.
							deletDirectory(url + "/" + list[i]);
						}
					}
					// The result reflects only this top-level delete; a child that fails to delete
					// leaves the folder non-empty, so this returns false.
					flag = file.delete();
				}
			}
		} catch (Exception e) {
			// Exceptions, such as a denied access check, are reported as false.
			flag = false;
		}
		return flag;
	}

	/**
	 * 删除某个目录下的所有文件
	 *
	 * @param filePath 文件路径
	 */
	public void delAllFile(String filePath) {
		File file = new File(filePath);
		// Deletes files throughout the tree but leaves every folder, including filePath itself, in
		// place; a missing path lists as null and nothing happens.
		File[] tempList = file.listFiles();
		if (tempList != null) {
			for (int i = 0; i < tempList.length; i++) {
				if (tempList[i].isFile()) {
					tempList[i].delete();
				}
				if (tempList[i].isDirectory()) {
					delAllFile(tempList[i].getPath());
				}
			}
		}
	}

	/**
	 * 删除某个文件
	 *
	 * @param url
	 * @return
	 */
	public boolean deleteFile(String url) {
		boolean result = false;
		try {
			File file = new File(url);
			// A folder is removed only if it is empty; deletDirectory handles whole trees.
			result = file.delete();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 移动文件
	 *
	 * @param oldPath
	 * @param newPath
	 * @return
	 */
	public boolean moveFile(String oldPath, String newPath) {
		File f = new File(oldPath);
		File de = new File(newPath);
		// newPath is created as a folder and the file keeps its name inside it; renameTo can fail,
		// for example across file systems, and that failure comes back as false.
		if (!de.exists()) {
			de.mkdirs();
		}
		return f.renameTo(new File(newPath + "/" + f.getName()));
	}

	/**
	 * 移动文件
	 *
	 * @param oldFile
	 * @param newPath
	 * @return
	 */
	public boolean moveFile(File oldFile, String newPath) {
		File de = new File(newPath);
		if (!de.exists()) {
			de.mkdirs();
		}
		// Same as the String overload, but the target is built through Util.addFileTab.
		return oldFile.renameTo(new File(Util.addFileTab(newPath) + oldFile.getName()));
	}

	/**
	 * 移动文件
	 *
	 * @param oldPath
	 * @param newPath
	 * @return
	 */
	public boolean moveFile(File oldPath, String newPath, String newName) {
		File de = new File(newPath);
		if (!de.exists()) {
			de.mkdirs();
		}
		// The caller chooses the new name, e.g. newName b.zcw moves the file to b.zcw inside
		// newPath.
		return oldPath.renameTo(new File(Util.addFileTab(newPath) + newName));
	}

	/**
	 * 移动文件
	 *
	 * @param oldFile
	 */
	public void moveFileForCoure(File oldFile, String path) {
		File de = new File(path);
		if (!de.exists()) {
			de.mkdirs();
		}
		// The old file's parent folder name is recreated under path, e.g. oldFile /a/b/c.zcw with
		// path /x gives /x/b/c.zcw; the rename result is discarded.
		File nfile = new File(path, oldFile.getParentFile().getName());
		if (!nfile.exists()) {
			nfile.mkdirs();
		}

		oldFile.renameTo(new File(nfile, oldFile.getName()));
	}

	/**
	 * 获取下载文件
	 *
	 * @param name
	 * @return
	 */
	public File getDownloadFile(String name) {
		// Download temp name is TMP_PATH/name.ziptmp; checkDicTempDownloaded checks this same
		// path.
		return new File(TMP_PATH + "/" + name + TMPSUFFIX);

	}

	/**
	 * 获取下载文件
	 *
	 * @param name
	 * @return
	 */
	public File getDownloadAppTmpFile(String name) {
		return new File(getDownloadAppTmpPath(name));
	}

	/**
	 * 获取安装包临时文件夹
	 * @param fileName
	 * @return
	 */
	public String getDownloadAppTmpPath(String fileName) {
		return TMP_PATH + "/" + fileName + TMPAPK;
	}

	/**
	 * 获取下载文件
	 *
	 * @param name
	 * @return
	 */
	public String getDownloadAppPath(String name) {
		return APP_PATH + "/" + name;
	}

	/**
	 * 复制单个文件
	 *
	 * @param oldPathFile 准备复制的文件源
	 * @param newPathFile 拷贝到新绝对路径带文件名
	 * @return
	 */
	public boolean copyFile(String oldPathFile, String newPathFile) {
		boolean result = false;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// A missing source returns false without creating the target. An existing target is
			// truncated and overwritten, and its parent folder is not created.
			File file = new File(oldPathFile);
			// 文件存在时
			if (file.exists()) {
				// 读入原文件
				inputStream = new FileInputStream(oldPathFile);
				outputStream = new FileOutputStream(newPathFile);
				byte[] buffer = new byte[1024 * 2];
				int len = -1;
				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			// Both streams are closed in finally, so a failed read or write does not leave them
			// open.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取WORDTMP临时文件
	 *
	 * @return
	 */
	public File getWordTemp() {
		File file = new File(WORDTMP_PATH);
		// Any leftover word.tmp is deleted, so the caller starts from an absent file; the returned
		// File is not created.
		if (file.exists()) {
			file.delete();
		}
		return file;
	}

	/**
	 * 获取ZCW文件部分字段内容
	 * 参数1:File文件对象
	 * 返回值:返回课程名称或者文件名
	 */
	public String getZCWFileName(File file) {
		String name = null;
		// Parses the courseware through ZCWParse and falls back to the file's own name when
		// parsing returns null or the parsed name is null or empty.
		CourseWare zcwinfo = new ZCWParse().Parse(file.getPath(), true);
		name = file.getName();
		if (null != zcwinfo && null != zcwinfo.getiCwName() && !"".equals(zcwinfo.getiCwName())) {
			name = zcwinfo.getiCwName();
		}
		return name;
	}

	/**
	 * 获取ZCW文件部分字段内容
	 * 参数1:File文件路径
	 * 返回值:返回文件名称
	 */
	public String getZCWFileName(String zcwPath) {
		String name = zcwPath;
		CourseWare zcwinfo = new ZCWParse().Parse(zcwPath, true);
		// When parsing succeeds, the parsed name is returned unchecked, so it can be null or
		// empty; only a null parse result keeps the input path.
		if (zcwinfo != null) {
			name = zcwinfo.getiCwName();
		}
		return name;
	}

	/**
	 * 获取未下载完毕的课程列表
	 * @return
	 */
	public List<File> getDowloadFiles() {
		// Lists every regular file in TMP_PATH, including other temporaries such as word.tmp, not
		// only .ziptmp downloads.
		return getFileList(TMP_PATH, true);
	}

	/**
	 * 获取课程xml文件
	 * @param file 课程目录
	 * @return
	 */
	public File getCourseXml(File file, String key) {
		return new File(file.getPath(), key);
	}

	/**
	 * 文件夹下的文件压缩成同名zip，成功后删除原文件
	 * @param zipDir 源文件夹
	 * @return
	 */
	public boolean dirCompressZip(File zipDir) {
		BufferedInputStream origin = null;
		ZipOutputStream out = null;
		ByteArrayOutputStream bops = null;
		// Needs an existing folder with at least one entry; otherwise it returns false and writes
		// nothing.
		if (zipDir == null || !zipDir.isDirectory()) {
			return false;
		}
		File[] files = zipDir.listFiles();
		if (files == null || files.length <= 0) {
			return false;
		}
		try {
			// The whole archive is built in memory before it is written, so memory use grows with
			// the total size of the files.
			bops = new ByteArrayOutputStream();
			out = new ZipOutputStream(bops);
			byte[] data = new byte[1024];
			for (File sfile : files) {
				// Only top-level entries are added, each under its bare name; an entry that cannot
				// be opened as a file throws, which returns false before any output is written.
				origin = new BufferedInputStream(new FileInputStream(sfile));
				ZipEntry entry = new ZipEntry(sfile.getName());
				entry.setSize(sfile.length());
				entry.setCompressedSize(sfile.length());
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, 1024)) != -1) {
					out.write(data, 0, count);
				}
				out.flush();
				origin.close();
			}
			out.finish();
			// The archive is written beside the folder as the folder path plus .zip, e.g. /x/logs
			// becomes /x/logs.zip. The sources are deleted only after that write succeeds, and the
			// folder itself stays.
			if (writeToFile(zipDir.getPath() + ".zip", bops.toByteArray())) {
				// 写文件成功
				for (File sfile : files) {
					if (sfile == null) {
						continue;
					}
					if (sfile.isDirectory()) {
						deletDirectory(sfile.getPath());
					} else {
						sfile.delete();
					}
				}
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure returns false and leaves the source files intact.
			return false;
		} finally {
			if (bops != null) {
				try {
					bops.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (origin != null) {
				try {
					origin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * 获取图片路径
	 *
	 * @param picUrl
	 * @return
	 */
	public String getPicPath(String picUrl) {
		if (StrUtil.isBlank(picUrl)) {
			return "";
		}
		try {
			// The name is decoded first and then prefixed with a 14-digit yyyyMMddHHmmss
			// timestamp, so saves of the same name in different seconds get distinct paths; if
			// decoding throws, the prefix is skipped and the raw text is used.
			picUrl = URLDecoder.decode(picUrl);
			picUrl = DateUtil.format(new Date(), "yyyyMMddHHmmss") + "_" + picUrl;
		} catch (Exception exception) {

		}
		return DOWN_PIC_PATH + "/" + picUrl;
	}

	/**
	 * 获取课件附件路径
	 * @param coursePath
	 * @param cndName
	 * @param skUrl
	 * @param isdelete
	 * @return
	 */
	public String getZcwAttarPath(String coursePath, String cndName, String skUrl, boolean isdelete) {
		// Sets isMp3 to true, which allows the cndName.mp3 fallback.
		return getZcwAttarPath(coursePath, cndName, skUrl, isdelete, true);
	}

	/**
	 * 获取课件附件路径
	 * @param coursePath
	 * @param cndName
	 * @param skUrl
	 * @param isdelete
	 * @param isMp3
	 * @return
	 */
	public String getZcwAttarPath(String coursePath, String cndName, String skUrl, boolean isdelete,
	                              boolean isMp3) {
		if (StrUtil.isBlank(skUrl)) {
			return "";
		}
		// The name is the last path segment without its query: x/y/a%20b.mp3?t=1 gives a%20b.mp3,
		// which decodes to a b.mp3. A dot only at index 0, or no dot at all, switches to
		// Util.md5file of the whole skUrl.
		String fileName = StrUtil.substringAfterLast(skUrl, "/");
		fileName = StrUtil.substringBefore(fileName, "?");
		int num = fileName.lastIndexOf('.');
		try {
			if (num > 0) {
				fileName = URLDecoder.decode(fileName);
			} else {
				// 无扩展名时用完整地址的MD5作文件名
				fileName = Util.md5file(skUrl);
			}
		} catch (Exception exception) {

		}
		// An existing attachment returns its absolute path at once.
		File file = new File(COURSE_PATH + "/" + coursePath + "/" + cndName + "/" + fileName);
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		if (isMp3) {
			// Fallback for a file stored as cndName.mp3 in the same folder. With isdelete true it
			// is renamed to the attachment name and that path is returned; with isdelete false it
			// is deleted and the empty string is returned. A failed rename also gives the empty
			// string.
			File mp3File = new File(COURSE_PATH + "/" + coursePath + "/" + cndName + "/" + cndName + MP3_SUFFIX);
			if (mp3File.exists()) {
				if (isdelete) {
					if (mp3File.renameTo(file)) {
						return file.getAbsolutePath();
					}
				} else {
					mp3File.delete();
				}
			}
		}
		// The empty string means no matching file exists locally.
		return "";
	}

	/**
	 * 获取课程对应路径
	 * @param coursePath
	 * @param cndName
	 * @param skUrl
	 * @return
	 */
	public String getZcwPath(String coursePath, String cndName, String skUrl, boolean isol) {
		String filePath = null;
		// Candidates are tried in a fixed order and the first existing one wins: first the cws
		// folder, then the plain course folder, each with the full cndName and then its last 4, 3
		// and 2 characters.
		int maxLength = 4;
		// coursePath is joined to CWS with no separator, e.g. coursePath c1 with cndName lesson12
		// gives COURSE_PATH/c1cws/lesson12.zcw.
		filePath = COURSE_PATH + "/" + coursePath + CWS + "/" + cndName + ZCWSUFFIX;

		if (fileExists(filePath)) {
			return filePath;
		}
		// cndName must be non-null, because length() is called on it here without a check.
		int length = cndName.length();
		// Suffix forms are tried only when cndName is longer than the cut: lesson12 next tries
		// on12.zcw, n12.zcw and 12.zcw, while a 3-character name skips the 4 and 3 cuts and tries
		// only the last 2.
		if (length > maxLength) {
			filePath = COURSE_PATH + "/" + coursePath + CWS + "/"
					+ cndName.substring(length - maxLength) + ZCWSUFFIX;
			if (fileExists(filePath)) {
				return filePath;
			}
		}
		maxLength = 3;
		if (length > maxLength) {
			filePath = COURSE_PATH + "/" + coursePath + CWS + "/"
					+ cndName.substring(length - maxLength) + ZCWSUFFIX;
			if (fileExists(filePath)) {
				return filePath;
			}
		}
		maxLength = 2;
		if (length > maxLength) {
			filePath = COURSE_PATH + "/" + coursePath + CWS + "/"
					+ cndName.substring(length - maxLength) + ZCWSUFFIX;
			if (fileExists(filePath)) {
				return filePath;
			}
		}

		filePath = COURSE_PATH + "/" + coursePath + "/" + cndName + ZCWSUFFIX;
		if (fileExists(filePath)) {
			return filePath;
		}
		maxLength = 4;
		if (length > maxLength) {
			filePath = COURSE_PATH + "/" + coursePath + "/"
					+ cndName.substring(length - maxLength) + ZCWSUFFIX;
			if (fileExists(filePath)) {
				return filePath;
			}
		}
		maxLength = 3;
		if (length > maxLength) {
			filePath = COURSE_PATH + "/" + coursePath + "/"
					+ cndName.substring(length - maxLength) + ZCWSUFFIX;
			if (fileExists(filePath)) {
				return filePath;
			}
		}
		maxLength = 2;
		if (length > maxLength) {
			filePath = COURSE_PATH + "/" + coursePath + "/"
					+ cndName.substring(length - maxLength) + ZCWSUFFIX;
			if (fileExists(filePath)) {
				return filePath;
			}
		}

		// The _ol.zcw names and the url-derived name are checked only when isol is false.
		if (!isol) {
			// 在线
			filePath = COURSE_PATH + "/" + coursePath + "/" + cndName + OlZCWSUFFIX;
			if (fileExists(filePath)) {
				return filePath;
			}

			filePath = COURSE_PATH + "/" + coursePath + CWS + "/" + cndName + OlZCWSUFFIX;
			if (fileExists(filePath)) {
				return filePath;
			}
			if (StrUtil.isBlank(skUrl)) {
				return "";
			}

			// The url's last segment without its query is used undecoded, looked up first in the
			// course folder and then in its cws folder.
			skUrl = StrUtil.substringAfterLast(skUrl, "/");
			skUrl = StrUtil.substringBefore(skUrl, "?");
			filePath = COURSE_PATH + "/" + coursePath + "/" + skUrl;
			if (fileExists(filePath)) {
				return filePath;
			}

			filePath = COURSE_PATH + "/" + coursePath + CWS + "/" + skUrl;
			if (fileExists(filePath)) {
				return filePath;
			}
		}
		return "";
	}

	/**
	 * 根据课程id获取离线课程位置地址
	 * @param cid	课程id
	 */
	public File getCoursePath(int cid) {
		File tmp = new File(COURSE_PATH);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		// COURSE_PATH/cid.json, e.g. cid 42 gives 42.json.
		return new File(tmp, cid + ".json");
	}


	/**
	 * 获取课程商城筛选课程列表暂时存放位置
	 */
	public String getCourseStoreFilterPath() {
		File tmp = new File(COURSESTOREFILTER_PATH);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return tmp.getPath() + "/coursestorefilter.json";
	}

	/**
	 * 获取帖子（一）列表暂时存放位置
	 */
	public File getPostIndividualPath() {
		File tmp = new File(POST_PATH);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return new File(tmp, "individual.json");
	}

	/**
	 * 获取帖子（闪帖）列表暂时存放位置
	 */
	public File getFlashPostPath() {
		File tmp = new File(POST_PATH);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return new File(tmp, "flashpost.json");
	}

	/**
	 * 获取供应商课程商城筛课程列表暂时存放位置
	 */
	public File getCourseStoreFilterListPath(int vendorlid, int format, int type) {
		File tmp = new File(COURSESTOREFILTER_PATH);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		// One cache file per combination, e.g. vendor 3, format 1 and type 0 give 3_1_0.json.
		return new File(tmp, vendorlid + "_" + format + "_" + type + JSONSUFFIX);
	}
	
	/**
	 * 您已购买的课程列表
	 * @return
	 */
	public File getCourseStoreFilterListPayPath() {
		File tmp = new File(COURSESTOREFILTER_PATH);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return new File(tmp, "vippay" + JSONSUFFIX);
	}

	/**
	 * 获取课程商城课程列表暂时存放位置
	 */
	public String getCourseStorePath() {
		File tmp = new File(COURSESTORE_PATH);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return tmp.getPath();
	}

	/**
	 * 获取课程目录暂时存放位置
	 */
	public String getCourseStorePath(int cid) {
		File tmp = new File(COURSESTORE_PATH + "/" + cid);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return tmp.getPath();
	}

	/**
	 * 获取任务目录暂时存放位置
	 * @param cid	课程id
	 * @param tid	任务id
	 */
	public String getCourseStoreTgPath(int cid, int tid) {
		File tmp = new File(COURSESTORE_PATH + "/" + cid + "/" + tid);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return tmp.getPath();
	}

	/**
	 * 根据课程下mp3的url获取其本地路径
	 * @param url
	 * @return
	 */
	public String getCourseStoreMp3Path(String url) {
		File tmp = new File(COURSESTORE_PATH + "/mp3");
		if (!tmp.exists()) {
			tmp.mkdirs();
		}

		// Course-store audio sits flat under CourseStore/mp3, named by Util.md5file of the url.
		return tmp.getPath() + "/" + Util.md5file(url) + MP3_SUFFIX;
	}

	/**
	 * 获取课程详情暂时存放位置
	 * @param cid	课程id
	 */
	public String getCourseDetailPath(int cid) {
		File tmp = new File(COURSESTORE_PATH + "/" + cid);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}

		// Shares CourseStore/cid with getCourseStorePath(int), which creates the same folder.
		return tmp.getPath() + "/detail" + JSONSUFFIX;
	}

	/**
	 * 获取课程文件夹路径
	 * @param coursePath
	 * @return
	 */
	public String getCourseFilePath(String coursePath) {
		// A blank coursePath gives an empty string and no folder is created.
		if (StrUtil.isBlank(coursePath)) {
			return "";
		}
		return COURSESTORE_PATH + "/" + coursePath;
	}

	/**
	 * 获取任务json文件路径
	 * @param coursePath
	 * @param taskPath
	 * @return
	 */
	public String getCourseTgPath(String coursePath, String taskPath) {
		if (StrUtil.isBlank(taskPath)) {
			return "";
		}
		// With a blank coursePath the prefix is empty, so the result begins at
		// /taskPath/taskPath.json; otherwise coursePath c with task t gives
		// COURSESTORE_PATH/c/t/t.json.
		return getCourseFilePath(coursePath) + "/" + taskPath + "/" + taskPath + JSONSUFFIX;
	}

	/**
	 * 获取课程扉页介绍文件路径
	 * @param cid
	 * @return
	 */
	public String getIntroPath(String cid) {
		if (StrUtil.isBlank(cid)) {
			return "";
		}

		// Creates COURSEXML_PATH/cid and returns intro.json inside it; a blank cid returned an
		// empty string above.
		File tmp = new File(COURSEXML_PATH + "/" + cid);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}

		return tmp.getPath() + "/intro" + JSONSUFFIX;
	}

	/**
	 * 写文件到本地
	 * @param path 路径
	 * @param buffer 二进制字节数组
	 */
	public boolean writeToFile(String path, byte[] buffer) {
		if (buffer == null || StrUtil.isBlank(path)) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			// Only '/' is searched, and an index of 0 or less skips parent creation, so a bare
			// name or a path directly under the root gets no folder made.
			int end = path.lastIndexOf('/');
			if (end > 0) {
				File father = new File(path.substring(0, end));
				if (!father.exists()) {
					father.mkdirs();
				}
			}
			// append false truncates any existing file.
			fos = new FileOutputStream(path, false);
			fos.write(buffer);
			// true is returned before the close in finally runs; a failed close is only logged.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 写文件到本地
	 * @param file 文件
	 * @param buffer 字节数组
	 */
	public boolean writeToFile(File file, byte[] buffer) {
		FileOutputStream fos = null;
		try {
			// A file with no parent makes getParentFile null; that exception, like one from a null
			// buffer, is caught and reported as false.
			File upFolder = file.getParentFile();
			if (!upFolder.exists()) {
				upFolder.mkdirs();
			}
			fos = new FileOutputStream(file);
			fos.write(buffer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 下载图片相关方法
	 * 根据字节数组写文件
	 * @param url
	 * @param picBytes
	 * @return
	 */
	public boolean writeImgToFile(String url, byte[] picBytes) {
		if (picBytes == null || StrUtil.isBlank(url)) {
			return false;
		}
		boolean retval = false;
		FileOutputStream fos = null;
		Bitmap bitmap = null;
		try {
			// Parent creation follows the same '/' rule as writeToFile(String, byte[]).
			int end = url.lastIndexOf('/');
			if (end > 0) {
				File father = new File(url.substring(0, end));
				if (!father.exists()) {
					father.mkdirs();
				}
			}
			// The bytes must decode to a Bitmap; anything else returns false and writes nothing.
			// Decoded images are re-encoded as PNG whatever their original format, so the quality
			// argument has no effect.
			bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
			if (bitmap != null) {
				fos = new FileOutputStream(url);
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
					fos.flush();
					retval = true;
				}
			}
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			// The bitmap is recycled in finally to free its pixel memory, even when compression
			// fails.
			if (bitmap != null) {
				try {
					bitmap.recycle();
				} catch (Exception e) {
				}
			}
		}
		return retval;
	}

	/**
	 * 检查词典下载临时文件是否存在
	 * @param dicName 词典名称
	 * @return 临时文件存在时返回true
	 */
	public boolean checkDicTempDownloaded(String dicName) {
		// Checks TMP_PATH/dicName.ziptmp through getDownloadFile; that method never returns null,
		// so only existence decides the result.
		File file = FileUtil.get().getDownloadFile(dicName);
		if (file != null && file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * 获取XML UI文件
	 * @param filename xml文件路径
	 * @return
	 */
	public File getUIXMLFile(String filename) {
		// A blank name returns null, not the UI folder itself.
		if (StrUtil.isBlank(filename)) {
			return null;
		}
		return new File(FileUtil.UIXML_PATH, filename);
	}

	/**
	 * 获取考场的UI文件列表<BR>
	 */
	public Object[] getExaminationHallListFile() {
		return getExaminationsListFile(EXAMINATION_PATH);
	}

	/**
	 * 获取试卷目录的UI文件列表<BR>
	 */
	public Object[] getExaminationPaperListFile(String paper) {
		return getExaminationsListFile(EXAMINATION_PATH + "/" + paper);
	}

	/**
	 * 获取试卷目录下的UI文件列表<BR>
	 */
	public Object[] getExaminationPaperCatalogue(String paper, String catalogue) {
		return getExaminationsListFile(EXAMINATION_PATH + "/" + paper + "/" + catalogue);
	}

	/**
	 * [获取考试相关按钮文件]<BR>
	 *
	 * @param catalogue 文件目录
	 * @return
	 */
	private Object[] getExaminationsListFile(String catalogue) {
		// Keeps at most one list_<millis>.xml cache in catalogue and reports whether it is at
		// least an hour old; the folder is created first.
		fileUtil.mkdir(catalogue);
		String[] ss = new File(catalogue).list();
		long num = 0;
		long currentTime = 0;
		if (ss != null) {
			for (int i = 0; i < ss.length; i++) {
				String filename = ss[i];
				// Only names that start with list_ and end exactly in .xml take part; the index
				// check rejects names where .xml appears but not at the end.
				if (StrUtil.isNotBlank(filename) && filename.startsWith("list_")) {
					int xmlIndex = filename.lastIndexOf(XMLSUFFIX);
					if (xmlIndex == filename.length() - 4) {
						try {
							// A timestamp that does not parse stops the whole scan through break,
							// so files listed after it are neither compared nor deleted.
							currentTime = Long.parseLong(filename.substring("list_".length(), xmlIndex));
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
						// Pairwise cleanup deletes the older of the current best and this file.
						// With list_1000, list_5000 and list_3000 in listing order, 1000 is kept
						// first, 5000 replaces it and deletes list_1000, then list_3000 is deleted
						// as older, so num ends at 5000.
						if (num > currentTime) {
							File file = new File(catalogue, filename);
							if (file.exists()) {
								file.delete();
							}
						} else {
							if (num > 0) {
								File file = new File(catalogue, "list_" + num + XMLSUFFIX);
								if (file.exists()) {
									file.delete();
								}
							}
							num = currentTime;
						}
					}
				}
			}
		}
		currentTime = System.currentTimeMillis();
		Object[] ra = new Object[2];
		if (num > 0) {
			// Result shape: [newest, null] when the cache is under an hour (3,600,000 ms) old;
			// [newest, fresh file named by now] when it is an hour or older; [null, fresh file]
			// when none exists. None of the returned files is created.
			if (currentTime - num >= 1 * 60 * 60 * 1000) {
				ra[0] = new File(catalogue, "list_" + num + XMLSUFFIX);
				ra[1] = new File(catalogue, "list_" + currentTime + XMLSUFFIX);
			} else {
				ra[0] = new File(catalogue, "list_" + num + XMLSUFFIX);
				ra[1] = null;
			}
		} else {// 如果无文件，则创建当前时间文件
			ra[0] = null;
			// Reads the clock again, so this name can differ slightly from currentTime above.
			ra[1] = new File(catalogue, "list_" + System.currentTimeMillis() + XMLSUFFIX);
		}
		return ra;
	}

	/**
	 * [获取真题某部分的文件]<BR>
	 *
	 * @param paper
	 * @param catalogue
	 * @param file
	 * @return [参数说明]<BR>
	 */
	public File getExaminationPaperPart(String paper, String catalogue, String file) {
		// Creates the paper/catalogue folder and appends .xml to file; the Mp3 variant below takes
		// file as a full name.
		fileUtil.mkdir(EXAMINATION_PATH + "/" + paper + "/" + catalogue);
		return new File(EXAMINATION_PATH + "/" + paper + "/" + catalogue, file + XMLSUFFIX);
	}

	/**
	 * [获取MP3文件]<BR>
	 *
	 * @param paper
	 * @param catalogue
	 * @param file
	 * @return [参数说明]<BR>
	 */
	public File getExaminationPaperMp3Part(String paper, String catalogue, String file) {
		fileUtil.mkdir(EXAMINATION_PATH + "/" + paper + "/" + catalogue);
		return new File(EXAMINATION_PATH + "/" + paper + "/" + catalogue, file);
	}

	/**
	 * [判断是否是每日一词]<BR>
	 *
	 * @param time
	 * @return [参数说明]<BR>
	 */
	public boolean isEveryWord(String time) {
		// EVERYDAYWORD_PATH already ends with '/', so time is joined directly; unlike the getters
		// below, this only checks and creates no folder.
		File file = new File(EVERYDAYWORD_PATH + time, "everyword.json");
		return file.exists();
	}

	/**
	 * [每日一词json文件]<BR>
	 *
	 * @param time
	 * @return [参数说明]<BR>
	 */
	public File getEveryWordJson(String time) {
		File dir = new File(EVERYDAYWORD_PATH, time);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "everyword.json");
	}

	/**
	 * [评论]<BR>
	 *
	 * @param time
	 * @return [参数说明]<BR>
	 */
	public File getPostsJson(String time) {
		// Comments share the per-day folder with the daily word files.
		File dir = new File(EVERYDAYWORD_PATH, time);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "posts.json");
	}

	/**
	 * [每日一词pic文件]<BR>
	 *
	 * @param time
	 * @param md5
	 * @return [参数说明]<BR>
	 */
	public File getEveryWordPic(String time, String md5) {
		File dir = new File(EVERYDAYWORD_PATH, time);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// md5 is hashed again by Util.md5file, whatever it already contains.
		return new File(dir, Util.md5file(md5) + ".pic");
	}

	/**
	 * [每日一词mp3文件]<BR>
	 *
	 * @param time
	 * @param md5
	 * @return [参数说明]<BR>
	 */
	public File getEveryWordMp3(String time, String md5) {
		File dir = new File(EVERYDAYWORD_PATH, time);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, Util.md5file(md5) + ".mp3");
	}

	/**
	 * [获取临时文件]<BR>
	 *
	 * @param filename
	 * @return [参数说明]<BR>
	 */
	public File getTempFile(String filename) {
		if (StrUtil.isBlank(filename)) {
			return null;
		}
		// A blank name returns null; TMP_PATH is recreated if it is missing.
		fileUtil.mkdir(TMP_PATH);
		return new File(TMP_PATH, filename);
	}

	/**
	 * [获取启动页面文件夹]<BR>
	 *
	 * @param url 启动页面的地址
	 * @return
	 */
	public File getStartPicFile(String url) {
		File file = new File(STARTPICPATH);
		if (!file.exists()) {
			// mkdir creates only the last level, so it succeeds only while IMAGE_PATH exists,
			// which get() ensures.
			file.mkdir();
		}
		return new File(file, Util.md5file(url) + ".pic");
	}

	/**
	 * 返回指定文件的字节数组
	 * @param file 目标文件
	 * @return 文件的字节数组
	 */
	public byte[] getFileBytes(File file) {
		// A null file returns null; a missing file is logged and also yields null.
		if (file == null) {
			return null;
		}
		byte[] buffer = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			buffer = Util.getStreamByte(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 获取口语精华pic
	 * @param url
	 * @return
	 */
	public File getSpokenessencePic(String url) {
		File file = new File(SPOKENESSENCE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// url is used unchanged as the file name.
		return new File(file, url + PIC_SUFFIX);
	}

	/**
	 * 获取口语的roleImg
	 * @param walbumId
	 * @param rolename
	 * @return
	 */
	public File getSpokenRoleImg(String walbumId, String rolename) {
		File file = new File(SPOKENLANGUAGE_PATH + "/" + walbumId, "roleimg");
		if (!file.exists()) {
			file.mkdirs();
		}
		// Named by Util.md5file of rolename under the album's roleimg folder; the NoMD5 variants
		// below use their argument unchanged.
		return new File(file, Util.md5file(rolename) + PIC_SUFFIX);
	}

	/**
	 * 获取口语的pic
	 * @param walbumId
	 * @param content
	 * @return
	 */
	public File getSpokenPic(String walbumId, String content) {
		File file = new File(SPOKENLANGUAGE_PATH + "/" + walbumId, "img");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(content) + PIC_SUFFIX);
	}

	/**
	 * 获取口语的pic
	 * @param walbumId
	 * @param content
	 * @return
	 */
	public File getSpokenPicNoMD5(String walbumId, String content) {
		File file = new File(SPOKENLANGUAGE_PATH + "/" + walbumId, "img");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, content + PIC_SUFFIX);
	}

	/**
	 * 获取口语的Json
	 * @param walbumId
	 * @param albumCode
	 * @return
	 */
	public File getSpokenCourseJson(String walbumId, String albumCode) {
		File file = new File(SPOKENLANGUAGE_PATH, walbumId);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, albumCode + JSONSUFFIX);
	}

	/**
	 * 获取口语的mp3
	 * @param walbumId
	 * @param url
	 * @return
	 */
	public File getSpokenMp3(String walbumId, String url) {
		File file = new File(SPOKENLANGUAGE_PATH + "/" + walbumId, "audio");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + MP3_SUFFIX);
	}

	/**
	 * 获取口语的mp3
	 * @param walbumId
	 * @param url
	 * @return
	 */
	public File getSpokenMp3NoMD5(String walbumId, String url) {
		File file = new File(SPOKENLANGUAGE_PATH + "/" + walbumId, "audio");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, url + MP3_SUFFIX);
	}

	/**
	 * 获取口语的录音
	 * @param walbumId
	 * @param url
	 * @return
	 */
	public File getSpokenRecord(String walbumId, String url) {
		// Recordings go to the album's recode folder as .wav, named by a hash of url.
		File file = new File(SPOKENLANGUAGE_PATH + "/" + walbumId, "recode");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + ".wav");
	}

	/**
	 * 获取口语的录音
	 * @param walbumId
	 * @param url
	 * @return
	 */
	public File getSpokenRecordNoMD5(String walbumId, String url) {
		File file = new File(SPOKENLANGUAGE_PATH + "/" + walbumId, "recode");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, url + ".wav");
	}

	/**
	 * 返回机构课程列表缓存
	 * @param url
	 * @return
	 */
	public File getInstitutionCourses(String url) {
		// Course list caches are named by url unchanged plus .json.
		File file = new File(INSTITUTION_COURSE);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, url + JSONSUFFIX);
	}

	/**
	 * [获取机构课程简介]<BR>
	 *
	 * @param courseId
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getInstitutionCourseIntro(String courseId, String url) {
		// The intro, images and audio of one institution course share INSTITUTION_COURSE/courseId.
		File file = new File(INSTITUTION_COURSE, courseId);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, url + JSONSUFFIX);
	}

	/**
	 * [获取机构图片]<BR>
	 *
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getInstitutionPic(String url) {
		File file = new File(INSTITUTION, "image");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + PIC_SUFFIX);
	}

	/**
	 * [获取机构课程图片]<BR>
	 *
	 * @param courseId
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getInstitutionCoursePic(String courseId, String url) {
		File file = new File(INSTITUTION_COURSE, courseId);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + PIC_SUFFIX);
	}

	/**
	 * [获取机构课程音频]<BR>
	 *
	 * @param courseId
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getInstitutionCourseMp3(String courseId, String url) {
		File file = new File(INSTITUTION_COURSE, courseId);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + MP3_SUFFIX);
	}

	/**
	 * [获取热门软件列表]<BR>
	 *
	 * @return [参数说明]<BR>
	 */
	public File getHotsoftList() {
		File file = new File(HOTSOFT);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "ui" + JSONSUFFIX);
	}

	/**
	 * [获取热门软件]<BR>
	 *
	 * @param id
	 * @return [参数说明]<BR>
	 */
	public File getHotsoft(String id) {
		File file = new File(HOTSOFT);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, id + JSONSUFFIX);
	}

	/**
	 * [获取热门软件图片]<BR>
	 *
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getHotsoftImg(String url) {
		File file = new File(HOTSOFT, "image");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + PIC_SUFFIX);
	}

	/**
	 * [获取微英语信息]<BR>
	 *
	 * @return [参数说明]<BR>
	 */
	public File getMicroEnglish() {
		File file = new File(MICROENGLISH_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "ui" + JSONSUFFIX);
	}

	/**
	 * [获取微英语头像]<BR>
	 *
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getMicroEnglishHead(String url) {
		File file = new File(MICROENGLISH_HEAD_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + PIC_SUFFIX);
	}

	/**
	 * [获取微英语信息的图片]<BR>
	 *
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getMicroEnglishImg(String url) {
		File file = new File(MICROENGLISH_IMG_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + PIC_SUFFIX);
	}

	/**
	 * [获取老师头像]<BR>
	 *
	 * @param url
	 * @return
	 */
	public File getTeacherHead(String url) {
		File file = new File(ZZTRAIN, "teacherHead");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + PIC_SUFFIX);
	}

	/**
	 * 获取个人中心背景图片
	 * @return
	 */
	public String getPersonalBackground() {
		// A per-user file keyed by MDataBase.UUID, stored as .jpg rather than PIC_SUFFIX, and
		// IMAGE_PATH is not created here.
		return FileUtil.IMAGE_PATH + "/bg_" + MDataBase.UUID + JPG_SUFFIX;
	}

	/**
	 * [获取考试报告]<BR>
	 *
	 * @param classId
	 * @return
	 */
	public File getTestReport(String classId) {
		File file = new File(ZZTRAIN + "/test", "report");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, classId + JSONSUFFIX);
	}

	/**
	 * [获取班级报告mp3]<BR>
	 *
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getClassReportMp3(String url) {
		// Shares ZZTRAIN/class/report with getClassReport, which stores JSON next to these mp3
		// files.
		File file = new File(ZZTRAIN + "/class", "report");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + ".mp3");
	}

	/**
	 * [获取主题封面]<BR>
	 *
	 * @param url
	 * @return [参数说明]<BR>
	 */
	public File getTopicCover(String url) {
		// Topic data lives under ZZTRAIN/tipic: covers in cover, page lists as
		// list_<pageIndex>.json, and per-topic lists in one subfolder per id.
		File file = new File(ZZTRAIN + "/tipic", "cover");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + PIC_SUFFIX);
	}

	/**
	 * [获取课程列表]<BR>
	 *
	 * @param pageIndex
	 * @return
	 */
	public File getTrainCourseList(int pageIndex) {
		File file = new File(ZZTRAIN + "/tipic");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "list_" + pageIndex + JSONSUFFIX);
	}

	/**
	 * [获取课程列表]<BR>
	 *
	 * @return
	 */
	public File getZtrainCourseList() {
		File file = new File(ZZTRAIN + "/zcourselist");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "list" + JSONSUFFIX);
	}

	/**
	 * [获取课程意思]<BR>
	 *
	 * @param id
	 * @return
	 */
	public File getTopicList(String id) {
		File file = new File(ZZTRAIN + "/tipic", id);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "list" + JSONSUFFIX);
	}

	/**
	 * [获取班级报告数据]<BR>
	 *
	 * @param url
	 * @return
	 */
	public File getClassReport(String url) {
		File file = new File(ZZTRAIN + "/class", "report");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, url + JSONSUFFIX);
	}

	/**
	 * [获取班级报表]<BR>
	 *
	 * @param pageIndex
	 * @return [参数说明]<BR>
	 */
	public File getClassData(String pageIndex) {
		File file = new File(ZZTRAIN + "/class", "data");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, pageIndex + JSONSUFFIX);
	}

	/**
	 * [获取班级报表]<BR>
	 *
	 * @param url
	 * @return
	 */
	public File getClassDataPic(String url) {
		File file = new File(ZZTRAIN + "/class/data", "image");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + PIC_SUFFIX);
	}

	/**
	 * [获取班级报表]<BR>
	 *
	 * @param url
	 * @return
	 */
	public File getClassDataMp3(String url) {
		File file = new File(ZZTRAIN + "/class/data", "mp3");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + MP3_SUFFIX);
	}

	/**
	 * [获取班级报表]<BR>
	 *
	 * @param url
	 * @return
	 */
	public File getClassDataRecode(String url) {
		File file = new File(ZZTRAIN + "/class/data", "recode");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(url) + ".wav");
	}

	// --------------------真题----------------------------

	/**
	 * 获得真题ListJson缓存数据
	 * @param id 请求获取的参数
	 * @return Json对象
	 */
	public File getZhenTiList(String id) {
		File file = new File(ZHENTI_PATH, "list");
		if (!file.exists()) {
			file.mkdirs();
		}
		// Named by Util.md5file of id, so any request parameter text becomes a file stem.
		return new File(file, Util.md5file(id) + JSONSUFFIX);
	}

	/**
	 * 获得真题详情缓存数据
	 * @param id 请求获取的参数
	 * @return Json String
	 */
	public String getZhenTiText(String id) {
		String zhenTiStr = null;

		File zhenTiFile = getZhenTi(id);
		// Returns null when no cached file exists or it cannot be opened.
		if (zhenTiFile.exists()) {
			try {
				zhenTiStr = Util.getStreamString(new FileInputStream(zhenTiFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return zhenTiStr;
	}

	/**
	 * 获得真题详情缓存数据
	 * @param id 请求获取的参数
	 * @return Json对象流
	 */
	public File getZhenTi(String id) {
		File file = new File(ZHENTI_PATH, "top");
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, Util.md5file(id) + JSONSUFFIX);
	}

	/**
	 * 获得诊断信息-------推荐文件对象
	 * @return
	 */
	public File getCrRecommend() {
		// Both cloud-read caches share one folder, as recommend.json and crclassify.json.
		File file = new File(CLOUD_READ_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "recommend" + JSONSUFFIX);
	}

	/**
	 * 获得诊断信息-------分类文件对象
	 * @return
	 */
	public File getCrClassify() {
		File file = new File(CLOUD_READ_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "crclassify" + JSONSUFFIX);
	}

	/**
	 * 获取文件类型
	 * @param url
	 * @return
	 */
	public String getSuffix(String url) {
		File file = new File(url);
		// Takes the text after the last '.' of the file name only, so dots in folder names are
		// ignored.
		return StringUtil.substringAfterLast(file.getName(), ".");
	}

	/**
	 * 将输入流中的内容取出放到byte数组中
	 * @param is 输入输出
	 * @return 字节数组
	 */
	public byte[] inputToBytes(InputStream is) {
		byte[] buffer = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			// Reads until read returns 0 or -1; the given stream is closed here, so the caller
			// must not reuse it.
			while ((len = is.read(b)) > 0) {
				baos.write(b, 0, len);
			}
			// After any read error the buffer stays null.
			buffer = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	/**
	 * 将inputStream写入到file对象中
	 * @param is inputStream对象
	 * @param file file对象
	 * @return 返回是否写入成功
	 */
	public boolean writeFile(InputStream is, File file) {
		boolean flag = false;

		OutputStream os = null;
		try {
			// A file with no parent, or a null stream, throws into the catch and returns false.
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			os = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int num;
			while ((num = is.read(buffer)) > 0) {
				os.write(buffer, 0, num);
			}
			os.flush();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The input stream is closed here as well, so this method takes ownership of is.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return flag;
	}

	/**
	 * 将本地文件复制到另一位置
	 * @param oldPath 原始路径
	 * @param newPath 目标路径
	 * @return 返回是否写入成功
	 */
	public boolean writeFile(String oldPath, String newPath) {
		boolean flag = false;
		try {
			// A missing source makes the FileInputStream throw, which is caught as false;
			// otherwise the stream is handed to writeFile, which closes it.
			InputStream is = new FileInputStream(oldPath);
			File file = new File(newPath);
			flag = writeFile(is, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 将本地文件复制到另一位置
	 * @param oldFile 原始路径
	 * @param newFile 目标路径
	 * @return 返回是否写入成功
	 */
	public boolean writeFile(File oldFile, File newFile) {
		boolean flag = false;
		try {
			InputStream is = new FileInputStream(oldFile);
			flag = writeFile(is, newFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 获取media_detail对象
	 * @param id 请求获取的参数
	 * @return Json对象
	 */
	public File getVideoDetailJson(int id) {
		File file = new File(MediaDetail_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// media_detail_<id>.json, e.g. id 7 gives media_detail_7.json.
		return new File(file, "media_detail_" + id + JSONSUFFIX);
	}

	/**
	 * 获取media_practise对象
	 * @param id 请求获取的参数
	 * @return Json对象
	 */
	public File getVideoPractiseJson(int id) {
		File file = new File(MediaPractise_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "media_practise_" + id + JSONSUFFIX);
	}

	/**
	 * 获取rates_detail对象
	 * @param id 请求获取的参数
	 * @return Json对象
	 */
	public File getVideoRatesDetailJson(int id) {
		File file = new File(RatesDetail_PATH);

		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(file, "rates_detail_" + id + JSONSUFFIX);
	}

	/*
	 * 获取首页动态信息
	 * date日期，字符串
	 * date==null时，使用固定名称，否则使用日期带
	 */
	public File getIndexMsgJson(String date) {
		File file = new File(IndexMsg_PATH);

		if (!file.exists()) {
			file.mkdirs();
		}
		// A null date selects the fixed index_msg_today.json; any other value, even an empty one,
		// is embedded, e.g. date abc gives index_msg_abc.json.
		if (date == null) {
			return new File(file, "index_msg_today" + JSONSUFFIX);
		} else {
			return new File(file, "index_msg_" + date + JSONSUFFIX);
		}
	}

	/*
	 * 获取发现动态信息
	 * date日期，字符串
	 * date==null时，使用固定名称，否则使用日期带
	 */
	public File getExploreMsgJson(String date) {
		File file = new File(ExploreMsg_PATH);

		if (!file.exists()) {
			file.mkdirs();
		}
		if (date == null) {
			return new File(file, "explore_msg_today" + JSONSUFFIX);
		} else {
			return new File(file, "explore_msg_" + date + JSONSUFFIX);
		}
	}
	
	/*
	 * 获取所有标签信息
	 */
	public File getTagsJson() {
		File file = new File(Tags_PATH);

		if (!file.exists()) {
			file.mkdirs();
		}
		// The name is tags_ followed directly by .json, with nothing between.
		return new File(file, "tags_" + JSONSUFFIX);
	}

	/*
	 * 获取首页信息
	 * date日期，字符串
	 * date==null时，使用固定名称，否则使用日期带
	 */
	public File getHomepageMsgJson(String date) {
		File file = new File(Homepage_PATH);

		if (!file.exists()) {
			file.mkdirs();
		}
		if (date == null) {
			return new File(file, "homepage_msg_today" + JSONSUFFIX);
		} else {
			return new File(file, "homepage_msg_" + date + JSONSUFFIX);
		}
	}

	//个人开讲
	public File getCourseMsgJson(String date) {
		// Same null-date rule, with course_msg_ names under Course_PATH.
		File file = new File(Course_PATH);

		if (!file.exists()) {
			file.mkdirs();
		}
		if (date == null) {
			return new File(file, "course_msg_today" + JSONSUFFIX);
		} else {
			return new File(file, "course_msg_" + date + JSONSUFFIX);
		}
	}
	
	/*
	 * 获取开讲信息
	 * date日期，字符串
	 * date==null时，使用固定名称，否则使用日期带
	 */
	public File getOpeningTalkMsgJson(String date) {
		File file = new File(Opening_Talk_PATH);

		if (!file.exists()) {
			file.mkdirs();
		}
		if (date == null) {
			return new File(file, "opening_talk_msg_today" + JSONSUFFIX);
		} else {
			return new File(file, "opening_talk_msg_" + date + JSONSUFFIX);
		}
	}

	/**
	 * 文件封装类,File,ID类型的数据封装类
	 */
	public static class MyFileItem {
		
		/*文件*/
		private File mfile = null;
		
		/*ID*/
		private int num = 0;
		
		/**
		 * Pairs a file with an int without validation; the setters let either change later.
		 */
		public MyFileItem(File mfile, int num) {
			this.mfile = mfile;
			this.num = num;
		}

		public File getMfile() {
			return mfile;
		}

		public void setMfile(File mfile) {
			this.mfile = mfile;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
}

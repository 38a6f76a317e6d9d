/*
 * Keeps the app's persisted settings, guide flags, tokens and user identifiers in one private
 * SharedPreferences file named "set". Callers obtain the single instance through get(), which
 * builds it on first use from the application object. Each set method opens an editor, puts one
 * value (two in setEveryWord(long, String)), commits synchronously and returns whether the commit
 * succeeded. Getters return the stored value, or a fixed default chosen per key when nothing is
 * stored. Some keys are shared by more than one method pair, so writing through one pair changes
 * what another pair reads.
 */
package com.ixsanix.client.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import com.ixsanix.client.MyApplication;
import com.ixsanix.client.util.DateUtil;
import com.ixsanix.client.util.FileUtil;

/**
 * Lazily created singleton; every instance method reads or writes the same sp handle, so changes
 * made through one caller are visible to all others after commit.
 */
public class SpSet {
	/**
	 * Public key names, readable from outside this class; UUID backs both setTTNUuid/getTTNUuid
	 * and setCHUuid/getCHUuid, so those two pairs read and write one shared value.
	 */
	public static final String UUID = "uuid";
	public static final String USERSIG = "usersig";
	public static final String UID = "uid";
	public static final String REAL_UUID = "real_uuid";
	public static final String STUDENT_UUID = "student_uuid";
	public static final String TEACHER_UUID = "teacher_uuid";
	public static final String T_UUID = "t_uuid";
	/**
	 * IFLOGIN is read by getIfLogin, which defaults to true, so with nothing stored the user is
	 * reported as logged in.
	 */
	public final static String IFLOGIN = "iflogin";
	public final static String MOBILE = "mobile";
	public final static String IMTOKEN = "imtoken";
	public static final String UNIQ = "uniq";
	public static final String MAC = "mac";
	public static final String LEVEL = "level";
	public static final String UNIT = "unit";
	public static final String COURSE_NUM = "course_num";
	public static final String CITY = "city";
	public static final String PLANRESULT = "planResult";
	public static final String SET_LEVEL  = "set_level";
	public static final String CONTACTTYPE = "ContactType";

	/**
	 * Candidate font sizes; getFontSize falls back to FONT_SIZE[1], which is 18, and setFontSize
	 * stores a size value itself rather than an index into this array.
	 */
	public static final int[] FONT_SIZE = { 14, 18, 22, 28 };
	/**
	 * Colour ints in ARGB form; the leading 0xff byte makes each one fully opaque.
	 */
	public static final int DAY_FONT = 0xff000000;
	public static final int NIGHT_FONT = 0xff585858;
	public static final int LRC_DAY_FONT = 0xff11586b;
	public static final int LRC_NIGHT_FONT = 0xff317dce;
	/**
	 * A preferences key may contain spaces; this string is used only as a lookup key by hasMessage
	 * and setHasMessage.
	 */
	private static final String COL_NEW_MESSAGE = "new message";
	private static final String COL_OPEN = "voiceopen";
	private static final String COL_FONT_SIZE = "font_size";
	/**
	 * Key for the current path; its default comes from FileUtil.ROOT_PATH in getCurPath.
	 */
	private static final String COl_ZCW_CURPATH = "COl_ZCW_CURPATH";
	private static final String COL_LOAD_PIC = "COL_LOAD_PIC";
	private static final String COL_WIFI_ZCW_PIC = "COL_WIFI_ZCW_PIC";
	private static final String COL_VIEW_MODEL = "view_model";
	private static final String COL_LIGHT_MODEL = "light_model";
	private static final String COL_PLAY_MODEL = "play_model";
	private static final String COL_ISTODAY = "COL_ISTODAY";
	private static final String COL_PERSONALRECORD_ISTODAY = "COL_PERSONALRECORD_ISTODAY";
	private static final String COL_CHANNEL = "COL_CHANNEL";
	private static final String COL_COURSESTOREFILETER_ISTODAY = "COL_COURSESTOREFILETER_ISTODAY";
	private static final String COL_EVERY_WORD = "COL_EVERY_WORD";
	private static final String COL_LAST_SHOW_EVERY_WORD = "COL_LAST_SHOW_EVERY_WORD";// 当前每日一词
	private static final String COL_HELPER_NUM = "COL_HELPER_NUM";
	private static final String COL_UPDATE_MYCOURSE = "COL_UPDATE_MYCOURSE";
	private static final String RECEIVE_MESSAGE = "RECEIVE_MESSAGE";// 是否接收消息
	private static final String COL_SCREENBRIGHTNESS = "COL_SCREENBRIGHTNESS";
	public static final String CHANNEL = "channel";// 渠道id
	private static final String COL_FULLSCREEN = "COL_FULLSCREEN";// 全屏
	public static final String FIRST_GUIDE_INDEX = "first_guide_index";// 首页引导
	private static final String EXPLORE = "explore";// 发现
	private static final String OPENCLASS = "openclass";// 约课
	private static final String ONLINECOURSE = "onlinecourse";// 在线课程

	public static final String FIRST_GUIDE_MY_POSTS = "first_guide_my_posts";// 我的帖子
	public static final String FIRST_GUIDE_STUDY_PLAN = "first_guide_study_plan";

	// 赠送次数模块
	private static final String ENTRY_COUNT_TIME = "entry_count_time";
	private static final String ENTRY_COUNT = "entry_count";
	private static final String ENTRY_NUMBER = "entry_number";
	private static final String SHOWPRAISE = "showpraise";

	// 我的页面刷新记录
	private static final String COL_PERSONAL_REFRESH = "COL_PERSONAL_REFRESH";
	public static final String EMCEE = "emcee";

	private static final String CLASS_STATUS = "class_status";
	/**
	 * MYINFO is the preferences file name passed to getSharedPreferences, not a key inside the
	 * file.
	 */
	private static final String MYINFO = "set";

	/**
	 * Holds the one shared instance; it stays null until the first call to get().
	 */
	private static SpSet userDALEX = null;
	/**
	 * Assigned once in the constructor; apart from checkOtherDayOpen, no method checks it for null
	 * before use.
	 */
	private SharedPreferences sp = null;
	private static final String COL_START_PIC_AID = "COL_START_PIC_AID";

	private static final String ROLE = "role";
	public static final  String IS_SHOW = "is_show";
	public static final  String IS_SHOW_LIVE = "is_show_live";


	/**
	 * Private so that instances come only from get(); it dereferences MyApplication.MYAPPLICATION,
	 * so that field must be non-null by the first get() call. MODE_PRIVATE limits the file to this
	 * app.
	 */
	private SpSet() {
		sp = MyApplication.MYAPPLICATION.getSharedPreferences(MYINFO, Context.MODE_PRIVATE);
	}

	/**
	 * Returns an empty string when nothing is stored, while the other uuid getters in this class
	 * return null.
	 */
	public String getRealUuid() {
		return sp.getString(REAL_UUID, "");
	}

	/**
	 * commit() writes to storage before returning, and its boolean tells whether the write
	 * succeeded; every setter here passes that result back to the caller.
	 */
	public boolean setRealUuid(String real_uuid) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(REAL_UUID, real_uuid);
		return editor.commit();
	}

	/**
	 * The first call builds the instance and later calls return that same object, so all settings
	 * code shares one preferences handle.
	 */
	public static SpSet get() {
		if (userDALEX == null) {
			userDALEX = new SpSet();
		}
		return userDALEX;
	}

	// ----------------------------------------------------------------------------------------
	//
	// 工程参数设置
	//
	// ----------------------------------------------------------------------------------------

	public int getFontSize() {
		// The default is the size 18 from FONT_SIZE[1]; a stored value is returned unchanged, even
		// one outside that array.
		return sp.getInt(COL_FONT_SIZE, FONT_SIZE[1]);
	}

	public boolean setFontSize(int size) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(COL_FONT_SIZE, size);
		return editor.commit();
	}

	public boolean getViewModel() {
		return sp.getBoolean(COL_VIEW_MODEL, false);
	}

	public boolean setViewModel(boolean viewmodel) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COL_VIEW_MODEL, viewmodel);
		return editor.commit();
	}

	public boolean getLightModel() {
		return sp.getBoolean(COL_LIGHT_MODEL, false);
	}

	public boolean setLightModel(boolean lightmodel) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COL_LIGHT_MODEL, lightmodel);
		return editor.commit();
	}

	public boolean setClass_Status(int status) {// 通话状态
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(CLASS_STATUS, status);
		return editor.commit();
	}

	public int getClass_Status() {// 通话状态
		// Returns 0 when no status has been stored.
		return sp.getInt(CLASS_STATUS, 0);
	}

	private static final String COL_WORDBOOK_READMODE = "wordbook_readmode";

	// 随意读 0 单词收藏 1 计划 2
	public int getWordBookReadMode() {
		return sp.getInt(COL_WORDBOOK_READMODE, 0);
	}

	public boolean setWordBookReadMode(int readmode) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(COL_WORDBOOK_READMODE, readmode);
		return editor.commit();
	}

	private static final String OPEN_TIME = "open_time";

	/** 判断是不是新的一天打开app **/
	public boolean checkOtherDayOpen() {
		// Returns true at most once per local calendar day, and records the open time when it
		// does. With nothing stored, oldtime is 0, which falls on a day in 1969 or 1970, so the
		// first call on a device returns true.
		if (sp != null) {
			long oldtime = sp.getLong(OPEN_TIME, 0);
			long currentTime = System.currentTimeMillis();
			// Compares local calendar days. For example, if the stored time is 09:00 and the app
			// opens at 08:59 the next day, the result is true. If the clock moved backwards to an
			// earlier day, the result is false.
			if (dayOf(currentTime) > dayOf(oldtime)) {
				// The time is stored only on a new day, so later calls on the same day compare
				// against it and return false; the method returns true whatever the commit result.
				SharedPreferences.Editor editor = sp.edit();
				editor.putLong(OPEN_TIME, currentTime);
				editor.commit();
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a sortable day number as year * 1000 + day of year, using the default time zone.
	 * Because day of year never exceeds 366, the years cannot overlap: day 365 of year Y gives
	 * Y*1000+365, and day 1 of Y+1 gives Y*1000+1001, which is larger.
	 */
	private static int dayOf(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	/** 0 二级 1 三级 **/
	private static final String COL_COURSE_LEVEL = "course_level";

	public boolean setCourseLevel(int modelvalue) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(COL_COURSE_LEVEL, modelvalue);
		return editor.commit();
	}

	public String getCurPath() {
		// Falls back to FileUtil.ROOT_PATH when no path has been stored.
		return sp.getString(COl_ZCW_CURPATH, FileUtil.ROOT_PATH);
	}

	public boolean setCurPath(String path) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(COl_ZCW_CURPATH, path);
		return editor.commit();
	}

	/**
	 * 得到加载图片的状态 0：不加载图片，1：在wifi状态下显示图片，2：双击图片显示
	 */
	public int getLoadPic() {
		// With nothing stored, the default mode is 1.
		return sp.getInt(COL_LOAD_PIC, 1);
	}

	public boolean setLoadPic(int state) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(COL_LOAD_PIC, state);
		return editor.commit();
	}

	/**
	 * 是否在wifi状态下显示图片
	 */
	public boolean isWifiZcwPic() {
		// Defaults to false, which is independent of the getLoadPic mode even though both concern
		// pictures.
		return sp.getBoolean(COL_WIFI_ZCW_PIC, false);
	}

	public boolean setWifiZcwPic(boolean flag) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COL_WIFI_ZCW_PIC, flag);
		return editor.commit();
	}

	/**
	 * 得到播放模式 0：顺序播放，1：列表循环， 2：单曲循环， 3：随机循环
	 */
	public int getPlayModel() {
		// With nothing stored, the default mode is 3.
		return sp.getInt(COL_PLAY_MODEL, 3);
	}

	public boolean setPlayModel(int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(COL_PLAY_MODEL, value);
		return editor.commit();
	}

	/** 得到每日一词的日期值 */
	public long getEveryWord() {
		// Returns 0 when no word-of-the-day time has been recorded, so callers can treat 0 as
		// never set.
		return sp.getLong(COL_EVERY_WORD, 0);
	}

	public boolean setEveryWord(long time) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(COL_EVERY_WORD, time);
		return editor.commit();
	}

	/** 得到上次显示的每日一词 */
	public String getLastEveryWord() {
		// Returns null, not an empty string, when no word has been stored.
		return sp.getString(COL_LAST_SHOW_EVERY_WORD, null);
	}

	public boolean setLastEveryWord(String word) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(COL_LAST_SHOW_EVERY_WORD, word);
		return editor.commit();
	}

	/**
	 * Puts both the time and the word in one editor, so a single commit writes them together;
	 * calling setEveryWord(long) and setLastEveryWord separately would commit twice.
	 */
	public boolean setEveryWord(long time, String word) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(COL_EVERY_WORD, time);
		editor.putString(COL_LAST_SHOW_EVERY_WORD, word);
		return editor.commit();
	}

	public int getHelperNum() {
		// Returns 10 when no helper count has been stored.
		return sp.getInt(COL_HELPER_NUM, 10);
	}

	public boolean setHelperNum(int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(COL_HELPER_NUM, value);
		return editor.commit();
	}

	/** 得到屏幕锁定的亮度值 */
	public float getScreenbrighthess() {
		// Returns -100 when no brightness has been stored, so callers can test for that value to
		// detect the unset case.
		return sp.getFloat(COL_SCREENBRIGHTNESS, -100);
	}

	public boolean setScreenbrighthess(float value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat(COL_SCREENBRIGHTNESS, value);
		return editor.commit();
	}

	/** 是否 全屏 */
	public boolean setFullScreen(boolean fullscreen) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COL_FULLSCREEN, fullscreen);
		return editor.commit();
	}

	/** 是否 全屏 */
	public boolean isFullScreen() {
		return sp.getBoolean(COL_FULLSCREEN, false);
	}

	/** 个人中心记为 今天加载信息 */
	public boolean setPersonalRecordToday() {
		SharedPreferences.Editor editor = sp.edit();
		// Stores the string DateUtil.getDate() returns at call time; comparing
		// getPersonalRecordToday() with a fresh DateUtil.getDate() shows whether this already ran
		// on the current date, provided that method's format stays the same.
		editor.putString(COL_PERSONALRECORD_ISTODAY, DateUtil.getDate());
		return editor.commit();
	}

	public String getPersonalRecordToday() {
		// Returns an empty string before the first setPersonalRecordToday call, so the comparison
		// with the current date fails and the load runs.
		return sp.getString(COL_PERSONALRECORD_ISTODAY, "");
	}

	/** 名校名师记为 今天加载 */
	public boolean setChannelToday() {
		SharedPreferences.Editor editor = sp.edit();
		// Works like setPersonalRecordToday but under its own key, so each screen tracks its daily
		// load on its own.
		editor.putString(COL_CHANNEL, DateUtil.getDate());
		return editor.commit();
	}

	public String getChannelToday() {
		return sp.getString(COL_CHANNEL, "");
	}

	/** 今天加载 */
	public boolean setToday() {
		SharedPreferences.Editor editor = sp.edit();
		// Same date-stamp pattern as the other set...Today methods, under the COL_ISTODAY key.
		editor.putString(COL_ISTODAY, DateUtil.getDate());
		return editor.commit();
	}

	public String getToday() {
		return sp.getString(COL_ISTODAY, "");
	}

	/** 课程筛选今天加载 */
	public boolean setFilterToday() {
		SharedPreferences.Editor editor = sp.edit();
		// Same date-stamp pattern, under the course-filter key; getFilterToday returns an empty
		// string until this has run once.
		editor.putString(COL_COURSESTOREFILETER_ISTODAY, DateUtil.getDate());
		return editor.commit();
	}

	public String getFilterToday() {
		return sp.getString(COL_COURSESTOREFILETER_ISTODAY, "");
	}

	/**
	 * 更新课程
	 */
	public boolean setUpdateMycourse(boolean isUpdate) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COL_UPDATE_MYCOURSE, isUpdate);
		return editor.commit();
	}

	public boolean isUpdateMycourse() {
		return sp.getBoolean(COL_UPDATE_MYCOURSE, false);
	}

	/** 是否接收消息 */
	public boolean setReceiveMessage(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(RECEIVE_MESSAGE, field);
		return editor.commit();
	}

	/** 是否接收消息 */
	public boolean isReceiveMessage() {
		// Defaults to true, so messages are received until the user turns them off.
		return sp.getBoolean(RECEIVE_MESSAGE, true);
	}

	public String getChannel() {
		// Returns null when no channel has been stored; the key is public as CHANNEL.
		return sp.getString(
				CHANNEL,
				null);
	}

	public boolean setChannel(String channel) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CHANNEL, channel);
		return editor.commit();
	}

	/** 是否已经自我介绍 */
	public boolean getEmcee() {
		// Defaults to false until setEmcee(true) is committed.
		return sp.getBoolean(EMCEE, false);
	}

	public boolean setEmcee(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(EMCEE, field);
		return editor.commit();
	}

	/** 是否有消息 */
	public boolean hasMessage() {
		return sp.getBoolean(COL_NEW_MESSAGE, false);
	}

	public boolean setHasMessage(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COL_NEW_MESSAGE, field);
		return editor.commit();
	}

	public boolean isVoiceOpen() {
		// Voice defaults to on when nothing is stored.
		return sp.getBoolean(COL_OPEN, true);
	}

	public boolean setVoiceOpen(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COL_OPEN, field);
		return editor.commit();
	}

	public static final String PUSH_POST = "push_post";

	/**
	 * 设置接受推送消息
	 */
	public boolean setPushPost(boolean receive) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(PUSH_POST, receive);
		return editor.commit();
	}

	public boolean getPushPost() {
		// Defaults to false, unlike isReceiveMessage, which defaults to true.
		return sp.getBoolean(PUSH_POST, false);
	}

	public final static String FIRST_GUIDE_POST_DETAIL_0 = "first_guide_post_detail_0";

	/**
	 * Guide flags below default to false when unset, so a guide counts as not yet shown until its
	 * setter stores true.
	 */
	public boolean setFirstGuidePostDetail0(boolean guide) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_POST_DETAIL_0, guide);
		return editor.commit();
	}

	public boolean getFirstGuidePostDetail0() {
		return sp.getBoolean(FIRST_GUIDE_POST_DETAIL_0, false);
	}

	public final static String FIRST_GUIDE_POST_DETAIL_1 = "first_guide_post_detail_1";

	public boolean setFirstGuidePostDetail1(boolean guide) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_POST_DETAIL_1, guide);
		return editor.commit();
	}

	public boolean getFirstGuidePostDetail1() {
		return sp.getBoolean(FIRST_GUIDE_POST_DETAIL_1, false);
	}

	public static final String FIRST_GUIDE_PROGRAM_DETAIL_MODIFY = "first_guide_program_detail_modify";

	public boolean setFirstGuideProgramDetailModify(boolean guide) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_PROGRAM_DETAIL_MODIFY, guide);
		return editor.commit();
	}

	public boolean getFirstGuideProgramDetailModify() {
		return sp.getBoolean(FIRST_GUIDE_PROGRAM_DETAIL_MODIFY, false);
	}

	public static final String FIRST_GUIDE_MEDIA_PRACTISE = "first_guide_media_practise";

	public boolean setFirstGuideMediaPractise(boolean guide) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_MEDIA_PRACTISE, guide);
		return editor.commit();
	}

	public boolean getFirstGuideMediaPractise() {
		return sp.getBoolean(FIRST_GUIDE_MEDIA_PRACTISE, false);
	}

	public static final String FIRST_GUIDE_MEDIA_PRACTISE_TWO = "first_guide_media_practise_two";

	public boolean setFirstGuideMediaPractiseTwo(boolean guide) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_MEDIA_PRACTISE_TWO, guide);
		return editor.commit();
	}

	public boolean getFirstGuideMediaPractiseTwo() {
		return sp.getBoolean(FIRST_GUIDE_MEDIA_PRACTISE_TWO, false);
	}

	public static final String FIRST_GUIDE_MEDIA_PRACTISE_THREE = "first_guide_media_practise_three";

	public boolean setFirstGuideMediaPractiseThree(boolean guide) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_MEDIA_PRACTISE_THREE, guide);
		return editor.commit();
	}

	public boolean getFirstGuideMediaPractiseThree() {
		return sp.getBoolean(FIRST_GUIDE_MEDIA_PRACTISE_THREE, false);
	}

	/** 首页引导 */
	public boolean getFirstGuideIndex() {
		return sp.getBoolean(FIRST_GUIDE_INDEX, false);
	}

	public boolean setFirstGuideIndex(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_INDEX, field);
		return editor.commit();
	}

	/** 发现引导 */
	public boolean getFirstGuideExplore() {
		return sp.getBoolean(EXPLORE, false);
	}

	public boolean setFirstGuideExplore(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(EXPLORE, field);
		return editor.commit();
	}

	/** 约课引导 */
	public boolean getFirstGuideOpenClass() {
		return sp.getBoolean(OPENCLASS, false);
	}

	public boolean setFirstGuideOpenClass(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(OPENCLASS, field);
		return editor.commit();
	}

	/** 在线课程引导 */
	public boolean getFirstGuideOnlineCourse() {
		return sp.getBoolean(ONLINECOURSE, false);
	}

	public boolean setFirstGuideOnlineCourse(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ONLINECOURSE, field);
		return editor.commit();
	}

	/** 个人中心引导 */
	public static final String FIRST_GUIDE_PERSONAL = "first_guide_personal";

	public boolean setFirstGuidePersonal(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_PERSONAL, show);
		return editor.commit();
	}

	public boolean getFirstGuidePersonal() {
		return sp.getBoolean(FIRST_GUIDE_PERSONAL, false);
	}

	public static final String FIRST_GUIDE_PRACTISE_COMPLETE = "first_guide_practise_complete";

	public boolean setFirstGuidePractiseComplete(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_PRACTISE_COMPLETE, show);
		return editor.commit();
	}

	public boolean getFirstGuidePractiseComplete() {
		return sp.getBoolean(FIRST_GUIDE_PRACTISE_COMPLETE, false);
	}

	public static final String FIRST_GUIDE_MEDIA_DETAIL = "first_guide_media_detail";

	public boolean setFirstGuideMediaDetail(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_MEDIA_DETAIL, show);
		return editor.commit();
	}

	public boolean getFirstGuideMediaDetail() {
		return sp.getBoolean(FIRST_GUIDE_MEDIA_DETAIL, false);
	}

	/** 签到 */
	public static final String FIRST_GUIDE_SIGN = "first_guide_sign";

	public boolean setFirstGuideSign(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_SIGN, show);
		return editor.commit();
	}

	public boolean getFirstGuideSign() {
		return sp.getBoolean(FIRST_GUIDE_SIGN, false);
	}

	public boolean setFirstGuideMyPosts(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FIRST_GUIDE_MY_POSTS, show);
		return editor.commit();
	}

	public boolean getFirstGuideMyPosts() {
		return sp.getBoolean(FIRST_GUIDE_MY_POSTS, false);
	}

	// 老师详情引导
	public boolean getFirstGuideTeacherInfo() {
		// TEACHER_INFO is declared further down the class; Java allows that forward reference
		// inside a method body.
		return sp.getBoolean(TEACHER_INFO, false);
	}

	public boolean setFirstGuideTeacherInfo(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(TEACHER_INFO, field);
		return editor.commit();
	}

	/**
	 * ENTRY_COUNT, ENTRY_NUMBER and ENTRY_COUNT_TIME are separate keys, each committed on its own,
	 * and each integer or long getter returns 0 when unset.
	 */
	public boolean setEntryCount(int field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(ENTRY_COUNT, field);
		return editor.commit();
	}

	public int getEntryCount() {
		return sp.getInt(ENTRY_COUNT, 0);
	}

	public boolean setEntryNumber(int field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(ENTRY_NUMBER, field);
		return editor.commit();
	}

	public int getEntryNumber() {
		return sp.getInt(ENTRY_NUMBER, 0);
	}

	// 是否开启评论
	public boolean isShowPraise() {
		// Defaults to true when nothing is stored.
		return sp.getBoolean(SHOWPRAISE, true);
	}

	public boolean setShowPraise(boolean field) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SHOWPRAISE, field);
		return editor.commit();
	}

	public boolean setEntryCountTime(long time) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(ENTRY_COUNT_TIME, time);
		return editor.commit();
	}

	public long getEntryCountTime() {
		return sp.getLong(ENTRY_COUNT_TIME, 0);
	}

	public static final String LONGITUDE = "longitude";// 经度
	public static final String LATITUDE = "latitude";// 纬度

	/**
	 * SharedPreferences has no double type, so the value is stored as its String.valueOf text,
	 * which keeps full double precision where putFloat would not.
	 */
	public boolean setLongitude(double radius) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LONGITUDE, String.valueOf(radius));
		return editor.commit();
	}

	/**
	 * Parses the stored text back to a double. With nothing stored, "0" parses to 0; any
	 * exception, such as unparseable text or a value of another type under this key, is printed
	 * and 0 is returned.
	 */
	public double getLongitude() {
		double radius = 0;
		try {
			radius = Double.parseDouble(sp.getString(LONGITUDE, "0"));
		} catch (Exception e) {
			e.printStackTrace();
			radius = 0;
		}
		return radius;
	}

	public boolean setLatitude(double radius) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LATITUDE, String.valueOf(radius));
		return editor.commit();
	}

	/**
	 * Same parse-with-fallback logic as getLongitude, reading the LATITUDE key.
	 */
	public double getLatitude() {
		double radius = 0;
		try {
			radius = Double.parseDouble(sp.getString(LATITUDE, "0"));
		} catch (Exception e) {
			e.printStackTrace();
			radius = 0;
		}

		return radius;
	}

	/**
	 * LOC_CITY and CITY are both "city", so setLocCity and setCity overwrite the same entry, and
	 * getLocCity and getCity return the same value, with the same default when unset.
	 */
	public static final String LOC_CITY = "city";

	public boolean setLocCity(String city) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LOC_CITY, city);
		return editor.commit();
	}

	public String getLocCity() {
		return sp.getString(LOC_CITY, "广州");

	}

	public boolean setCity(String city) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CITY, city);
		return editor.commit();
	}

	public String getCity() {
		return sp.getString(CITY, "广州");

	}

	private static final String TEACHER = "teacher";
	private static final String TEACHER_INFO = "teacher_info";

	public boolean isTeacher() {
		// Defaults to false, so a user counts as a non-teacher until setTeacher(true) is
		// committed.
		return sp.getBoolean(TEACHER, false);
	}

	public boolean setTeacher(boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(TEACHER, value);
		return editor.commit();
	}

	private static final String GRADE_ID = "grade_id";

	public boolean setGradeId(int gradeId) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(GRADE_ID, gradeId);
		return editor.commit();
	}

	public int getGradeId() {
		// Returns -1 when no grade has been stored, a value distinct from any grade id set through
		// setGradeId only if ids are non-negative.
		return sp.getInt(GRADE_ID, -1);
	}

	private static final String CUSTOMER_PHONE = "customer_phone";

	public String getCustomerPhone() {
		// Returns the built-in default number when no customer phone has been stored.
		return sp.getString(CUSTOMER_PHONE, "4001234567");
	}

	public boolean setCustomerPhone(String phone) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CUSTOMER_PHONE, phone);
		return editor.commit();
	}

	private static final String GRADE = "grade";

	public boolean setFirstGradeGuide(boolean isGuide) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(GRADE, isGuide);
		return editor.commit();
	}

	public boolean getFirstGradeGuide() {
		// Stored under the key "grade"; defaults to false.
		return sp.getBoolean(GRADE, false);
	}

	/**
	 * 我的页面刷新
	 */
	public boolean isPersonalRefresh() {
		// Stored under COL_PERSONAL_REFRESH, which is also the key written by setPersonRefresh.
		return sp.getBoolean(COL_PERSONAL_REFRESH, false);
	}

	public boolean setPersonRefresh(boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(COL_PERSONAL_REFRESH, value);
		return editor.commit();
	}

	/**
	 * 课堂使用
	 */
	private final static String OPENING_TALK_REFRESH = "opening_talk_refresh";

	public boolean isOpeningTalkRefresh() {
		return sp.getBoolean(OPENING_TALK_REFRESH, false);
	}

	public boolean setOpeningTalkRefresh(boolean refresh) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(OPENING_TALK_REFRESH, refresh);
		return editor.commit();
	}

	private static final String TTN_REFRESH = "ttn_refresh";

	public boolean isTTNRefresh() {
		return sp.getBoolean(TTN_REFRESH, false);
	}

	public boolean setTTNRefresh(boolean refresh) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(TTN_REFRESH, refresh);
		return editor.commit();
	}

	private static final String WARM_UP = "warm_up";

	public boolean isWarmUp() {
		return sp.getBoolean(WARM_UP, false);
	}

	public boolean setWarmUp(boolean refresh) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(WARM_UP, refresh);
		return editor.commit();
	}

	private static final String NEED_WARM_UP = "need_warm_up";

	public int isNeedWarmUp() {
		// Returns an int despite the "is" prefix, and defaults to 1 when nothing is stored.
		return sp.getInt(NEED_WARM_UP, 1);
	}

	public boolean setNeedWarmUp(int refresh) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(NEED_WARM_UP, refresh);
		return editor.commit();
	}

	public boolean setImToken(String imToken) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(IMTOKEN, imToken);
		return editor.commit();
	}

	public String getImToken() {
		// Returns null until setImToken has stored a token.
		return sp.getString(IMTOKEN, null);
	}

	public boolean setPlanResult(String str) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(PLANRESULT, str);
		return editor.commit();
	}

	public String getPlanResult() {
		// Returns null until a plan result string has been stored.
		return sp.getString(PLANRESULT, null);
	}

	private static final String BOUNCE_STATE = "bounce_state";

	public boolean setBounceState(int str) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(BOUNCE_STATE, str);
		return editor.commit();
	}

	public int getBounceState() {
		// Returns 0 when no state has been stored.
		return sp.getInt(BOUNCE_STATE, 0);
	}

	/** 设置等级间隔时间 **/
	public long getSetLevelTime() {

		// Returns 0 when no level-setting time has been stored.
		return sp.getLong(SET_LEVEL, 0);
	}

	public boolean setSetLevelTime(long time) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SET_LEVEL, time);
		return editor.commit();
	}
	/**
	 * Each home screen keeps its own last-selected bottom index under a separate key, and each
	 * getter defaults to 0.
	 */
	private static final String HOME_INDEX = "home_index";// 记录上次底部选择的首页
	private static final String TEACHER_HOME_INDEX = "teacher_home_index";
	private static final String TA_HOME_INDEX = "ta_home_index";//TA首页
	private static final String SA_HOME_INDEX = "sa_home_index";//平台全局管理员首页

	public boolean setLastHomeIndex(int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(HOME_INDEX, value);
		return editor.commit();
	}

	public int getLastHomeIndex() {
		return sp.getInt(HOME_INDEX, 0);
	}

	public boolean setTeacherLastHomeIndex(int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(TEACHER_HOME_INDEX, value);
		return editor.commit();
	}

	public int getTeacherLastHomeIndex() {
		return sp.getInt(TEACHER_HOME_INDEX, 0);
	}
	public boolean setTALastHomeIndex(int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(TA_HOME_INDEX, value);
		return editor.commit();
	}

	public int getTALastHomeIndex() {
		return sp.getInt(TA_HOME_INDEX, 0);
	}
	public boolean setSALastHomeIndex(int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SA_HOME_INDEX, value);
		return editor.commit();
	}

	public int getSALastHomeIndex() {
		return sp.getInt(SA_HOME_INDEX, 0);
	}
	private static final String PRIVATE_SUBMIT_TIP = "private_submit_tip";

	public boolean setPrivateSubmitTip(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(PRIVATE_SUBMIT_TIP, show);
		return editor.commit();
	}

	public boolean getPrivateSubmitTip() {
		// Defaults to true, so the tip shows until setPrivateSubmitTip(false) is committed.
		return sp.getBoolean(PRIVATE_SUBMIT_TIP, true);
	}

	private static final String SELECT_MODULE = "select_module";

	public boolean isSelectModule() {
		return sp.getBoolean(SELECT_MODULE, false);
	}

	public boolean setSelectModule(boolean select) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SELECT_MODULE, select);
		return editor.commit();
	}

	private static final String VIDEO_FINISH_TIP = "video_finish_tip";

	public boolean setVideoFinishTip(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(VIDEO_FINISH_TIP, show);
		return editor.commit();
	}

	public boolean getVideoFinishTip() {
		// Defaults to true, like getPrivateSubmitTip and getIgnoreDialogTip.
		return sp.getBoolean(VIDEO_FINISH_TIP, true);
	}

	private static final String IGNORE_DIALOG_TIP = "ignore_dialog_tip";

	public boolean setIgnoreDialogTip(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IGNORE_DIALOG_TIP, show);
		return editor.commit();
	}

	public boolean getIgnoreDialogTip() {
		return sp.getBoolean(IGNORE_DIALOG_TIP, true);
	}

	private static final String VOCABULARYPAPERID = "vocabularyPaperId";
	private static final String PAPERID = "paperId";//单词编号

	public boolean setVocabularyPaperId(int id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(VOCABULARYPAPERID, id);
		return editor.commit();
	}

	public int getVocabularyPaperId() {
		// Returns 0 when no vocabulary paper id has been stored; PAPERID below is a separate key
		// with the same default.
		return sp.getInt(VOCABULARYPAPERID, 0);
	}

	public boolean setpaperId(int id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(PAPERID, id);
		return editor.commit();
	}

	public int getpaperId() {
		return sp.getInt(PAPERID, 0);
	}

	public boolean setUserSig(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USERSIG, id);
		return editor.commit();
	}

	public String getUserSig() {
		// Returns null when no signature has been stored.
		return sp.getString(USERSIG, null);
	}

	public boolean setMobilePhone(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(MOBILE, id);
		return editor.commit();
	}

	public String getMobilePhone() {
		return sp.getString(MOBILE, null);
	}

	/**
	 * Writes the shared UUID key without the User.followUuid call that setCHUuid makes.
	 */
	public boolean setTTNUuid(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(UUID, id);
		return editor.commit();
	}

	public String getTTNUuid() {
		// Reads the same UUID key as getCHUuid, so it returns whichever of setTTNUuid or setCHUuid
		// wrote last.
		return sp.getString(UUID, null);
	}

	public boolean setUNIQ(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(UNIQ, id);
		return editor.commit();
	}

	public String getUNIQ() {
		return sp.getString(UNIQ, null);
	}

	public boolean setMAC(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(MAC, id);
		return editor.commit();
	}

	public String getMAC() {
		return sp.getString(MAC, null);
	}

	public boolean setTeacherUuid(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(TEACHER_UUID, id);
		return editor.commit();
	}

	public String getTeacherUuid() {
		return sp.getString(TEACHER_UUID, null);
	}

	public boolean setStudentUuid(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(STUDENT_UUID, id);
		return editor.commit();
	}

	public String getStudentUuid() {
		return sp.getString(STUDENT_UUID, null);
	}

	public boolean setTUuid(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(T_UUID, id);
		return editor.commit();
	}

	public String getTUuid() {
		return sp.getString(T_UUID, null);
	}

	public boolean setLearnLevel(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LEVEL, id);
		return editor.commit();
	}

	/**
	 * Reads the LEVEL key and returns null when unset.
	 */
	public String getLearnLevel() {
		return sp.getString(LEVEL, null);
	}

	public static final String TOPICIMAGE = "topic_image";

	public boolean setTopicImage(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(TOPICIMAGE, id);
		return editor.commit();
	}

	public String getTopicImage() {
		return sp.getString(TOPICIMAGE, null);
	}

	public boolean setLearnUnit(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(UNIT, id);
		return editor.commit();
	}

	public String getLearnUnit() {
		return sp.getString(UNIT, null);
	}

	/**
	 * Stores the id under the shared UUID key, then calls User.followUuid with the same id whether
	 * or not the commit succeeded; only the commit result is returned.
	 */
	public boolean setCHUuid(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(UUID, id);
		boolean done = editor.commit();
		com.ixsanix.client.user.User.followUuid(id);
		return done;
	}

	public String getCHUuid() {
		return sp.getString(UUID, null);
	}

	public boolean setZYUid(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(UID, id);
		return editor.commit();
	}

	public String getZYUid() {
		// Reads UID, which is a key separate from UUID, and returns null when unset.
		return sp.getString(UID, null);
	}

	public boolean setROLE(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ROLE, id);
		return editor.commit();
	}

	public String getROLE() {
		// Returns null when no role has been stored.
		return sp.getString(ROLE, null);
	}

	private static final String INDEXCLASE = "IndexClase";

	public int getIndex() {
		// Returns 1 when no index has been stored, unlike the home-index getters, which default to
		// 0.
		return sp.getInt(INDEXCLASE, 1);
	}

	public boolean setIndex(int id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(INDEXCLASE, id);
		return editor.commit();
	}

	private static final String SECURITYTOKEN = "SecurityToken";

	// OSS token
	public boolean setOSSToken(String id) {
		// The OSS token, key id and secret are stored as three separate entries, each committed on
		// its own, and each getter returns null until its value is set.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SECURITYTOKEN, id);
		return editor.commit();
	}

	public String getOSSToken() {
		return sp.getString(SECURITYTOKEN, null);
	}

	private static final String ACCESSKEYID = "AccessKeyId";

	// OSS accessKeyID
	public boolean setOSSID(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ACCESSKEYID, id);
		return editor.commit();
	}

	public String getOSSID() {
		return sp.getString(ACCESSKEYID, null);
	}

	private static final String ACCESSKEYSECRET = "AccessKeySecret";

	// OSS secret
	public boolean setOSSSecret(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ACCESSKEYSECRET, id);
		return editor.commit();
	}

	public String getOSSSecret() {
		return sp.getString(ACCESSKEYSECRET, null);
	}

	private static final String STATISTICS_START = "statistics_start";

	public boolean setStatisticsStart(String id) {
		// Start and end values are separate entries; each returns null until set.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(STATISTICS_START, id);
		return editor.commit();
	}

	public String getStatisticsStart() {
		return sp.getString(STATISTICS_START, null);
	}

	private static final String STATISTICS_END = "statistics_end";

	public boolean setStatisticsEnd(String id) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(STATISTICS_END, id);
		return editor.commit();
	}

	public String getStatisticsEnd() {
		return sp.getString(STATISTICS_END, null);
	}

	public boolean setCourseNum(int num) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(COURSE_NUM, num);
		return editor.commit();
	}

	public int getCourseNum() {
		// Returns 0 when no course count has been stored.
		return sp.getInt(COURSE_NUM, 0);
	}

	public boolean setIsShow(boolean isShow) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_SHOW, isShow);
		return editor.commit();
	}

	public boolean getIsShow() {
		// Defaults to true, as does getIsShowLive.
		return sp.getBoolean(IS_SHOW, true);

	}

	public boolean setIsShowLive(boolean isShow) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_SHOW_LIVE, isShow);
		return editor.commit();
	}

	public boolean getIsShowLive() {
		return sp.getBoolean(IS_SHOW_LIVE, true);

	}
	public boolean setIfLogin(boolean isLogin){
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IFLOGIN, isLogin);
		return editor.commit();
	}
	public boolean getIfLogin(){
		// Returns true when nothing is stored, so a fresh install reads as logged in until
		// setIfLogin(false) is committed.
		return sp.getBoolean(IFLOGIN, true);
	}
}

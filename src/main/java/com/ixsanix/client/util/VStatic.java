/*
 * Holds the app's process-wide constants and shared mutable state in static fields. It has server
 * URLs built by joining HOST, HOME and a "?cmd=" query, many fixed string keys, numeric level,
 * state and channel codes, and public non-final fields that other classes read and write directly.
 * Static initializers run once, in source order, when the class is first used. So derived values
 * such as CHECK_VER, UA and TV_CODE are computed at that moment and do not follow later changes.
 * Every non-final field returns to its initial value in a new process.
 */
package com.ixsanix.client.util;

import android.app.Activity;
import android.os.Build;

import java.net.URLEncoder;

/**
 * 记录全局变量
 */
public class VStatic 
{	
	/**
	 * The private constructor blocks instantiation, so every member is reached statically.
	 */
	private VStatic(){}
	
	/**
	 * Both flags start true and are plain mutable statics with no synchronization, so they reset
	 * to true whenever a new process loads the class.
	 */
	public static boolean SHOW_TRAFFIC_TIP1=true;
	public static boolean SHOW_TRAFFIC_TIP2=true;
	
	/**
	 * Starts null until other code assigns it, so readers must check for null before using it.
	 */
	public static Activity lastActivity;
	/**app定制渠道号 如:zz_001**/
	public static final String APP_CODE = "zz_001";
	/**
	 * Every URL built from HOME inherits this host, so changing it moves all of those endpoints
	 * together.
	 */
	public static final String HOST = "www.courses.example";
	public static final String HOME = "http://"+HOST+"/ps/";
	/**
	 * WAP_URL is non-final and not derived from HOST, so it can be reassigned at runtime
	 * independently of the other endpoints.
	 */
	public static String WAP_URL="http://3g.courses.example";
	public static final String HOMECSCLS_URL = HOME + "?cmd=get_cscls";
	public static final String COURSE_PLAN = "course_plan";
	public static final String CHECK_VER = HOME +"?cmd=check_version&sdkver="+Build.VERSION.SDK;
	public static final String INDEX_URL = HOME + "?cmd=get_home";
	/**
	 * URLs ending in "=" are prefixes: the caller must append the id, e.g. COURSE_URL + ccid. Used
	 * bare, they send an empty parameter.
	 */
	public static final String COURSE_URL = HOME + "?cmd=course_list&ccid=";
	public static final String COURSE_STUDY_URL = HOME + "?cmd=course&cid=";
	public static final String CATEGORY_TAG = HOME + "?cmd=course_tag&ccid=";
	/**
	 * A fixed string that is not built from HOME or HOST, so changing HOST leaves it untouched.
	 */
	public static final String VIP_VIDEO_URL ="http://vip_video"; 
	public static final String BOOK_COURSE_WEB = "BookCourseDetailWeb";
	/**
	 * Joined with PKGVER at class load to form TV_CODE.
	 */
	public static final String TV_PREFIX = "6_";
	
	/**
	 * Starts with "&", so it only fits after a query already opened with "?", as in BUYPAGE_URL
	 * and BUYGOODS_URL.
	 */
	public static final String LOGINCHECK = "&ct=login.check";
	/**
	 * This and MESSAGEJSON_URL differ only in the cmd value, and both expect the reqparam value to
	 * be appended.
	 */
	public static final String MESSAGE_URL = HOME + "?cmd=message&reqparam=";
	public static final String MESSAGEJSON_URL = HOME + "?cmd=message.json&reqparam=";
	public static final String LOGOUT_URL = HOME + "?cmd=logout";
	public static final String USER_URL = HOME + "?cmd=get_userinfo";
	public static final String REGISTER_INSTALL = HOME + "?cmd=install";
	public static final String SURVEY_URL = "survey_url";
	/**
	 * These are plain strings naming classes and a package outside this app's own package, so
	 * nothing here checks that those classes exist.
	 */
	public static final String STUDY_HELPER_CLS = "com.zhangword.zz.activity.StudyHelperActivity";
	public static final String STUDY_HELPER_CLS_V1 = "com.zhangword.zz.activity.AssistActivity";
	public static final String ZW_PKG = "com.zhangword.zz";
	public static final String SCORE_POST = "score_post";
	public static final String POST_COMMENT = "post_comment";
	public static final String SCORE = "score";
	public static final String ISCC = "iscc";
	public static final String CCID = "ccid";
	public static final String CCNAME = "ccname";
	public static final String CASE = "case";
	public static final String GUIDE = "guide";
	public static final String BASIC_INFO = "basic_info";
	public static final String CERTIFICATION_INFO = "certification_info";
	public static final String CHANNEL_ID = "channel_id";

	public static final String SRT_LIST = "srt_list";
	public static final String SRT_SENTENCE = "srt_sentence";
	public static final String SRT_SENTENCE_CH = "srt_sentence_ch";
	public static final String SRT_URL = "srt_url";
	/**
	 * Uses a fixed address and port instead of HOST. It refers to XML_APPLIST, which is declared
	 * further down. That works because XML_APPLIST is a constant variable whose value is known at
	 * compile time, so the result ends in "vt=xml.hotsoft" rather than "vt=null".
	 */
	public static String APPLIST_URL = "http://203.0.113.10:8080/ps/?cmd=hotsoft&vt="+ VStatic.XML_APPLIST;
	public static final String FEATURES = "features";
	public static final String IMAGECID = "10000";

	/**
	 * User-facing prompts. The two differ only in the button label they quote.
	 */
	public static final String ZZWORD_DESC_PROP = "《词管家》是一款专注于背单词的软件。下载安装后，点击“学习辅助”可直接进入该软件背单词。您是否需要下载？";
	public static final String ZZWORD_DESC_START = "《词管家》是一款专注于背单词的软件。下载安装后，点击“开始学习”可直接进入该软件背单词。您是否需要下载？";
	public static final String ZZWORD_DESC_START_DLURL = "http://3g.courses-cn.example/zcdl.jsp";

	public static final String PRACTICE_TYPE = "practice_type";
	/**最低要求的词库版本号(小于这个版本号的词库表示是老版本,需要升级 )**/
	public static final int ZW_PKG_V1_VERCODE = 17;
	/**决定所有数据库那边产生的uuid是否能哟合本客户端**/
	public static final int ZW_UUID_VAR = 23;
	public static final String OLD_VER_WORDBOOKCID = "9999";

	public static final String CUSTOMER_ID = "customer_id";
	public static final String SUBJECT = "subject";
	public static final String ADVERTISEMENT = "advertisement";
	public static final String ADDRESS = "address";
	public static final String PROMPT = "prompt";
	public static final String DATE = "date";
	public static final String BUTTON_TITLE = "button_title";
	public static final String BUTTON_URL = "button_url";
	public static final String DESCRIPTION = "description";
	public static final String INTRODUCTION = "introduction";
	public static final String PICTURE = "picture";
	public static final String DETAIL_TXT = "detail_txt";
	public static final String DETAIL_URL = "detail_url";
	public static final String DEMO_TXT = "demo_txt";
	public static final String DEMO_URL = "demo_url";
	public static final String ACTIVITY = "activity";
	public static final String ACTIVITY_ID = "activity_id";
	public static final String FROM_ACTIVITY = "from_activity";
	public static final String FROM_EXPLAIN = "from_explain";
	public static final String EXPLAIN_BUTTON_MESSAGE = "explain_button_message";
	public static final String EXPLAIN_BUTTON_TITLE = "explain_button_title";
	public static final String EXPLAIN_PLAYING = "explain_playing";
	public static final String EXPLAIN_TIME = "explain_time";
	public static final String EXPLAIN_TITLE = "explain_title";
	public static final String EXPLAIN_TXT = "explain_txt";
	public static final String EXPLAIN_VOICE = "explain_voice";
	public static final String COUPON_ID = "coupon_id";
	public static final String DIFFERENCE = "difference";
	public static final String EXPIRE = "expire";
	public static final String PROGRAM_ID = "program_id";
	public static final String EXPERIENCE = "experience";
	public static final String IS_VIP_USER = "is_vip_user";
	public static final String IS_PHONE_BOUND = "is_phone_bound";
	public static final String HAS_COURSE = "has_course";
	public static final String IS_WARM_UP = "is_warm_up";
	public static final String IS_VIP_VIDEO = "is_vip_video";
	/**
	 * Unlike most neighbouring keys, the value is upper case. Any lookup must use this exact
	 * string, since keys match case-sensitively.
	 */
	public static final String HAS_MESSAGE = "HAS_MESSAGE";
	

	
	/**广告**/
	public static final String VO_ADVERTISEMENT_MSG = "vo_advertisement_msg";
	/**对话框信息**/
	public static final String VO_DIALOG_INFO = "vo_dialog_info";
	public static final String DIALOG_MSG = "dialog_msg";

	public static final String REMIND = "remind";
	public static final String SUBMIT = "submit";

	public static final String SUBMIT_PAPER_RESULT = "submit_paper_result";
	/**用户详细信息**/
	public static final String USER = "user";
	public static final String VOUSER = "vouser";

	public static final String CWID = "CWID";
	public static final String CID = "CID";

	/**默认城市**/
	public static final String DEFAULT_LOCATION = "广州";


	/**不用广告**/
	public static final int DEF_ADCH = 0;
	/**腾讯点点通**/
	public static final int QQ_ADCH = 1;
	/**画面精灵**/
	public static final int ADVIEW_ADCH = 2;
	/**广告渠道 默认不用广告**/
	public static int AD_CH = 0;
	
	/**
	 * The codes are 0, 1 and 3; no constant here uses 2. The mutable EXCHANGEAPP_ACTIVE below
	 * starts at the default 0.
	 */
	public static final int EXCHANGEAPP_DEFAULT = 0;
	public static final int EXCHANGEAPP_QQWALL = 1;
	public static final int EXCHANGEAPP_DIANJI = 3;
	/**兑换商店默认为0*/
	public static int EXCHANGEAPP_ACTIVE = 0;
	
	public static final int RESULT_FINISH = 17;


	/**词典中文字体变大的阀值**/
	public static final int WORD_MIN_VAR = 4;

	/**生词等级**/
	public static final int NEWWORD_LEVEL1 = 1;
	/**
	 * The levels run contiguously from 1 through 5, so a level can be range-checked as 1 <= level
	 * <= 5 without listing each constant.
	 */
	public static final int NEWWORD_LEVEL2 = 2;
	public static final int NEWWORD_LEVEL3 = 3;
	public static final int NEWWORD_LEVEL4 = 4;
	public static final int NEWWORD_LEVEL5 = 5;

	/** 记忆训练：复习的模式 **/
	/**背单词**/
	public static final int ZTRAIN_LEVEL_0 = 0;
	/**认识**/
	public static final int ZTRAIN_LEVEL_1 = 1;
	/**半熟**/
	public static final int ZTRAIN_LEVEL_2 = 2;
	/**忘记**/
	public static final int ZTRAIN_LEVEL_3 = 3;

	/**
	 * The only training level without a description, and the one value beyond the four described
	 * modes 0 to 3.
	 */
	public static final int ZTRAIN_LEVEL_4 = 4;

	/** 记忆训练：状态 **/
	public static final int ZTRAIN_STATE_0 = 0;
	public static final int ZTRAIN_STATE_1 = 1;
	public static final int ZTRAIN_STATE_2 = 2;
	public static final int ZTRAIN_STATE_3 = 3;
	public static final int ZTRAIN_STATE_4 = 4;
	public static final int ZTRAIN_STATE_5 = 5;
	/**
	 * At -1 it lies outside the 0 to 5 states, so it can stand for "no state" without clashing
	 * with a real one.
	 */
	public static final int ZTRAIN_STATE_DEF = -1;

	public static final String CUSTOMER_MOBILE = "customer_mobile";

	public static final String CPRICE = "cprice";

	public static final String COURSE_ID = "course_id";
	public static final String COURSE_INFO = "course_info";

	/**
	 * The constant's name and its value differ ("CLS"). Anything matching on it compares the
	 * value.
	 */
	public static final String CSCLS = "CLS";

	public static final String DATA = "data";
	public static final String REFRESH = "refresh";

	public static final String INDEX_LIST = "INDEX_LIST";
	public static final String UPDATE_INDEX = "UPDATE_INDEX";
	/**试听**/
	public static  String MEDIA_OR_AUDIO;
	/**前台界面展示的素材·序号**/
	public static  int MEDIA_ID=0;
	/**
	 * A boxed Long starting at null. Unboxing it into a long before something assigns it throws
	 * NullPointerException.
	 */
	public static  Long AUDIO_ID = null;
	
	/**
	 * SESSION_ID and CLIENT stay null until assigned. Concatenated into a URL before then, they
	 * produce the text "null".
	 */
	public static String SESSION_ID = null;
	public static final String UUID = "uuid";
	public static final String UNAME = "uname";
	public static String CLIENT = null;
	/**
	 * The model name is URL-encoded once at class load with the platform default charset, so a
	 * model "Pixel 5" becomes "Pixel+5".
	 */
	public static String UA = URLEncoder.encode(Build.MODEL);
	/**
	 * Both wallet fields are null until other code stores values in them.
	 */
	public static String ALIPAY_WALLET_USEE_ID = null;
	public static String ALIPAY_WALLET_AUTHCODE = null;
	public static final String SOURSE_NAME = "SOURSE_NAME";
	public static final String STATISTICS_KEY = "STATISTICS_KEY";
	public static final String STATISTICS_VALUE = "STATISTICS_VALUE";

	public static String CH = null;
	/**
	 * VER and MEMBER_VER are fixed strings, while PKGVER is a mutable int.
	 */
	public static final String VER = "17";
	public static final String MEMBER_VER = "3220";
	public static int PKGVER = 3320;
	/**
	 * Computed once at class initialization as "6_" + 3320, giving "6_3320". Reassigning PKGVER
	 * afterwards does not change TV_CODE.
	 */
	public static String TV_CODE = TV_PREFIX+PKGVER;
	public static final String PROP_UID = "uid";
	/**
	 * Same value as UUID, so the two constants can be used interchangeably as a key.
	 */
	public static final String PROP_UUID = "uuid";
	/**
	 * 1.2f is not exactly 1.2, so comparisons must use the float literal 1.2f. The double 1.2
	 * differs after widening, and == against it is false.
	 */
	public static final float COURSE_VER = 1.2f;
	public static final String PROP_TID = "tid";
	public static final String PROP_TITLE = "title";
	public static final String PROP_FORMAPPID = "fromappid";
	public static final String PROP_PWD = "pwd";
	public static String SR = null;

	/*************************POLICY**************************/
	public static final String LOCAL_TNS = "LOCAL_TNS";

	/*************************FRAGMENT**************************/
	public static final String EXTRANAME_VOWORDBOOK = "vowordbook";
	/**
	 * The ARG_ values are plain string keys, so producer and consumer must use the same constant.
	 */
	public static final String ARG_PATH_LEARN = "learnpath";
	public static final String ARG_PATH_TEST = "testpath";
	public static final String ARG_PATH_EMP = "emppath";
	public static final String ARG_ZIPVER = "zipver";
	public static final String ARG_LASTCW = "lastcw";
	public static final String PHONETIC_CID = "phonetic";
	public static final String SCENE_CID = "spoken_scene";
	public static final String HOTWORDS_CID = "hotwords_cid";
	public static final String DEFWORDBOOK_TITLE = "默认生词本";
	/**
	 * This id and DEFWORDBOOK_TITLE are separate values, so renaming the title does not change the
	 * id.
	 */
	public static final String DEFWORDBOOK_CID = "def_wordbook_10001";

	public static final String DEFCOLLECTS_CID = "def_collects_cid";

	/*************************POJO**************************/

	/**app版本**/
	public static final String VERSION_TYPE = "version_type";

	/**应用数据接口url**/
	public static final String URL = "URL";
	public static final String PROGRAM = "program";

	public static final String FROM_FLASHLEARN = "FROM_FLASHLEARN";

	public static final String FROM_NOTIFICATION = "from_notification";

	/**
	 * MOBILE_2 starts null and UUID_2 starts at 0 until assigned.
	 */
	public static String MOBILE_2;
	public static int UUID_2;

	public static final int PAGE_NUM = 15;
	public static final String SAVE = "SAVE";
	public static final String BLACK = "black";
	public static final String BOOK_SUBJECT = "book_subject";
	public static final String COMPILATION_ID = "compilation_id";
	public static final String NUM = "NUM";
	public static final String NUM2 = "NUM2";
	public static final String NUM3 = "NUM3";
	public static final String NUM4 = "NUM4";
	/**
	 * All six tag arrays are null until assigned, so readers must check for null before indexing.
	 */
	public static String[] TAGS_PIC;
	public static String[] TAGS_PIC_GRAY;
	public static int[] TAGS_TID;
	public static String[] TAGS_TITLE;
	public static String[] TAGS_PIC_WHITE;
	public static String[] TAGS_PIC_BLACK;
	public static final String SMODEL = "SMODEL";
	public static final String VIDEOED = "videoed";
	public static final String WXID = "wxid";
	public static final String XML_APPLIST = "xml.hotsoft";
	public static final String XML_COMMENT = "xml.comment";
	public static final String XML_FORGET = "xml.forget";
	public static final String XML_LOGIN = "xml.login";
	public static final String XML_REGISTER = "xml.register";
	public static final String XML_UI = "xml.ui";
	public static final String XML_ZCW = "xml.zcw";
	public static final String XML_ZCWLIST = "xml.zcwlist";
	/**
	 * From here the URL fields are non-final. They can be replaced at runtime, but their initial
	 * values are fixed at class load from HOME and the XML_ constants above.
	 */
	public static String INTRO_URL = HOME + "?cmd=get_chome";
	public static String ZCWLIST_URL = HOME + "?cmd=get_zcwlist&vt="+ VStatic.XML_ZCWLIST;
	public static String ZCW_URL = HOME + "?cmd=get_zcwlist&vt=" + VStatic.XML_ZCW;
	/**
	 * Expands to HOME + "?cmd=paypage&filetype=xml.ui&ct=login.check&vt=xml.ui". The login check
	 * sits in the middle because LOGINCHECK starts with "&".
	 */
	public static String BUYPAGE_URL = HOME + "?cmd=paypage&filetype="+ VStatic.XML_UI + VStatic.LOGINCHECK+ "&vt=" + VStatic.XML_UI;
	/**
	 * Expands to HOME + "?cmd=chargepage&ct=login.check&vt=xml.ui". RECHARGE_URL below uses the
	 * same cmd without the login check or vt.
	 */
	public static String BUYGOODS_URL = HOME + "?cmd=chargepage" + VStatic.LOGINCHECK + "&vt=" + VStatic.XML_UI;
	public static String BUY_URL = HOME + "?cmd=pay&filetype=" + VStatic.XML_UI + "&vt=" + VStatic.XML_UI;
	public static String RECHARGE_URL = HOME + "?cmd=chargepage";
	public static String EXCHANGE_URL = HOME + "?cmd=chargepartner&partner=SZX";
	public static String FORGET_URL = HOME + "?cmd=forget&vt=" + XML_FORGET;
	/**
	 * Ends in "syndate=", so the date value must be appended by the caller.
	 */
	public static String SYN_URL = HOME + "?cmd=zy_syn&syndate=";
	public static final String FEEDBACK_URL = HOME + "?cmd=feedback";
	public static final String HEAD_URL = "head_url";
	public static String MYINFORMATION_URL = HOME + "?cmd=my_newssites";
	public static String SITE_URL = HOME + "?cmd=sitelist";
	/**
	 * A prefix that expects an rssid value to be appended.
	 */
	public static String INFORMATION_LIST_URL = HOME + "?cmd=newslist&rssid=";
	
	public static final String AUDIO_PATH = "audio_path";
	public static final String VIDEO_PATH = "video_path";
	public static final String BEGIN_TIME = "begin_time";

	/**
	 * The paper and single-paper URLs below end in "=" and need an id appended, while
	 * EXAMINATION_PART_URL is complete as it stands.
	 */
	public static String EXAMINATION_HALL_URL = HOME + "?cmd=exhalllist";
	public static String EXAMINATION_PAPER_URL = HOME + "?cmd=paperlist&hid=";
	public static String EXAMINATION_PAPERCLE_URL = HOME + "?cmd=paper&paperid=";
	public static String EXAMINATION_PART_URL = HOME + "?cmd=paper_part";
	
	public static final String START = "start";
	public static final String PATH = "path";
	public static final String PAPER_ID = "paper_id";
	public static final String OPTION = "option";
	public static final String VIDEO_URL = "video_url";
	/**
	 * IMEI and MAC start as empty strings rather than null, so concatenating them before
	 * assignment adds nothing instead of "null".
	 */
	public static String IMEI = "";
	public static String MAC = "";
	public static final String SHARE_TITLE = "share_title";
	public static final String SHARE_URL = "share_url";

	public static final String SHARE_ABSTRACT = "share_abstract";
	public static final String SHARE_PIC = "share_pic";
	public static final String BACKUP = "backup";

	public static final String REPEAT = "repeat";
	public static final String PERIOD = "period";
	public static final String TEACHER_ID = "teacher_id";
	
	/**
	 * Default screen size of 480 by 800 until other code overwrites it.
	 */
	public static int widthPixels = 480;
	public static int heightPixels = 800;
	/**
	 * Null until widget ids are stored, so readers must check for null.
	 */
	public static int[] APPWIDGETIDS = null;
	public static final String MOBILE = "mobile";
	public static final String PASSWORD = "password";
	/**更新地址**/
	public static String UPDATE_URL = null;
	/**更新标志符**/
	public static String UPDATE_MEMO = "";
	/**更新版本名**/
	public static String UPDATE_VERNAME = null;
	/**
	 * 是否弹出升级提示
	 */
	public static boolean SHOW_V = true;
	/***下次是否不自动弹出升级提示**/
	public static boolean IS_NOT_NEXT_SHOW_VER = false;

	public static final String INDEX = "index";
	public static final String IDS = "ids";
	public static final String ID = "id";
	public static final String COLLECTION_ID = "collection_id";
	/**
	 * Upper-case value, unlike the lower-case keys around it. Matching is case-sensitive.
	 */
	public static final String HREF = "HREF";
	public static final String TEXT = "text";
	public static final String ONCLICK = "onclick";
	public static final String POST_ID = "post_id"; 
	public static final String POST_COMMENT_ID = "post_comment_id";
	public static final String AUDIO_TIME = "audio_time";
	public static final String SEX = "sex";
	public static final String NAME = "name";
	public static final String STATE = "state";
	public static final String BEAN = "bean";
	public static final String UPLOAD_AUDIO = "upload_audio";
	public static final String PROVINCE = "province";
	public static final String POST = "post";
	public static final String COURSE = "course";
	public static final String DYNAMIC = "dynamic";
	public static final String PHOTO = "photo";
	public static final String MONEY = "money";
	public static final String CLASS_ID = "class_id";
	public static final String CLASS_TYPE = "class_type";
	public static final String CONTENT = "content";
	public static final String CITY = "city";
	public static final String EDIT = "edit";
	public static final String PRODUCT_ID = "product_id";
	public static final String REPLY_ID = "reply_id";
	public static final String ORDER_ID = "order_id";
	public static final String BIRTHDAY = "birthday";
	public static final String TYPE = "type";
	public static final String MORE = "more";
	public static final String MOTTO = "motto";
	public static final String FANS = "fans";
	public static final String BALANCE = "balance";
	public static final String DISTRICT = "district";
	public static final String DELETE = "delete";
	public static final String DELETE_TEXT = "delete_text";
	public static final String MAX_LENGTH = "max_length";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String TAG = "tag";
	public static final String POSITION = "position";
	public static final String TAG_ID = "tag_id";
	public static final String TAG_INDEX = "tag_index";
	public static final String ORDER = "order";
	public static final String SET = "set";
	public static final String DONE = "done";
	public static final String MODULAR_NAME = "modular_name";
	public static final String URI = "uri";
	public static final String MODULAR_ID = "modular_id";
	public static final String BACKGROUND = "background";
	/**
	 * The value is "labels", not "tags", so anything matching on this key must use "labels".
	 */
	public static final String TAGS = "labels";
	public static final String SEARCH = "search";
	public static final String SP_SEARCH_HISTORY = "sp_search_history";
	/**
	 * Points at a different host with an explicit port 80, and appends vt=xml.ui the same way the
	 * XML_UI pages do.
	 */
	public static final String FAQ_URL = "http://www.courses-cn.example:80/xml_ui/faq/an_faqhome.xml?vt=" + XML_UI;
	/**
	 * The three feedback types are Chinese text used as-is, so any comparison must match these
	 * exact strings.
	 */
	public static final String FEEDBACK_TYPE_SYS = "系统反馈";
	public static final String FEEDBACK_TYPE_ENTRY = "词条报错";
	public static final String FEEDBACK_TYPE_OTHER = "其它";
	
	public static final String CHANNEL = "channel";
	
	public static final String ONE_TO_ONE = "one_to_one";
	public static final String TEACHER = "teacher";

	public static final String PID = "pid";

	public static final String POID = "poid";

	public static final String ROLE = "role";

	public static final String BOOLEAN = "BOOLEAN";
	public static final String CARD_ID = "card_id";
	public static final String DISCOUNT = "discount";
	public static final String EXPLORE = "explore";
	public static final String KEY = "key";
	public static final String LEVEL = "level";
	public static final String MEMO = "memo";
	public static final String MESSAGE = "message";
	public static final String PRICE = "price";
	public static final String QUANTITY = "quantity";
	public static final String REQUEST_CODE = "REQUEST_CODE";
	public static final String RESULT = "result";
	public static final String RIGUPCORTITLE = "rigupcortitle";
	public static final String SOURCE = "source";
	public static final String STATUS = "status";
	public static final String TEL = "tel";
	/**
	 * Same value as PROP_TITLE, so either constant yields the key "title".
	 */
	public static final String TITLE = "title";
	public static final String TOTALS = "totals";

}

/*
 * Gathers in one static holder the base address of a learning service, the request paths used
 * under that address, and a set of plain string keys. When the class loads, SERVER reads the
 * ixsanix.server property. NEWURL is then built by passing the fixed address through serverUrl, so
 * SERVER must keep its place above NEWURL: if it were moved below, it would still be null when
 * NEWURL is set, and the override would be silently skipped. Every path and key is a final
 * compile-time constant. uuid and NEWURL are plain static fields that any code may reassign.
 */
package com.ixsanix.client.util;

public class VStatic2 {

    /**
     * Public, static and not final, so a single value is shared by every user of the class and any
     * code can replace it. Its starting text equals its field name.
     */
    public static String uuid = "uuid";

    /**
     * The setting that points every root at another server (the server stand-in): the system property
     * ixsanix.server, e.g. http://127.0.0.1:8765, read once at start. Unset, the hosts written here stay.
     */
    public static final String SERVER = System.getProperty("ixsanix.server");

    /**
     * url with its scheme and host replaced by SERVER + root when the setting is set; url as it is otherwise.
     */
    public static String serverUrl(String url, String root) {
        return SERVER == null ? url : SERVER + root + url.replaceFirst("^\\w+://[^/]*", "");
    }

    //new url
    public static String NEWURL = serverUrl("https://api.service.example/learn-center", "");
    //pay
    public static final String appPay = "/payCenter/appPay^";
    /**
     * Final String fields holding literals are compile-time constants, so javac copies their text
     * into every class that reads them. After editing one, recompile those readers or they keep
     * the old text. VStatic3 also has a stripePay with a different path, so code that statically
     * imports both would find the name ambiguous.
     */
    public static final String stripePay = "/stripeCenter/pay^";

    //login
    public static final String loginApp = "/userCenter/login/App^";
    /**
     * Every path in this class starts with a slash and ends with the same "^" character. Keeping
     * that shape when adding a path keeps it consistent with its neighbours.
     */
    public static final String emailLogin = "/loginCenter/emailLogin^";
    public static final String mobileLogin = "/loginCenter/mobileLogin^";
    public static final String wechatAppLogin = "/loginCenter/wechatAppLogin^";
    public static final String forgetPassword = "/loginCenter/forgetPassword^";
    public static final String register = "/loginCenter/register^";
    public static final String getAuthCode = "/emailCenter/getAuthCode^";
    public static final String sendSms = "/mobileCenter/sendSms^";
    public static final String authMobileUser = "/mobileCenter/authMobileUser^";

    //myce
    public static final String getUserInfo = "/myCenter/getUserInfo^";
    /**
     * getTestInfo shares the /myCenter prefix with the rest of this group, even though its name
     * reads like the exam paths further down.
     */
    public static final String getTestInfo = "/myCenter/getTestInfo^";
    public static final String getMyAccount = "/myCenter/getMyAccount^";
    public static final String updatePassword = "/myCenter/updatePassword^";
    public static final String updateAccountInfo = "/myCenter/updateAccountInfo^";
    public static final String bindEmail = "/myCenter/bindEmail^";

    //indx
    public static final String getIndexPage = "/indexCenter/getIndexPage^";
    public static final String getExperience = "/indexCenter/getExperience^";

    //plan
    public static final String getAllGrade = "/learnCenter/getAllGrade^";
    /**
     * nextLearnPlan and saveLearnPlan are separate strings under /learnCenter. Nothing in this
     * class links a fetch to its save.
     */
    public static final String nextLearnPlan = "/learnCenter/nextLearnPlan^";
    public static final String saveLearnPlan = "/learnCenter/saveLearnPlan^";

    //more
    public static final String getIndexMap = "/learnCenter/getIndexMap^";

    //exam
    public static final String getReport = "/examCenter/getReport^";
    /**
     * The /new and /App forms of the voice upload are two independent constants, and nothing in
     * this class picks between them. The same pairing appears below for vocabulary, topic and
     * spoken voice saves.
     */
    public static final String uploadVoiceNew = "/examCenter/uploadVoice/new^";
    public static final String uploadVoice = "/examCenter/uploadVoice/App^";
    public static final String saveGradingTest = "/examCenter/saveGradingTest^";
    public static final String skipTest = "/examCenter/skipTest^";
    public static final String getGradingTest = "/examCenter/getGradingTest^";
    public static final String getVocabularyTestList = "/examCenter/getVocabularyTestList^";
    public static final String saveVocabularyTestLog = "/examCenter/saveVocabularyTestLog^";
    public static final String getNotFinishReport = "/examCenter/getNotFinishReport^";

    //learn
    public static final String getLearnMap = "/learnCenter/getLearnMap^";
    public static final String getLearnTaskPage = "/learnCenter/getLearnTaskPage^";
    public static final String getUnitReport = "/learnCenter/getUnitReport^";
    public static final String getTaskReport = "/learnCenter/getTaskReport^";
    public static final String getCourseCenter = "/learnCenter/getCourseCenter^";
    /**
     * This path begins with /business, unlike its /learnCenter neighbours, and its text matches
     * VStatic3.reservation exactly. Both are inlined constants, so editing one leaves the other
     * unchanged.
     */
    public static final String reservation = "/business/courseCenter/getMyCourse/reservation^";

    //product
    public static final String getBuyPage = "/productCenter/getBuyPage^";

    //task
    public static final String getTaskRight = "/learnCenter/getTaskRight^";
    public static final String getLearnRight = "/learnCenter/getLearnRight^";
    public static final String getVocabularyTask = "/learnCenter/getVocabularyTask^";
    public static final String saveVocabularyTask = "/learnCenter/saveVocabularyTask^";
    public static final String saveVocabularyVoiceNew = "/learnCenter/saveVocabularyVoice/new^";
    public static final String saveVocabularyVoice = "/learnCenter/saveVocabularyVoice/App^";
    public static final String searchWord = "/learnCenter/searchWord^";
    public static final String nextVocabularyTask = "/learnCenter/nextVocabularyTask^";
    public static final String getTextTask = "/learnCenter/getTextTask^";
    /**
     * Holds the same string as getLearnRight just above. The two fields are independent, so
     * changing one does not carry over to the other.
     */
    public static final String getLearnRightTask = "/learnCenter/getLearnRight^";
    public static final String getGrammarTask = "/learnCenter/getGrammarTask^";
    public static final String saveGrammarTask = "/learnCenter/saveGrammarTask^";
    public static final String saveListeningTask = "/learnCenter/saveListeningTask^";
    public static final String getListeningTask = "/learnCenter/getListeningTask^";
    public static final String getVocabularyTable = "/learnCenter/getVocabularyTable^";
    public static final String getTopicTask = "/learnCenter/getTopicTask^";
    public static final String saveTopicVoiceNew = "/learnCenter/saveTopicVoice/new^";
    public static final String saveTopicVoice = "/learnCenter/saveTopicVoice/App^";
    public static final String likeTopic = "/learnCenter/likeTopic^";
    public static final String getTopicRecord = "/learnCenter/getTopicRecord^";
    public static final String getTopicRank = "/learnCenter/getTopicRank^";
    public static final String getSpokenTask = "/learnCenter/getSpokenTask^";
    public static final String saveSpokenVoiceNew = "/learnCenter/saveSpokenVoice/new^";
    public static final String saveSpokenVoice = "/learnCenter/saveSpokenVoice/App^";
    public static final String likeFollowread = "/learnCenter/likeFollowread^";
    public static final String getFollowreadRecord = "/learnCenter/getFollowreadRecord^";
    public static final String getFollowreadRank = "/learnCenter/getFollowreadRank^";
    public static final String getSpokenContent = "/learnCenter/getSpokenContent^";
    public static final String getGrammarContent = "/learnCenter/getGrammarContent^";
    public static final String customLearnPlan = "/learnCenter/customLearnPlan^";
    public static final String getDiploma = "/learnCenter/getDiploma^";

    /**
     * From here to the end every field is a key, not a path: no leading slash and no trailing "^".
     * Only the text is compared wherever a key is used, so two fields with equal text would be
     * interchangeable regardless of their names.
     */
    public static final String TESTS_LISTEN = "tests_listen";
    public static final String TESTS_READ = "tests_read";
    public static final String TESTS_SELECT = "tests_select";
    public static final String TESTS_LANGUAGE = "tests_language";
    public static final String TESTS_SORT = "tests_sort";
    public static final String TESTS_COM = "tests_com";
    public static final String EMAIL_TYPE = "email_type";
    /**
     * The three countdown keys share the countdown_ prefix. VStatic3 keeps its own
     * detail_countdown_ set with different text, so the two sets never collide.
     */
    public static final String COUNTDOWN_TIME = "countdown_time";
    public static final String COUNTDOWN_INNER = "countdown_inner";
    public static final String COUNTDOWN_END = "countdown_end";
    public static final String IF_STUDENT = "if_student";
    public static final String LEARN_TASKS_ID = "learn_tasks_id";
    public static final String LEARN_TASKS_UNIT = "learn_tasks_unit";
    /**
     * Its text ends in "paperId", while LEARN_TASKS_PAPERID below ends in "paperid". The two
     * differ only in letter case, so any case-sensitive comparison treats them as distinct keys.
     */
    public static final String LEARN_TASKS_PAPERLD = "learn_tasks_paperId";
    public static final String LEARN_TASKS_QUESTIONID = "learn_tasks_questionid";
    public static final String LEARN_TASKS_NAME = "learn_tasks_name";
    public static final String LEARN_TASKS_GRAMMAR_IF = "learn_tasks_grammar_if";
    public static final String LEARN_TASKS_LISTEN_IF = "learn_tasks_listen_if";
    public static final String LEARN_TASKS_RETSTRING = "learn_tasks_retString";
    public static final String VIDEOURL = "videourl";
    public static final String LEARN_TASKS_SORT = "learn_tasks_sort";
    public static final String LEARN_TASKS_QSORT = "learn_tasks_qsort";
    /**
     * See LEARN_TASKS_PAPERLD above. Reading with one of these and writing with the other reaches
     * two different entries wherever keys are compared exactly.
     */
    public static final String LEARN_TASKS_PAPERID = "learn_tasks_paperid";
    public static final String LEARN_TASKS_WORD = "learn_tasks_word";
    public static final String LEARN_TASKS_WORD_END = "learn_tasks_word_end";
    public static final String LEARN_TASKS_LISTEN = "learn_tasks_listen";
    public static final String LEARN_TASKS_LEVEL = "learn_tasks_level";
    public static final String LEARN_TASKS_RETURNMAP = "learn_tasks_returnmap";
    public static final String LEARN_TASKS_TASKTYPE = "learn_tasks_taskType";
    public static final String LEARN_TASKS_UNFINISHED = "learn_tasks_unfinished";
    public static final String OPENTALK = "opentalk";
    public static final String LEARN_TASKS_LIST = "learn_tasks_list";
    public static final String BIND_PASSWORD = "bind_password";
    public static final String LOGIN_CODE = "login_code";
    public static final String LOGIN_MOBILE = "login_mobile";
    public static final String PASSWORD_TYPE = "password_type";
    public static final String LEARN_LANGUAGE = "learn_language";
    public static final String LEARN_LANGUAGE_ADVANCED = "learn_language_advanced";
    public static final String LEARN_LANGUAGE_RECORD = "learn_language_record";
    public static final String GRADING_PLAN_GRADE = "grading_plan_grade";
    public static final String IS_COUNT_TIME = "is_count_time";

    /**
     * Private and empty, so no instance can be created from outside and the class is used only
     * through its static members.
     */
    private VStatic2() {}
}

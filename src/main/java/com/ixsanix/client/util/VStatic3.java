/*
 * Holds the base address of a second service, plus the request paths for products, orders,
 * payments, courses, live classes and the teacherCenter, taCenter, saCenter and ccCenter prefixes,
 * followed by plain string keys. NEWURL is built by calling VStatic2.serverUrl, which forces
 * VStatic2 to load first. As a result both classes read the same ixsanix.server value, and this
 * base is rewritten in the same way as VStatic2's. Paths and keys are final compile-time
 * constants. uuid and NEWURL are mutable static fields. Several names here also exist in VStatic2,
 * some with the same text and some with different text.
 */
package com.ixsanix.client.util;

public class VStatic3 {

    /**
     * A separate field from VStatic2.uuid with the same starting text. Assigning to one does not
     * change the other.
     */
    public static String uuid = "uuid";

    //new url
    public static String NEWURL = VStatic2.serverUrl("https://api.service.example/live-center", "");

    //product
    public static final String productList = "/business/productCenter/productList^";
    /**
     * productList and productListNew are distinct paths, and nothing in this class chooses between
     * them.
     */
    public static final String productListNew = "/business/productCenter/productListNew^";

    //login
    public static final String getRole = "/business/userCenter/getRole^";

    //pay
    public static final String stripePay = "/business/payCenter/stripePay^";
    /**
     * Both payment paths sit under /business/payCenter, whereas VStatic2's stripePay uses a
     * different prefix and last segment.
     */
    public static final String paypalPay = "/business/payCenter/paypalPay^";

    //order
    public static final String createOrder = "/business/orderCenter/createOrder^";
    public static final String orderDetail = "/business/orderCenter/orderDetail^";
    public static final String orderListByOrderStatus = "/business/orderCenter/orderListByOrderStatus^";
    public static final String cancelOrder = "/business/orderCenter/cancelOrder^";
    //student course
    public static final String createUpdateOrder = "/business/orderCenter/createUpdateOrder^";
    /**
     * The comments above each group are loose: createUpdateOrder, listed as a course path,
     * actually sits under orderCenter. Rely on the string, not the group heading, to learn a
     * path's prefix.
     */
    public static final String getLearnUnitInfo = "/business/courseCenter/getLearnUnitInfo^";
    public static final String getRemainingLessons = "/business/courseCenter/getRemainingLessons^";
    public static final String cancelReturnOrder = "/business/orderCenter/cancelReturnOrder^";
    public static final String applyReturnOrder = "/business/orderCenter/applyReturnOrder^";
    //student coursedetails
    public static final String getCourseDetails = "/business/courseCenter/getCourseDetails^";
    public static final String getClassInfo = "/business/courseCenter/getClassInfo^";
    public static final String getCancelClassInfo = "/business/courseCenter/getCancelClassInfo^";
    public static final String cancelClass = "/business/courseCenter/cancelClass^";
    //book class
    public static final String reservation = "/business/courseCenter/getMyCourse/reservation^";
    public static final String record = "/business/courseCenter/getMyCourse/record^";
    public static final String bookClass = "/business/courseCenter/bookClass^";
    public static final String evaluate = "/business/courseCenter/evaluate^";
    public static final String getTeacherInfo = "/business/courseCenter/getTeacherInfo^";
    public static final String selectTeachers = "/business/courseCenter/selectTeachers^";
    public static final String getTeacherClass = "/business/courseCenter/getTeacherClass^";
    /**
     * GETSTUDENT_INFO and getStudentInfo below differ only in the letter case of the field name,
     * yet hold different paths: courseCenter versus saCenter. Java treats them as two fields, so a
     * slip in case silently selects the other path.
     */
    public static final String GETSTUDENT_INFO = "/business/courseCenter/getStudentInfo^";

    //myClass of s
    public static final String getIClass = "/business/teacherCenter/getIClass^";
    public static final String getStudentInfo = "/business/saCenter/getStudentInfo^";
    public static final String getOssToken = "/business/aliyunCenter/getOssToken^";
    public static final String getLiveRight = "/business/courseCenter/getLiveRight^";

    //center
    public static final String roleSwitch = "/business/teacherCenter/roleSwitch^";
    public static final String teacherCenterIndex = "/business/teacherCenter/index^";
    public static final String getMySchedule = "/business/teacherCenter/getMySchedule^";
    public static final String getMyScheduleDetail = "/business/teacherCenter/getMyScheduleDetail^";
    public static final String studentGetIClass = "/business/courseCenter/getIClass^";
    /**
     * Each field ending in Proxy holds a /business/saCenter/ path whose last segment matches a
     * courseCenter field without the suffix. For example, getTeacherInfoProxy pairs with
     * getTeacherInfo, and getTeacherClassProxy with getTeacherClass.
     */
    public static final String getTeacherInfoProxy = "/business/saCenter/getTeacherInfo^";
    public static final String getTeacherClassProxy = "/business/saCenter/getTeacherClass^";
    public static final String signContract = "/business/teacherCenter/signContract^";
    /**
     * The field name teacherDetails differs from the path's last segment, getCourseDetails. When
     * matching a path to its field, search by the string rather than the name.
     */
    public static final String teacherDetails = "/business/teacherCenter/getCourseDetails^";
    public static final String teacherGetCancelClassInfo = "/business/teacherCenter/getCancelClassInfo^";
    public static final String teacherGetTeacherClass = "/business/teacherCenter/getTeacherClass^";
    public static final String teacherGetTeacherInfo = "/business/teacherCenter/getTeacherInfo^";
    public static final String teachercancelClass = "/business/teacherCenter/cancelClass^";
    public static final String teacherevaluate = "/business/teacherCenter/evaluate^";
    //schedule
    public static final String issueClass = "/business/teacherCenter/issueClass^";
    public static final String issueClassAgain = "/business/teacherCenter/issueClassAgain^";
    //trail
    public static final String tagetTrialIClass = "/business/taCenter/getTrialIClass^";
    public static final String getTrialIClass = "/business/teacherCenter/getTrialIClass^";
    public static final String getTrialDetails = "/business/teacherCenter/getTrialDetails^";
    public static final String getCancelTrialClassInfo = "/business/teacherCenter/getCancelTrialClassInfo^";
    public static final String tagetCancelTrialClassInfo = "/business/taCenter/getCancelTrialClassInfo^";
    /**
     * Even without a prefix in its name, cancelTrialClass is under taCenter. The teacherCenter
     * form is teachercancelTrialClass.
     */
    public static final String cancelTrialClass = "/business/taCenter/cancelTrialClass^";
    public static final String teachercancelTrialClass = "/business/teacherCenter/cancelTrialClass^";
    //examine
    public static final String submitTeacherExamine = "/business/teacherCenter/submitTeacherExamine^";
    public static final String getTeacherExamine = "/business/teacherCenter/getTeacherExamine^";
    //statics
    public static final String staticsClassList = "/business/taCenter/staticsClassList^";
    public static final String staticsCourseList = "/business/teacherCenter/staticsCourseList^";
    public static final String staticsAttendanceList = "/business/teacherCenter/staticsAttendanceList^";
    public static final String staticsNoneEvaluateList = "/business/taCenter/staticsNoneEvaluateList^";
    public static final String staticsEvaluateList = "/business/teacherCenter/staticsEvaluateList^";
    /**
     * getTAClassList sits under teacherCenter, while getTAClass further down sits under taCenter.
     */
    public static final String getTAClassList = "/business/teacherCenter/getTAClassList^";
    public static final String teacherStatistics = "/business/teacherCenter/statistics^";
    //center
    public static final String taRoleSwitch = "/business/taCenter/roleSwitch^";
    public static final String taGetMySchedule = "/business/taCenter/getMySchedule^";
    public static final String taGetTeacherInfo = "/business/taCenter/getTeacherInfo^";
    public static final String taGetCourseDetails = "/business/taCenter/getCourseDetails^";
    public static final String taCancelClass = "/business/taCenter/cancelClass^";
    /**
     * The taCenter group repeats many teacherCenter last segments, such as getMySchedule,
     * getTeacherInfo and getCourseDetails. Only the prefix tells them apart.
     */
    public static final String getTAClass = "/business/taCenter/getTAClass^";
    public static final String taGetMyScheduleDetail = "/business/taCenter/getMyScheduleDetail^";
    public static final String taGetTrialDetails = "/business/taCenter/getTrialDetails^";
    public static final String taGetIClass = "/business/taCenter/getIClass^";
    //schedule
    public static final String taIssueClass = "/business/taCenter/issueClass^";
    //teacher list
    public static final String taList = "/business/taCenter/taList^";
    public static final String teacherList = "/business/taCenter/teacherList^";
    public static final String indexCourseList = "/business/taCenter/indexCourseList^";
    public static final String indexTestCourseList = "/business/taCenter/indexTestCourseList^";
    public static final String indexChart = "/business/taCenter/indexChart^";
    public static final String getLabels = "/business/taCenter/getLabels^";
    public static final String updateTeacherLabels = "/business/taCenter/updateTeacherLabels^";
    public static final String updateTeacherTA = "/business/taCenter/updateTeacherTA^";
    //statics
    public static final String staticsStudentList = "/business/saCenter/staticsStudentList^";
    public static final String staticsTeacherList = "/business/taCenter/staticsTeacherList^";
    public static final String taStaticsAttendanceList = "/business/taCenter/staticsAttendanceList^";
    public static final String taStaticsEvaluateList = "/business/taCenter/staticsEvaluateList^";
    public static final String taStatistics = "/business/taCenter/statistics^";
    //teacherExamine
    public static final String teacherExamineList = "/business/taCenter/teacherExamineList^";
    public static final String teacherExamineDetail = "/business/taCenter/teacherExamineDetail^";
    public static final String examineTeacher = "/business/taCenter/examineTeacher^";
    //center
    public static final String studentList = "/business/saCenter/studentList^";
    public static final String getClassInfoProxy = "/business/saCenter/getClassInfo^";
    public static final String selectTeachersProxy = "/business/saCenter/selectTeachers^";
    public static final String saGetIClass = "/business/saCenter/getIClass^";
    //task
    public static final String saTaskList = "/business/saCenter/taskList^";
    public static final String taskDetail = "/business/saCenter/taskDetail^";
    public static final String taskHandle = "/business/saCenter/taskHandle^";

    //sa index
    public static final String saIndexChart = "/business/saCenter/indexChart^";
    public static final String saIndexCourseList = "/business/saCenter/indexCourseList^";

    /**
     * The saCenter cancel and course-detail paths end in the same segments as taCancelClass and
     * taGetCourseDetails, with only the prefix differing.
     */
    public static final String saCancelClass = "/business/saCenter/cancelClass^";
    public static final String saGetCourseDetails = "/business/saCenter/getCourseDetails^";

    /**
     * A key, not a path: it has no slash and no trailing "^", even though it sits among paths.
     */
    public static final String COUNTDOWN = "countdown";

    //tencent sdk
    public static final String GEN_SDKAPPID = "/business/tencentIMCenter/getSDKAppID^";
    /**
     * The field name GET_IDENTIFIER does not match the path's last segment, register.
     */
    public static final String GET_IDENTIFIER = "/business/tencentIMCenter/register^";
    public static final String GENSIG = "/business/tencentIMCenter/genSig";

    public static final String EXAMINEID = "examineId";
    public static final String COURSE_DETAIL_CLASS = "course_detail_class";
    public static final String CHAT_INFO = "chatInfo";
    /**
     * ATTEND_CLASS and CLOSE_CLASS are /business/liveCenter paths mixed in among keys. The leading
     * slash is what tells the two kinds apart.
     */
    public static final String ATTEND_CLASS = "/business/liveCenter/classStart^";
    public static final String CLOSE_CLASS = "/business/liveCenter/classStop^";
    public static final String COURSEWARE = "courseware";
    public static final String LIVE_OBJECT = "live_object";

    //cc
    public static final String ccRoleSwitch = "/business/ccCenter/roleSwitch^";

    //sa
    public static final String saRoleSwitch = "/business/saCenter/roleSwitch^";
    //sa
    public static final String saStaticsAttendanceList = "/business/saCenter/staticsAttendanceList^";
    /**
     * Together with teacherStatistics and taStatistics, this gives one statistics path per prefix,
     * each ending in /statistics^.
     */
    public static final String saStatistics = "/business/saCenter/statistics^";
    public static final String saStaticsClassList = "/business/saCenter/staticsClassList^";
    public static final String saStaticsEvaluateList = "/business/saCenter/staticsEvaluateList^";
    public static final String saStaticsNoneEvaluateList = "/business/saCenter/staticsNoneEvaluateList^";

    //product
    public static final String PRODUCT_APPID = "product_appId";
    /**
     * These product keys, and every field below them, are keys with no leading slash.
     */
    public static final String PRODUCT_ORDERNO = "product_orderno";
    public static final String PRODUCT_RETURN = "product_return";
    public static final String PRODUCT_TYPE = "product_type";
    //center
    public static final String COURSE_DETAIL_ID = "course_detail_id";

    /**
     * The detail_ prefix keeps these three keys distinct from VStatic2's countdown_time,
     * countdown_inner and countdown_end, and from COUNTDOWN above.
     */
    public static final String DETAIL_COUNTDOWN_TIME = "detail_countdown_time";
    public static final String DETAIL_COUNTDOWN_INNER = "detail_countdown_inner";
    public static final String DETAIL_COUNTDOWN_END = "detail_countdown_end";

    //student enterClass
    public static final String TEACHER_SCHEDULE = "teacher_schedule";
    public static final String TA_SCHEDULE = "ta_schedule";
    public static final String TEACHER_ID = "teacher_id";
    public static final String TEACHER_HTML = "teacher_html";
    public static final String TEACHER_BUTTON = "teacher_button";
    public static final String STUDENT_ENTER = "student_enter";
    public static final String TEACHER_ENTER = "teacher_enter";
    /**
     * Its text, student_uuid, differs from the uuid field, whose starting text is "uuid". The two
     * therefore never name the same entry.
     */
    public static final String STUDENT_UUID = "student_uuid";
    public static final String TEACHER_UUID = "teacher_uuid";
    public static final String ORDER_NO = "order_no";
    public static final String AUDIT_CLASS_ID = "audit_class_id";
    public static final String AUDIT_TYPE = "audit_type";
    public static final String AUDIT_STATUS = "audit_status";
    public static final String SA_TASKID = "sa_taskId";
    /**
     * The two examine button keys differ only in their final digit.
     */
    public static final String EXAMINE_BUTTON_1 = "examine_button_1";
    public static final String EXAMINE_BUTTON_2 = "examine_button_2";
    public static final String TASK_TYPE = "task_type";

    /**
     * Private and empty, so the class cannot be instantiated from outside and is used only through
     * its static members.
     */
    private VStatic3() {}
}

/*
 * Builds request strings and parses response text for a backend addressed by path. Each request
 * builder fills an org.json JSONObject with its arguments and returns the endpoint path, a '^' and
 * the JSON text. If building throws, it returns an empty string instead. Each response parser
 * strips any text before the JSON with removeJsonHead, parses the rest as a JSONObject and has the
 * shared Gson map it onto a bean, returning null for blank input or any failure. The only shared
 * state is that Gson instance, so calls can come in any order; matching a request to its parser is
 * up to the caller.
 */
package com.ixsanix.client.manage;

import com.ixsanix.client.booking.bean.ExamineFilesBean;
import com.ixsanix.client.booking.bean.RecommendStudentBean;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.booking.bean.VoPrductNew;
import com.ixsanix.client.booking.bean.VoSA;
import com.ixsanix.client.booking.bean.VoSelectRole;
import com.ixsanix.client.booking.bean.VoSelectTeacher;
import com.ixsanix.client.booking.bean.VoTA;
import com.ixsanix.client.util.Util2;
import com.ixsanix.client.vo.ImLoginInfo;
import com.ixsanix.client.vo.StudentInfo;
import com.ixsanix.client.vo.VoLiveClass;
import com.ixsanix.client.vo.VoOSS;
import com.google.gson.Gson;
import com.norretro.api.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so nothing in the class depends on an instance, and every parser below
 * reads the one field declared next.
 */
public class MJson4 {
    /**
     * A single Gson with default settings, shared by every parser here. Gson instances keep no
     * per-call state and can be used from several threads at once. JSON keys are matched to bean
     * field names exactly, unknown keys are ignored, and fields with no key keep their Java
     * default.
     */
    private static Gson gson = new Gson();

    /**
     * 去掉响应中 JSON 之前的多余内容，找不到 JSON 时返回空串
     */
    private static String removeJsonHead(String str ) {
        // Starts empty, so any input not handled below, including text with neither '{' nor '[',
        // comes back as "". The JSON constructors then reject that value, and the parsers turn the
        // rejection into null.
        String res = "";
        // Only text that passes this check is searched; anything else skips straight to the empty
        // result.
        if(StrUtil.isNotBlank(str)) {
            // Each index is -1 when its bracket is absent. The branches below use that to tell
            // three cases apart: a bracket at position 0, a bracket later in the text, or no
            // bracket at all.
            int first = str.indexOf('{');
            int first2 = str.indexOf('[');
            // Text that already starts with '{' or '[' is returned untouched, including anything
            // after the closing bracket, so nothing is trimmed from the end in this case.
            if(first==0||first2==0){
                res = str;
            } else if(first>0||first2>0){
                // The object branch is taken when '{' exists and comes before any '['. Example:
                // for ok:{"a":[1]}, first=3 and first2=8, so the cut starts at index 3.
                if(first>0 && ((-1 == first2) || first < first2)){
                    // The cut runs from the first '{' to the last '}' inclusive, so text after the
                    // final brace is dropped. For the example above it yields {"a":[1]}.
                    res = str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1);
                } else if(first2>0 && ((-1 == first) || first2 < first)){
                    res = str.substring(str.indexOf("["), str.lastIndexOf("]") + 1);
                }
            } else {
                // Neither bracket exists here, so the empty result goes back to the caller.
                return res;
            }
        }
        return res;
    }

    public static String getJsonUrl(String url) {
        // Hands the URL to Util2.getNewUrl and returns whatever that gives, with no handling of
        // its own.
        return Util2.getNewUrl(url);
    }

    public static JSONObject getJSONObject(String respObj) throws Exception {
        // Accepts only an object. When the cleaned text is empty or starts with '[', org.json
        // throws JSONException and this method lets it propagate. Every parser in this class comes
        // through here, so a response whose top level is an array ends up as null in the parser's
        // catch.
        return new JSONObject(removeJsonHead(respObj));
    }

    public static JSONArray getJSONArray(String respObj) throws Exception {
        // Array counterpart of getJSONObject. Empty or object-leading text makes the JSONArray
        // constructor throw, and the caller has to handle that.
        return new JSONArray(removeJsonHead(respObj));
    }

    /**
     * 开始课程
     */
    public static String classStart(int classNum) {
        try {
            // Example: classNum 12 gives /business/liveCenter/classStart^{"classNum":12}. None of
            // the path literals in this class contains '^', so the first '^' in a returned string
            // separates path from body, even when string values in the body contain that
            // character.
            JSONObject root = new JSONObject();
            root.put("classNum", classNum);
            String str1 = "/business/liveCenter/classStart";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after the catch has printed a trace. Callers therefore have to treat "" as
        // a build that failed, not as a request to send.
        return "";
    }

    /**
     * 结束课程
     */
    public static String ColseStart(int classNum) {
        try {
            // Builds the same {classNum} body as classStart but for the classStop path. For one
            // classNum, the two strings differ only before the '^'.
            JSONObject root = new JSONObject();
            root.put("classNum", classNum);
            String str1 = "/business/liveCenter/classStop";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取student_Info
     */
    public static String getStudent_Info(String uuid) {
        try {
            JSONObject root = new JSONObject();
            // org.json drops a key whose value is null. A null uuid therefore yields the body {}
            // rather than {"uuid":null}.
            root.put("uuid", uuid);
            String str1 = "/business/courseCenter/getStudentInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取 IM SDKAppID
     */
    public static String getSDKAppID() {
        try {
            // Nothing is put into this object, and an empty JSONObject serializes as {}. The
            // result is the path followed by ^{}.
            JSONObject root = new JSONObject();
            String str1 = "/business/tencentIMCenter/getSDKAppID";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 我的课程 - 预约
     */
    public static String reservationReq(int curIndex, int pageSize) {
        try {
            JSONObject root = new JSONObject();
            // curIndex and pageSize are passed through without checks, so zero or negative values
            // reach the server as given. Example: (1, 20) gives {"curIndex":1,"pageSize":20} after
            // the '^'; key order depends on the JSONObject implementation.
            root.put("curIndex", curIndex);
            root.put("pageSize", pageSize);
            String str1 = "/business/courseCenter/getMyCourse/reservation";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 我的课程 - 预约
     */
    public static VoLiveClass reservationRsp(String respObj) {
        VoLiveClass value = null;
        // Blank text returns null before any parsing. A null result can mean either "no response"
        // or "a response that failed to parse", and callers cannot tell the two apart.
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            // Going through JSONObject and back to text before Gson removes the prefix cut by
            // removeJsonHead. It also makes a top-level array fail at this step instead of
            // reaching Gson.
            String jsonStr = getJSONObject(respObj).toString();
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            // Any exception, whether from the JSON parse or from Gson's mapping, is printed and
            // swallowed, and value stays null.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * SA 选择老师
     */
    public static String selectTeachersReqProxy(int curIndex, int pageSize, int unitId, String content,String studentUuid, List<String> orderClassTimes) {
        try {
            JSONObject root = new JSONObject();
            root.put("curIndex", curIndex);
            root.put("pageSize", pageSize);
            root.put("unitId", unitId);
            root.put("content", content);
            // Compared with selectTeachersReq, this body also carries studentUuid and goes to the
            // saCenter path. A null studentUuid is dropped by org.json, leaving the other four
            // fields.
            root.put("studentUuid", studentUuid);
            JSONArray list = new JSONArray();
            // A null list skips the loop entirely, so the body then has no orderClassTimes key.
            if (null != orderClassTimes) {
                for (int i = 0; i < orderClassTimes.size(); i++) {
                    list.put(orderClassTimes.get(i));
                    // The same array object is put under the key on every pass, so after the loop
                    // the key holds every element. Because the put happens only inside the loop,
                    // an empty list also leaves the key out. Example: [t1, t2] gives
                    // "orderClassTimes":["t1","t2"].
                    root.put("orderClassTimes", list);
                }
            }
            String str1 = "/business/saCenter/selectTeachers";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 选择老师
     */
    public static String selectTeachersReq(int curIndex, int pageSize, int unitId, String content, ArrayList<String> orderClassTimes) {
        try {
            JSONObject root = new JSONObject();
            root.put("curIndex", curIndex);
            root.put("pageSize", pageSize);
            root.put("unitId", unitId);
            root.put("content", content);
            // isEmpty is called directly on the list. A null list therefore throws inside the try
            // and the method returns "", while an empty list just omits the key, as in the proxy
            // variant.
            if (!orderClassTimes.isEmpty()) {
                // new JSONArray(Collection) copies the strings in the list's iteration order,
                // giving the same array the proxy variant builds element by element.
                root.put("orderClassTimes", new JSONArray(orderClassTimes));
            }
            String str1 = "/business/courseCenter/selectTeachers";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 选择老师
     */
    public static VoSelectTeacher selectTeachersRsp(String respObj) {
        VoSelectTeacher value = null;
        // A blank response short-circuits to null here, so the Gson step below only ever sees text
        // that passed this check.
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps the object onto VoSelectTeacher. The same bean type serves the teacher info,
            // class schedule, booking and class info responses below, so fields a given response
            // lacks stay at their defaults.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * SA 获取老师信息
     */
    public static String getTeacherInfoReqProxy(int id, String studentUuid) {
        try {
            JSONObject root = new JSONObject();
            root.put("id", id);
            // The body is {id, studentUuid} for the saCenter path. A null studentUuid is dropped,
            // which leaves a body shaped like getTeacherInfoReq's.
            root.put("studentUuid",studentUuid);
            String str1 = "/business/saCenter/getTeacherInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取老师信息
     */
    public static String getTeacherInfoReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Only the numeric id is sent. An int cannot be null, so the key is always present;
            // for example, 7 gives {"id":7}.
            root.put("id", id);
            String str1 = "/business/courseCenter/getTeacherInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取老师信息
     */
    public static VoSelectTeacher getTeacherInfoRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            // Text such as OK{...} is first trimmed to the braces and then parsed. Text containing
            // no bracket becomes "", fails the JSONObject parse, and the method returns null.
            String jsonStr = getJSONObject(respObj).toString();
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 老师端获取老师信息
     */
    public static String teacherGetTeacherInfoReq() {
        try {
            JSONObject root = new JSONObject();
            // Takes no arguments: the body is {}, and the teacherCenter path alone picks the call.
            String str1 = "/business/teacherCenter/getTeacherInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 老师端获取老师信息
     */
    public static VoSelectTeacher teacherGetTeacherInfoRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Parses into the same VoSelectTeacher type as getTeacherInfoRsp, so one bean class
            // receives both the courseCenter and teacherCenter teacher-info responses.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * SA 获取老师课表
     */
    public static String getTeacherClassReqProxy(int id, String startTime, String endTime,String studentUuid) {
        try {
            JSONObject root = new JSONObject();
            root.put("id", id);
            // The key order in the code has no effect on the payload's meaning, since JSON object
            // members are unordered. A null studentUuid is dropped while the window fields stay.
            root.put("studentUuid", studentUuid);
            // startTime and endTime are forwarded as given strings, with no format check and no
            // check that start precedes end. A null in either drops that key.
            root.put("startTime", startTime);
            root.put("endTime", endTime);
            String str1 = "/business/saCenter/getTeacherClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取老师课表
     */
    public static String getTeacherClassReq(int id, String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            root.put("id", id);
            // Same window fields as the proxy variant, minus studentUuid, sent to the courseCenter
            // path.
            root.put("startTime", startTime);
            root.put("endTime", endTime);
            String str1 = "/business/courseCenter/getTeacherClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取老师课表
     */
    public static VoSelectTeacher getTeacherClassRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // A successful parse fills VoSelectTeacher from the response object. A malformed body
            // is caught below and leaves the result null.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 预约课程
     */
    public static String bookClassReq(int id, int unitId, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("id", id);
            root.put("unitId", unitId);
            // The code gives type no meaning of its own; it is sent as a plain integer. Example:
            // (5, 2, 1) gives {"id":5,"unitId":2,"type":1}.
            root.put("type", type);
            String str1 = "/business/courseCenter/bookClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 预约课程
     */
    public static VoSelectTeacher bookClassRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The booking result is read through the same VoSelectTeacher mapping as the lookups
            // above, so only the fields present in this response get filled.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * SA 获取课程信息
     */
    public static String getClassInfoReqProxy(int id, int unitId,String studentUuid) {
        try {
            JSONObject root = new JSONObject();
            root.put("id", id);
            root.put("unitId", unitId);
            // id and unitId are always present as ints. studentUuid is dropped from the body when
            // null.
            root.put("studentUuid",studentUuid);
            String str1 = "/business/saCenter/getClassInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取课程信息
     */
    public static String getClassInfoReq(int id, int unitId) {
        try {
            JSONObject root = new JSONObject();
            root.put("id", id);
            // Same {id, unitId} pair as the proxy variant, without any student field, sent to the
            // courseCenter path.
            root.put("unitId", unitId);
            String str1 = "/business/courseCenter/getClassInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param respObj
     * @作用: getClassInfo
     */
    public static VoSelectTeacher getClassInfoRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Exceptions from getJSONObject, including JSONException for non-object text, end in
            // the catch and leave value null.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 作用: 历史課程
     */
    public static String recordReq(int curIndex, int pageSize) {
        try {
            JSONObject root = new JSONObject();
            // Same paging body as reservationReq. Only the last path segment differs: record
            // instead of reservation.
            root.put("curIndex", curIndex);
            root.put("pageSize", pageSize);
            String str1 = "/business/courseCenter/getMyCourse/record";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 历史課程
     */
    public static VoLiveClass recordRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass, the bean type most course, schedule and cancellation parsers
            // in this class share.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 作用: 获取剩余课时
     */
    public static String getRemainingLessonsReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body: the result is the path followed by ^{}.
            String str1 = "/business/courseCenter/getRemainingLessons";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 获取剩余课时
     */
    public static VoLiveClass getRemainingLessonsRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Parsing stops early with null for blank text, so a missing response never reaches
            // Gson.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 作用: 课程详情
     */
    public static String getCourseDetailsReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // The course is identified by the integer id alone.
            root.put("id", id);
            String str1 = "/business/courseCenter/getCourseDetails";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 课程详情
     */
    public static VoLiveClass getCourseDetailsRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Unknown keys in the response are ignored by Gson, so the shared VoLiveClass bean
            // tolerates fields it does not declare.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 课程详情
     */
    public static String saGetCourseDetailsReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // The classId argument is sent under the key id, not classId, so the body has the same
            // shape as getCourseDetailsReq's.
            root.put("id", classId);
            String str1 = "/business/saCenter/getCourseDetails";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 课程详情
     */
    public static VoLiveClass saGetCourseDetailsRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same VoLiveClass mapping as the courseCenter course-details parser, so the two
            // responses can be read through the same bean fields.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 课程评价
     */
    public static String evaluateReq(int id,int count,String content) {
        try {
            JSONObject root = new JSONObject();
            root.put("id", id);
            // count is sent unchecked. A null content is dropped from the body, while id and count
            // stay because they are ints.
            root.put("count", count);
            root.put("content", content);
            String str1 = "/business/courseCenter/evaluate";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 课程评价
     */
    public static VoLiveClass evaluateRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Yields null when the response is blank or its JSON fails to parse; a VoLiveClass
            // with default fields when the JSON is an object lacking the expected keys.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 老师端学生评价
     */
    public static String teacherevaluateReq(int id,int count,String content) {
        try {
            JSONObject root = new JSONObject();
            root.put("id", id);
            // Builds the same {id, count, content} body as evaluateReq, but for the teacherCenter
            // path.
            root.put("count", count);
            root.put("content", content);
            String str1 = "/business/teacherCenter/evaluate";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 老师端学生评价
     */
    public static VoLiveClass teacherevaluateRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same null-on-failure rule as the other parsers: the catch prints and returns
            // whatever value held, which is still null.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 作用: 老师课程详情
     */
    public static String teacherDetailsReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Sends only id, to the teacherCenter course-details path.
            root.put("id", id);
            String str1 = "/business/teacherCenter/getCourseDetails";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 课程详情
     */
    public static VoLiveClass teacherDetailsRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass; on failure the printed trace is the only record of what went
            // wrong.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * TA 课程详情
     */
    public static String taGetCourseDetailsReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Same {id} body as the courseCenter and teacherCenter details requests, sent to the
            // taCenter path.
            root.put("id", id);
            String str1 = "/business/taCenter/getCourseDetails";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * TA 课程详情
     */
    public static VoLiveClass taGetCourseDetailsRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // A response whose top level is an array fails in getJSONObject and leaves value null.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 1V1课程退课详情
     */
    public static String getCancelClassInfoReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // Cancel-info requests key the class as classId, while the cancel requests further
            // down use id. The key must match what each endpoint reads.
            root.put("classId",classId);
            String str1 = "/business/courseCenter/getCancelClassInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 1V1课程退课详情
     */
    public static VoLiveClass getCancelClassInfoRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Any prefix before the first '{' is removed by removeJsonHead before this parse.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: TA体验课程退课详情
     */
    public static String tagetCancelTrialClassInfoReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // Same {classId} body as getCancelClassInfoReq, sent to the taCenter trial-class path.
            root.put("classId",classId);
            String str1 = "/business/taCenter/getCancelTrialClassInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: TA体验课程退课详情
     */
    public static VoLiveClass tagetCancelTrialClassInfoRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Returns a VoLiveClass built from the response object, or null when the text is blank
            // or not an object.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 老师1V1课程退课详情
     */
    public static String teacherGetCancelClassInfoReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // Same {classId} body, sent to the teacherCenter cancel-info path.
            root.put("classId",classId);
            String str1 = "/business/teacherCenter/getCancelClassInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 老师1V1课程退课详情
     */
    public static VoLiveClass teacherGetCancelClassInfoRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The parse and mapping follow the same VoLiveClass route as the other cancel-info
            // parsers.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 体验课退课详情
     */
    public static String getCancelTrialClassInfoReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            root.put("classId",classId);
            // This builder posts to the teacherCenter path. The TA variant above uses the taCenter
            // path with the same body.
            String str1 = "/business/teacherCenter/getCancelTrialClassInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 体验课退课详情
     */
    public static VoLiveClass getCancelTrialClassInfoRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Null comes back both for blank input and for any thrown exception.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 取消课程
     */
    public static String cancelClassReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // The cancel request itself keys the class as id, unlike the classId used by the
            // cancel-info requests.
            root.put("id",id);
            String str1 = "/business/courseCenter/cancelClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 取消课程
     */
    public static VoLiveClass cancelClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps the cancellation reply onto VoLiveClass; missing fields keep Java defaults such
            // as 0, false or null.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 取消课程
     */
    public static String saCancelClassReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // The classId argument is sent under the key id, matching the courseCenter cancelClass
            // body.
            root.put("id",classId);
            String str1 = "/business/saCenter/cancelClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 取消课程
     */
    public static VoLiveClass saCancelClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same VoLiveClass mapping as cancelClassRsp, for the saCenter reply.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 取消体验课
     */
    public static String cancelTrialClassReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Trial-class cancellation is sent to the taCenter path, with the class keyed as id.
            root.put("id",id);
            String str1 = "/business/taCenter/cancelTrialClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 取消体验课
     */
    public static VoLiveClass cancelTrialClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Blank input returns null before this line; anything else is trimmed and then parsed.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 获取首页信息
     */
    public static String getLearnUnitInfoReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body: the path alone asks for the home information, giving the path
            // followed by ^{}.
            String str1 = "/business/courseCenter/getLearnUnitInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 获取首页信息
     */
    public static VoLiveClass getLearnUnitInfoRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Response text with leading non-JSON characters still parses, because removeJsonHead
            // cuts it off first.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 作用: 老师 首页
     */
    public static String teacherCenterIndexReq(int curIndex, int pageSize) {
        try {
            JSONObject root = new JSONObject();
            // Paging body only, sent to the teacherCenter index path. The two ints are always
            // present.
            root.put("curIndex", curIndex);
            root.put("pageSize", pageSize);
            String str1 = "/business/teacherCenter/index";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 作用: 首页 老师
     */
    public static VoLiveClass teacherCenterIndexRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            // A parse failure prints a trace and yields null; it never throws to the caller.
            String jsonStr = getJSONObject(respObj).toString();
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 老师日程列表
     */
    public static String teacherGetTeacherClassReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // No id is sent, only the two time strings. A null in either drops that key.
            root.put("startTime", startTime);
            root.put("endTime", endTime);
            String str1 = "/business/teacherCenter/getTeacherClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 老师日程列表
     */
    public static VoSelectTeacher teacherGetTeacherClassRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSelectTeacher, like the other schedule parsers that use
            // getTeacherClass-style responses.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取TA日程列表
     */
    public static String getTAClassReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Same {startTime, endTime} body as teacherGetTeacherClassReq, sent to the taCenter
            // path.
            root.put("startTime", startTime);
            root.put("endTime", endTime);
            String str1 = "/business/taCenter/getTAClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取TA日程列表
     */
    public static VoSelectTeacher getTAClassRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Returns VoSelectTeacher on success and null on blank or unparsable input.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 老师发布课程
     */
    public static String issueClassReq(ArrayList<String> orderClassTimes) {
        try {
            JSONObject root = new JSONObject();
            // The times go under the key times here, unlike the orderClassTimes key used when
            // selecting teachers.
            JSONArray list = new JSONArray();
            if (null != orderClassTimes) {
                for (int i = 0; i < orderClassTimes.size(); i++) {
                    list.put(orderClassTimes.get(i));
                    // The put sits inside the loop, so a null or empty list produces {} with no
                    // times key. With [t1, t2], the final body is {"times":["t1","t2"]}, because
                    // each put stores the same growing array.
                    root.put("times", list);
                }
            }
            String str1 = "/business/teacherCenter/issueClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 老师发布课程
     */
    public static VoSelectTeacher issueClassRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The reply to publishing is read as VoSelectTeacher.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * TA 发布课程
     */
    public static String taIssueClassReq(ArrayList<String> orderClassTimes) {
        try {
            JSONObject root = new JSONObject();
            // Builds the same times body as issueClassReq, with the same omission for null or
            // empty lists, for the taCenter path.
            JSONArray list = new JSONArray();
            if (null != orderClassTimes) {
                for (int i = 0; i < orderClassTimes.size(); i++) {
                    list.put(orderClassTimes.get(i));
                    root.put("times", list);
                }
            }
            String str1 = "/business/taCenter/issueClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * TA 发布课程
     */
    public static VoSelectTeacher taIssueClassRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same VoSelectTeacher mapping as issueClassRsp.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取I（课程）详情 老师
     */
    public static String getIClassReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // These detail requests key the class as classId.
            root.put("classId", classId);
            String str1 = "/business/teacherCenter/getIClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取I（课程）详情 老师
     */
    public static VoLiveClass getIClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps the class-detail reply onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取I（课程）详情 TA
     */
    public static String taGetIClassReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // Same {classId} body, sent to the taCenter path.
            root.put("classId", classId);
            String str1 = "/business/taCenter/getIClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取I（课程）详情 TA
     */
    public static VoLiveClass taGetIClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Null on blank or failed input, otherwise a VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 学生获取I（课程）详情
     */
    public static String studentGetIClassReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // Same {classId} body, sent to the courseCenter path.
            root.put("classId", classId);
            String str1 = "/business/courseCenter/getIClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 获取 IM 签名
     */
    public static String studentGetSig() {
        // Returns the bare path with no '^' and no body. A caller splitting at '^' gets a single
        // part from this method.
        return "/business/tencentIMCenter/genSig" ;
    }

    public static String getIdentifier(String uuid) {
        try {
            // Builds a request like the other builders, sending uuid to the register path. The
            // return value is that request string.
            JSONObject root = new JSONObject();
            root.put("uuid", uuid);
            String str1 = "/business/tencentIMCenter/register";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 学生获取I（课程）详情
     */
    public static VoLiveClass studentGetIClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same VoLiveClass mapping as the teacher and TA class-detail parsers.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * sdklogin
     */
    public static ImLoginInfo ImLogin(String respObj) {
        // Parses a response rather than building a request: the text is mapped onto ImLoginInfo,
        // and the result is null for blank or unparsable input.
        ImLoginInfo value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Gson fills ImLoginInfo fields whose names match JSON keys; the rest keep their
            // defaults.
            value = gson.fromJson(jsonStr, ImLoginInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * SA I(课程）详情
     */
    public static String saGetIClassReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // Same {classId} body, sent to the saCenter path.
            root.put("classId",classId);
            String str1 = "/business/saCenter/getIClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * SA I(课程）详情
     */
    public static VoLiveClass saGetIClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass, or leaves null if anything throws.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取I（体验课）详情 老师
     */
    public static String getTrialIClassReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // Trial-class details use the same {classId} body as the regular class-detail
            // requests; only the path differs.
            root.put("classId", classId);

            String str1 = "/business/teacherCenter/getTrialIClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取I（体验课）详情 老师
     */
    public static VoLiveClass getTrialIClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // A response that is not a JSON object yields null here.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取I（体验课）详情 TA
     */
    public static String tagetTrialIClassReq(int classId) {
        try {
            JSONObject root = new JSONObject();
            // Same {classId} body, sent to the taCenter trial path.
            root.put("classId", classId);

            String str1 = "/business/taCenter/getTrialIClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取I（体验课）详情 TA
     */
    public static VoLiveClass tagetTrialIClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass like the teacher-side trial parser.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * getLiveRight
     */
    public static String getLiveRightReq(int unitId) {
        try {
            JSONObject root = new JSONObject();
            // unitId is the only field sent.
            root.put("unitId",unitId);
            String str1 = "/business/courseCenter/getLiveRight";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getLiveRight
     */
    public static VoLiveClass getLiveRightRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The reply is read into VoLiveClass; blank or bad text gives null.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取日程
     */
    public static String getMyScheduleReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // The schedule window is sent as two strings with no validation. A null in either is
            // dropped.
            root.put("startTime", startTime);
            root.put("endTime",endTime);
            String str1 = "/business/teacherCenter/getMySchedule";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取日程
     */
    public static VoLiveClass getMyScheduleRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps the schedule reply onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取日程 ta
     */
    public static String taGetMyScheduleReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Same window body as getMyScheduleReq, sent to the taCenter path.
            root.put("startTime", startTime);
            root.put("endTime",endTime);
            String str1 = "/business/taCenter/getMySchedule";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取日程 ta
     */
    public static VoLiveClass taGetMyScheduleRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Null result means blank or unparsable input.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取老师数据
     */
    public static String teacherStatisticsReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // The statistics window is two unchecked strings sent to the teacherCenter path.
            root.put("startTime", startTime);
            root.put("endTime",endTime);
            String str1 = "/business/teacherCenter/statistics";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取老师数据
     */
    public static VoLiveClass teacherStatisticsRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Teacher statistics are read through the VoLiveClass bean.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取ta数据
     */
    public static String taStatisticsReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Same window body, sent to the taCenter statistics path.
            root.put("startTime", startTime);
            root.put("endTime",endTime);
            String str1 = "/business/taCenter/statistics";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取ta数据
     */
    public static VoTA taStatisticsRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // TA statistics map onto VoTA rather than VoLiveClass. Keys only VoTA declares get
            // filled; others are ignored.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取SA数据
     */
    public static String saStatisticsReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Same window body, sent to the saCenter statistics path.
            root.put("startTime", startTime);
            root.put("endTime",endTime);
            String str1 = "/business/saCenter/statistics";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取SA数据
     */
    public static VoSA saStatisticsRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // SA statistics map onto VoSA. Blank or failed input yields null.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取日程详情
     */
    public static String getMyScheduleDetailReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Same window body as getMyScheduleReq, sent to the getMyScheduleDetail path.
            root.put("startTime", startTime);
            root.put("endTime",endTime);
            String str1 = "/business/teacherCenter/getMyScheduleDetail";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取日程详情
     */
    public static VoLiveClass getMyScheduleDetailRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps the detail reply onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取日程详情 ta
     */
    public static String taGetMyScheduleDetailReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Same window body, sent to the taCenter schedule-detail path.
            root.put("startTime", startTime);
            root.put("endTime",endTime);
            String str1 = "/business/taCenter/getMyScheduleDetail";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取日程详情 ta
     */
    public static VoLiveClass taGetMyScheduleDetailRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }

        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Null on blank or failing input, otherwise VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * teacher roleSwitch
     */
    public static String roleSwitchReq() {
        try {
            JSONObject root = new JSONObject();
            // Role switching sends an empty body; the path alone selects the teacher role switch.
            String str1 = "/business/teacherCenter/roleSwitch";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * teacher roleSwitch
     */
    public static VoLiveClass roleSwitchRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps the role-switch reply onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * productList
     */
    public static String productListReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body: the product list needs no parameters here.
            String str1 = "/business/productCenter/productList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * productList
     */
    public static VoPrduct productListRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoPrduct, which the order and payment parsers below also use.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * productListNew
     */
    public static String productListNewReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body, sent to the productListNew path.
            String str1 = "/business/productCenter/productListNew";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * productListNew
     */
    public static VoPrductNew productListNewRsp(String respObj) {
        VoPrductNew value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Uses VoPrductNew instead of VoPrduct, so the two product-list replies fill different
            // bean types.
            value = gson.fromJson(jsonStr, VoPrductNew.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * createOrder
     */
    public static String createOrderReq(int productAppId) {
        try {
            JSONObject root = new JSONObject();
            // productAppId is the only field and is always present as an int.
            root.put("productAppId", productAppId);
            String str1 = "/business/orderCenter/createOrder";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * createOrder
     */
    public static VoPrduct createOrderRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Order creation is read through the shared VoPrduct bean.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * createUpdateOrder
     */
    public static String createUpdateOrderReq(String orderNo,int productAppId) {
        try {
            JSONObject root = new JSONObject();
            // A null orderNo is dropped, leaving only productAppId in the body.
            root.put("orderNo",orderNo);
            root.put("productAppId",productAppId);
            String str1 = "/business/orderCenter/createUpdateOrder";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * createUpdateOrder
     */
    public static VoPrduct createUpdateOrderRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same VoPrduct mapping as createOrderRsp.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * stripePay
     */
    public static String stripePayReq(String orderNo,String tokenId) {
        try {
            JSONObject root = new JSONObject();
            // orderNo and tokenId are passed through as given. No payment logic runs here; the
            // method only builds the {orderNo, tokenId} body.
            root.put("orderNo", orderNo);
            root.put("tokenId", tokenId);
            String str1 = "/business/payCenter/stripePay";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * stripePay
     */
    public static VoPrduct stripePayRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The payment reply maps onto VoPrduct; null on blank or failing input.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * paypalPay
     */
    public static String paypalPayReq(String orderNo,String paymentId) {
        try {
            JSONObject root = new JSONObject();
            // Same shape as stripePayReq, with paymentId in place of tokenId, sent to the
            // paypalPay path.
            root.put("orderNo",orderNo);
            root.put("paymentId", paymentId);
            String str1 = "/business/payCenter/paypalPay";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * paypalPay
     */
    public static VoPrduct paypalPayRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same VoPrduct mapping as stripePayRsp.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * orderDetail
     */
    public static String orderDetailReq(String orderNo) {
        try {
            JSONObject root = new JSONObject();
            // orderNo alone identifies the order; a null orderNo leaves the body {}.
            root.put("orderNo", orderNo);
            String str1 = "/business/orderCenter/orderDetail";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * orderDetail
     */
    public static VoPrduct orderDetailRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Order detail is read as VoPrduct.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * orderListByOrderStatus
     */
    public static String orderListByOrderStatusReq(int queryStatus, int curIndex, int pageSize) {
        try {
            JSONObject root = new JSONObject();
            // queryStatus is forwarded as an integer with no range check, together with the paging
            // values.
            root.put("queryStatus",queryStatus);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            String str1 = "/business/orderCenter/orderListByOrderStatus";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * orderListByOrderStatus
     */
    public static VoPrduct orderListByOrderStatusRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Paged order list mapped onto VoPrduct.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     *  cancelOrder
     */
    public static String cancelOrderReq(String orderNo) {
        try {
            JSONObject root = new JSONObject();
            // Cancelling an order sends only orderNo.
            root.put("orderNo",orderNo);
            String str1 = "/business/orderCenter/cancelOrder";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * cancelOrder
     */
    public static VoPrduct cancelOrderRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Null on blank or failing input, otherwise VoPrduct.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * applyReturnOrder
     */
    public static String applyReturnOrderReq(String orderNo) {
        try {
            JSONObject root = new JSONObject();
            // Return requests send only orderNo, to applyReturnOrder.
            root.put("orderNo",orderNo);
            String str1 = "/business/orderCenter/applyReturnOrder";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * applyReturnOrder
     */
    public static VoPrduct applyReturnOrderRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same VoPrduct mapping as the other order parsers.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * cancelReturnOrder
     */
    public static String cancelReturnOrderReq(String orderNo) {
        try {
            JSONObject root = new JSONObject();
            // Withdrawing a return sends only orderNo, to cancelReturnOrder.
            root.put("orderNo",orderNo);
            String str1 = "/business/orderCenter/cancelReturnOrder";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * cancelReturnOrder
     */
    public static VoPrduct cancelReturnOrderRsp(String respObj) {
        VoPrduct value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Returns VoPrduct or null.
            value = gson.fromJson(jsonStr, VoPrduct.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * TA roleSwitch
     */
    public static String taRoleSwitchReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body, sent to the taCenter role switch.
            String str1 = "/business/taCenter/roleSwitch";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * TA roleSwitch
     */
    public static VoLiveClass taRoleSwitchRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass, like the teacher role-switch parser.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * saRoleSwitch
     */
    public static String saRoleSwitchReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body, sent to the saCenter role switch.
            String str1 = "/business/saCenter/roleSwitch";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * ccRoleSwitchReq
     */
    public static String ccRoleSwitchReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body, sent to the ccCenter role switch path.
            String str1 = "/business/ccCenter/roleSwitch";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * saRoleSwitch
     */
    public static VoLiveClass saRoleSwitchRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Same VoLiveClass mapping as the other role-switch parsers.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * teachercancelClass
     */
    public static String teachercancelClassReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Teacher-side cancellation keys the class as id.
            root.put("id",id);
            String str1 = "/business/teacherCenter/cancelClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * teachercancelClass
     */
    public static VoLiveClass teachercancelClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass; null on failure.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * taCancelClass
     */
    public static String taCancelClassReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Same {id} body, sent to the taCenter cancel path.
            root.put("id",id);
            String str1 = "/business/taCenter/cancelClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * taCancelClass
     */
    public static VoLiveClass taCancelClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Null on blank or failing input.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * teacher cancelTrialClass
     */
    public static String teachercancelTrialClassReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Same {id} body, sent to the teacherCenter trial-cancel path.
            root.put("id",id);
            String str1 = "/business/teacherCenter/cancelTrialClass";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * teacher cancelTrialClass
     */
    public static VoLiveClass teachercancelTrialClassRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps the trial-cancel reply onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * issueClassAgain
     */
    public static String issueClassAgainReq(String startTime) {
        try {
            JSONObject root = new JSONObject();
            // Only startTime is sent. A null startTime leaves the body {}.
            root.put("startTime",startTime);
            String str1 = "/business/teacherCenter/issueClassAgain";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * issueClassAgain
     */
    public static VoLiveClass issueClassAgainRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * ta indexCourseList
     */
    public static String indexCourseListReq(int curIndex, int pageSize,String startTime,String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Paging plus a time window, sent to the taCenter index course list. Null time strings
            // are dropped while the ints stay.
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            String str1 = "/business/taCenter/indexCourseList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * ta indexCourseList
     */
    public static VoTA indexCourseListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The TA course list is read as VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * ta indexChart
     */
    public static String indexChartReq(String startTime,String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Only the time window, sent to the taCenter chart path.
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            String str1 = "/business/taCenter/indexChart";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * ta indexChart
     */
    public static VoTA indexChartRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Chart data maps onto VoTA; null on failure.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * teacher getTrialDetails
     */
    public static String getTrialDetailsReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Trial details key the class as id.
            root.put("id",id);
            String str1 = "/business/teacherCenter/getTrialDetails";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * teacher getTrialDetails
     */
    public static VoLiveClass getTrialDetailsRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * TA getTrialDetails
     */
    public static String taGetTrialDetailsReq(int id) {
        try {
            JSONObject root = new JSONObject();
            // Same {id} body, sent to the taCenter trial-details path.
            root.put("id",id);
            String str1 = "/business/taCenter/getTrialDetails";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * TA getTrialDetails
     */
    public static VoLiveClass taGetTrialDetailsRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Null on blank or failing input.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * indexTestCourseList
     */
    public static String indexTestCourseListReq(String startTime,String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Only the time window, sent to indexTestCourseList.
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            String str1 = "/business/taCenter/indexTestCourseList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * indexTestCourseList
     */
    public static VoTA indexTestCourseListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 试课老师列表
     */
    public static String teacherExamineListReq(int examineStatus, int curIndex,int pageSize,String keyword) {
        try {
            JSONObject root = new JSONObject();
            // A null keyword drops its key, while an empty string is sent as "". The server may
            // treat those differently.
            root.put("examineStatus",examineStatus);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("keyword",keyword);
            String str1 = "/business/taCenter/teacherExamineList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 试课老师列表
     */
    public static VoTA teacherExamineListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The examine list is read as VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * staticsTeacherList
     */
    public static String staticsTeacherListReq(String startTime, String endTime, int curIndex,int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            // startTime, endTime, curIndex, pageSize and type form the body shared by the
            // statistics-list builders that follow. Those builders differ only in path and in the
            // bean their parser uses.
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            String str1 = "/business/taCenter/staticsTeacherList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * staticsTeacherList
     */
    public static VoTA staticsTeacherListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * staticsStudentList
     */
    public static String staticsStudentListReq(String startTime, String endTime, int curIndex,int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // Uses the saCenter path even though the method name has no sa prefix.
            String str1 = "/business/saCenter/staticsStudentList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * staticsStudentList
     */
    public static VoTA staticsStudentListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Read as VoTA, although the request went to saCenter.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * TA staticsClassList
     */
    public static String staticsClassListReq(String startTime, String endTime, int curIndex,int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to the taCenter class statistics path.
            String str1 = "/business/taCenter/staticsClassList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * TA staticsClassList
     */
    public static VoTA staticsClassListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * SA staticsClassList
     */
    public static String saStaticsClassListReq(String startTime, String endTime, int curIndex,int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to saCenter; its parser uses VoSA.
            String str1 = "/business/saCenter/staticsClassList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * SA staticsClassList
     */
    public static VoSA saStaticsClassListRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 老师课程管理
     */
    public static String staticsCourseListReq(String startTime, String endTime, int curIndex, int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to the teacherCenter course statistics path.
            String str1 = "/business/teacherCenter/staticsCourseList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 老师课程管理
     */
    public static VoLiveClass staticsCourseListRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 老师出勤管理
     */
    public static String staticsAttendanceListReq(String startTime, String endTime, int curIndex, int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to the teacherCenter attendance path.
            String str1 = "/business/teacherCenter/staticsAttendanceList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 老师出勤管理
     */
    public static VoLiveClass staticsAttendanceListRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps the attendance reply onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 老师出勤管理
     */
    public static StudentInfo staticsAttendanceListRsp_New(String respObj) {
        StudentInfo value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Parses the same kind of attendance reply as staticsAttendanceListRsp, but into
            // StudentInfo. The caller picks whichever bean declares the fields it reads.
            value = gson.fromJson(jsonStr, StudentInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * TA出勤管理
     */
    public static String taStaticsAttendanceListReq(String startTime, String endTime, int curIndex, int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to the taCenter attendance path.
            String str1 = "/business/taCenter/staticsAttendanceList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * TA出勤管理
     */
    public static VoTA taStaticsAttendanceListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * SA出勤管理
     */
    public static String saStaticsAttendanceListReq(String startTime, String endTime, int curIndex,int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to the saCenter attendance path.
            String str1 = "/business/saCenter/staticsAttendanceList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * SA出勤管理
     */
    public static VoSA saStaticsAttendanceListRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 老师评价管理
     */
    public static String staticsEvaluateListReq(String startTime, String endTime, int curIndex, int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to the teacherCenter evaluation path.
            String str1 = "/business/teacherCenter/staticsEvaluateList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 老师评价管理
     */
    public static VoLiveClass staticsEvaluateListRsp(String respObj) {
        VoLiveClass value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoLiveClass.
            value = gson.fromJson(jsonStr, VoLiveClass.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * TA评价管理
     */
    public static String taStaticsEvaluateListReq(String startTime, String endTime, int curIndex, int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to the taCenter evaluation path.
            String str1 = "/business/taCenter/staticsEvaluateList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * TA评价管理
     */
    public static VoTA taStaticsEvaluateListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * SA评价管理
     */
    public static String saStaticsEvaluateListReq(String startTime, String endTime, int curIndex,int pageSize, int type) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("type",type);
            // The same five-field body, sent to the saCenter evaluation path.
            String str1 = "/business/saCenter/staticsEvaluateList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * SA评价管理
     */
    public static VoSA saStaticsEvaluateListRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * TA 老师未评价管理
     */
    public static String staticsNoneEvaluateListReq(String startTime, String endTime, int curIndex,int pageSize) {
        try {
            JSONObject root = new JSONObject();
            // A four-field body without type, unlike the five-field statistics lists above.
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            String str1 = "/business/taCenter/staticsNoneEvaluateList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * TA 老师未评价管理
     */
    public static VoTA staticsNoneEvaluateListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * SA 老师未评价管理
     */
    public static String saStaticsNoneEvaluateListReq(String startTime, String endTime, int curIndex,int pageSize) {
        try {
            JSONObject root = new JSONObject();
            // The same four-field body, sent to saCenter.
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            String str1 = "/business/saCenter/staticsNoneEvaluateList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * SA 老师未评价管理
     */
    public static VoSA saStaticsNoneEvaluateListRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 审核老师详情
     */
    public static String teacherExamineDetailReq(int examineId) {
        try {
            JSONObject root = new JSONObject();
            // examineId is the only field.
            root.put("examineId",examineId);
            String str1 = "/business/taCenter/teacherExamineDetail";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 审核老师详情
     */
    public static VoTA teacherExamineDetailRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     *审核老师
     */
    public static String examineTeacherReq(int examineId,int examineStatus) {
        try {
            JSONObject root = new JSONObject();
            root.put("examineId",examineId);
            // examineStatus is forwarded as an integer with no range check, next to the examineId
            // it applies to.
            root.put("examineStatus",examineStatus);
            String str1 = "/business/taCenter/examineTeacher";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 审核老师
     */
    public static VoTA examineTeacherRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA; null on failure.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 老师列表
     */
    public static String teacherListReq(int curIndex,int pageSize,String keyword) {
        try {
            JSONObject root = new JSONObject();
            // Paging plus an optional keyword; a null keyword is dropped.
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("keyword",keyword);
            String str1 = "/business/taCenter/teacherList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 老师列表
     */
    public static VoTA teacherListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 老师详情
     */
    public static String taGetTeacherInfoReq(String teacherUuid) {
        try {
            JSONObject root = new JSONObject();
            // Keyed by the teacherUuid string rather than a numeric id. A null uuid leaves the
            // body {}.
            root.put("teacherUuid",teacherUuid);
            String str1 = "/business/taCenter/getTeacherInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 老师详情
     */
    public static VoTA taGetTeacherInfoRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * getLabels
     */
    public static String getLabelsReq(String teacherUuid) {
        try {
            JSONObject root = new JSONObject();
            // Same {teacherUuid} body, sent to getLabels.
            root.put("teacherUuid",teacherUuid);
            String str1 = "/business/taCenter/getLabels";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * getLabels
     */
    public static VoTA getLabelsRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * updateTeacherLabels
     */
    public static String updateTeacherLabelsReq(String teacherUuid, List<Integer> normalLabels, List<Integer> levelLabels) {
        try {
            JSONObject root = new JSONObject();
            root.put("teacherUuid",teacherUuid);
            // Both arrays are put after their loops, so they are always present. Null or empty
            // lists are sent as []. Example: normal [1, 2] and level null give normalLabels [1,2]
            // and levelLabels [].
            JSONArray list = new JSONArray();
            if (null != normalLabels) {
                for (int i = 0; i < normalLabels.size(); i++) {
                    list.put(normalLabels.get(i));
                }
            }
            root.put("normalLabels", list);
            JSONArray listLabels = new JSONArray();
            if (null != levelLabels) {
                for (int i = 0; i < levelLabels.size(); i++) {
                    listLabels.put(levelLabels.get(i));
                }
            }
            // The second array is independent of the first, so one list can be null while the
            // other still sends its values.
            root.put("levelLabels", listLabels);
            String str1 = "/business/taCenter/updateTeacherLabels";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * updateTeacherLabels
     */
    public static VoTA updateTeacherLabelsRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * ta列表
     */
    public static String taListReq(int curIndex,int pageSize) {
        try {
            JSONObject root = new JSONObject();
            // Paging only, sent to taList.
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            String str1 = "/business/taCenter/taList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * ta列表
     */
    public static VoTA taListRsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 更换TA
     */
    public static String updateTeacherTAReq(String teacherUuid,String changeTAUuid) {
        try {
            JSONObject root = new JSONObject();
            // teacherUuid names the teacher and changeTAUuid the TA to assign. Either is dropped
            // if null.
            root.put("teacherUuid",teacherUuid);
            root.put("changeTAUuid",changeTAUuid);
            String str1 = "/business/taCenter/updateTeacherTA";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 更换TA
     */
    public static VoTA updateTeacherTARsp(String respObj) {
        VoTA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoTA.
            value = gson.fromJson(jsonStr, VoTA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * sa indexChart
     */
    public static String saIndexChartReq(String startTime,String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Only the time window, sent to the saCenter chart path.
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            String str1 = "/business/saCenter/indexChart";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * sa indexChart
     */
    public static VoSA saIndexChartRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * sa indexCourseList
     */
    public static String saIndexCourseListReq(int curIndex, int pageSize,String startTime,String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Paging plus a time window, sent to the saCenter index course list.
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            String str1 = "/business/saCenter/indexCourseList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * sa indexCourseList
     */
    public static RecommendStudentBean saIndexCourseListRsp(String respObj) {
        RecommendStudentBean value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Unlike the TA index list, this reply maps onto RecommendStudentBean.
            value = gson.fromJson(jsonStr, RecommendStudentBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 任务中心
     */
    public static String saTaskListReq(int curIndex, int pageSize,String startTime,String endTime) {
        try {
            JSONObject root = new JSONObject();
            // Paging plus a time window, sent to the saCenter task list.
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("startTime",startTime);
            root.put("endTime",endTime);
            String str1 = "/business/saCenter/taskList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 任务中心
     */
    public static VoSA saTaskListRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * sa taskDetailReq
     */
    public static String taskDetailReq(int taskId) {
        try {
            JSONObject root = new JSONObject();
            // taskId is the only field.
            root.put("taskId",taskId);
            String str1 = "/business/saCenter/taskDetail";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * sa taskDetailReq
     */
    public static VoSA taskDetailRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * sa 学生列表
     */
    public static String studentListReq(int curIndex, int pageSize, String keyword ,int studentType) {
        try {
            JSONObject root = new JSONObject();
            // Paging, an optional keyword and an integer studentType with no range check.
            root.put("curIndex",curIndex);
            root.put("pageSize",pageSize);
            root.put("keyword",keyword);
            root.put("studentType",studentType);
            String str1 = "/business/saCenter/studentList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * sa 学生列表
     */
    public static VoSA studentListRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * sa 学生详情
     */
    public static String getStudentInfoReq(String studentUuid) {
        try {
            JSONObject root = new JSONObject();
            // The same uuid is written under two keys, studentUuid and studentBaseUuid, so both
            // carry identical values. A null uuid drops both keys.
            root.put("studentUuid",studentUuid);
            root.put("studentBaseUuid",studentUuid);
            String str1 = "/business/saCenter/getStudentInfo";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * sa 学生详情
     */
    public static VoSA getStudentInfoRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 任务 - 页面处理
     */
    public static String taskHandleReq(int taskId, String title, String content, String fileUrl, List<Integer> types) {
        try {
            JSONObject root = new JSONObject();
            root.put("taskId",taskId);
            root.put("title",title);
            root.put("content",content);
            // Null title, content or fileUrl values are each dropped from the body; taskId always
            // stays.
            root.put("fileUrl",fileUrl);
            JSONArray list = new JSONArray();
            if (null != types) {
                for (int i = 0; i < types.size(); i++) {
                    list.put(types.get(i));
                    // types is put inside the loop, so a null or empty list omits the key. By
                    // contrast, updateTeacherLabelsReq always sends its arrays.
                    root.put("types", list);
                }
            }
            String str1 = "/business/saCenter/taskHandle";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 任务 - 页面处理
     */
    public static VoSA taskHandleRsp(String respObj) {
        VoSA value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSA.
            value = gson.fromJson(jsonStr, VoSA.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * oss
     */
    public static String getOssTokenReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body, sent to the token path.
            String str1 = "/business/aliyunCenter/getOssToken";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * oss
     */
    public static VoOSS getOssTokenRsp(String respObj) {
        VoOSS value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The token reply maps onto VoOSS; null on blank or failing input.
            value = gson.fromJson(jsonStr, VoOSS.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * getTAClassListReq
     */
    public static String getTAClassListReq(String startTime, String endTime) {
        try {
            JSONObject root = new JSONObject();
            root.put("startTime", startTime);
            root.put("endTime", endTime);
            // A window body sent to the teacherCenter path, despite the TA in the method name.
            String str1 = "/business/teacherCenter/getTAClassList";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * getTAClassListRsp
     */
    public static VoSelectTeacher getTAClassListRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSelectTeacher.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * getTeacherExamine
     */
    public static String getTeacherExamineReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body, sent to getTeacherExamine.
            String str1 = "/business/teacherCenter/getTeacherExamine";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * getTeacherExamineRsp
     */
    public static VoSelectTeacher getTeacherExamineRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSelectTeacher.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * signContract
     */
    public static String signContractReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body, sent to signContract.
            String str1 = "/business/teacherCenter/signContract";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * signContractRsp
     */
    public static VoSelectTeacher signContractRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // Maps onto VoSelectTeacher.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * getRole
     */
    public static String getRoletReq() {
        try {
            JSONObject root = new JSONObject();
            // An empty body, sent to the userCenter getRole path.
            String str1 = "/business/userCenter/getRole";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * getRoleRsp
     */
    public static VoSelectRole getRoleRsp(String respObj) {
        VoSelectRole value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The role reply maps onto VoSelectRole.
            value = gson.fromJson(jsonStr, VoSelectRole.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * submitTeacherExamine
     */
    public static String submitTeacherExamineReq(String avatarUrl, String nickname, int sexType, String identity, String mobile, String shijiangTime,
                                                 ArrayList<ExamineFilesBean> examineFiles) {
        try {
            JSONObject root = new JSONObject();
            root.put("avatarUrl", avatarUrl);
            // nickname is sent under the key name, not nickname.
            root.put("name", nickname);
            root.put("sexType", sexType);
            root.put("identity", identity);
            root.put("mobile", mobile);
            root.put("shijiangTime", shijiangTime);
            JSONArray list = new JSONArray();
            // examineFiles is read directly. A null list throws inside the try and the method
            // returns "", while an empty list sends examineFiles as [].
            for (int i = 0; i < examineFiles.size(); i++) {
                JSONObject object = new JSONObject();
                // Each entry becomes its own object holding type and fileUrl, read from the bean's
                // fields. A null fileUrl is dropped from that entry only.
                object.put("type", examineFiles.get(i).type);
                object.put("fileUrl", examineFiles.get(i).fileUrl);
                list.put(object);
            }
            root.put("examineFiles", list);
            String str1 = "/business/teacherCenter/submitTeacherExamine";
            String str2 = root.toString();
            return str1 + "^" + str2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * submitTeacherExamine
     */
    public static VoSelectTeacher submitTeacherExamineRsp(String respObj) {
        VoSelectTeacher value = null;
        if(StrUtil.isBlank(respObj)){
            return value;
        }
        try {
            String jsonStr = getJSONObject(respObj).toString();
            // The submission reply maps onto VoSelectTeacher; null on blank or failing input.
            value = gson.fromJson(jsonStr, VoSelectTeacher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


}

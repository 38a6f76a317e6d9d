/*
 * Builds the request strings for the client's server calls and turns the server's JSON replies
 * back into value objects. Each *Req method assembles a JSONObject holding an "app" header from
 * jsonObjectApp() and a "body" object. Most bodies start with the uuid read from SpSet at build
 * time. The result is the endpoint path and that JSON joined by '^', or "" if building throws.
 * Each matching *Rsp method trims the reply to its JSON object with removeJsonHead, re-serialises
 * it through org.json and maps it with the shared Gson into the named Vo type, returning null on
 * blank or unparsable input. Apart from the Gson instance no state is kept between calls, so the
 * methods need no call order.
 */
package com.ixsanix.client.manage;

import com.blankj.utilcode.util.AppUtils;
import com.ixsanix.client.sp.SpSet;
import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoCH;
import com.ixsanix.client.vo.VoGradingPlan;
import com.ixsanix.client.vo.VoGradingReport;
import com.ixsanix.client.vo.VoGradingTest8;
import com.ixsanix.client.vo.VoGradingTestSelect;
import com.ixsanix.client.vo.VoGradingTestSelectAnswer;
import com.ixsanix.client.vo.VoLearnMap;
import com.ixsanix.client.vo.VoLearnStudyMap;
import com.ixsanix.client.vo.VoLearnTasks;
import com.ixsanix.client.vo.VoLearnTasksWord;
import com.ixsanix.client.vo.VoLogin;
import com.ixsanix.client.vo.VoPay;
import com.google.gson.Gson;
import com.norretro.api.util.StrUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MJson3 {

    /**
     * One Gson instance serves every *Rsp method; Gson keeps no per-call state between fromJson
     * calls, so a single static instance is enough.
     */
    private static Gson gson = new Gson();

    // 截取json串
    private static String removeJsonHead(String input) {
        // Stays "" when the input is blank or holds neither '{' nor '['. The JSONObject or
        // JSONArray constructor in the callers then throws on the empty text.
        String output = "";
        if (StrUtil.isNotBlank(input)) {
            // Only the first occurrence of each bracket counts here, and -1 means that bracket
            // does not appear anywhere in the input.
            int jsonObjectIndex = input.indexOf('{');  // Json对象
            int jsonArrayIndex = input.indexOf('[');  // Json数组
            // Text that already begins with '{' or '[' is returned whole, suffix included. For
            // example "[1,2]" and "{"a":1}" both come back unchanged, with no trimming.
            if ((jsonObjectIndex == 0) || (jsonArrayIndex == 0)) {
                output = input;
            } else {
                // When both indexes are -1 neither branch below runs and output remains "". When
                // one index is -1 and the other is positive, the matching branch still fires.
                if ((jsonObjectIndex > 0) || (jsonArrayIndex > 0)) {
                    // The object branch is taken when '{' comes before '[' or no '[' exists. For
                    // "ok:{"a":[1]}", '{' is at 3 and '[' at 8, so the object is cut out and the
                    // array stays inside it.
                    if ((jsonObjectIndex > 0) && ((-1 == jsonArrayIndex) || (jsonObjectIndex < jsonArrayIndex))) {
                        // Keeps the span from the first '{' to the last '}' inclusive, so
                        // "ok:{"a":1} end" gives "{"a":1}". If a '{' has no later '}', lastIndexOf
                        // yields -1, substring throws StringIndexOutOfBoundsException, and the
                        // exception leaves this method uncaught.
                        output = input.substring(input.indexOf("{"), input.lastIndexOf("}")+1);
                    } else if ((jsonArrayIndex > 0) && ((-1 == jsonObjectIndex) || (jsonArrayIndex < jsonObjectIndex))) {
                        // The array branch is taken when '[' comes first or no '{' exists. For
                        // "data=[{"id":1}]", '[' is at 5 and '{' at 6, so the kept span runs from
                        // the first '[' to the last ']', giving "[{"id":1}]".
                        output = input.substring(input.indexOf("["), input.lastIndexOf("]")+1);
                    }
                }
            }
        }
        return output;
    }

    public static String getJsonUrl(String url) {
        // Delegates straight to Util.getNewUrl; nothing else in this class builds, reads or alters
        // the URL it returns.
        return Util.getNewUrl(url);
    }

    public static JSONObject getJSONObject(String value) throws Exception {
        // Throws JSONException when the trimmed text is not a JSON object. For example input "[1]"
        // passes removeJsonHead unchanged and is rejected here, and a substring exception from
        // removeJsonHead also passes through to the caller.
        JSONObject jsonObject = new JSONObject(MJson3.removeJsonHead(value));
        return jsonObject;
    }

    public static JSONArray getJSONArray(String value) throws Exception {
        // Array counterpart of getJSONObject, with the same trimming step. The trimmed text must
        // be a JSON array, so a reply that trims to "{...}" throws here instead.
        JSONArray jsonArray = new JSONArray(MJson3.removeJsonHead(value));
        return jsonArray;
    }

    // 授课-获取课测试-卡题列表
    public static String getVocabularyTestListReq() {
        // The body carries only the uuid. SpSet is read on every call, so a request string built
        // before the stored uuid changes keeps the old value.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            mainObj.put("body", bodyObj);

            // None of the endpoint paths contain '^', so the first '^' in the result always
            // separates the path from the JSON. An example is
            // "/examCenter/getVocabularyTestList^{"app":{...},"body":{"uuid":...}}".
            return "/examCenter/getVocabularyTestList"+"^"+mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while building is printed and swallowed, and the empty string returned
        // here is the only failure signal a caller receives.
        return "";
    }

    public static VoGradingTest8 getVocabularyTestListRsp(String input) {
        // Remains null for blank input and for any exception, such as a reply with no JSON object
        // or one Gson cannot map onto VoGradingTest8.
        VoGradingTest8 vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                // org.json parses the trimmed object and serialises it again, so only that object
                // reaches Gson and any prefix or suffix text is dropped. A reply whose top level
                // is an array fails here, and the method returns null.
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingTest8.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 授课-获取课测试-选择提交
    public static String saveVocabularyTestLogReq(int paperId, int vocabularyTestId, String optionAnswer, int sort, boolean disabled) {
        // Sends uuid, paperId, vocabularyTestId, optionAnswer, sort and disabled. A null
        // optionAnswer leaves that key out, because org.json's put removes a key when the value is
        // null.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            bodyObj.put("paperId", paperId);
            bodyObj.put("vocabularyTestId", vocabularyTestId);
            bodyObj.put("optionAnswer", optionAnswer);
            bodyObj.put("sort", sort);
            bodyObj.put("disabled", disabled);
            mainObj.put("body", bodyObj);

            return "/examCenter/saveVocabularyTestLog"+"^"+mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static VoGradingTest8 saveVocabularyTestLogRsp(String input) {
        // This reply maps to the same VoGradingTest8 as the list call, so both responses are read
        // through one type. Fields absent from the JSON keep Java defaults.
        VoGradingTest8 vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingTest8.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 课测试-卡题列表
    public static String getGradingTestReq(int paperId) {
        // paperId is sent exactly as given. Unlike getReportReq, there is no -1 check that would
        // drop the key.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            bodyObj.put("paperId", paperId);
            mainObj.put("body", bodyObj);

            return "/examCenter/getGradingTest"+"^"+mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 课测试-卡题列表
    public static VoGradingTestSelect getGradingTestRsp(String input) {
        // VoGradingTestSelect backs every grading-test reply from here through skipTestRsp. A
        // blank reply or a parse failure gives null rather than an empty object.
        VoGradingTestSelect vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingTestSelect.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 课测试-卡题提交
    public static String saveGradingTestReq(int paperId, int questionId, String answer, int sort, List<VoGradingTestSelectAnswer> questions, boolean disabled) {
        // Builds one "questions" array in one of two ways, chosen only by whether the questions
        // list is null. The paper id, sort and disabled flag are added either way.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();
            JSONObject queObj = new JSONObject();
            JSONArray queArr = new JSONArray();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            bodyObj.put("paperId", paperId);

            // A non-null list wins even when empty: an empty list sends "questions":[] and
            // questionId and answer are then ignored entirely.
            if (questions != null) {
                for (int i=0; i<questions.size(); i++) {
                    JSONObject queJson = new JSONObject();
                    // Each list entry becomes {"id":…,"answer":…} in list order. A null element
                    // throws NullPointerException, which the catch below turns into an empty
                    // return string.
                    queJson.put("id", questions.get(i).getId());
                    queJson.put("answer", questions.get(i).getAnswer());
                    queArr.put(queJson);
                }
            } else {
                // Null list case: a single-entry array is built from the two scalar parameters.
                // For example questionId 7 and answer "B" give
                // "questions":[{"id":7,"answer":"B"}].
                queObj.put("id", questionId);
                queObj.put("answer", answer);
                queArr.put(queObj);
            }

            bodyObj.put("questions", queArr);
            bodyObj.put("sort", sort);
            bodyObj.put("disabled", disabled);
            mainObj.put("body", bodyObj);

            return "/examCenter/saveGradingTest"+"^"+mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 课测试-卡题提交
    public static VoGradingTestSelect saveGradingTestRsp(String input) {
        // Reads the submit reply into the same VoGradingTestSelect used by getGradingTestRsp; null
        // on blank input or on any parse or mapping failure.
        VoGradingTestSelect vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingTestSelect.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 课测试-卡题提交
    public static String grammarGradingTestReq(int questionId, int paperId, int sort, String optionAnswer, int type, boolean disabled) {
        // Posts to the same /examCenter/saveGradingTest path as saveGradingTestReq. The body
        // differs: flat questionId, optionAnswer and type fields replace the "questions" array.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            bodyObj.put("questionId", questionId);
            bodyObj.put("paperId", paperId);
            bodyObj.put("sort", sort);
            bodyObj.put("optionAnswer", optionAnswer);
            bodyObj.put("type", type);
            bodyObj.put("disabled", disabled);
            mainObj.put("body", bodyObj);

            return "/examCenter/saveGradingTest" + "^" + mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 课测试-卡题提交
    public static VoGradingTestSelect grammarGradingTestRsp(String input) {
        // Same parsing as saveGradingTestRsp, since both requests hit one endpoint. The result is
        // a VoGradingTestSelect, or null on failure.
        VoGradingTestSelect vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingTestSelect.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 课测试-上传语音
    public static String uploadVoiceReq(int paperId, int sort, int questionId, String voiceUrl,
                                        int accuracyScore, int fluencyScore, int integrityScore) {
        // Sends a voice URL plus three integer scores as separate fields. The scores go through
        // unchanged, with no range check, and reach the /App upload path.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("sort", sort);
            bodyJson.put("questionId", questionId);
            bodyJson.put("voiceUrl", voiceUrl);
            bodyJson.put("accuracyScore", accuracyScore);
            bodyJson.put("fluencyScore", fluencyScore);
            bodyJson.put("integrityScore", integrityScore);

            mainJson.put("body", bodyJson);
            return "/examCenter/uploadVoice/App"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 课测试-上传语音
    public static VoGradingTestSelect uploadVoiceRsp(String input) {
        // Parses the upload reply into VoGradingTestSelect. Null for blank input or for text
        // containing no parsable JSON object.
        VoGradingTestSelect vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingTestSelect.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 课测试-上传语音（新）
    public static String uploadVoiceNewReq(int paperId, int sort, int questionId, String result, boolean disabled) {
        // Instead of a URL and three scores, a single result string goes under "result", along
        // with the disabled flag, to the /new upload path.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("sort", sort);
            bodyJson.put("questionId", questionId);
            bodyJson.put("result", result);
            bodyJson.put("disabled", disabled);
            mainJson.put("body", bodyJson);

            return "/examCenter/uploadVoice/new"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 课测试-上传语音（新）
    public static VoGradingTestSelect uploadVoiceNewRsp(String input) {
        // The /new upload reply uses the same VoGradingTestSelect mapping as the older upload, and
        // returns null on blank or unparsable input.
        VoGradingTestSelect vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingTestSelect.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 课测试-获取报告
    public static String getReportReq(int paperId) {
        // Builds the report request. Whether paperId is included depends on the -1 check below.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();
            JSONObject tmpObj = new JSONObject();
            JSONArray tmpArr = new JSONArray();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            // -1 means no paper: the key is then left out and the body holds only the uuid. Any
            // other value, including 0 or negative numbers other than -1, is sent as is.
            if (paperId != -1) {
                bodyObj.put("paperId", paperId);
            }
            mainObj.put("body", bodyObj);

            return "/examCenter/getReport"+"^"+mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 课测试-获取报告
    public static VoGradingReport getReportRsp(String input) {
        // Maps the report into VoGradingReport, which getNotFinishReportRsp also uses. Null on
        // blank or unparsable input.
        VoGradingReport vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingReport.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 跳过测试
    public static String skipTestReq() {
        // The body holds nothing but the uuid, so the server call identifies only the user, not
        // any paper or question.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();
            JSONObject tmpJson = new JSONObject();
            JSONArray tmpArray = new JSONArray();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/examCenter/skipTest"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 跳过测试
    public static VoGradingTestSelect skipTestRsp(String input) {
        // The skip reply shares VoGradingTestSelect with the other exam-center replies; null when
        // input is blank or cannot be parsed.
        VoGradingTestSelect vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingTestSelect.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 定制学习计划-获取学习安排
    public static String customLearnPlanReq() {
        // Plan lookup sends only the uuid in the body.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/learnCenter/customLearnPlan"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 定制学习计划-获取学习安排
    public static VoGradingPlan customLearnPlanRsp(String input) {
        // VoGradingPlan also backs nextLearnPlanRsp and saveLearnPlanRsp, so all three plan
        // replies are read through one type.
        VoGradingPlan vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingPlan.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 定制学习计划-获取下次学习任务安排
    public static String nextLearnPlanReq(String grade) {
        // grade is a String and goes into the JSON as a string, not a number. A null grade drops
        // the key, because org.json removes a key when the value is null.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("grade", grade);
            mainJson.put("body", bodyJson);

            return "/learnCenter/nextLearnPlan"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 定制学习计划-获取下次学习任务安排
    public static VoGradingPlan nextLearnPlanRsp(String input) {
        // Maps the next-plan reply into VoGradingPlan; any exception from trimming, org.json or
        // Gson leaves the result null.
        VoGradingPlan vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingPlan.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 学习地图-列表
    public static String getLearnMapReq(int courseId) {
        // Sends courseId next to the uuid. This is the only request in the class that uses a
        // course id.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("courseId", courseId);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getLearnMap"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 学习地图-列表
    public static VoLearnMap getLearnMapRsp(String input) {
        // VoLearnMap is shared by the map, right, task-right, experience and all-grade replies, so
        // its fields cover all of them.
        VoLearnMap vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 学习地图-左侧-获取对应权限
    public static String getLearnRightReq(int level, int unit) {
        // Sends level and unit with no taskType. The same path, with taskType added, is built by
        // getLearnRightTaskReq.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getLearnRight"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 学习地图-左侧-获取对应权限
    public static VoLearnMap getLearnRightRsp(String input) {
        // Parses into VoLearnMap and returns null on blank input or on a parse or mapping failure.
        VoLearnMap vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 文本任务-对应头顶菜单获取对应权限
    public static String getLearnRightTaskReq(int level, int unit, int taskType) {
        // Same /learnCenter/getLearnRight path as getLearnRightReq; the only difference in the
        // body is the extra taskType field.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            bodyJson.put("taskType", taskType);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getLearnRight"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 文本任务-对应头顶菜单获取对应权限
    public static VoLearnMap getLearnRightTaskRsp(String input) {
        // Same mapping as getLearnRightRsp, since both requests go to the same endpoint.
        VoLearnMap vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 听说任务（听说） 单词任务（首页-单词-对应菜单的权限）
    public static String getTaskRightReq(int level, int unit, int taskType) {
        // Same body shape as getLearnRightTaskReq (uuid, level, unit, taskType) but a different
        // path, /learnCenter/getTaskRight.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            bodyJson.put("taskType", taskType);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getTaskRight"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 听说任务（听说） 单词任务（首页-单词-对应菜单的权限）
    public static VoLearnMap getTaskRightRsp(String input) {
        // Reply mapped into VoLearnMap, or null when the input is blank or no JSON object can be
        // extracted and mapped.
        VoLearnMap vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 获取体验课权限
    public static String getExperienceReq(int type) {
        // Sends the uuid and an integer type to the index-center path. The type value is passed
        // through with no check.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("type", type);
            mainJson.put("body", bodyJson);

            return "/indexCenter/getExperience"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取体验课权限
    public static VoLearnMap getExperienceRsp(String input) {
        // Experience reply mapped into the shared VoLearnMap; null on blank or unparsable input.
        VoLearnMap vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 首页-获取首页-菜单列表
    public static String getIndexMapReq() {
        // Home-menu request; the body holds only the uuid.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/learnCenter/getIndexMap"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 首页-获取首页-菜单列表
    public static VoLearnStudyMap getIndexMapRsp(String input) {
        // This is the only method that maps into VoLearnStudyMap. Null when the input is blank or
        // cannot be parsed.
        VoLearnStudyMap vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnStudyMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 分级测试-获取分数
    public static String getAllGradeReq() {
        // Grade lookup sends only the uuid, with no level or unit.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            mainObj.put("body", bodyObj);

            return "/learnCenter/getAllGrade" + "^" + mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 分级测试-获取分数
    public static VoLearnMap getAllGradeRsp(String input) {
        // Grade reply mapped into VoLearnMap, the same type as the learning-map calls.
        VoLearnMap vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 任务列表分页
    public static String getLearnTaskPageReq(int level, int unit) {
        // The body carries level and unit only; no page number or page size field is sent.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getLearnTaskPage"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 任务列表分页
    public static VoLearnTasks getLearnTaskPageRsp(String input) {
        // VoLearnTasks also backs getCourseCenterRsp and getDiplomaRsp. Null on blank or
        // unparsable input.
        VoLearnTasks vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasks.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 课程中心列表获取
    public static String getCourseCenterReq() {
        // Course-center request with a uuid-only body.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/learnCenter/getCourseCenter"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 课程中心列表获取
    public static VoLearnTasks getCourseCenterRsp(String input) {
        // Parses the course-center reply into VoLearnTasks, returning null on any failure.
        VoLearnTasks vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasks.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 单词任务-获取对应巩固信息
    public static String getVocabularyTaskReq(int level, int unit, boolean unfinished, ArrayList<Integer> list) {
        // Sends level, unit, the unfinished flag and, optionally, a list of integer ids.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();
            JSONObject tmpJson = new JSONObject();
            JSONArray tmpArray = new JSONArray();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            bodyJson.put("unfinished", unfinished);
            // The "list" key appears only when the list is non-null and non-empty. For example
            // [3,5] gives "list":[3,5], while null or an empty list leaves "list" out of the body
            // entirely.
            if (list != null) {
                for (int i=0; i<list.size(); i++) {
                    tmpArray.put(list.get(i));
                    bodyJson.put("list", tmpArray);
                }
            }
            mainJson.put("body", bodyJson);

            return "/learnCenter/getVocabularyTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 单词任务-获取对应巩固信息
    public static VoLearnTasksWord getVocabularyTaskRsp(String input) {
        // VoLearnTasksWord backs most of the learn-center task, rank, record and report replies
        // below. Null on blank or unparsable input.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 单词任务-提交单词
    public static String saveVocabularyTaskReq(int paperId, int questionId, int sort, int questionType, String answer) {
        // Submits one answer with paperId, questionId, sort, questionType and answer. No disabled
        // flag is sent, unlike the exam-center submits.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("questionId", questionId);
            bodyJson.put("sort", sort);
            bodyJson.put("questionType", questionType);
            bodyJson.put("answer", answer);
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveVocabularyTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 单词任务-提交单词
    public static VoLearnTasksWord saveVocabularyTaskRsp(String input) {
        // Maps the submit reply into VoLearnTasksWord; any exception in trimming or mapping yields
        // null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 单词任务-测试-上传语音
    public static String saveVocabularyVoiceNewReq(int paperId, int questionId, int sort, String result) {
        // Sends one result string for the question to the /new path. Unlike uploadVoiceNewReq, no
        // disabled flag is included.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("questionId", questionId);
            bodyJson.put("sort", sort);
            bodyJson.put("result", result);
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveVocabularyVoice/new"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 单词任务-测试-上传语音
    public static VoLearnTasksWord saveVocabularyVoiceNewRsp(String input) {
        // Parses the /new voice reply into VoLearnTasksWord, or returns null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 单词任务-练习-上传语音
    public static String saveVocabularyVoiceReq(int paperId, int questionId, int sort, String voiceUrl,
                                                int accuracyScore, int fluencyScore, int integrityScore) {
        // Sends the voice URL and three integer scores unchanged to the /App path, the same field
        // set as uploadVoiceReq but under learnCenter.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("questionId", questionId);
            bodyJson.put("sort", sort);
            bodyJson.put("voiceUrl", voiceUrl);
            bodyJson.put("accuracyScore", accuracyScore);
            bodyJson.put("fluencyScore", fluencyScore);
            bodyJson.put("integrityScore", integrityScore);
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveVocabularyVoice/App"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 单词任务-练习-上传语音
    public static VoLearnTasksWord saveVocabularyVoiceRsp(String input) {
        // Same VoLearnTasksWord mapping as the /new variant; null on blank or unparsable input.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 单词任务-下一题
    public static String nextVocabularyTaskReq(int paperId, int questionId, int sort) {
        // Asks for the next question, identified by paperId, questionId and sort. No answer is
        // sent with it.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("questionId", questionId);
            bodyJson.put("sort", sort);
            mainJson.put("body", bodyJson);

            return "/learnCenter/nextVocabularyTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 单词任务-下一题
    public static VoLearnTasksWord nextVocabularyTaskRsp(String input) {
        // Maps the next-question reply; fields missing from the JSON keep their Java defaults in
        // VoLearnTasksWord.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 任务-获取报告
    public static String getTaskReportReq(int paperId, int taskType) {
        // paperId is always sent here, with no -1 check, together with taskType.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            bodyObj.put("paperId", paperId);
            bodyObj.put("taskType", taskType);
            mainObj.put("body", bodyObj);

            return "/learnCenter/getTaskReport"+"^"+mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 任务-获取报告
    public static VoLearnTasksWord getTaskReportRsp(String input) {
        // Task report reply mapped into VoLearnTasksWord rather than VoGradingReport.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 语法任务-获取语法内容
    public static String getGrammarContentReq(int level, int unit) {
        // Grammar content is requested by level and unit only.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getGrammarContent"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 语法任务-获取语法内容
    public static VoLearnTasksWord getGrammarContentRsp(String input) {
        // Parses grammar content into VoLearnTasksWord; null on blank input or failure.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 语法任务-获取任务
    public static String getGrammarTaskReq(int paperId, int level, int unit) {
        // Sends paperId together with level and unit. The paperId is sent as given, with no -1
        // sentinel.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getGrammarTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 语法任务-获取任务
    public static VoLearnTasksWord getGrammarTaskRsp(String input) {
        // Grammar task reply mapped the same way as the other learn-center replies.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 语法任务-保存语法任务
    public static String saveGrammarTaskReq(int paperId, int questionId, int sort, String answer) {
        // Submits one grammar answer: paperId, questionId, sort and the answer string.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("questionId", questionId);
            bodyJson.put("sort", sort);
            bodyJson.put("answer", answer);
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveGrammarTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 语法任务-保存语法任务
    public static VoLearnTasksWord saveGrammarTaskRsp(String input) {
        // Maps the save reply into VoLearnTasksWord, or returns null on blank or unparsable text.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 听说任务-获取对应听力
    public static String getListeningTaskReq(int level, int unit) {
        // The listening content request carries level and unit.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getListeningTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 听说任务-获取对应听力
    public static VoLearnTasksWord getListeningTaskRsp(String input) {
        // Listening reply parsed into VoLearnTasksWord; exceptions are printed and produce null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 听说任务-保存听说任务
    public static String saveListeningTaskReq(int paperId, int sort, List<VoGradingTestSelectAnswer> questions) {
        // Sends a "questions" array of {id, answer} plus paperId and sort. There is no
        // single-question fallback here.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();
            JSONObject tmpJson = new JSONObject();
            JSONArray tmpArray = new JSONArray();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            // Unlike saveGradingTestReq, questions is not null-checked. A null list throws
            // NullPointerException here, the catch prints it, and the method returns "". An empty
            // list sends "questions":[].
            for (int i=0; i<questions.size(); i++) {
                JSONObject queJson = new JSONObject();
                queJson.put("id", questions.get(i).getId());
                queJson.put("answer", questions.get(i).getAnswer());
                tmpArray.put(queJson);
            }
            bodyJson.put("questions", tmpArray);
            bodyJson.put("sort", sort);
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveListeningTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 听说任务-保存听说任务
    public static VoLearnTasksWord saveListeningTaskRsp(String input) {
        // Maps the listening save reply; null on blank or unparsable input.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 听说任务-获取对应听说
    public static String getSpokenContentReq(int level, int unit) {
        // The spoken content request carries level and unit.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getSpokenContent"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 听说任务-获取对应听说
    public static VoLearnTasksWord getSpokenContentRsp(String input) {
        // Spoken content reply parsed into VoLearnTasksWord.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 听说任务-听说任务测试
    public static String getSpokenTaskReq(int level, int unit) {
        // Same level and unit body as getSpokenContentReq, sent to the /getSpokenTask path.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getSpokenTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 听说任务-听说任务测试
    public static VoLearnTasksWord getSpokenTaskRsp(String input) {
        // Spoken task reply mapped into VoLearnTasksWord; null on any failure.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 听说任务-听说任务测试上传语音（新）
    public static String saveSpokenVoiceNewReq(int paperId, int sort, int questionId, String result) {
        // Sends the result string for one spoken question to the /new path, with no voiceTime and
        // no disabled flag.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("sort", sort);
            bodyJson.put("questionId", questionId);
            bodyJson.put("result", result);
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveSpokenVoice/new"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 听说任务-听说任务测试上传语音（新）
    public static VoLearnTasksWord saveSpokenVoiceNewRsp(String input) {
        // Parses the spoken /new upload reply, returning null on blank or unparsable input.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 听说任务-听说任务测试上传语音
    public static String saveSpokenVoiceReq(int paperId, int sort, int questionId, String voiceUrl, int voiceTime,
                                            int accuracyScore, int fluencyScore, int integrityScore, String content) {
        // Sends the URL, voiceTime, three scores and the content text. Content is the only field
        // that is transformed before it is put into the JSON.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("sort", sort);
            bodyJson.put("questionId", questionId);
            bodyJson.put("voiceUrl", voiceUrl);
            bodyJson.put("voiceTime", voiceTime);
            bodyJson.put("accuracyScore", accuracyScore);
            bodyJson.put("fluencyScore", fluencyScore);
            bodyJson.put("integrityScore", integrityScore);
            // content is URL-encoded with URLEncoder before it goes into the JSON, so "How are
            // you?" is sent as "How+are+you%3F". The one-argument encode uses the platform default
            // charset.
            bodyJson.put("content", URLEncoder.encode(content));
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveSpokenVoice/App"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 听说任务-听说任务测试上传语音
    public static VoLearnTasksWord saveSpokenVoiceRsp(String input) {
        // Spoken /App upload reply mapped into VoLearnTasksWord, or null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 跟读-获取榜单
    public static String getFollowreadRankReq(int level, int unit, int paperId) {
        // Rank request for a level and unit. paperId is optional, controlled by the -1 check
        // below.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            // -1 leaves paperId out of the body, the same sentinel used by getReportReq,
            // getTopicRankReq and getNotFinishReportReq.
            if (paperId != -1) {
                bodyJson.put("paperId", paperId);
            }
            mainJson.put("body", bodyJson);

            return "/learnCenter/getFollowreadRank"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 跟读-获取榜单
    public static VoLearnTasksWord getFollowreadRankRsp(String input) {
        // Rank reply parsed into VoLearnTasksWord; null on blank or unparsable input.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 跟读-点赞
    public static String likeFollowreadReq(int rankId) {
        // The like request sends the uuid and one rankId, nothing else.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("rankId", rankId);
            mainJson.put("body", bodyJson);

            return "/learnCenter/likeFollowread"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 跟读-点赞
    public static VoLearnTasksWord likeFollowreadRsp(String input) {
        // Like reply mapped into VoLearnTasksWord; any exception gives null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 跟读-获取记录列表（分页）
    public static String getFollowreadRecordReq(int level, int unit, int page, int pageNum) {
        // page and pageNum are sent exactly as passed; no check keeps them positive or within a
        // bound.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            bodyJson.put("page", page);
            bodyJson.put("pageNum", pageNum);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getFollowreadRecord"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 跟读-获取记录列表（分页）
    public static VoLearnTasksWord getFollowreadRecordRsp(String input) {
        // Record page reply parsed into VoLearnTasksWord, or null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 说话任务-获取说话任务
    public static String getTopicTaskReq(int level, int unit) {
        // Topic task requested by level and unit.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getTopicTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 说话任务-获取说话任务
    public static VoLearnTasksWord getTopicTaskRsp(String input) {
        // Topic task reply mapped; fields absent from the JSON keep their defaults.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 说话任务-上传语音
    public static String saveTopicVoiceReq(int paperId, int sort, int questionId, String voiceUrl, int voiceTime,
                                           int accuracyScore, int fluencyScore, int integrityScore) {
        // Same fields as saveSpokenVoiceReq except content, so nothing in this body is
        // URL-encoded.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("sort", sort);
            bodyJson.put("questionId", questionId);
            bodyJson.put("voiceUrl", voiceUrl);
            bodyJson.put("voiceTime", voiceTime);
            bodyJson.put("accuracyScore", accuracyScore);
            bodyJson.put("fluencyScore", fluencyScore);
            bodyJson.put("integrityScore", integrityScore);
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveTopicVoice/App"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 说话任务-上传语音
    public static VoLearnTasksWord saveTopicVoiceRsp(String input) {
        // Topic upload reply parsed into VoLearnTasksWord; null on failure.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 说话任务-测试-上传语音
    public static String saveTopicVoiceNewReq(int paperId, int sort, int questionId, String result, int voiceTime) {
        // Sends result plus voiceTime. Of the /new uploads in this class, it is the only one that
        // also sends voiceTime.
        try {

            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("paperId", paperId);
            bodyJson.put("sort", sort);
            bodyJson.put("questionId", questionId);
            bodyJson.put("result", result);
            bodyJson.put("voiceTime", voiceTime);
            mainJson.put("body", bodyJson);

            return "/learnCenter/saveTopicVoice/new"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 说话任务-测试-上传语音
    public static VoLearnTasksWord saveTopicVoiceNewRsp(String input) {
        // Topic /new upload reply mapped into VoLearnTasksWord, or null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 说话任务-获取榜单
    public static String getTopicRankReq(int level, int unit, int paperId) {
        // Topic rank request for a level and unit, with paperId optional behind the -1 check
        // below.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();
            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            // With paperId -1 the body holds only uuid, level and unit; any other value is sent.
            if (paperId != -1) {
                bodyJson.put("paperId", paperId);
            }
            mainJson.put("body", bodyJson);

            return "/learnCenter/getTopicRank"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 说话任务-获取榜单
    public static VoLearnTasksWord getTopicRankRsp(String input) {
        // Topic rank reply parsed the same way as getFollowreadRankRsp.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 说话任务-点赞
    public static String likeTopicReq(int rankId) {
        // Sends one rankId with the uuid to the topic like path.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("rankId", rankId);
            mainJson.put("body", bodyJson);

            return "/learnCenter/likeTopic"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 说话任务-点赞
    public static VoLearnTasksWord likeTopicRsp(String input) {
        // Topic like reply mapped into VoLearnTasksWord; null when blank or unparsable.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 说话任务-获取记录列表（分页）
    public static String getTopicRecordReq(int level, int unit, int page, int pageNum) {
        // Paging fields page and pageNum are passed through unchecked, as in
        // getFollowreadRecordReq.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            bodyJson.put("page", page);
            bodyJson.put("pageNum", pageNum);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getTopicRecord"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 说话任务-获取记录列表（分页）
    public static VoLearnTasksWord getTopicRecordRsp(String input) {
        // Topic record page parsed into VoLearnTasksWord, or null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 学习报告-获取单元报告
    public static String getUnitReportReq(int level, int unit) {
        // Unit report requested by level and unit.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            bodyObj.put("level", level);
            bodyObj.put("unit", unit);
            mainObj.put("body", bodyObj);

            return "/learnCenter/getUnitReport"+"^"+mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 学习报告-获取单元报告
    public static VoLearnTasksWord getUnitReportRsp(String input) {
        // Unit report reply mapped into VoLearnTasksWord rather than a report-specific type.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 首页-获取首页信息
    public static String getIndexPageReq() {
        // Index-page request, sent under indexCenter with a uuid-only body.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/indexCenter/getIndexPage"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 首页-获取首页信息
    public static VoCH getIndexPageRsp(String input) {
        // VoCH also backs the user info, login, account and update replies. Null on blank or
        // unparsable input.
        VoCH vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoCH.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 获取用户信息
    public static String getUserInfoReq() {
        // User info request with a uuid-only body.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/myCenter/getUserInfo"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取用户信息
    public static VoCH getUserInfoRsp(String input) {
        // User info reply parsed into VoCH; exceptions are printed and return null.
        VoCH vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoCH.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 未完成报告
    public static String getNotFinishReportReq(int vocabularyPaperId, int paperId) {
        // vocabularyPaperId is always sent; paperId depends on the -1 check below.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("vocabularyPaperId", vocabularyPaperId);
            // Only paperId uses the -1 sentinel. For example arguments (12, -1) give a body of
            // {uuid, vocabularyPaperId:12}.
            if (paperId != -1) {
                bodyJson.put("paperId", paperId);
            }
            mainJson.put("body", bodyJson);

            return "/examCenter/getNotFinishReport"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 未完成报告
    public static VoGradingReport getNotFinishReportRsp(String input) {
        // Unfinished report reply mapped into VoGradingReport, the same type as getReportRsp.
        VoGradingReport vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingReport.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // app登录
    public static String loginAppReq(String mobile) {
        // Builds a login request with no uuid in the body.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            // The mobile string goes under "uid"; no other request in this class uses that key.
            bodyJson.put("uid", mobile);
            mainJson.put("body", bodyJson);

            return "/userCenter/login/App"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // app登录
    public static VoCH loginAppRsp(String input) {
        // Login reply mapped into VoCH; null on blank or unparsable input.
        VoCH vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoCH.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 学位证书-获取证书
    public static String getDiplomaReq(int level) {
        // Diploma request for a single level.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            bodyObj.put("level", level);
            mainObj.put("body", bodyObj);

            return "/learnCenter/getDiploma"+"^"+mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 学位证书-获取证书
    public static VoLearnTasks getDiplomaRsp(String input) {
        // Diploma reply mapped into VoLearnTasks; null on failure.
        VoLearnTasks vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasks.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 定制学习计划-保存定制计划
    public static String saveLearnPlanReq(int days, int mins) {
        // days and mins are sent as given integers, with no bounds check here.
        try {
            JSONObject mainObj = new JSONObject();
            JSONObject bodyObj = new JSONObject();

            mainObj.put("app", jsonObjectApp());
            bodyObj.put("uuid", SpSet.get().getCHUuid());
            bodyObj.put("days", days);
            bodyObj.put("mins", mins);
            mainObj.put("body", bodyObj);

            return "/learnCenter/saveLearnPlan" + "^" + mainObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 定制学习计划-保存定制计划
    public static VoGradingPlan saveLearnPlanRsp(String input) {
        // Plan save reply mapped into VoGradingPlan like the other plan calls.
        VoGradingPlan vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoGradingPlan.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 单词表-获取单词表信息
    public static String getVocabularyTableReq(int level, int unit) {
        // The word table is requested by level and unit.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getVocabularyTable" + "^" + mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 单词表-获取单词表信息
    public static VoLearnTasksWord getVocabularyTableRsp(String input) {
        // Word table reply parsed into VoLearnTasksWord, or null.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 文本任务-点击文本
    public static String getTextTaskReq(int level, int unit, int sort) {
        // Sends level, unit and sort to fetch one text task.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("level", level);
            bodyJson.put("unit", unit);
            bodyJson.put("sort", sort);
            mainJson.put("body", bodyJson);

            return "/learnCenter/getTextTask"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 文本任务-点击文本
    public static VoLearnTasksWord getTextTaskRsp(String input) {
        // Text task reply mapped into VoLearnTasksWord; null on blank or unparsable input.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    /*-----------------------------------------------------邮箱登录-----------------------------------------------------*/

    // 获取验证码
    public static String getAuthCodeReq(String email, int type) {
        // No uuid in this body; only the email and an integer type are sent.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("email", email);
            bodyJson.put("type", type);
            mainJson.put("body", bodyJson);

            return "/emailCenter/getAuthCode"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取验证码
    public static VoLogin getAuthCodeRsp(String input) {
        // VoLogin backs the email, SMS, login and test-info replies. Null on blank or unparsable
        // input.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 绑定邮箱
    public static String bindEmailReq(String email, String pwd, String code) {
        // Unlike the other email calls, this one includes the uuid together with email, password
        // and code.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("email", email);
            bodyJson.put("password", pwd);
            bodyJson.put("code", code);
            mainJson.put("body", bodyJson);

            return "/myCenter/bindEmail"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 绑定邮箱
    public static VoLogin bindEmailRsp(String input) {
        // Bind reply mapped into VoLogin, or null.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 邮箱注册
    public static String registerReq(String email, String pwd, String code) {
        // Registration body holds email, password and code with no uuid.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("email", email);
            bodyJson.put("password", pwd);
            bodyJson.put("code", code);
            mainJson.put("body", bodyJson);

            return "/loginCenter/register"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 邮箱注册
    public static VoLogin registerRsp(String input) {
        // Register reply parsed into VoLogin; exceptions give null.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 忘记密码
    public static String forgetPasswordReq(String email, String pwd, String code) {
        // Same body shape as registerReq; only the path differs.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("email", email);
            bodyJson.put("password", pwd);
            bodyJson.put("code", code);
            mainJson.put("body", bodyJson);

            return "/loginCenter/forgetPassword"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 忘记密码
    public static VoLogin forgetPasswordRsp(String input) {
        // Reply mapped into VoLogin, like the registration reply.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 邮箱登录
    public static String emailLoginReq(String email, String pwd) {
        // The email login body holds email and password only.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("email", email);
            bodyJson.put("password", pwd);
            mainJson.put("body", bodyJson);

            return "/loginCenter/emailLogin"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 邮箱登录
    public static VoLogin emailLoginRsp(String input) {
        // Email login reply parsed into VoLogin, or null.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 获取测试信息
    public static String getTestInfoReq() {
        // Test-info request with a uuid-only body, sent under myCenter.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/myCenter/getTestInfo"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取测试信息
    public static VoLogin getTestInfoRsp(String input) {
        // Mapped into VoLogin rather than VoCH, unlike the other myCenter replies.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 微信app登陆
    public static String wechatAppLoginReq(String openid, String unionid, String nickName,
                                           String avatarUrl, int sexType) {
        // No uuid: openid, unionid, nickName, avatarUrl and sexType form the whole body. Null
        // strings drop their keys.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("openid", openid);
            bodyJson.put("unionid", unionid);
            bodyJson.put("nickName", nickName);
            bodyJson.put("avatarUrl", avatarUrl);
            bodyJson.put("sexType", sexType);
            mainJson.put("body", bodyJson);

            return "/loginCenter/wechatAppLogin"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 微信app登陆
    public static VoLogin wechatAppLoginRsp(String input) {
        // Third-party login reply mapped into VoLogin; null on blank or unparsable input.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 发送短信
    public static String sendSmsReq(String mobile) {
        // Only the mobile number is sent, with no uuid.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("mobile", mobile);
            mainJson.put("body", bodyJson);

            return "/mobileCenter/sendSms"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 发送短信
    public static VoLogin sendSmsRsp(String input) {
        // SMS reply parsed into VoLogin, or null.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 认证手机号
    public static String authMobileUserReq(String mobile, String code) {
        // Carries the uuid together with mobile and code, unlike mobileLoginReq.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("mobile", mobile);
            bodyJson.put("code", code);
            mainJson.put("body", bodyJson);

            return "/mobileCenter/authMobileUser"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 认证手机号
    public static VoLogin authMobileUserRsp(String input) {
        // Mobile auth reply mapped into VoLogin; null on failure.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 手机登陆
    public static String mobileLoginReq(String mobile, String code, int joinWay) {
        // No uuid; mobile, code and an integer join way are sent.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("mobile", mobile);
            bodyJson.put("code", code);
            // joinWay goes out under the key "type", not under its own name.
            bodyJson.put("type", joinWay);
            mainJson.put("body", bodyJson);

            return "/loginCenter/mobileLogin"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 手机登陆
    public static VoLogin mobileLoginRsp(String input) {
        // Mobile login reply parsed into VoLogin, or null.
        VoLogin vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLogin.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 用户中心
    public static String getMyAccountReq() {
        // Account request with a uuid-only body.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/myCenter/getMyAccount"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 用户中心
    public static VoCH getMyAccountRsp(String input) {
        // Account reply mapped into VoCH; null on blank or unparsable input.
        VoCH vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoCH.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 用户中心(修改用户名)
    public static String updateAccountInfoReq(String name) {
        // Sends a new nickname with the uuid.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            // This shares its path with updateAccountInfoReq2. Each body carries just one of
            // nickName or avatarUrl, never both.
            bodyJson.put("nickName", name);
            mainJson.put("body", bodyJson);

            return "/myCenter/updateAccountInfo"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 用户中心(修改用户名)
    public static VoCH updateAccountInfoRsp(String input) {
        // Update reply mapped into VoCH, the same as updateAccountInfoRsp2.
        VoCH vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoCH.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 用户中心(修改头像)
    public static String updateAccountInfoReq2(String avatarUrl) {
        // Same /myCenter/updateAccountInfo path as updateAccountInfoReq, but the body carries
        // avatarUrl instead of nickName.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("avatarUrl", avatarUrl);
            mainJson.put("body", bodyJson);

            return "/myCenter/updateAccountInfo"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 用户中心(修改头像)
    public static VoCH updateAccountInfoRsp2(String input) {
        // Avatar update reply parsed into VoCH, or null.
        VoCH vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoCH.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 修改密码
    public static String updatePasswordReq(String oldPassword, String newPassword) {
        // Sends both passwords with the uuid.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            // The old password goes under "password" and the new one under "newPassword".
            bodyJson.put("password", oldPassword);
            bodyJson.put("newPassword", newPassword);
            mainJson.put("body", bodyJson);

            return "/myCenter/updatePassword"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 修改密码
    public static VoCH updatePasswordRsp(String input) {
        // Password update reply mapped into VoCH; null on failure.
        VoCH vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoCH.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    /*-----------------------------------------------------我要购买-----------------------------------------------------*/
    // 我要购买
    public static String getBuyPageReq() {
        // Purchase page request with a uuid-only body.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            mainJson.put("body", bodyJson);

            return "/productCenter/getBuyPage"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 我要购买
    public static VoPay getBuyPageRsp(String input) {
        // VoPay backs the buy page and both payment replies. Null on blank or unparsable input.
        VoPay vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoPay.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // App内支付
    public static String appPayReq(int amount, String storeId) {
        // Sends the uuid, an integer and a store string to the pay path.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            // The int parameter amount is sent under key "productId", and storeId goes under
            // "paymentId".
            bodyJson.put("productId", amount);
            bodyJson.put("paymentId", storeId);
            mainJson.put("body", bodyJson);

            return "/payCenter/appPay"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // App内支付
    public static VoPay appPayRsp(String input) {
        // Payment reply mapped into VoPay, or null.
        VoPay vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoPay.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 信用卡付款
    public static String stripePayReq(int amount, String tokenId) {
        // Sends the uuid, an integer and a token string to the card payment path.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            // As in appPayReq, amount is sent under "productId"; tokenId keeps its own name as the
            // key.
            bodyJson.put("productId", amount);
            bodyJson.put("tokenId", tokenId);
            mainJson.put("body", bodyJson);

            return "/stripeCenter/pay"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 信用卡付款
    public static VoPay stripePayRsp(String input) {
        // Card payment reply parsed into VoPay; exceptions give null.
        VoPay vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoPay.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    /*-----------------------------------------------------辞典-----------------------------------------------------*/
    // 搜索单词
    public static String searchWordReq(String word) {
        // Sends the search word with the uuid; the word is not encoded or trimmed before it goes
        // in.
        try {
            JSONObject mainJson = new JSONObject();
            JSONObject bodyJson = new JSONObject();

            mainJson.put("app", jsonObjectApp());
            bodyJson.put("uuid", SpSet.get().getCHUuid());
            bodyJson.put("word", word);
            mainJson.put("body", bodyJson);

            return "/learnCenter/searchWord"+"^"+mainJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 搜索单词
    public static VoLearnTasksWord searchWordRsp(String input) {
        // Search reply mapped into VoLearnTasksWord; null on blank or unparsable input.
        VoLearnTasksWord vo = null;
        try {
            if (StrUtil.isNotBlank(input)) {
                String inputJsonStr = MJson3.getJSONObject(input).toString();
                vo = gson.fromJson(inputJsonStr, VoLearnTasksWord.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    // 公共请求头
    public static JSONObject jsonObjectApp() {
        try {
            // A fresh header object is built on every call, so no header is shared or reused
            // between requests.
            JSONObject jsonObject = new JSONObject();
            // appId is a JSON string "1", not a number.
            jsonObject.put("appId", "1");
            jsonObject.put("appname", "hantok-android");
            // The version comes from AppUtils.getAppVersionName(), the versionName of the
            // installed package.
            jsonObject.put("version", AppUtils.getAppVersionName());	// 版本号
            // Milliseconds since the epoch at build time, not send time, so a request string kept
            // and sent later carries the earlier value.
            jsonObject.put("timeStamp", System.currentTimeMillis());	// 时间戳
            jsonObject.put("nonce", "NONCE");
            // nonce and signature are fixed literals, identical on every request; nothing here
            // derives them from the body or the timestamp.
            jsonObject.put("signature", "YOUR_SIGNATURE"); // 签名
            return  jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null only if building throws. Because org.json's put removes a key given null,
        // the callers' requests would then have no "app" entry.
        return null;
    }

}

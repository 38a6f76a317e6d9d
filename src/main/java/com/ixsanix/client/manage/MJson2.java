/*
 * Builds JSON request strings for a message endpoint and parses the replies. Each request method
 * wraps its fields in one object under a message key, and the matching parse method reads the same
 * key back from the reply. The parse method then either takes its "ret" string or maps the nested
 * object with a shared Gson instance. Every reply first passes through removeJsonHead, which drops
 * any text before the first brace or bracket. Request builders return "" when building fails, and
 * parsers return null on blank input or on any exception.
 */
package com.ixsanix.client.manage;

import com.ixsanix.client.util.Util;
import com.ixsanix.client.vo.VoBookCourseVideo;
import com.ixsanix.client.vo.VoOpenLiveRoom;
import com.ixsanix.client.vo.VoWXpayMsg;
import com.google.gson.Gson;
import com.norretro.api.util.StrUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MJson2 {
    /**
     * Shared by every parse method that maps a nested message object to a value class.
     */
    private static Gson gson = new Gson();

    //去除json头
    private static String removeJsonHead(String json) {
        // Null or blank input gives "", which makes the JSONObject and JSONArray constructors
        // throw and the parsers return null.
        if (StrUtil.isNotBlank(json)) {
            int jsonStart = json.indexOf('{');
            int jsonArrayStart = json.indexOf('[');
            // When either bracket is at index 0, the text is returned unchanged, so any trailing
            // text stays in place.
            if (0 == jsonStart || 0 == jsonArrayStart) {
                return json;
            } else {
                if (jsonStart > 0 || jsonArrayStart > 0) {
                    // Keeps the span from whichever bracket comes first to its last matching
                    // closer. For example, in cb({"a":[1]}) the '{' is at 3 and the '[' at 8, so
                    // the object branch keeps {"a":[1]}.
                    if (jsonStart > 0 && (-1 == jsonArrayStart || jsonStart < jsonArrayStart)) {
                        json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
                    } else if (jsonArrayStart > 0 && (-1 == jsonStart || jsonArrayStart < jsonStart)) {
                        json = json.substring(json.indexOf("["), json.lastIndexOf("]") + 1);
                    } else {
                        return "";
                    }
                    return json;
                } else {
                    // No brace or bracket anywhere in the text.
                    return "";
                }
            }
        } else {
            return "";
        }
    }

    public static String getJsonUrl(String reqParam) {
        String param;
        try {
            // The whole request string is encoded as one query value.
            param = URLEncoder.encode(reqParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        String url = "https://www.host.example/ps/?cmd=message.json&reqparam=" + param;
        // The fetched body is returned as-is, ready to pass to one of the parse methods.
        return Util.getUrl(url);
    }

    //获取jsonObject
    public static JSONObject getJSONObject(String json) throws Exception {
        json = removeJsonHead(json);
        // Throws JSONException on "" or on text that is not an object. Every caller in this class
        // catches it.
        return new JSONObject( json);
    }

    //获取JSONArray
    public static JSONArray getJSONArray(String json) throws Exception {
        json = removeJsonHead(json);
        return new JSONArray( json);
    }

    //查询微信订单
    public static String WXOrderQuery(int uuid, String mobile) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uuid", uuid);
            obj.put("mobile", mobile);
            // Produces {"msg.cy.wechat.orderquery":{"uuid":…,"mobile":…}}, and WXOrderQueryResult
            // reads back this same key.
            return new JSONObject().put("msg.cy.wechat.orderquery", obj).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //解析WXOrderQuery的结果msg
    public static String WXOrderQueryResult(String json) {
        if (StrUtil.isBlank(json)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = getJSONObject(json);
                if (jsonObject != null) {
                    JSONObject object = jsonObject.optJSONObject("msg.cy.wechat.orderquery");
                    if (object != null) {
                        // Returns "ret" only when the key is present, so a reply without it falls
                        // through to null.
                        if (object.has("ret"))
                            return object.optString("ret");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //请求微信下单
    public static String reqWXpayMsg(double cash, String ip, int uuid, String mobile, String orderName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cash", cash);
            obj.put("ip", ip);
            obj.put("uuid", uuid);
            obj.put("mobile", mobile);
            obj.put("orderName", orderName);
            // The key here differs from the order-query key, and getWXpayMsg must read this exact
            // key.
            return new JSONObject().put("msg.cy.weichat", obj).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //微信下单返回结果
    public static VoWXpayMsg getWXpayMsg(String json) {
        if (StrUtil.isBlank(json)) {
            return null;
        } else {
            try {
                // optString gives the nested object as JSON text, or "" when the key is missing.
                // Gson maps "" to null, so a missing key yields null.
                String msgJson = getJSONObject(json).optString("msg.cy.weichat");
                return gson.fromJson(msgJson, VoWXpayMsg.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //请求课堂链接
    public static String reqXMLiveMsg(int courseId, String number, int type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("courseId", courseId);
            obj.put("number", number);
            obj.put("type", type);
            // The key read back by getXMLiveMsg.
            return new JSONObject().put("msg.cy.xm.livecourse.attend", obj).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //获取课堂链接
    public static VoOpenLiveRoom getXMLiveMsg(String json) {
        if (StrUtil.isBlank(json)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = getJSONObject(json);
                if (jsonObject != null) {
                    // The nested object is turned back into text so that Gson can map it to the
                    // value class.
                    String msgJson = jsonObject.optString("msg.cy.xm.livecourse.attend");
                    return gson.fromJson(msgJson, VoOpenLiveRoom.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //请求课程视频
    public static String reqBookCourseVideo(int uuid, int courseId, int type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uuid", uuid);
            obj.put("courseId", courseId);
            obj.put("type", type);
            // The key read back by getBookCourseVideo.
            return new JSONObject().put("msg.public.livecourse.attend", obj).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //获取课程视频
    public static VoBookCourseVideo getBookCourseVideo(String json) {
        if (StrUtil.isBlank(json)) {
            return null;
        } else {
            try {
                String msgJson = getJSONObject(json).optString("msg.public.livecourse.attend");
                return gson.fromJson(msgJson, VoBookCourseVideo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //提交举手次数
    public static String submitHandCount(int courseId, int num) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("courseId", courseId);
            obj.put("num", num);
            // The key read back by submitHandCountResult.
            return new JSONObject().put("msg.cy.public.livecourse.handrecord", obj).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //解析提交举手次数的结果msg
    public static String submitHandCountResult(String json) {
        if (StrUtil.isBlank(json)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = getJSONObject(json);
                if (jsonObject != null) {
                    JSONObject object = jsonObject.optJSONObject("msg.cy.public.livecourse.handrecord");
                    if (object != null) {
                        // There is no has("ret") check here, so a missing "ret" returns "" rather
                        // than null.
                        return object.optString("ret");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}

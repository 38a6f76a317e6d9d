/*
 * Builds small JSON event reports and sends each one to the server without waiting for a reply.
 * Each submit method puts its arguments into a body object and nests that body under one
 * message-type key in an outer object. It then hands the serialized text to httpPost, which makes
 * the network call on a new thread. Callers get nothing back, and any error, whether while
 * building the JSON or while sending it, is only printed.
 */
package com.ixsanix.client.util;

import android.content.Context;

import com.ixsanix.client.manage.MJson2;
import com.ixsanix.client.net.HttpReq;
import com.ixsanix.client.net.HttpUrlUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SubmitEventUtil {

    public static void submitPlayAgain(final Context context, int poid) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("poid", poid);

            JSONObject jsonHead = new JSONObject();
            // The outer object holds exactly one key, the message type, so the text sent looks
            // like {"msg.cy.video.play":{"poid":7}}.
            jsonHead.put("msg.cy.video.play",jsonBody);

            httpPost(context, jsonHead.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void submitTopicError(final Context context, int poid, int topicId, int errorCode, String errorMessage) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("poid", poid);
            jsonBody.put("topicId", topicId);
            jsonBody.put("errorCode", errorCode);
            jsonBody.put("errorMessage", errorMessage);

            JSONObject jsonHead = new JSONObject();
            jsonHead.put("msg.cy.topic.error",jsonBody);

            httpPost(context, jsonHead.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This overload sends the same message type as the four-argument version, only without
     * relationId and relationType.
     */
    public static void submitClickEvent(final Context context, int source) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("source", source);

            JSONObject jsonHead = new JSONObject();
            jsonHead.put("msg.cy.button.log",jsonBody);

            httpPost(context, jsonHead.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void submitClickEvent(final Context context, int source, int relationId, String relationType) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("source", source);
            jsonBody.put("relationId", relationId);
            jsonBody.put("relationType", relationType);

            JSONObject jsonHead = new JSONObject();
            jsonHead.put("msg.cy.button.log",jsonBody);

            httpPost(context, jsonHead.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void submitUserVideoEvent(final Context context, int type, int poid) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("type", type);
            jsonBody.put("poid", poid);

            JSONObject jsonHead = new JSONObject();
            jsonHead.put("msg.user.video.action",jsonBody);
            httpPost(context, jsonHead.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call starts its own thread and returns at once, so calls are not ordered or limited,
     * and the caller never learns whether the post succeeded.
     */
    public static void httpPost(final Context context, final String jsonUrl) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpReq req = new HttpReq();
                    // The whole JSON text is URL-encoded before MJson2.getJsonUrl builds the
                    // request URL from it.
                    req.httpUrl = MJson2.getJsonUrl(URLEncoder.encode(jsonUrl));
                    req.rspType = 2;
                    // The context is read only here, on the background thread, to get the
                    // Util.iscmwap flag passed to HttpUrlUtil.httpPost; exceptions are caught and
                    // printed inside the thread.
                    HttpUrlUtil.httpPost(req, Util.iscmwap(context));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }
}

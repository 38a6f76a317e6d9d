// Stand-in for Tencent IM v2: an in-process message service. A user logs in with the id and signature the
// server issued (checked as the server makes it: "<expiry>.<HMAC-SHA256 of id:expiry>" with the secret in the
// ixsanix.imSecret setting, default as in stubserver.Accounts; read at each login); messages reach the conversation lists of sender and receivers, and the listeners of
// each device whose logged-in user they are addressed to (one-to-one, or a group the user joined, from someone else).
// getInstance is this app's device; tests make another phone beside it with the package-private constructor.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class V2TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USERSIG_EXPIRED = 70001, ERR_USERSIG_CHECK_FAILED = 70003;

    private static final List<V2TIMManager> DEVICES = new CopyOnWriteArrayList<>();
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();

    private final List<V2TIMSimpleMsgListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Set<String>> groupMembers = new HashMap<>();
    private static long lastMsgSeq;
    private volatile String loginUser;

    V2TIMManager() {
        DEVICES.add(this);
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATIONS;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGES;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID and userSig are required"));
            return;
        }
        int err = checkSig(userID, userSig);
        if (err != 0) {
            post(() -> callback.onError(err, "userSig refused"));
            return;
        }
        loginUser = userID;
        post(callback::onSuccess);
    }

    /** 0, or the error code for a signature not made with the shared secret for this user, or expired. */
    private static int checkSig(String userID, String userSig) {
        String expire = userSig.substring(0, Math.max(userSig.indexOf('.'), 0));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(System.getProperty("ixsanix.imSecret", "ixsanix-im-secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String want = expire + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal((userID + ":" + expire).getBytes(StandardCharsets.UTF_8)));
            if (!want.equals(userSig)) return ERR_USERSIG_CHECK_FAILED;
            return Long.parseLong(expire) < System.currentTimeMillis() / 1000 ? ERR_USERSIG_EXPIRED : 0;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) post(callback::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.remove(listener);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String user = loginUser;
        if (user == null || TextUtils.isEmpty(groupID)) {
            if (callback != null) post(() -> callback.onError(user == null ? ERR_NOT_LOGGED_IN : ERR_INVALID_PARAMETERS, "cannot join " + groupID));
            return;
        }
        // Any group id is accepted, and the group comes into being on its first join; the real SDK
        // fails to join a group that was never created.
        synchronized (groupMembers) {
            membersOf(groupID).add(user);
        }
        if (callback != null) post(callback::onSuccess);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String user = loginUser;
        // This succeeds even with nobody logged in or for a user who was not a member; the real
        // SDK reports an error in those cases.
        synchronized (groupMembers) {
            membersOf(groupID).remove(user);
        }
        if (callback != null) post(callback::onSuccess);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(userID, null, text, null, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(userID, null, null, customData, callback);
    }

    /**
     * priority is ignored here; the real SDK uses it to choose which group messages to drop first
     * under heavy traffic.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(null, groupID, text, null, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(null, groupID, null, customData, callback);
    }

    private String send(String receiver, String groupID, String text, byte[] data, V2TIMValueCallback<V2TIMMessage> callback) {
        String sender = loginUser;
        if (sender == null || TextUtils.isEmpty(groupID == null ? receiver : groupID) || (text == null && data == null)) {
            if (callback != null) post(() -> callback.onError(sender == null ? ERR_NOT_LOGGED_IN : ERR_INVALID_PARAMETERS, "message not sent"));
            return null;
        }
        V2TIMMessage msg;
        List<V2TIMManager> to = new ArrayList<>();
        synchronized (groupMembers) {
            msg = new V2TIMMessage("msg-" + (++lastMsgSeq), sender, groupID, text, data);
            if (groupID == null) {
                MESSAGES.addC2C(sender, receiver, msg);
                CONVERSATIONS.record(sender, V2TIMConversation.V2TIM_C2C, receiver, msg, false);
                if (!receiver.equals(sender)) CONVERSATIONS.record(receiver, V2TIMConversation.V2TIM_C2C, sender, msg, true);
                for (V2TIMManager device : DEVICES) if (receiver.equals(device.loginUser)) to.add(device);
            } else {
                // The sender need not have joined the group here; the real SDK refuses most group
                // messages from a non-member.
                CONVERSATIONS.record(sender, V2TIMConversation.V2TIM_GROUP, groupID, msg, false);
                for (String member : membersOf(groupID)) {
                    if (!member.equals(sender)) CONVERSATIONS.record(member, V2TIMConversation.V2TIM_GROUP, groupID, msg, true);
                }
                for (V2TIMManager device : DEVICES) {
                    if (membersOf(groupID).contains(device.loginUser) && !sender.equals(device.loginUser)) to.add(device);
                }
            }
        }
        post(() -> {
            for (V2TIMManager device : to) device.deliver(msg);
            if (callback != null) callback.onSuccess(msg);
        });
        return msg.getMsgID();
    }

    private void deliver(V2TIMMessage msg) {
        String text = msg.getTextElem() == null ? null : msg.getTextElem().getText();
        byte[] data = msg.getCustomElem() == null ? null : msg.getCustomElem().getData();
        for (V2TIMSimpleMsgListener l : listeners) {
            if (msg.getGroupID() == null) {
                if (text != null) l.onRecvC2CTextMessage(msg.getMsgID(), msg.getSender(), text);
                else l.onRecvC2CCustomMessage(msg.getMsgID(), msg.getSender(), data);
            } else if (text != null) {
                l.onRecvGroupTextMessage(msg.getMsgID(), msg.getGroupID(), msg.getSender(), text);
            } else {
                l.onRecvGroupCustomMessage(msg.getMsgID(), msg.getGroupID(), msg.getSender(), data);
            }
        }
    }

    private static Set<String> membersOf(String groupID) {
        Set<String> members = groupMembers.get(groupID);
        if (members == null) {
            members = new HashSet<>();
            groupMembers.put(groupID, members);
        }
        return members;
    }

    /** Answers on the main thread, as the callers update views from the answers. */
    void post(Runnable r) {
        Main.HANDLER.post(r);
    }

    private static class Main {
        static final Handler HANDLER = new Handler(Looper.getMainLooper());
    }
}

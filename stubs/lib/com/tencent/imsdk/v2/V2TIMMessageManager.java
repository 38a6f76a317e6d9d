// Stand-in for Tencent IM v2: the one-to-one message history of the in-process message service, and marking a
// conversation read.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMMessageManager {
    private final Map<String, List<V2TIMMessage>> c2c = new HashMap<>();

    V2TIMMessageManager() {
    }

    /** Keeps a one-to-one message; both users read it from the same history. */
    synchronized void addC2C(String sender, String receiver, V2TIMMessage msg) {
        String key = pair(sender, receiver);
        List<V2TIMMessage> list = c2c.get(key);
        if (list == null) {
            list = new ArrayList<>();
            c2c.put(key, list);
        }
        list.add(msg);
    }

    /** Up to count messages with userID older than lastMsg (or the latest when it is null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String user = im.getLoginUser();
        if (user == null) {
            im.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            List<V2TIMMessage> list = c2c.get(pair(user, userID));
            int end = list == null ? 0 : lastMsg == null ? list.size() : Math.max(list.indexOf(lastMsg), 0);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(list.get(i));
        }
        im.post(() -> callback.onSuccess(result));
    }

    /** Sets the unread count of the logged-in user's conversation with userID to 0. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String user = im.getLoginUser();
        if (user == null) {
            if (callback != null) im.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMManager.getConversationManager().markRead(user, V2TIMConversation.V2TIM_C2C, userID);
        if (callback != null) im.post(callback::onSuccess);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }
}

// Stand-in for Tencent IM v2: keeps each user's conversations (last message, unread count), most recent first.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    /**
     * Conversations live only in memory and are gone when the process ends; the real SDK keeps
     * them on its server.
     */
    private final Map<String, LinkedHashMap<String, V2TIMConversation>> byUser = new HashMap<>();
    private V2TIMConversationListener listener;

    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String user = im.getLoginUser();
        if (user == null) {
            im.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMConversation> all;
        synchronized (this) {
            all = new ArrayList<>(conversationsOf(user).values());
        }
        Collections.reverse(all);
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(all.size(), from + Math.max(count, 0));
        V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to == all.size());
        im.post(() -> callback.onSuccess(result));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String user = im.getLoginUser();
        if (user == null) {
            if (callback != null) im.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            conversationsOf(user).remove(conversationID);
        }
        if (callback != null) im.post(callback::onSuccess);
    }

    /** Puts msg as the last message of owner's conversation with peer, which moves to the top. */
    synchronized void record(String owner, int type, String peer, V2TIMMessage msg, boolean unread) {
        LinkedHashMap<String, V2TIMConversation> conversations = conversationsOf(owner);
        String id = V2TIMConversation.idOf(type, peer);
        V2TIMConversation conversation = conversations.remove(id);
        if (conversation == null) conversation = new V2TIMConversation(type, peer);
        conversation.lastMessage = msg;
        if (unread) conversation.unreadCount++;
        conversations.put(id, conversation);
        V2TIMConversationListener l = listener;
        V2TIMManager im = V2TIMManager.getInstance();
        if (l != null && owner.equals(im.getLoginUser())) {
            List<V2TIMConversation> changed = Collections.singletonList(conversation);
            // A newly made conversation is also reported through onConversationChanged here; the
            // real SDK reports it through onNewConversation.
            im.post(() -> l.onConversationChanged(changed));
        }
    }

    /** Sets owner's unread count with peer to 0 and tells the listener when it changed. */
    synchronized void markRead(String owner, int type, String peer) {
        V2TIMConversation conversation = conversationsOf(owner).get(V2TIMConversation.idOf(type, peer));
        if (conversation == null || conversation.unreadCount == 0) return;
        conversation.unreadCount = 0;
        V2TIMConversationListener l = listener;
        V2TIMManager im = V2TIMManager.getInstance();
        if (l != null && owner.equals(im.getLoginUser())) {
            List<V2TIMConversation> changed = Collections.singletonList(conversation);
            im.post(() -> l.onConversationChanged(changed));
        }
    }

    private LinkedHashMap<String, V2TIMConversation> conversationsOf(String user) {
        LinkedHashMap<String, V2TIMConversation> conversations = byUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            byUser.put(user, conversations);
        }
        return conversations;
    }
}

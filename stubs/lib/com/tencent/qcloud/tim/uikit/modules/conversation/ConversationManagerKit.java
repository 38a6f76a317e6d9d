// Stand-in for TUIKit: loads the logged-in user's conversations from the IM service (pinned ones first), pins and
// deletes them, and tells the lists on screen and the unread watchers when they change.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManagerKit implements V2TIMConversationListener {
    private static final int PAGE = 100;
    private static ConversationManagerKit instance;

    /**
     * Pins are kept only in this object and are lost when the process ends; TUIKit's own kit
     * stores them in shared preferences.
     */
    private final Set<String> topIds = new HashSet<>();
    private final List<MessageUnreadWatcher> watchers = new CopyOnWriteArrayList<>();
    private final List<ConversationLayout> layouts = new CopyOnWriteArrayList<>();

    public static synchronized ConversationManagerKit getInstance() {
        if (instance == null) {
            instance = new ConversationManagerKit();
            V2TIMManager.getConversationManager().setConversationListener(instance);
        }
        return instance;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) watchers.add(watcher);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    void addLayout(ConversationLayout layout) {
        if (!layouts.contains(layout)) layouts.add(layout);
    }

    void removeLayout(ConversationLayout layout) {
        layouts.remove(layout);
    }

    /** Hands the conversations, pinned ones first, to done and their unread total to the watchers. */
    void loadConversation(Consumer done) {
        List<ConversationInfo> top = new ArrayList<>();
        List<ConversationInfo> rest = new ArrayList<>();
        load(0, top, rest, done);
    }

    private void load(long seq, List<ConversationInfo> top, List<ConversationInfo> rest, Consumer done) {
        V2TIMManager.getConversationManager().getConversationList(seq, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation c : result.getConversationList()) {
                    ConversationInfo info = toInfo(c);
                    (info.isTop() ? top : rest).add(info);
                }
                if (!result.isFinished()) {
                    load(result.getNextSeq(), top, rest, done);
                    return;
                }
                top.addAll(rest);
                int unread = 0;
                for (ConversationInfo info : top) unread += info.getUnRead();
                for (MessageUnreadWatcher w : watchers) w.updateUnread(unread);
                done.accept(top);
            }

            @Override
            public void onError(int code, String desc) {
                // A failed load hands an empty list to done, so the list on screen is cleared
                // instead of an error being reported; TUIKit's own kit passes the error to its
                // callback.
                done.accept(new ArrayList<>());
            }
        });
    }

    private ConversationInfo toInfo(V2TIMConversation c) {
        ConversationInfo info = new ConversationInfo();
        info.setConversationId(c.getConversationID());
        info.setGroup(c.getType() == V2TIMConversation.V2TIM_GROUP);
        info.setId(info.isGroup() ? c.getGroupID() : c.getUserID());
        info.setTitle(c.getShowName());
        info.setTop(topIds.contains(c.getConversationID()));
        info.setUnRead(c.getUnreadCount());
        V2TIMMessage last = c.getLastMessage();
        info.setLastMessage(last == null || last.getTextElem() == null ? "" : last.getTextElem().getText());
        return info;
    }

    /** Pins the conversation, or unpins it when it is pinned. */
    void setConversationTop(ConversationInfo info) {
        if (!topIds.remove(info.getConversationId())) topIds.add(info.getConversationId());
        info.setTop(topIds.contains(info.getConversationId()));
    }

    void deleteConversation(ConversationInfo info, Runnable done) {
        topIds.remove(info.getConversationId());
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                done.run();
            }

            @Override
            public void onError(int code, String desc) {
                done.run();
            }
        });
    }

    @Override
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
        if (layouts.isEmpty()) {
            loadConversation(list -> { });
        }
        for (ConversationLayout layout : layouts) layout.refresh();
    }

    interface Consumer {
        void accept(List<ConversationInfo> list);
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}

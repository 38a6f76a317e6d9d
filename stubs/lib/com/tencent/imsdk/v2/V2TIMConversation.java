// Stand-in for Tencent IM v2: a conversation of one user with another user or a group.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final int type;
    private final String peer;
    V2TIMMessage lastMessage;
    int unreadCount;

    V2TIMConversation(int type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    static String idOf(int type, String peer) {
        return (type == V2TIM_GROUP ? "group_" : "c2c_") + peer;
    }

    public String getConversationID() {
        return idOf(type, peer);
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return type == V2TIM_C2C ? peer : null;
    }

    public String getGroupID() {
        return type == V2TIM_GROUP ? peer : null;
    }

    /**
     * Always the peer's id here; the real SDK prefers the friend's remark or nickname, or the
     * group's name.
     */
    public String getShowName() {
        return peer;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}

// Stand-in for Tencent IM v2: one message of the in-process message service.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final String msgID;
    private final String sender;
    private final String groupID;
    private final long timestamp = System.currentTimeMillis() / 1000;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;

    V2TIMMessage(String msgID, String sender, String groupID, String text, byte[] data) {
        this.msgID = msgID;
        this.sender = sender;
        this.groupID = groupID;
        this.textElem = text == null ? null : new V2TIMTextElem(text);
        if (data == null) {
            customElem = null;
        } else {
            customElem = new V2TIMCustomElem();
            customElem.setData(data);
        }
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The group the message went to, or null for a one-to-one message. */
    public String getGroupID() {
        return groupID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        // Any message without text counts as custom here, even with no custom data; Tencent IM
        // also has image, sound and other element types.
        return textElem != null ? V2TIM_ELEM_TYPE_TEXT : V2TIM_ELEM_TYPE_CUSTOM;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}

// Stand-in for Tencent IM v2: receives the messages addressed to the logged-in user.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, String sender, String text) {
    }

    public void onRecvC2CCustomMessage(String msgID, String sender, byte[] customData) {
    }

    public void onRecvGroupTextMessage(String msgID, String groupID, String sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, String sender, byte[] customData) {
    }
}

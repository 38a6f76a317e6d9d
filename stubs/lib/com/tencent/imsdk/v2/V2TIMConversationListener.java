// Stand-in for Tencent IM v2: told when conversations of the logged-in user change.
package com.tencent.imsdk.v2;

import java.util.List;

public interface V2TIMConversationListener {
    void onConversationChanged(List<V2TIMConversation> conversationList);
}

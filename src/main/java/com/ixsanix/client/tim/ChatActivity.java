package com.ixsanix.client.tim;

/**
 * The chat screen the older screens start with the extra "chatInfo" (a TUIKit ChatInfo): the same screen as
 * {@link com.ixsanix.client.ui.main.message.chat.ChatActivity}, which reads that extra.
 */
public class ChatActivity extends com.ixsanix.client.ui.main.message.chat.ChatActivity {
}

/*
 * One-to-one text chat built on the IM SDK. A list adapter holds the rendered lines. History is
 * loaded in full on start and again whenever a text arrives from this peer. A sent text is
 * appended locally once the SDK confirms it. The message listener is added in initView and removed
 * in onDestroy, and each history load also marks the conversation read.
 */
package com.ixsanix.client.ui.main.message.chat

import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import com.ixsanix.client.R
import com.lanreria.base.design.ui.activity.BaseVMActivity
import com.lanreria.core.ext.setTitle
import com.lanreria.core.ext.toast
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_chat.*

/**
 * One conversation with one user (the [ChatInfo] in the extra "chatInfo"): its text messages, oldest first, and
 * a text typed and sent through IM. Showing the messages marks the conversation read.
 */
open class ChatActivity : BaseVMActivity<ChatViewModel>() {

    companion object {
        fun launch(context: Context, chatInfo: ChatInfo) {
            context.startActivity(Intent(context, ChatActivity::class.java).putExtra("chatInfo", chatInfo))
        }
    }

    // Non-null cast, so a launch without the extra throws when chatInfo is first used.
    private val chatInfo by lazy { intent.getSerializableExtra("chatInfo") as ChatInfo }
    private val messages by lazy { ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) }
    private val msgListener = object : V2TIMSimpleMsgListener() {
        // Texts from other senders are ignored; a matching one reloads the whole history rather
        // than appending.
        override fun onRecvC2CTextMessage(msgID: String?, sender: String?, text: String?) {
            if (sender == chatInfo.id) loadMessages()
        }
    }

    override val layoutId = R.layout.activity_chat

    override fun isUseStatusView() = false

    override fun initView() {
        decorView.setTitle(chatInfo.chatName ?: chatInfo.id)
        v_messages.adapter = messages
        v_send.setOnClickListener { send() }
        // Must stay paired with the removal in onDestroy; otherwise the SDK keeps calling a
        // destroyed screen.
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener)
    }

    override fun initData() = loadMessages()

    private fun loadMessages() {
        // Fetches up to the 100 latest messages; a null last message starts from the newest.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.id, 100, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>) {
                messages.clear()
                // Reversed so the list reads oldest first; messages without a text element are
                // dropped.
                list.reversed().filter { it.textElem != null }.forEach { messages.add(line(it)) }
                V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.id, null)
            }

            // Without a description the error code is shown.
            override fun onError(code: Int, desc: String?) = toast(desc ?: "$code")
        })
    }

    private fun send() {
        val text = v_input.text.toString().trim()
        // Blank input is not sent.
        if (text.isEmpty()) return
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.id, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(msg: V2TIMMessage) {
                // The input is cleared only after a confirmed send, so a failed text stays in the
                // box.
                v_input.setText("")
                messages.add(line(msg))
            }

            override fun onError(code: Int, desc: String?) = toast(desc ?: "$code")
        })
    }

    private fun line(msg: V2TIMMessage): String {
        // Messages from the peer show its name, or its id when it has no name; every other message
        // shows the "me" label.
        val who = if (msg.sender == chatInfo.id) chatInfo.chatName ?: chatInfo.id else getString(R.string.chat_me)
        // Only messages with a text element reach here, through the history filter or a text send.
        return "$who: ${msg.textElem.text}"
    }

    override fun onDestroy() {
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener)
        super.onDestroy()
    }
}

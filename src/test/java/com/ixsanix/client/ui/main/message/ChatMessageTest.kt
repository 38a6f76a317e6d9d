/*
 * Checks that a chat message passes from one account to another through IM. Both accounts sign in
 * first so that each has an IM identity, and then the student sends from ChatActivity. After
 * signing back in as the teacher, the conversation list must show the message as unread until the
 * chat is opened. Each asynchronous step is awaited by polling TestServer.await.
 */
package com.ixsanix.client.ui.main.message

import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.ixsanix.client.MyApplication
import com.ixsanix.client.R
import com.ixsanix.client.SignIn
import com.ixsanix.client.TestServer
import com.ixsanix.client.ext.api
import com.ixsanix.client.helper.ImHelper
import com.ixsanix.client.net.bean.ImSignBean
import com.ixsanix.client.net.param.LoginEmailParam
import com.ixsanix.client.ui.main.message.chat.ChatActivity
import com.ixsanix.client.user.User
import com.ixsanix.client.user.UserBean
import com.lanreria.core.net.request.Request
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** H14: a message sent from one account's chat reaches the other account's conversation list and chat. */
@RunWith(RobolectricTestRunner::class)

class ChatMessageTest {

    /**
     * Starts the server once for the class, before any test runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = TestServer.start()
    }

    /** Signs in by e-mail, then to IM with the signature the server issues, as the app does; answers the IM id. */
    private fun signIn(email: String): String {
        SignIn.user(email, null)
        var sig: ImSignBean? = null
        // The poll that follows ends once the observer has set the signature bean.
        Request<ImSignBean>().call(api.getImSign()).observer { sig = it }
        TestServer.await { sig != null }
        var inIm = false
        // The failure callback does nothing, so a failed IM login shows only as inIm staying
        // false.
        ImHelper.loginIm(sig!!.identifier, sig!!.usersig, { inIm = true }, { _, _, _ -> })
        TestServer.await { inIm }
        // This identifier is the id the other account uses to address this one in a chat.
        return sig!!.identifier
    }

    /**
     * This is the adapter of the chat's message list, whose items the test counts and reads.
     */
    private fun messages(chat: ChatActivity) = chat.findViewById<ListView>(R.id.v_messages).adapter

    @Test
    fun messageReachesTheOtherAccountsConversationsAndChat() {
        // The student signs in last and so is the sender, and the teacher's id becomes the chat
        // target.
        val teacher = signIn("teacher@example.com")
        val student = signIn("student@example.com")

        // A one-to-one chat addressed to the teacher's IM id; chatName is only display text.
        val info = ChatInfo().apply { type = V2TIMConversation.V2TIM_C2C; id = teacher; chatName = "Li Wei" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("chatInfo", info)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        chat.findViewById<EditText>(R.id.v_input).setText("Hello, teacher")
        chat.findViewById<android.view.View>(R.id.v_send).performClick()
        TestServer.await { messages(chat).count == 1 }

        // Switches the login to the teacher, whose conversations must then include the student's.
        signIn("teacher@example.com")
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, MessageFragment.getInstance()).commitNow()
        val list = home.findViewById<ConversationLayout>(R.id.v_conversations).conversationList
        // The student's conversation, found by its id among any others the teacher has.
        fun at() = (0 until list.adapter.count).firstOrNull { (list.adapter.getItem(it) as ConversationInfo).id == student } ?: -1
        // at() gives -1 until the conversation arrives, and it is recomputed at each use because
        // rows can reorder as conversations update.
        TestServer.await { at() >= 0 }
        val row = list.adapter.getItem(at()) as ConversationInfo
        assertEquals("Hello, teacher", row.lastMessage)
        // Exactly one unread message is expected before the chat is opened.
        assertEquals(1, row.unRead)

        // Clicking the row starts ChatActivity, which is then built from that started intent.
        list.performItemClick(null, at(), 0)
        val opened = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        TestServer.await { messages(opened).count == 1 }
        // Each item reads as the sender's id and the text, joined by a colon.
        assertEquals("$student: Hello, teacher", messages(opened).getItem(0))
        // Reading the chat clears the unread count in the list.
        TestServer.await { (list.adapter.getItem(at()) as ConversationInfo).unRead == 0 }
    }
}

/*
 * Shows the instant-messaging conversation list with its built-in title bar hidden, and fills it
 * only after ImHelper reports that IM initialisation succeeded. Tapping a conversation builds a
 * ChatInfo and opens ChatActivity, and long-pressing opens a popup menu at the pressed row. The
 * menu actions are created in initView and kept in mConversationPopActions. Each long-press
 * relabels the pin action from the conversation's isTop state, inflates a new popup, and schedules
 * its dismissal after ten seconds.
 */
package com.ixsanix.client.ui.main.message

import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.ixsanix.client.R
import com.ixsanix.client.helper.ImHelper
import com.ixsanix.client.ui.main.message.chat.ChatActivity
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.lanreria.core.ext.gone
import com.lanreria.core.ext.log
import com.lanreria.core.ext.logE
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil
import kotlinx.android.synthetic.main.fragment_message.*
import java.util.ArrayList

class MessageFragment : BaseVMFragment<MessageViewModel>() {

    companion object {
        fun getInstance() = MessageFragment()
    }

    override val layoutId: Int get() = R.layout.fragment_message

    override fun isShowTitle(): Boolean = false

    override fun isUseImmersive(): Boolean = false

    override fun initView() {
        // 隐藏会话列表组件自带的标题栏
        val mConversationLayout = v_conversations.findViewById<View>(R.id.conversation_title)
        mConversationLayout.gone()

        // The actions are built before the IM listener is set, so the menu list is filled before
        // initIm enables long-press.
        initPopMenuAction()
        ImHelper.setInitListener { isSuccess ->
            if (isSuccess) {
                initIm()
                log("会话列表显示")
            } else {
                logE("会话列表显示失败，Im 初始化失败或者未初始化")
            }
        }
    }

    private fun initIm() {
        v_conversations.initDefault()
        v_conversations.conversationList.setOnItemClickListener(object : ConversationListLayout.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, messageInfo: ConversationInfo) {
                // 可以在此获取消息信息，开聊
                val chatInfo = ChatInfo()
                // Group conversations open as group chats and all others as one-to-one (C2C)
                // chats, carrying over the conversation's id and title.
                chatInfo.type = if (messageInfo.isGroup) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C
                chatInfo.id = messageInfo.id
                chatInfo.chatName = messageInfo.title
                ChatActivity.launch(requireContext(), chatInfo)
            }
        })
        v_conversations.conversationList.setOnItemLongClickListener(object : ConversationListLayout.OnItemLongClickListener {
            override fun OnItemLongClick(view: View?, position: Int, messageInfo: ConversationInfo) {//可以在此获取消息信息，处理菜单点击
                startPopShow(view!!, position, messageInfo)
            }
        })
    }

    private fun showItemPopMenu(pos: Int, messageInfo: ConversationInfo, viewX: Float, viewY: Float) {
        // With no actions configured there is nothing to show, so no popup appears.
        if (mConversationPopActions.size == 0) return
        val layout = LayoutInflater.from(requireContext()).inflate(R.layout.pop_menu_layout, null)
        mConversationPopList = layout.findViewById(R.id.pop_menu_list)
        if (null != mConversationPopList) {
            // The listener captures this call's pos and messageInfo. The tapped row index selects
            // from mConversationPopActions, which is also the adapter's data source, so row order
            // matches list order.
            mConversationPopList!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                    val action = mConversationPopActions[position]
                    if (action.actionClickListener != null) {
                        action.actionClickListener!!.onActionClick(pos, messageInfo)
                    }
                    if (mConversationPopWindow != null) {
                        mConversationPopWindow?.dismiss()
                    }
                }
            })
        }
        // The pin action's label is swapped by text match: for a pinned conversation the pin text
        // becomes the unpin text, otherwise the unpin text reverts. The shared action objects keep
        // the new label until the next long-press.
        for (i in mConversationPopActions.indices) {
            val action = mConversationPopActions[i]
            if (messageInfo.isTop) {
                if (action.actionName == resources.getString(R.string.chat_top)) {
                    action.actionName = resources.getString(R.string.quit_chat_top)
                }
            } else if (action.actionName == resources.getString(R.string.quit_chat_top)) {
                action.actionName = resources.getString(R.string.chat_top)
            }
        }
        mConversationPopAdapter = PopDialogAdapter()
        if (null != mConversationPopList) {
            mConversationPopList!!.adapter = mConversationPopAdapter
        }
        if (null != mConversationPopAdapter) {
            mConversationPopAdapter!!.setDataSource(mConversationPopActions)
        }
        val popWindow: PopupWindow? = PopWindowUtil.popupWindow(layout, requireActivity().window.decorView, viewX.toInt(), viewY.toInt())
        mConversationPopWindow = popWindow

        //设置十秒后消失
        requireActivity().window.decorView.postDelayed(object : Runnable {
            override fun run() {
                if (popWindow != null) {
                    popWindow.dismiss()
                }
            }
        }, 10000)
    }

    private fun startPopShow(view: View, position: Int, messageInfo: ConversationInfo) {
        // Anchors the popup at the row's left edge and vertical middle. For example, a row at
        // y=300 with height 120 gives viewY 360; height/2 is integer division.
        showItemPopMenu(position, messageInfo, view.x, view.y + view.height / 2)
    }

    /**
     * Popup state is shared between showItemPopMenu and its item-click listener, and each
     * long-press overwrites the list, window and adapter.
     */
    private var mConversationPopList: ListView? = null
    private var mConversationPopWindow: PopupWindow? = null
    private var mConversationPopAdapter: PopDialogAdapter? = null
    /**
     * The order here is the menu's row order: pin first, then delete, as added in
     * initPopMenuAction.
     */
    private val mConversationPopActions: MutableList<PopMenuAction> = ArrayList()

    private fun initPopMenuAction() {
        val actionList: MutableList<PopMenuAction> = ArrayList()
        var action = PopMenuAction()
        action.actionName = resources.getString(R.string.chat_top)
        action.actionClickListener = object : PopActionClickListener {
            override fun onActionClick(position: Int, data: Any?) {
                // position is the conversation position passed through from the long-press, and
                // data is that conversation's ConversationInfo.
                v_conversations.setConversationTop(position, data as ConversationInfo)
            }
        }
        actionList.add(action)
        action = PopMenuAction()
        // 设置点击回调
        action.actionClickListener = object : PopActionClickListener {
            override fun onActionClick(position: Int, data: Any?) {
                v_conversations.deleteConversation(position, data as ConversationInfo)
            }
        }
        action.actionName = resources.getString(R.string.chat_delete)
        actionList.add(action)
        // Clearing first means a repeated initView replaces the two actions instead of appending
        // duplicates.
        mConversationPopActions.clear()
        mConversationPopActions.addAll(actionList)
    }

    override fun initData() {
    }
}

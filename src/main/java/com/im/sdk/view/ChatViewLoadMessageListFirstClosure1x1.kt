/*
 * Collects pairs of chat id and message list, drops pairs for other chats, copies the messages
 * into a new list, clears the view's message flow and then continues on the main dispatcher.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ChatViewLoadMessageListFirstClosure1x1(
    private val chatView: ChatView
) : FlowCollector<Pair<String, List<IMMessageVo>>> {
    override suspend fun emit(value: Pair<String, List<IMMessageVo>>) {
        // Results for a chat other than the current chatId are dropped with no side effects.
        if (value.first != chatView.chatId) return
        
        val list = ArrayList<IMMessageVo>().apply {
            addAll(value.second)
        }
        
        chatView.clearChatMessageFlow(chatView.chatId)
        
        withContext(Dispatchers.Main, ChatViewLoadMessageListFirstClosure1x1x1(list, chatView))
    }
}

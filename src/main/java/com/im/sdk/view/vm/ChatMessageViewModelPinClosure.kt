/*
 * Toggles pinning of a conversation, treating a topTimeStamp of 0 as not pinned.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.view.vo.IMConversationVo

import kotlinx.coroutines.CoroutineScope

//设置/取消会话顶置
internal class ChatMessageViewModelPinClosure(
    private val conversation: IMConversationVo,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When not pinned (0L), isTop 1 is sent with the current time as the pin time. When
        // pinned, isTop 0 and time 0L are sent.
        val isTop = if (conversation.topTimeStamp == 0L) {
            1
        } else {
            0
        }
        val topTime = if (conversation.topTimeStamp == 0L) {
            System.currentTimeMillis()
        } else {
            0L
        }
        IMConversationManager.updateTop(
            conversation.chatId ?: "",
            isTop, topTime, imContext
        )
    }
}

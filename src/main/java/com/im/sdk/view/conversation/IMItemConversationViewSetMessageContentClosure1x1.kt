/*
 * Puts the conversation's already-built preview onto a row, but only if the row still shows that
 * conversation's chat, so a recycled row keeps its own text.
 */
package com.im.sdk.view.conversation

import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope

internal class IMItemConversationViewSetMessageContentClosure1x1(
    private val view: IMItemConversationView,
    private val imConversationVo: IMConversationVo,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (view.mChatId != imConversationVo.chatId) return
        view.setMessageText(imConversationVo.lastMessageContent)
    }
}

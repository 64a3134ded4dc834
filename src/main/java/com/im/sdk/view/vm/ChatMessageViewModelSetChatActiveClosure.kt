/*
 * Marks one chat as active through IMConversationManager when invoked; the CoroutineScope argument
 * is not used.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMConversationManager
import kotlinx.coroutines.CoroutineScope

internal class ChatMessageViewModelSetChatActiveClosure(
    private val aChatId: String,
    private val imContext: IMSdk.IMSDKContext,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // aChatId is passed as given, with no conversion to ChatId.
        IMConversationManager.conversationActive(aChatId, imContext)
    }
}

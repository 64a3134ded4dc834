/*
 * Reports whether a group conversation is pinned: after the shared user id check, it builds a
 * ChatId, loads the conversation through IMConversationManager and gives the answer to the
 * optional callback on the main dispatcher.
 */
package com.im.sdk.view

import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMConversationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMConversationViewModelGetChatIsTopClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val aChatId: String,
    private val onCallBack: ((Boolean) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentId = getShareUserId(imContext)
        // An empty id is treated as an expired token, and onCallBack is then never invoked.
        if (currentId.isEmpty()) {
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return
        }

        val chatId = ChatId.create(aChatId, getAk(imContext))
        val conversationEntity = IMConversationManager.getGroupConversation(chatId, imContext)

        withContext(Dispatchers.Main) {
            // A missing conversation, or any isTop other than 1, yields false.
            onCallBack?.invoke(conversationEntity?.isTop == 1)
        }
    }
}

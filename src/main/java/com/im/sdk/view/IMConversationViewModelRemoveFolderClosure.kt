/*
 * Suspend closure run with a coroutine scope. When a shared user id is present, it clears the
 * stored conversation for one chat id and then calls the view model's getChatIds. Otherwise it
 * reports a token-expired error.
 */
package com.im.sdk.view

import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.ChatId
import kotlinx.coroutines.CoroutineScope

internal class IMConversationViewModelRemoveFolderClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val aChatId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uid = getShareUserId(imContext)
        if (uid.isNotEmpty()) {
            val chatId = ChatId.create(aChatId, getAk(imContext))
            val dao = getIMDataBase(imContext.userDbQueue).conversationDao()
            // The clear call is awaited before getChatIds runs, so the refresh starts only after
            // clearing returns.
            dao.clearConversationByChatIds(mutableSetOf(chatId))
            viewModel.getChatIds()
        } else {
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
        }
    }
}

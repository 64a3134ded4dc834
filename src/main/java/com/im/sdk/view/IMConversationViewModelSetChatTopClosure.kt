/*
 * Suspend closure that sets the top flag of one conversation. It sends updateTop with flag 1 and
 * the current time in milliseconds, then runs onSuccess or onFail on the main dispatcher,
 * depending on whether the result is ResponseResult.Success.
 */
package com.im.sdk.view

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMConversationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMConversationViewModelSetChatTopClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val aChatId: String,
    private val onFail: (() -> Unit)?,
    private val onSuccess: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uid = getShareUserId(imContext)
        if (uid.isNotEmpty()) {
            val chatId = ChatId.create(aChatId, getAk(imContext))
            // This closure sends flag 1 with System.currentTimeMillis(), where the close-top
            // closure sends flag 0 and 0L.
            val result = IMConversationManager.updateTop(chatId, 1, System.currentTimeMillis(), imContext)
            withContext(Dispatchers.Main) {
                if (result is ResponseResult.Success) {
                    onSuccess?.invoke()
                } else {
                    onFail?.invoke()
                }
            }
        } else {
            // With an empty shared user id no request is sent, and the error reaches the caller
            // only if imDelegate is set.
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
        }
    }
}

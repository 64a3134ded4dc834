/*
 * After the shared user id check, it passes the view model one IMConversationMarker per chat id,
 * each carrying only aChatId, for the listed conversations.
 */
package com.im.sdk.view

import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.view.vo.IMConversationMarker
import kotlinx.coroutines.CoroutineScope

/**
 * 清除会话标注
 */
internal class IMConversationViewModelRemoveConversationMarkerClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val chatIds: Set<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentId = getShareUserId(imContext)
        if (currentId.isEmpty()) {
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return
        }

        // An empty set returns without touching the view model or reporting any error.
        if (chatIds.isEmpty()) {
            return
        }

        val imConversationMarker = chatIds.map {
            IMConversationMarker(aChatId = it)
        }.toMutableList()
        viewModel.setConversationMarker(imConversationMarker)
    }
}

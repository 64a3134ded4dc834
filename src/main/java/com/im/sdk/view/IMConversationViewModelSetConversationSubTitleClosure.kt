/*
 * Stores subtitles for a batch of conversations and then announces which conversations changed. It
 * follows the same steps as the marker closure: check the shared user id, map each non-blank
 * aChatId to a chat id derived with the ak, send all rows to the DAO in one call, then post one
 * IMConversationInfoEvent.
 */
package com.im.sdk.view

import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.event.IMConversationInfoEvent
import com.im.sdk.id.ChatId
import com.im.sdk.view.vo.IMConversationSubNameResult
import com.im.sdk.view.vo.IMConversationSubTitle
import kotlinx.coroutines.CoroutineScope

internal class IMConversationViewModelSetConversationSubTitleClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val list: List<IMConversationSubTitle>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val shareUserId = getShareUserId(imContext)
        // Stops before any write when the shared user id is empty, reporting TOKEN_EXPIRE to the
        // delegate if one is set.
        if (shareUserId.isEmpty()) {
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return
        }
        val chatIds = mutableSetOf<String>()
        val conversationSubNameResults = mutableListOf<IMConversationSubNameResult>()
        for (tmConversationSubNameDto in list) {
            val aChatId = tmConversationSubNameDto.aChatId
            // Blank ids are skipped; an empty list still calls the DAO and posts an event with no
            // ids.
            if (aChatId.isNotBlank()) {
                val chatId = ChatId.create(aChatId, getAk(imContext))
                chatIds.add(chatId)
                conversationSubNameResults.add(
                    IMConversationSubNameResult(
                        chatId,
                        aChatId,
                        tmConversationSubNameDto.subTitle
                    )
                )
            }
        }
        val conversationDao = getIMDataBase(imContext.userDbQueue).conversationDao()
        conversationDao.updateConversationSubName(conversationSubNameResults)

        val nc = imContext.nc
        nc.post(IMConversationInfoEvent.send(chatIds))
    }
}

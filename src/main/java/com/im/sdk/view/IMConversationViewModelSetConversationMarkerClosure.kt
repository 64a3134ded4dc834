/*
 * Stores a batch of conversation markers locally and then announces which conversations changed.
 * Each entry with a non-blank aChatId yields a chat id derived with the ak and a marker object
 * built by IMUserManager, which is stored as JSON. All rows go to the DAO in one call, then one
 * IMConversationInfoEvent is posted.
 */
package com.im.sdk.view

import com.im.common.oss.OSS
import com.im.common.toJson
import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.event.IMConversationInfoEvent
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.view.vo.IMConversationMarker
import com.im.sdk.view.vo.IMConversationMarkerResult
import kotlinx.coroutines.CoroutineScope

internal class IMConversationViewModelSetConversationMarkerClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val list: List<IMConversationMarker>,
    private val mOSS: OSS
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val shareUserId = getShareUserId(imContext)
        // With no shared user id, the delegate (if set) gets TOKEN_EXPIRE and nothing is written
        // or posted.
        if (shareUserId.isEmpty()) {
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return
        }
        // This is a set, so repeated aChatIds give repeated rows but only one id in the event.
        val chatIds = mutableSetOf<String>()
        val conversationMarkerResults = mutableListOf<IMConversationMarkerResult>()
        for (tmConversationMarkerDto in list) {
            val aChatId = tmConversationMarkerDto.aChatId
            if (aChatId.isNotBlank()) {
                val chatId = ChatId.create(aChatId, getAk(imContext))
                chatIds.add(chatId)
                // A null result leaves the stored marker JSON null.
                val marker = IMUserManager.createAvatar(tmConversationMarkerDto.markerVo, mOSS, imContext)
                conversationMarkerResults.add(
                    IMConversationMarkerResult(
                        chatId,
                        aChatId,
                        marker?.toJson()?.toString()
                    )
                )
            }
        }

        val conversationDao = getIMDataBase(imContext.userDbQueue).conversationDao()
        conversationDao.updateConversationMarker(conversationMarkerResults)

        val nc = imContext.nc
        nc.post(IMConversationInfoEvent.send(chatIds))
    }
}

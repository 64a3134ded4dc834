/*
 * Creates or updates a single folder-style conversation row for one aChatId. The icon is first
 * turned into an avatar object and the chat id is derived with the ak. A DAO lookup then decides
 * between updating the existing row and inserting a new entity, and the view model's getChatIds is
 * called afterwards on both paths. Unlike the batch closures, this one posts no
 * IMConversationInfoEvent.
 */
package com.im.sdk.view

import com.im.common.oss.OSS
import com.im.common.toJson
import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMConversationEntity
import com.im.sdk.dto.IMAvatar
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMUserManager
import kotlinx.coroutines.CoroutineScope

internal class IMConversationViewModelSetFolderClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val folderIcon: IMAvatar?,
    private val mOSS: OSS,
    private val aChatId: String,
    private val name: String,
    private val content: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val shareUserId = getShareUserId(imContext)
        if (shareUserId.isEmpty()) {
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return
        }
        // Runs before the existence check, so the icon is rebuilt on both the update and the
        // insert path.
        val fileVo = IMUserManager.createAvatar(folderIcon, mOSS, imContext)

        val chatId = ChatId.create(aChatId, getAk(imContext))
        val conversationDao = getIMDataBase(imContext.userDbQueue).conversationDao()
        // A null query result counts as no match and leads to an insert.
        val existChatIds = conversationDao.queryExistConversationIds(mutableListOf(chatId)) ?: arrayListOf()
        if (existChatIds.size > 0) {
            val conversationDao = getIMDataBase(imContext.userDbQueue).conversationDao()
            val iconJson = fileVo?.toJson().toString()
            conversationDao.updateFolder(chatId, iconJson, name, content)
        } else {
            val imConversationModel = IMConversationEntity(
                chatId = chatId,
                aChatId = aChatId,
                name = name,
                avatar = fileVo?.toJson().toString(),
                type = 3,
                content = content
            )
            imConversationModel.content = content
            val conversationDao = getIMDataBase(imContext.userDbQueue).conversationDao()
            conversationDao.insertGroupConversation(imConversationModel)
        }
        // Reached after either write, but not after the early TOKEN_EXPIRE return.
        viewModel.getChatIds()
    }
}

/*
 * Fills each stored conversation with the message index and sequence that the message DAO maps to
 * its chat ID. It reads all chat IDs, runs both lookups once for the whole set, builds one model
 * per chat and saves them in a single batch update.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.result.IMConversationMessageIndexResult

/**
 * 会话升级
 * IMConversationEntity 表添加以下字段
 * maxMessageIndex = 0,//最新消息的 messageIndex
 * maxMessageSequence = 0,//最新消息的 messageSequence
 */
object IMConversationUpgradeLogic {

    suspend fun upgradeConversation(imContext: IMSdk.IMSDKContext): ResponseResult<Any> {
        try {
            //获取所有会话
            val conversationDao = imContext.userDbQueue.getIMDataBase().conversationDao()
            // A null DAO result is handled the same as an empty table.
            val chatIds = conversationDao.queryChatIds()?.toMutableSet()
            // With no conversations there is nothing to upgrade, so the call succeeds without
            // querying messages.
            if (chatIds.isNullOrEmpty()) return ResponseResult.Success(Any())
            //查询 chatIds 对应的 messageIndex
            val messageIndexMap =
                imContext.userDbQueue.getIMDataBase().messageDao().queryMessageIndexMap(chatIds)
            //查询 chatIds 对应的 messageSequence
            val messageSequenceMap =
                imContext.userDbQueue.getIMDataBase().messageDao().queryMessageSequenceMap(chatIds)
            //chatId、maxMessageIndex、maxMessageSequence 集
            val updateModels = mutableListOf<IMConversationMessageIndexResult>()
            //填充
            chatIds.forEach {
                val conversationMessageIndex = IMConversationMessageIndexResult()
                conversationMessageIndex.chatId = it
                // A null map or a chat missing from it gives 0, so such a chat is saved with index
                // 0 and sequence 0.
                conversationMessageIndex.maxMessageIndex = messageIndexMap?.get(it) ?: 0L
                conversationMessageIndex.maxMessageSequence = messageSequenceMap?.get(it) ?: 0L
                updateModels.add(conversationMessageIndex)
            }
            //会话更新
            val updateDao = imContext.userDbQueue.getIMDataBase().conversationDao()
            updateDao.updateConversationMessageIndexAndSequence(updateModels)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from the reads or the update is printed and reported as one generic
            // failure.
            return ResponseResult.Failure(IMException.common())
        }
        return ResponseResult.Success(Any())
    }

}

/*
 * Suspend block that reads chat ids from the conversation DAO of the user database and sends them
 * to IMConversationApiManager for a group incremental update.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.manager.IMConversationApiManager
import kotlinx.coroutines.CoroutineScope

/**
 * 前台任务：群组增量更新
 * 本地没有会话时跳过
 */
internal class IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x5(
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val conversationDao = getIMDataBase(imContext.userDbQueue).conversationDao()
        // A null result here, or an empty list on the next line, ends the block without sending
        // any request.
        val groupIds = conversationDao.queryChatIds() ?: return
        if (groupIds.isEmpty()) return
        IMConversationApiManager.groupIncrementalUpdate(groupIds.toMutableList(), imContext)
    }
}

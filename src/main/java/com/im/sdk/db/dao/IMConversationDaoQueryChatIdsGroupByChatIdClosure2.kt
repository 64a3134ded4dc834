/*
 * Stateless suspend function object returning the nullable chat-id list from the DAO's
 * queryChatIdsGroupByChatId call, unchanged.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryChatIdsGroupByChatIdClosure2 : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(it: InnerIMDataBase): List<String>? {
        return it.conversationDao().queryChatIdsGroupByChatId()
    }
}

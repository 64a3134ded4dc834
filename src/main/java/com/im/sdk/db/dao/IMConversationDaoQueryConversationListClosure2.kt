/*
 * Suspend function object that fetches conversation entities for the captured set of chat ids
 * through the conversation DAO; the set may be null and is passed on unchecked.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationDaoQueryConversationListClosure2(
    private val chatIds: Set<String>?
) : suspend (InnerIMDataBase) -> List<IMConversationEntity>? {
    override suspend fun invoke(database: InnerIMDataBase): List<IMConversationEntity>? {
        return database.conversationDao().queryConversationList(chatIds)
    }
}

/*
 * Suspend function object that forwards its captured id list to the given database's conversation
 * DAO and returns the resulting chat-id list unchanged.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryConversationChatIdsClosure2(
    private val ids: List<Long>
) : suspend (InnerIMDataBase) -> List<String> {
    override suspend fun invoke(database: InnerIMDataBase): List<String> {
        return database.conversationDao().queryConversationChatIds(ids)
    }
}

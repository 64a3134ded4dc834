/*
 * Suspend function object that asks the given database's conversation DAO for conversation ids,
 * using the captured timestamp, which may be null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryConversationIdsClosure2(
    private val timeStamp: Long?
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(database: InnerIMDataBase): List<String>? {
        return database.conversationDao().queryConversationIds(timeStamp)
    }
}

/*
 * Holds a nullable chatIds list and, when invoked with a database, returns the conversation DAO's
 * queryExistConversationIds result for it, unchanged.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryExistConversationIdsClosure2(
    private val chatIds: List<String>?
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(database: InnerIMDataBase): List<String>? {
        return database.conversationDao().queryExistConversationIds(chatIds)
    }
}

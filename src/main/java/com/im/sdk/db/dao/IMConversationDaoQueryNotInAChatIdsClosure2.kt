/*
 * Holds a nullable chatIds list until invoked with a database, then returns whatever the
 * conversation DAO's queryNotInAChatIds yields for it.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryNotInAChatIdsClosure2(
    private val chatIds: List<String>?
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(database: InnerIMDataBase): List<String>? {
        return database.conversationDao().queryNotInAChatIds(chatIds)
    }
}

/*
 * Suspend function object that looks up one conversation entity through the given database's
 * conversation DAO, using the captured chat id, which may be null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationDaoQueryConversationClosure2(
    private val chatId: String?
) : suspend (InnerIMDataBase) -> IMConversationEntity? {
    override suspend fun invoke(database: InnerIMDataBase): IMConversationEntity? {
        return database.conversationDao().queryConversation(chatId)
    }
}

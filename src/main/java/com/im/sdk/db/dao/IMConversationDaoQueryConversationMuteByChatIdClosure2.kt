/*
 * Suspend function object that reads a conversation's mute value for the captured chat id from the
 * conversation DAO, returning it as a nullable Int.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryConversationMuteByChatIdClosure2(
    private val chatId: String?
) : suspend (InnerIMDataBase) -> Int? {
    override suspend fun invoke(database: InnerIMDataBase): Int? {
        return database.conversationDao().queryConversationMuteByChatId(chatId)
    }
}

/*
 * Takes no input; invoking it with a database returns the conversation DAO's
 * queryUnMuteConversationLastMids map exactly as the DAO gives it.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryUnMuteConversationLastMidsClosure2 :
    suspend (InnerIMDataBase) -> Map<String, String>? {
    override suspend fun invoke(database: InnerIMDataBase): Map<String, String>? {
        return database.conversationDao().queryUnMuteConversationLastMids()
    }
}

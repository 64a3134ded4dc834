/*
 * Suspend function object that passes the captured from and to values, in that order and possibly
 * null, to the conversation DAO's queryConversations and returns the resulting entity list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationDaoQueryConversationsClosure2(
    private val from: Long?,
    private val to: Long?
) : suspend (InnerIMDataBase) -> List<IMConversationEntity>? {
    override suspend fun invoke(database: InnerIMDataBase): List<IMConversationEntity>? {
        return database.conversationDao().queryConversations(from, to)
    }
}

/*
 * Suspend function object that passes two captured bounds, from and to, in that order and possibly
 * null, to the two-argument queryConversationIds on the conversation DAO.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryConversationIdsClosure4(
    private val from: Long?,
    private val to: Long?
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(database: InnerIMDataBase): List<String>? {
        return database.conversationDao().queryConversationIds(from, to)
    }
}

/*
 * Carries message ids and types, and each invoke asks the supplied database's message DAO for
 * queryUnReadConversationMessagesByMids with them, returning its nullable map.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoQueryUnReadConversationMessagesByMidsClosure2(
    private val mids: Collection<String>, private val types: List<Int>
) : suspend (InnerIMDataBase) -> Map<String, String>? {
    override suspend fun invoke(database: InnerIMDataBase): Map<String, String>? =
        database.messageDao().queryUnReadConversationMessagesByMids(mids, types)
}

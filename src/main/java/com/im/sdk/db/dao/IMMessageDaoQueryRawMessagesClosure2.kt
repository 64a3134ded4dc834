/*
 * Stores a set of message ids and, when invoked with a database, forwards them to queryRawMessages
 * and returns that nullable list as it is.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryRawMessagesClosure2(
    private val mids: Set<String>
) : suspend (InnerIMDataBase) -> List<IMMessageEntity>? {
    override suspend fun invoke(database: InnerIMDataBase): List<IMMessageEntity>? =
        database.messageDao().queryRawMessages(mids)
}

/*
 * Holds one message id and, when invoked with a database, returns that database's queryRawMessage
 * result for it, including null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryRawMessageClosure2(
    private val mid: String
) : suspend (InnerIMDataBase) -> IMMessageEntity? {
    override suspend fun invoke(database: InnerIMDataBase): IMMessageEntity? =
        database.messageDao().queryRawMessage(mid)
}

/*
 * Captures a chatIds string and a type list, then on invoke passes both unchanged to the given
 * database's queryRawMessagesByType and returns the list it gives, which may be null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryRawMessagesByTypeClosure2(
    private val chatIds: String, private val types: List<Int>
) : suspend (InnerIMDataBase) -> List<IMMessageEntity>? {
    override suspend fun invoke(database: InnerIMDataBase): List<IMMessageEntity>? =
        database.messageDao().queryRawMessagesByType(chatIds, types)
}

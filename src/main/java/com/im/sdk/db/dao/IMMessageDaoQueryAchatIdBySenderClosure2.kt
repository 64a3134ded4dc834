/*
 * Defers a queryAchatIdBySender call over the given uid and type lists until a database is
 * supplied, then returns its nullable map unchanged.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoQueryAchatIdBySenderClosure2(
    private val uids: List<String>,
    private val types: List<Int>,
) : suspend (InnerIMDataBase) -> Map<String, String>? {
    override suspend fun invoke(database: InnerIMDataBase): Map<String, String>? {
        return database.messageDao().queryAchatIdBySender(uids, types)
    }
}

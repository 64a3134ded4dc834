/*
 * Defers queryExistAchatIdsBySender for one uid across the given chat ids and types; the nullable
 * list is returned as is.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoQueryExistAchatIdsBySenderClosure2(
    private val uid: String,
    private val chatIds: List<String>,
    private val types: List<Int>,
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(database: InnerIMDataBase): List<String>? {
        return database.messageDao().queryExistAchatIdsBySender(uid, chatIds, types)
    }
}

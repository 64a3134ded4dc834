/*
 * Captures a set of chat ids, and when invoked with the database it returns the message DAO's
 * nullable map of String keys to Long values.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoQueryMessageSequenceMapClosure2(
    private val chatIds: Set<String>
) : suspend (InnerIMDataBase) -> Map<String, Long>? {
    override suspend fun invoke(it: InnerIMDataBase): Map<String, Long>? {
        return it.messageDao().queryMessageSequenceMap(chatIds)
    }
}

/*
 * Captures an id, and when it is invoked with the database it returns the message DAO's sequence
 * lookup for that id, or null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoQueryMessageSequenceByIndexClosure2(
    private val id: Long?
) : suspend (InnerIMDataBase) -> Long? {
    override suspend fun invoke(it: InnerIMDataBase): Long? {
        return it.messageDao().queryMessageSequenceByIndex(id)
    }
}

/*
 * Holds an amid, and invoking it with the caller's database returns the message DAO's matching
 * entity, or null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryMessagesByAmidClosure2(
    private val amid: String
) : suspend (InnerIMDataBase) -> IMMessageEntity? {
    override suspend fun invoke(it: InnerIMDataBase): IMMessageEntity? {
        return it.messageDao().queryMessagesByAmid(amid)
    }
}

/*
 * Holds an integer status, and invoking it with the caller's database returns the message DAO's
 * entities for that status as a non-null list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryMessagesByStatusClosure2(
    private val status: Int
) : suspend (InnerIMDataBase) -> List<IMMessageEntity> {
    override suspend fun invoke(it: InnerIMDataBase): List<IMMessageEntity> {
        return it.messageDao().queryMessagesByStatus(status)
    }
}

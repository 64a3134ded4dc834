/*
 * Holds a single String named chatIds and a list of type codes, and on invoke it forwards both, in
 * that order, to the DAO and returns a nullable entity list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryMessagesByTypeClosure2(
    private val chatIds: String,
    private val types: List<Int>
) : suspend (InnerIMDataBase) -> List<IMMessageEntity>? {
    override suspend fun invoke(it: InnerIMDataBase): List<IMMessageEntity>? {
        return it.messageDao().queryMessagesByType(chatIds, types)
    }
}

/*
 * Holds mids as a Set, so any duplicates are collapsed before the call, and on invoke it returns
 * the DAO's entities as a nullable list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryMessagesByMidsClosure2(
    private val mids: Set<String>
) : suspend (InnerIMDataBase) -> List<IMMessageEntity>? {
    override suspend fun invoke(it: InnerIMDataBase): List<IMMessageEntity>? {
        return it.messageDao().queryMessagesByMids(mids)
    }
}

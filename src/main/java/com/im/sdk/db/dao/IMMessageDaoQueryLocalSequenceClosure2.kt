/*
 * Takes no arguments: each invoke calls queryLocalSequence and returns its list, whose elements
 * may be null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryLocalSequenceClosure2 : suspend (InnerIMDataBase) -> List<IMMessageEntity?> {
    override suspend fun invoke(database: InnerIMDataBase): List<IMMessageEntity?> {
        return database.messageDao().queryLocalSequence()
    }
}
